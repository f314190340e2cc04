/*
 * Positive-button listener for the prompt that LoadInvitesTask shows. Pressing the button starts a
 * new ReloadInvitesTask for the same activity.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class InviteReloadListener implements DialogActionListener {
	final LoadInvitesTask task;

	InviteReloadListener(LoadInvitesTask task) {
		this.task = task;
	}

	@Override
	public void onAction(DialogButton button) {
		new ReloadInvitesTask(task.activity).execute();
	}
}
