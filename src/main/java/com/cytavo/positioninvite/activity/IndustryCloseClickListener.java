/*
 * Click listener that finishes IndustryListActivity without going through returnSelection.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class IndustryCloseClickListener implements View.OnClickListener {

	final IndustryListActivity activity;

	IndustryCloseClickListener(IndustryListActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
