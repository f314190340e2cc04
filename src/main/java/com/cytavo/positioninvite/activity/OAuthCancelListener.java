/*
 * Closes the OAuth screen when its dialog is cancelled, by finishing the OAuthActivity it was
 * built with.
 */
package com.cytavo.positioninvite.activity;

import android.content.DialogInterface;

class OAuthCancelListener implements DialogInterface.OnCancelListener {
	final OAuthActivity activity;

	OAuthCancelListener(OAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
