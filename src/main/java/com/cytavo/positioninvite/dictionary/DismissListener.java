/*
 * Handles the confirm button of the final network-error dialog (message 4); its onAction does
 * nothing.
 */
package com.cytavo.positioninvite.dictionary;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class DismissListener implements DialogActionListener {

	final ManagerHandler parentHandler;

	DismissListener(ManagerHandler handler) {
		super();
		this.parentHandler = handler;
	}

	public void onAction(DialogButton action) {
	}
}
