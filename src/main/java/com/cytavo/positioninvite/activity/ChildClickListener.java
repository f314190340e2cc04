/*
 * Routes child clicks in an expandable list to the activity's selection toggle, passing the group
 * and child positions unchanged.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Child-row clicks toggle the row in the multi-select list.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final ExpandableListMultiSelectActivity activity;

	ChildClickListener(ExpandableListMultiSelectActivity act) {
		activity = act;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		activity.onItemSelectChanged(groupPosition, childPosition);
		// Returning false reports the click as not handled, so the list's own child-click handling
		// still runs.
		return false;
	}

}
