/*
 * Marks the email field as the pending input source when clicked; PasswordKeyListener reads this
 * marker.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class EmailTabClickListener implements View.OnClickListener {
	final LoginActivity activity;

	EmailTabClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.pendingFrom = "email";
	}
}
