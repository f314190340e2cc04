/*
 * Closes the login screen when clicked by finishing the LoginActivity it was built with.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final LoginActivity activity;

	CancelClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
