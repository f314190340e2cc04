/*
 * Runs an ignore request: each chosen reason starts an InviteResponseTask with accept false and
 * the reason as operate.
 */
package com.cytavo.positioninvite.activity;

class InviteLatterReasonListener implements IgnoreReasonListener {

	final InviteLatterActivity activity;

	InviteLatterReasonListener(InviteLatterActivity act) {
		activity = act;
	}

	public void onReasonSelected(int reason) {
		InviteResponseTask responseTask = new InviteResponseTask(activity, reason);
		responseTask.execute();
	}

}
