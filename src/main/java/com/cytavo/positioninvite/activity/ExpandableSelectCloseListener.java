/*
 * Closes the single-select expandable list screen by finishing it, without going through
 * onCompleted.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class ExpandableSelectCloseListener implements View.OnClickListener {

	final ExpandableListSingleSelectActivity activity;

	ExpandableSelectCloseListener(ExpandableListSingleSelectActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
