/*
 * Confirm button listener for IndustryListActivity that hands back the current choice by calling
 * its returnSelection method.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class IndustryConfirmClickListener implements View.OnClickListener {

	final IndustryListActivity activity;

	IndustryConfirmClickListener(IndustryListActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.returnSelection();
	}

}
