/*
 * Click handler that calls saveResume on the ResumeActivity, whatever view was clicked.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/** 保存完整履历信息点击监听器 */
class ResumeClickListener implements View.OnClickListener {

    final ResumeActivity activity;

    ResumeClickListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveResume();
    }
}
