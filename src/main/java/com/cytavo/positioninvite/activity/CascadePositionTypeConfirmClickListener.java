/*
 * Confirm listener that finishes CascadePositionTypeSelectActivity with the chosen tree node.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * 职位类型确定监听器
 */
class CascadePositionTypeConfirmClickListener implements View.OnClickListener {
	final CascadePositionTypeSelectActivity activity;

	CascadePositionTypeConfirmClickListener(CascadePositionTypeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When nothing is selected, the click is ignored.
		if (activity.selectedItem != null) {
			activity.finishWithResult(activity.selectedItem);
		}
		else if (activity.selectedItem != null) {
		}
	}
}
