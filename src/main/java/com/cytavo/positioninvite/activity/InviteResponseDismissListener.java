/*
 * Runs when the accept-result dialog closes. Only when the action succeeded does it return
 * RESULT_OK with the invitation's id, type and operate code and finish InviteLatterActivity.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class InviteResponseDismissListener implements DialogInterface.OnDismissListener {

	final InviteResponseTask task;
	boolean accepted;
	
	InviteResponseDismissListener(InviteResponseTask task,boolean accepted) {
		this.task = task;
		this.accepted = accepted;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(accepted){
			Intent intent = new Intent();
			intent.putExtra("id", task.activity.invitation.getId());
			intent.putExtra("type", task.activity.invitation.getType());
			// 1001 for an accepted invitation, 1000 when the task was an ignore.
			intent.putExtra("operate", task.accept ? 1001
					: 1000);
			task.activity.setResult(Activity.RESULT_OK, intent);
			task.activity.finish();
		}
	}

}
