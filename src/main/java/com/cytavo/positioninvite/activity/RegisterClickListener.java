/*
 * Opens RegisterActivity for a result with request code 112, with the extra fromLogin set to true.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("fromLogin", true);
		intent.setClass(this.activity, RegisterActivity.class);
		this.activity.startActivityForResult(intent, 112);
	}
}
