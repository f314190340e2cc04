package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * Finish button of the multi-select list; onEmpty returns the checked items.
 */
class ClearSelectionClickListener implements View.OnClickListener {

	final ExpandableListMultiSelectActivity activity;

	ClearSelectionClickListener(ExpandableListMultiSelectActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.onEmpty();
	}

}
