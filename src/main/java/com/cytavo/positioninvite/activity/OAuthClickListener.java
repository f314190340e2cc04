/*
 * Opens the sign-in screen for the third-party platform whose button was clicked, started for a
 * result with request code 113.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.positioninvite.R;

class OAuthClickListener implements View.OnClickListener {
	final LoginActivity activity;

	OAuthClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		// Each button id picks the activity class to open; the intent carries no extras.
		switch (view.getId()) {
		case R.id.buttonSina:
			intent.setClass(this.activity, WeiboOAuthActivity.class);
			break;
		case R.id.buttonQq:
			intent.setClass(this.activity, QQOAuthActivity.class);
			break;
		case R.id.buttonRenren:
			intent.setClass(this.activity, RenrenActivity.class);
			break;
		}
		this.activity.startActivityForResult(intent, 113);
	}
}
