/*
 * Opens JobWanaActivity's date picker with the practice-end hint and false, the counterpart of the
 * begin listener, which passes true.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.R;

class PracticeEndClickListener implements View.OnClickListener {
	PracticeEndClickListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	@Override
	public void onClick(View v) {
		activity.showDatePicker(R.string.reg_hint_job_practice_period_end,
				false);
	}
	
}
