/*
 * Dialog action attached to the declining button of the save prompt. It ignores which button it
 * receives.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class DiscardChangesListener implements DialogActionListener {
	final PersonInfoManagerActivity activity;

	DiscardChangesListener(PersonInfoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(DialogButton button) {
		// No on the save prompt closes the activity without saving.
		activity.finish();
	}
}
