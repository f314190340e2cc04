package com.cytavo.positioninvite.activity;

import android.view.KeyEvent;
import android.view.View;

class EmailKeyListener implements View.OnKeyListener {
	final LoginActivity activity;

	EmailKeyListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Enter moves focus to the password field and consumes the event; other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			this.activity.emailText.clearFocus();
			this.activity.passwordText.requestFocus();
			this.activity.pendingFrom = "email";
			handled = true;
		}

		return handled;
	}
}
