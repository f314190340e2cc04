/*
 * Opens CascadePositionTypeSelectActivity so the user can pick a profession type for the education
 * record.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.positioninvite.R;

/**
 * 职业监听器
 */
class EducationProfessionClickListener implements View.OnClickListener {

    final EducationExperenceActivity activity;

    EducationProfessionClickListener(EducationExperenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, CascadePositionTypeSelectActivity.class);
        // The record's current profession type is passed as the last selection, and the title
        // comes from a string resource. The pick returns under request code 110.
        intent.putExtra(CascadePositionTypeSelectActivity.LAST_SELECT_KEY,
                activity.educationInfo.getProfessionType());
        intent.putExtra("title", activity.getString(R.string.reg_profession_type));
        activity.startActivityForResult(intent, 110);
    }

}
