/*
 * Receives each date change from a DatePickerWheel; both dialogs here implement it.
 */
package com.cytavo.positioninvite.widget;

public interface WheelDateChangedListener {
	void onDateChanged(DatePickerWheel wheel, int year, int monthOfYear,
			int dayOfMonth);
}
