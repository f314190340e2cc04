/*
 * Handles a pick in the reminder-option dialog for one list item; choosing a different option
 * starts TimeRemindUpdateTask.
 */
package com.cytavo.positioninvite.activity;

import android.content.DialogInterface;

class TimeRemindChoiceListener implements DialogInterface.OnClickListener {
	final TimeRemindActivity activity;
	final int selectedIndex;
	final int itemIndex;

	TimeRemindChoiceListener(TimeRemindActivity activity, int selectedIndex, int itemIndex) {
		this.activity = activity;
		this.selectedIndex = selectedIndex;
		this.itemIndex = itemIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Choosing the option that is already selected sends no request, but the dialog is
		// dismissed either way.
		if (selectedIndex != which) {
			new TimeRemindUpdateTask(activity, which, itemIndex).execute();
		}
		dialog.dismiss();
	}
}
