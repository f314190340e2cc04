package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class RetryOnErrorListener implements DialogActionListener {
	final PersonInfoManagerActivity activity;

	RetryOnErrorListener(PersonInfoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(DialogButton button) {
		System.out.println("1111111111111");
		// Dialog action that resubmits the form.
		activity.submitForm();
	}
}
