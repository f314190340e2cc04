package com.cytavo.positioninvite.activity;

import android.view.View;

class OAuthRetryClickListener implements View.OnClickListener {
	final OAuthActivity activity;

	OAuthRetryClickListener(OAuthActivity activity) {
		this.activity = activity;
	}

	/**
	 * Retry ends this screen through finishWithResult, not plain finish.
	 */
	@Override
	public void onClick(View v) {
		this.activity.finishWithResult();
	}
}
