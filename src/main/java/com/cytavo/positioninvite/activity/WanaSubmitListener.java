/*
 * On the dialog action, runs a new SaveJobTask only when validateForm returns true; otherwise
 * nothing happens.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class WanaSubmitListener implements DialogActionListener {
	WanaSubmitListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	@Override
	public void onAction(DialogButton button) {
		if (activity.validateForm()) {
			// 提交
			new SaveJobTask(activity).execute();
		}
	}
}
