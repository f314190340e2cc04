/*
 * Back-button listener for OAuthActivity screens; it holds the activity and calls finishWithResult
 * on every click.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class OAuthBackClickListener implements View.OnClickListener {
	final OAuthActivity activity;

	OAuthBackClickListener(OAuthActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back ends this screen through finishWithResult, not plain finish.
	 */
	@Override
	public void onClick(View v) {
		this.activity.finishWithResult();
	}
}
