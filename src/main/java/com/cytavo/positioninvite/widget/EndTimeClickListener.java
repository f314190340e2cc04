/*
 * When the end-date row is tapped, marks the end date as selected, updates the highlight and moves
 * the shared wheel to the end date.
 */
package com.cytavo.positioninvite.widget;

import android.view.View;

import java.util.Calendar;

/**
 * Click listener for end date layout
 */
class EndTimeClickListener implements View.OnClickListener {

	final DateRangeDialog dialog;
	
	EndTimeClickListener(DateRangeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.startSelected = false;
		dialog.highlightSelected(dialog.startSelected);
		dialog.datePicker.setDate(dialog.endDate.get(Calendar.YEAR), dialog.endDate.get(Calendar.MONTH), dialog.endDate.get(Calendar.DAY_OF_MONTH), dialog);
	}
}
