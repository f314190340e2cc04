package com.cytavo.positioninvite.activity;

import com.cytavo.util.DialogActionListener;
import com.cytavo.util.DialogButton;

class WanaCancelListener implements DialogActionListener {
	WanaCancelListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	@Override
	public void onAction(DialogButton button) {
		// Cancelling drops any practice on tempUser before the screen closes.
		activity.tempUser.setJobIntention(null);
		activity.finish();
	}

}
