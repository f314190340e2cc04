/*
 * Starts IndustrySingleSelectActivity for a result with request code 102, passing the currently
 * shown industry under the old_value extra.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.util.StringUtil;

/** 打开所属行业单选对话框监听器 */
class OpenIndustryListener implements View.OnClickListener {

    final ResumeActivity activity;

    OpenIndustryListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        String old = activity.industryText.getText().toString();
        // Blank text sends no old_value extra at all, rather than an empty one.
        if (!StringUtil.isBlank(old)) {
            intent.putExtra("old_value", old);
        }
        intent.setClass(activity, IndustrySingleSelectActivity.class);
        activity.startActivityForResult(intent, 102);
    }
}
