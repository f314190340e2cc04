/*
 * Handles keys in LoginActivity's password field using the shared pendingFrom marker. When the
 * marker holds another non-empty value, such as email, the key only switches it to password and is
 * not consumed. Otherwise Enter validates the input and, if valid, starts a UserLoginTask. It then
 * resets the marker to email and consumes the event.
 */
package com.cytavo.positioninvite.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

class PasswordKeyListener implements View.OnKeyListener {
	final LoginActivity activity;

	PasswordKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((!TextUtils.isEmpty(this.activity.pendingFrom))
				&& (!"password".equals(this.activity.pendingFrom))) {
			this.activity.pendingFrom = "password";
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (this.activity.validateInput()) {
				new UserLoginTask(activity).execute(new String[][] { {
						this.activity.emailText.getText().toString(),
						this.activity.passwordText.getText().toString() } });
			}

			this.activity.pendingFrom = "email";
			handled = true;
		}

		return handled;
	}
}
