/*
 * Submit handler for account binding. Only when the activity's validateInput passes does it read
 * the email and password and start BindAccountTask, passing them as one two-element String array.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class BindSubmitListener implements View.OnClickListener {
	final BindActivity activity;

	BindSubmitListener(BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateInput()) {
			String email = activity.emailInput.getText().toString();
			String password = activity.passwordInput.getText().toString();
			new BindAccountTask(activity)
					.execute(new String[][] { { email, password } });
		}
	}
}
