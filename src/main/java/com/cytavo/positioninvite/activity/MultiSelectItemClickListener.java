/*
 * Works on the activity's adapter field directly, and after each uncheck it passes the adapter's
 * whole remaining checked set to onData.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * A tap on a chosen-item button unchecks the item its tag holds and refreshes the buttons.
 */
class MultiSelectItemClickListener implements View.OnClickListener {

	final ExpandableListMultiSelectActivity activity;

	MultiSelectItemClickListener(ExpandableListMultiSelectActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		Object item = v.getTag();
		// A view without a tag is ignored.
		if (item != null) {
			activity.adapter.uncheck(item);
			activity.onData(activity.adapter.getCheckedItems());
		}
	}

}
