package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class FinishOnErrorListener implements DialogActionListener {
	final PersonInfoManagerActivity activity;

	FinishOnErrorListener(PersonInfoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(DialogButton button) {
		// Closes the activity when the error dialog's button is pressed.
		activity.finish();
	}
}
