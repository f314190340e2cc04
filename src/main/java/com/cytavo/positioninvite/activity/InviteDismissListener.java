/*
 * Runs when the dialog showing the result of accepting an invitation closes. Only on success does
 * it return RESULT_OK with the position id, type and "operate" code (1001 for accept, 1000 for
 * ignore) and finish; otherwise the user stays.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

@SuppressWarnings("deprecation")
class InviteDismissListener implements DialogInterface.OnDismissListener {
	final InviteOperationTask task;
	/**
	 * True when the server reported success; whether the invite was accepted or ignored comes from
	 * task.accept.
	 */
	final boolean accepted;

	final Activity activity;

	InviteDismissListener(InviteOperationTask task, boolean accepted,
			Activity activity) {
		this.task = task;
		this.accepted = accepted;
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (accepted) {
			Intent intent = new Intent();
			intent.putExtra("id", task.invite.getId());
			intent.putExtra("type", task.invite.getType());
			intent.putExtra(
					"operate",
					task.accept ? 1001
							: 1000);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
