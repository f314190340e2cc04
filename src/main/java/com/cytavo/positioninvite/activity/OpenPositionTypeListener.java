/*
 * Starts CascadePositionTypeSelectActivity for a result with request code 100. The intent flags
 * that the call comes from the resume screen, carries a title from resources, and passes the
 * position type currently stored on the resume under LAST_SELECT_KEY.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.positioninvite.R;

/** 打开职位类型选择列表监听器 */
class OpenPositionTypeListener implements View.OnClickListener {

    final ResumeActivity activity;

    OpenPositionTypeListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("isFromResume", true);
        intent.setClass(activity, CascadePositionTypeSelectActivity.class);
        intent.putExtra("title",
                activity.getString(R.string.reg_job_type));
        // The stored id is read from the resume model, not from any displayed text.
        int lastSelect = activity.resume.getPositionType();
        intent.putExtra(CascadePositionTypeSelectActivity.LAST_SELECT_KEY,
                lastSelect);
        activity.startActivityForResult(intent, 100);
    }
}
