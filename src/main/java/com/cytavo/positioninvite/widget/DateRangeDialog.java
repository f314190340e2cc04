/*
 * Lets the user edit a start date and an end date with one shared date wheel, showing both dates
 * as text and highlighting the one the wheel is editing. The startSelected flag decides which of
 * the caller's two Calendar objects updateDate writes into. StartTimeClickListener and
 * EndTimeClickListener flip that flag and move the wheel to the chosen date. The Calendars passed
 * in are changed in place, so the caller sees picked dates directly. onBackPressed writes the
 * saved original year, month and day back into them before the dialog closes.
 */
package com.cytavo.positioninvite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.positioninvite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateRangeDialog extends Dialog implements WheelDateChangedListener {

	DatePickerWheel datePicker;
	Calendar startDate;
	Calendar endDate;
	OnDatePickedListener callback;
	private TextView startText;
	private TextView endText;
	private RelativeLayout startLayout;
	private RelativeLayout endLayout;
	private Button acceptButton;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * Which date the wheel edits, true for start; package-visible so the click listeners can flip
	 * it before moving the wheel.
	 */
	boolean startSelected = true;
	private Context context;
	/**
	 * Private copies made in the constructor, so later edits to the caller's Calendars leave them
	 * untouched.
	 */
	private Calendar originalStartDate;
	private Calendar originalEndDate;

	public DateRangeDialog(Context context, Calendar startDate,
			Calendar endDate, long minDate, long maxDate, boolean startSelected) {
		super(context, R.style.wheelDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.startDate = startDate;
		this.endDate = endDate;
		// save the original start and end dates, used for restore selection when back is pressed
		this.originalStartDate = Calendar.getInstance();
		// Only year, month and day are copied; the copy keeps the time of day it got from
		// Calendar.getInstance.
		this.originalStartDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
		this.originalEndDate = Calendar.getInstance();
		this.originalEndDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_date_picker, null);
		startText = (TextView) view.findViewById(R.id.txtStartTime);
		endText = (TextView) view.findViewById(R.id.txtEndTime);
		datePicker = (DatePickerWheel) view.findViewById(R.id.datePicker);
		// A bound of zero or less counts as absent and is not passed to the wheel.
		if (minDate > 0) {
			datePicker.setMinDate(minDate);
		}
		if (maxDate > 0) {
			datePicker.setMaxDate(maxDate);
		}
		
		// This is the constructor parameter, which shadows the field; the wheel opens on whichever
		// date the caller chose.
		if (startSelected) {
			datePicker.setDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), this);
		} else {
			datePicker.setDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), this);
		}
		highlightSelected(startSelected);

		startLayout = (RelativeLayout) view.findViewById(R.id.layoutStartTime);
		startLayout.setOnClickListener(new StartTimeClickListener(this));

		endLayout = (RelativeLayout) view.findViewById(R.id.layoutEndTime);
		endLayout.setOnClickListener(new EndTimeClickListener(this));

		acceptButton = (Button) view.findViewById(R.id.btnAccept);
		acceptButton.setOnClickListener(new DismissClickListener(this));
		
		setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

		// The field startSelected still holds its initial true here, so this call fills the start
		// label. The flag is then forced false to fill the end label and finally set to the
		// caller's choice.
		updateDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
		this.startSelected = false;
		updateDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
		this.startSelected = startSelected;
	}

	/**
	 * Writes the wheel's date into the selected Calendar and refreshes only that label; a lenient
	 * Calendar rolls an out-of-range day into the next month.
	 */
	private void updateDate(int year, int month, int day) {
		String date;
		if (startSelected) {
			startDate.set(Calendar.YEAR, year);
			startDate.set(Calendar.MONTH, month);
			startDate.set(Calendar.DAY_OF_MONTH, day);
			date = dateFormat.format(startDate.getTime());
			startText.setText(date);
		} else {
			endDate.set(Calendar.YEAR, year);
			endDate.set(Calendar.MONTH, month);
			endDate.set(Calendar.DAY_OF_MONTH, day);
			date = dateFormat.format(endDate.getTime());
			endText.setText(date);
		}
	}
	
	/**
	 * The parameter shadows the field; colors are read from resources on each call.
	 */
	void highlightSelected(boolean startSelected) {
		int selectedColor = context.getResources().getColor(R.color.bg_light);
		int unselectedColor = context.getResources().getColor(R.color.item_unselect);
		if (startSelected) {
			startText.setTextColor(selectedColor);
			endText.setTextColor(unselectedColor);
		} else {
			startText.setTextColor(unselectedColor);
			endText.setTextColor(selectedColor);
		}
	}

	/**
	 * Switches both labels to year and month only. It toggles the flag to rewrite each label with
	 * its own date and then restores the user's selection. Day values stay stored in the
	 * Calendars.
	 */
	public void refreshFormat() {
		datePicker.hideDayWheel();
		dateFormat = new SimpleDateFormat("yyyy年MM月");
		boolean savedStartSelection = this.startSelected;
		this.startSelected = true;
		updateDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
		this.startSelected = false;
		updateDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
		// restore start selection
		this.startSelected = savedStartSelection;
	}

	@Override
	public void onDateChanged(DatePickerWheel view, int year, int month, int date) {
		// Wheel moves go to whichever date is selected at that moment.
		updateDate(year, month, date);
	}

	/**
	 * Replaces any earlier listener.
	 */
	public void setCallback(OnDatePickedListener callback) {
		this.callback = callback;
	}

	@Override
	public void onBackPressed() {
		// restore original start and end dates
		startDate.set(originalStartDate.get(Calendar.YEAR), originalStartDate.get(Calendar.MONTH), originalStartDate.get(Calendar.DATE));
		endDate.set(originalEndDate.get(Calendar.YEAR), originalEndDate.get(Calendar.MONTH), originalEndDate.get(Calendar.DATE));
		
		// Restoring before super means any cancel or dismiss handling already sees the original
		// dates; set(y, m, d) leaves the caller's time of day as it was.
		super.onBackPressed();
	}
}
