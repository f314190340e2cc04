/*
 * Dialog action attached to the confirming button of the save prompt. It acts the same whichever
 * DialogButton it is given.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class ConfirmSaveListener implements DialogActionListener {
	final PersonInfoManagerActivity activity;

	ConfirmSaveListener(PersonInfoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(DialogButton button) {
		System.out.println("1111111111111");
		// Yes on the save prompt submits the form.
		activity.submitForm();
	}
}
