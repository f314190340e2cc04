/*
 * Connects a click to BindActivity.gotoRegister; the clicked view plays no part.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * Click handler that opens registration, passing the activity itself as the argument.
 */
class BindRegisterClickListener implements View.OnClickListener {
	final BindActivity activity;

	BindRegisterClickListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoRegister(activity);
	}
}
