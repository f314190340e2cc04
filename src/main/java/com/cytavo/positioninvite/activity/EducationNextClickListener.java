/*
 * Next button listener for the education screen; it moves on only when validateAndSave returns
 * true.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

/**
 * 下一步按键监听器
 */
class EducationNextClickListener implements View.OnClickListener {

	final EducationExperenceActivity activity;

	EducationNextClickListener(EducationExperenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateAndSave()) {
			// 显示工作经验页面
			Intent intent = new Intent();
			// ResumeActivity is started for a result under request code 111, so the education
			// screen stays on the back stack beneath it.
			intent.setClass(activity, ResumeActivity.class);
			activity.startActivityForResult(intent, 111);
		}
	}

}
