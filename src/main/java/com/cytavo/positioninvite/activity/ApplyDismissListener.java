/*
 * Once the success dialog for a position application is dismissed, returns the applied position's
 * id as the result of the top-level activity with result code 1002, and finishes that activity.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

@SuppressWarnings("deprecation")
class ApplyDismissListener implements DialogInterface.OnDismissListener {

	final  ApplyPositionTask task;

	ApplyDismissListener(ApplyPositionTask task) {
		this.task = task;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDismiss(DialogInterface dialog) {
		Activity parentActivity = task.activity;
		// Walks up getParent() so the result and finish() apply to the outermost hosting activity,
		// not an embedded child.
		while (parentActivity.getParent() != null) {
			parentActivity = parentActivity.getParent();
		}
		Intent intent = new Intent();
		intent.putExtra("id", task.positionId);
		parentActivity.setResult(1002,
				intent);
		parentActivity.finish();
	}
}
