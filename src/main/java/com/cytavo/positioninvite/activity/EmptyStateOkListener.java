/*
 * Button listener for the error dialog in ReloadInvitesTask. Pressing the button shows the
 * activity's messageView, but only when the invite adapter holds no items.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class EmptyStateOkListener implements DialogActionListener {
	final ReloadInvitesTask task;

	EmptyStateOkListener(ReloadInvitesTask task) {
		this.task = task;
	}

	@Override
	public void onAction(DialogButton button) {
		if (task.activity.inviteAdapter.getCount() == 0)
			task.activity.messageView.setVisibility(View.VISIBLE);
	}
}
