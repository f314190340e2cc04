/*
 * Opens the birthday picker for the personal info screen. The chosen date is handled by
 * BirthdayPickedListener, which writes back through this listener's activity.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.util.AppUtil;

class BirthdayClickListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	BirthdayClickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtil.showBirthdayPicker(activity, new BirthdayPickedListener(this));
	}
}
