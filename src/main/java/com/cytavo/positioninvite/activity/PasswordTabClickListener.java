/*
 * Marks the password field as the pending input source when clicked, so PasswordKeyListener
 * handles the next Enter.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class PasswordTabClickListener implements View.OnClickListener {
	final LoginActivity activity;

	PasswordTabClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.pendingFrom = "password";
	}
}
