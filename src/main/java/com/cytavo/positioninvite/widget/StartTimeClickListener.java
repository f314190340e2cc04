/*
 * When the start-date row is tapped, marks the start date as selected, updates the highlight and
 * moves the shared wheel to the start date.
 */
package com.cytavo.positioninvite.widget;

import android.view.View;

import java.util.Calendar;

/**
 * Click listener for start date layout
 */
class StartTimeClickListener implements View.OnClickListener {

	final DateRangeDialog dialog;
	
	StartTimeClickListener(DateRangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.startSelected = true;
		dialog.highlightSelected(dialog.startSelected);
		dialog.datePicker.setDate(dialog.startDate.get(Calendar.YEAR), dialog.startDate.get(Calendar.MONTH), dialog.startDate.get(Calendar.DAY_OF_MONTH), dialog);
	}
}
