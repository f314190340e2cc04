package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

/**
 * Any dialog button accepts the invite; the button is never checked.
 */
class InviteLatterCallback implements DialogActionListener {

	final InviteLatterActivity activity;

	InviteLatterCallback(InviteLatterActivity act) {
		activity = act;
	}

	public void onAction(DialogButton button) {
		activity.acceptInvite();
	}

}
