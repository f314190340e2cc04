/*
 * Maps the checked radio button to the resume's job type, with 1 for full time and 2 for part
 * time.
 */
package com.cytavo.positioninvite.activity;

import android.widget.RadioGroup;

/** 职位类型单选框选择事件监听器 */
class ResumeRadioListener implements RadioGroup.OnCheckedChangeListener {

    final ResumeActivity activity;

    ResumeRadioListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The state is read from the two buttons rather than from checkedId. If neither is
        // checked, the job type is left unchanged.
        if (activity.fullTimeButton.isChecked()) {
            activity.resume.setJobType(1);
        } else if (activity.partTimeButton.isChecked()) {
            activity.resume.setJobType(2);
        }
    }
}
