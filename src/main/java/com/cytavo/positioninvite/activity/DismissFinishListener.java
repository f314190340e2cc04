/*
 * Closes the activity held by an InviteLoadTask when a dialog is dismissed, so any way of
 * dismissing that dialog ends the screen.
 */
package com.cytavo.positioninvite.activity;

import android.content.DialogInterface;

/**
 * 在InviteLoadTask之后使用的onDismiss
 */
class DismissFinishListener implements DialogInterface.OnDismissListener {
	
	/**
	 * 为了调用其中的activity的finish()方法
	 */
	final InviteLoadTask task;
	
	DismissFinishListener(InviteLoadTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		task.activity.finish();
	}
}
