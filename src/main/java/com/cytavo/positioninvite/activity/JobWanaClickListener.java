/*
 * Opens JobWanaActivity for a result and tags the intent with the screen it came from. Resume
 * validation runs first only when the one-year check reports the education info as expired, or
 * when a company name has been typed. Otherwise the screen opens without validation.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.util.StringUtil;
import com.cytavo.util.Validator;

/** 打开活动活动招聘点击监听器 */
class JobWanaClickListener implements View.OnClickListener {

    final ResumeActivity activity;

    JobWanaClickListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean expired = Validator.isExpiredOneYear(activity.userInfo.getEducationInfo());
        String cName = activity.companyName.getText().toString();
        if (expired || !StringUtil.isBlank(cName)) {
            // If validateResume returns false, no activity is started.
            if (activity.validateResume()) {
                Intent intent = new Intent();
                intent.setClass(activity, JobWanaActivity.class);
                intent.putExtra("from", "ResumeActivity");
                // Request code 101 keeps this result apart from the other pickers on this screen,
                // which use 100 and 102.
                activity.startActivityForResult(intent, 101);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, JobWanaActivity.class);
            intent.putExtra("from", "ResumeActivity");
            activity.startActivityForResult(intent, 101);
        }
    }
}
