/*
 * Year, month and day picker built from three non-cyclic WheelViews that keeps the chosen date in
 * selectedDate, between minDate and maxDate. setDate clamps the requested date, then
 * updateWheelRanges rebuilds the adapters so that boundary years only offer months and days inside
 * the limits, and moves each wheel to the matching index. A WheelChangedAdapter built with this
 * view listens to all three wheels. notifyDateChanged reports to the listener given to setDate,
 * taking the year from the year wheel's index and the month and day from selectedDate.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.widget.wheel.WheelView;
import com.cytavo.positioninvite.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

public class DatePickerWheel extends FrameLayout {

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	Calendar selectedDate;
	private Context context;

	private LinearLayout dayWheelLayout;
	private LinearLayout monthWheelLayout;

	Calendar tempCalendar;
	Calendar minDate;

	private Calendar maxDate;

	private WheelDateChangedListener dateListener;

	public DatePickerWheel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DatePickerWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		selectedDate = Calendar.getInstance();
		selectedDate.setTimeInMillis(System.currentTimeMillis());

		tempCalendar = Calendar.getInstance();

		// Date(int, int, int) counts years from 1900
		minDate = Calendar.getInstance();
		setMinDate(new Date(1900 - 1900, 0, 1).getTime());

		maxDate = Calendar.getInstance();
		setMaxDate(new Date(2012 - 1900, 11, 31).getTime());

		LayoutInflater.from(this.context).inflate(R.layout.date_picker_wheel, this, true);

		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setCyclic(false);

		monthWheel = (WheelView) findViewById(R.id.month);

		monthWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 12));
		monthWheel.setCyclic(false);
		dayWheel = (WheelView) findViewById(R.id.day);
		dayWheel.setCyclic(false);

		dayWheelLayout = (LinearLayout) findViewById(R.id.layoutDayWheel);
		monthWheelLayout = (LinearLayout) findViewById(R.id.layoutMonthWheel);

		WheelChangedAdapter dateChangedAdapter = new WheelChangedAdapter(this);

		tempCalendar.clear();

		yearWheel.addChangingListener(dateChangedAdapter);
		monthWheel.addChangingListener(dateChangedAdapter);
		dayWheel.addChangingListener(dateChangedAdapter);

	}

	final void setClampedDate(int year, int monthOfYear, int dayOfMonth) {
		// Calendar is lenient by default, so a day past the end of the month rolls forward before
		// clamping; for example, day 31 of month 1 (February) lands in early March.
		selectedDate.set(year, monthOfYear, dayOfMonth);
		if (selectedDate.before(minDate)) {
			selectedDate.setTimeInMillis(minDate.getTimeInMillis());
		} else if (selectedDate.after(maxDate)) {
			selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
		}
	}

	final void notifyDateChanged() {
		if (dateListener != null) {
			dateListener.onDateChanged(this, getYear(), getMonth(), getDay());
		}
	}

	public int getYear() {
		// The year wheel starts at minDate's year, so index 0 is that year.
		return yearWheel.getCurrentItem() + minDate.get(Calendar.YEAR);
	}

	public int getMonth() {
		// Zero-based, as Calendar stores it, although the month wheel displays 1 to 12.
		return selectedDate.get(Calendar.MONTH);
	}

	public int getDay() {
		return selectedDate.get(Calendar.DAY_OF_MONTH);
	}

	final void updateWheelRanges() {
		// In minDate's year, months start at minDate's month, and in that month days start at
		// minDate's day. In maxDate's year, months end at maxDate's month, and in that month days
		// end at its day. Any other year shows months 1 to 12 and the month's actual length.
		if (selectedDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)) {
			if (selectedDate.get(Calendar.MONTH) == minDate.get(Calendar.MONTH)) {
				dayWheel.setViewAdapter(new NumericWheelAdapter(context, minDate.get(Calendar.DATE),
						selectedDate.getActualMaximum(Calendar.DATE)));
			} else {
				dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, selectedDate
						.getActualMaximum(Calendar.DATE)));
			}
			monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1 + minDate.get(Calendar.MONTH), 12));
		} else if (selectedDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)) {
			if (selectedDate.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH)) {
				dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, maxDate.get(Calendar.DATE)));
			} else {
				dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, selectedDate
						.getActualMaximum(Calendar.DATE)));
			}
			monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, maxDate.get(Calendar.MONTH) + 1));
		} else {
			dayWheel.setViewAdapter(new NumericWheelAdapter(context, 1, selectedDate
					.getActualMaximum(Calendar.DATE)));
			monthWheel.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
		}
		yearWheel.setViewAdapter(new NumericWheelAdapter(context, minDate.get(Calendar.YEAR), maxDate
				.get(Calendar.YEAR)));
		yearWheel.setCurrentItem(selectedDate.get(Calendar.YEAR) - minDate.get(Calendar.YEAR), false);

		// Indexes are offsets from each wheel's first value: if minDate's month is March (2) and
		// May (4) is selected in that year, the wheel shows 3 to 12 and index 2 selects 5. In
		// maxDate's year the ranges start at 1, so the plain month and day-1 indexes fit there
		// too.
		if (selectedDate.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)) {
			monthWheel.setCurrentItem(selectedDate.get(Calendar.MONTH) - minDate.get(Calendar.MONTH), false);
			if (selectedDate.get(Calendar.MONTH) == minDate.get(Calendar.MONTH)) {
				dayWheel.setCurrentItem(selectedDate.get(Calendar.DATE) - minDate.get(Calendar.DATE), false);
			} else {
				dayWheel.setCurrentItem(selectedDate.get(Calendar.DATE) - 1, false);
			}
		} else {
			monthWheel.setCurrentItem(selectedDate.get(Calendar.MONTH), false);
			dayWheel.setCurrentItem(selectedDate.get(Calendar.DATE) - 1, false);
		}

	}

	public void setDate(int year, int monthOfYear, int dayOfMonth,
			WheelDateChangedListener listener) {

		setClampedDate(year, monthOfYear, dayOfMonth);
		updateWheelRanges();

		// The listener is replaced only after the wheels have been moved, and setDate never calls
		// notifyDateChanged itself.
		dateListener = listener;
	}

	public void setMinDate(long minDate) {
		this.minDate.setTimeInMillis(minDate);
		// Pulls the selected date up to the new bound, but the wheels are not rebuilt until
		// updateWheelRanges runs.
		if (selectedDate.before(this.minDate)) {
			selectedDate.setTimeInMillis(this.minDate.getTimeInMillis());
		}
	}

	public void setMaxDate(long maxDate) {
		this.maxDate.setTimeInMillis(maxDate);
		if (selectedDate.after(this.maxDate)) {
			selectedDate.setTimeInMillis(this.maxDate.getTimeInMillis());
		}
	}

	public void hideDayWheel() {
		// Only the visibility changes; getDay still returns the day held in selectedDate.
		dayWheel.setVisibility(View.GONE);
		monthWheelLayout.setBackgroundResource(R.drawable.bg_wheel3);
		dayWheelLayout.setVisibility(View.GONE);

	}
}
