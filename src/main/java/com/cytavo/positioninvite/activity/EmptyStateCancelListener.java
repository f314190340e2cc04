/*
 * Button listener for the reload prompt that LoadInvitesTask shows. Pressing the button makes the
 * owning activity's messageView visible and does nothing else.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class EmptyStateCancelListener implements DialogActionListener {
	final LoadInvitesTask task;

	EmptyStateCancelListener(LoadInvitesTask task) {
		this.task = task;
	}

	@Override
	public void onAction(DialogButton button) {
		task.activity.messageView.setVisibility(View.VISIBLE);
	}
}
