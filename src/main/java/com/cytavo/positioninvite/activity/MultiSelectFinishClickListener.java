/*
 * Click listener for the finish button of a multi-select list; every click goes straight to the
 * activity's onFinishSelect.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * Finish button of the multi-select list; it hands over to the screen's onFinishSelect.
 */
class MultiSelectFinishClickListener implements View.OnClickListener {

	final ExpandableListMultiSelectActivity activity;

	MultiSelectFinishClickListener(ExpandableListMultiSelectActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.onFinishSelect();
	}

}
