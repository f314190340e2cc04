package com.cytavo.positioninvite.activity;

import android.content.DialogInterface;

/**
 * 在InviteLoadTask之后使用的onDismiss
 */
class DismissFinishListener implements DialogInterface.OnDismissListener {
	
	/**
	 * 为了调用其中的activity的finish()方法
	 */
	final InviteLoadTask activity;
	
	DismissFinishListener(InviteLoadTask activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// Any dismissal of the dialog, whether by button, back key or code, finishes the task's
		// activity.
		activity.activity.finish();
	}
}
