/*
 * Retry button handler: restarts downloading failedItems in a freshly opened progress dialog, then
 * resets forceNewDialog and empties the list.
 */
package com.cytavo.positioninvite.dictionary;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class RetryListener implements DialogActionListener {

	final ManagerHandler parentHandler;

	RetryListener(ManagerHandler handler) {
		super();
		this.parentHandler = handler;
	}

	public void onAction(DialogButton action) {
		parentHandler.manager.forceNewDialog = true;
		parentHandler.manager.startUpdate(
				PositionInviteApplication.getInstance(),
				parentHandler.manager.failedItems);
		parentHandler.manager.forceNewDialog = false;
		// Cleared only after enqueue has copied the items into pendingItems, so the retry batch
		// stays intact.
		parentHandler.manager.failedItems.clear();
	}
}
