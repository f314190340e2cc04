package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

/**
 * Button handler for the server-error dialog: acknowledging it finishes the OAuth activity owned
 * by the login task.
 */
class OAuthFinishListener implements DialogActionListener {
	final OAuthLoginTask task;

	OAuthFinishListener(OAuthLoginTask task) {
		this.task = task;
	}

	@Override
	public void onAction(DialogButton button) {
		task.activity.finish();
	}
}
