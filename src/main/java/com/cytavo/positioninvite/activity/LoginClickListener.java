/*
 * Starts an email login when clicked. If LoginActivity accepts the input, a UserLoginTask runs
 * with one array holding the email and password text.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.validateInput()) {
			new UserLoginTask(activity).execute(new String[][] { {
					this.activity.emailText.getText().toString(),
					this.activity.passwordText.getText().toString() } });
		}
	}
}
