/*
 * Shows a wheel date picker in a dialog whose title shows the date on the wheel. The constructor
 * sets up a Calendar and the title, adds OK and Cancel buttons, inflates the wheel, applies
 * optional bounds and registers itself as the wheel's change listener. From then on each wheel
 * change goes through onDateChanged to updateDate, which rewrites the title. Pressing OK reads the
 * date back from the wheel and passes it to the OnDateSetListener. The wheel's date is saved to
 * and restored from the instance-state bundle under year, month and day keys.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cytavo.positioninvite.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialog extends PickerBaseDialog implements
		android.content.DialogInterface.OnClickListener, WheelDateChangedListener {

	/**
	 * Not final because useYearMonthFormat replaces it; updateDate formats each title with
	 * whichever pattern is current.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private Calendar calendar;
	private final DatePickerWheel datePicker;
	private final OnDateSetListener listener;
	private final String[] shortWeekdays;
	private int year;
	private int month;
	private int day;

	public DatePickerDialog(Context context, OnDateSetListener listener,
			int year, int month, int day, long minDate, long maxDate) {
		super(context, R.style.dialog, R.layout.alert_dialog);
		this.listener = listener;
		this.year = year;
		this.month = month;
		this.day = day;

		// Weekday abbreviations for the default locale, captured once at construction.
		DateFormatSymbols symbols = new DateFormatSymbols();
		shortWeekdays = symbols.getShortWeekdays();

		this.calendar = Calendar.getInstance();
		// Sets the window title before any view exists; the wheel is built only afterwards.
		updateDate(this.year, this.month, this.day);

		setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), this);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(R.string.cancel),
				null);
		setIcon(0);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.date_picker_dialog, null);
		setView(view);
		datePicker = (DatePickerWheel) view.findViewById(R.id.datePicker);

		// A bound of zero or less counts as absent and is not passed to the wheel.
		if (minDate > 0) {
			datePicker.setMinDate(minDate);
		}
		if (maxDate > 0) {
			datePicker.setMaxDate(maxDate);
		}
		// Passing this registers the dialog as the wheel's change listener, so later wheel moves
		// reach onDateChanged and rewrite the title.
		datePicker.setDate(this.year, this.month, this.day, this);
	}

	/**
	 * Calendar.MONTH is zero-based, and a lenient Calendar rolls an out-of-range day into the next
	 * month when getTime computes the date.
	 */
	private void updateDate(int year, int month, int day) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		setTitle(dateFormat.format(calendar.getTime()));
	}

	/**
	 * Needs the wheel, so call it after construction; it switches the title to year and month only
	 * and hides the day wheel.
	 */
	public void useYearMonthFormat() {
		dateFormat = new SimpleDateFormat("yyyy年MM月");
		updateDate(year, month, day);
		datePicker.hideDayWheel();
	}

	@Override
	public void onDateChanged(DatePickerWheel view, int year, int month, int day) {
		updateDate(year, month, day);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			datePicker.clearFocus();
			// The reported date is read from the wheel itself, not from the calendar behind the
			// title.
			listener.onDateSet(datePicker, datePicker.getYear(),
					datePicker.getMonth(), datePicker.getDay());
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Bundle.getInt gives 0 for a missing key; the wheel is set first and the title then
		// follows it.
		final int year = savedInstanceState.getInt("year");
		final int month = savedInstanceState.getInt("month");
		final int day = savedInstanceState.getInt("day");
		this.datePicker.setDate(year, month, day, this);
		updateDate(year, month, day);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt("year", this.datePicker.getYear());
		state.putInt("month", this.datePicker.getMonth());
		state.putInt("day", this.datePicker.getDay());
		return state;
	}

	@Override
	public void show() {
		super.show();
	}

}
