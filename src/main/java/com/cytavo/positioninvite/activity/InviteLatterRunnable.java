/*
 * Runnable that calls animateOperateBar on the held InviteLatterActivity whenever it runs.
 */
package com.cytavo.positioninvite.activity;

class InviteLatterRunnable implements Runnable {

	final InviteLatterActivity activity;

	InviteLatterRunnable(InviteLatterActivity act) {
		activity = act;
	}

	public void run() {
		activity.animateOperateBar();
	}

}
