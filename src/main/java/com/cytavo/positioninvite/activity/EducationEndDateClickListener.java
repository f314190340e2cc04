/*
 * Opens a year-month picker for the education end date, bounded by a min and max, and routes the
 * chosen value to EducationEndDateListener.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class EducationEndDateClickListener implements android.view.View.OnClickListener {

	final EducationExperenceActivity activity;

	EducationEndDateClickListener(EducationExperenceActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View view) {
		Calendar calendar = Calendar.getInstance();
		// The dialog opens on June 1 of last year.
		calendar.set(calendar.get(Calendar.YEAR) - 1, Calendar.JUNE, 1);
		Date date = new Date();
		int year = date.getYear();
		// getYear counts from 1900. The allowed range runs from January 1 sixteen years back to
		// today's month and day five years ahead.
		long minDate = (new Date(year - 16, 0, 1)).getTime();
		long maxDate = (new Date(year + 5, date.getMonth(), date.getDate())).getTime();
		// The month is passed zero-based, exactly as Calendar returns it. The listener reaches the
		// activity through this click listener.
		DatePickerDialog dialog = new DatePickerDialog(activity,
				new EducationEndDateListener(this), calendar.get(Calendar.YEAR), calendar
						.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), minDate, maxDate);
		// Only year and month are shown, so the preset day of 1 is not something the user picks.
		dialog.useYearMonthFormat();
		dialog.show();
	}
}
