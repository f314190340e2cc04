package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * Confirm button; hands the current selection back through onCompleted.
 */
class ExpandableSelectConfirmListener implements View.OnClickListener {

	final ExpandableListSingleSelectActivity activity;

	ExpandableSelectConfirmListener(ExpandableListSingleSelectActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.onCompleted();
	}

}
