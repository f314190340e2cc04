/*
 * Opens JobWanaActivity's date picker for the practice start on click, passing the start hint and
 * true, where the end listener passes false.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.R;

/**
 * 点击实习开始时间，弹出日期选择
 */
class PracticeBeginClickListener implements View.OnClickListener {
	PracticeBeginClickListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	@Override
	public void onClick(View v) {
		activity.showDatePicker(R.string.reg_hint_job_practice_period_begin,
				true);
	}
	
}
