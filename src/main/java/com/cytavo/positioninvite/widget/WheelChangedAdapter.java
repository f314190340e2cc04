/*
 * Turns a change on the day, month or year wheel of a DatePickerWheel into a new date. It copies
 * the selected date into the wheel's scratch calendar and moves it by the step the wheel turned.
 * It then passes the result to setClampedDate and calls updateWheelRanges and notifyDateChanged,
 * in that order.
 */
package com.cytavo.positioninvite.widget;

import com.cytavo.positioninvite.widget.wheel.OnWheelChangedListener;
import com.cytavo.positioninvite.widget.wheel.WheelView;

import java.util.Calendar;

/**
 * Wheel changed listener that moves the picked date.
 */
class WheelChangedAdapter implements OnWheelChangedListener {

	final DatePickerWheel wheel;
	
	WheelChangedAdapter(DatePickerWheel wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onChanged(WheelView view, int oldValue, int newValue) {
		long currentTime = wheel.selectedDate.getTimeInMillis();
		wheel.tempCalendar.setTimeInMillis(currentTime);
		if (view == wheel.dayWheel) {
			final int maxValue = wheel.tempCalendar
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Day indices run from 0 to maxValue-1, and a wrap from last to first counts as one
			// step. In a 31-day month, 30 to 0 adds one day and rolls into the next month.
			if (oldValue == maxValue - 1 && newValue == 0) {
				// Adjust days forward
				wheel.tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
			} else if (oldValue == 0 && newValue == maxValue - 1) {
				// Adjust days backward
				wheel.tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
			} else {
				// No boundaries are crossed, jump among days
				// directly
				wheel.tempCalendar.add(Calendar.DAY_OF_MONTH, newValue
						- oldValue);
			}
		} else if (view == wheel.monthWheel) {
			// The same wrap rule applies to the twelve months: 11 to 0 adds a month, carrying into
			// the next year.
			if (oldValue == 11 && newValue == 0) {
				// Adjust month forward
				wheel.tempCalendar.add(Calendar.MONTH, 1);
			} else if (oldValue == 0 && newValue == 11) {
				// Adjust month backward
				wheel.tempCalendar.add(Calendar.MONTH, -1);
			} else {
				// No boundaries are crossed, jump among months
				// directly
				wheel.tempCalendar.add(Calendar.MONTH, newValue - oldValue);
			}
		} else if (view == wheel.yearWheel) {
			// The year wheel index is an offset from the minimum date's year, so index 3 means
			// three years after it.
			final int minYear = wheel.minDate.get(Calendar.YEAR);
			wheel.tempCalendar.set(Calendar.YEAR, minYear + newValue);
		} else {
			throw new IllegalArgumentException();
		}

		wheel.setClampedDate(wheel.tempCalendar.get(Calendar.YEAR),
					wheel.tempCalendar.get(Calendar.MONTH), wheel.tempCalendar
							.get(Calendar.DAY_OF_MONTH));
		wheel.updateWheelRanges();
		wheel.notifyDateChanged();
	}

}
