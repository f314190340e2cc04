/*
 * Back button listener for EducationExperenceActivity that saves the entered data and closes the
 * screen through saveAndFinish.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * 返回键监听器(保存数据)
 */
class EducationBackClickListener implements View.OnClickListener {

	final EducationExperenceActivity activity;

	EducationBackClickListener(EducationExperenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveAndFinish();
	}

}
