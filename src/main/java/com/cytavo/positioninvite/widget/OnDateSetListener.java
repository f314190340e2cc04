/*
 * Receives the date that DatePickerDialog's OK button reads from its wheel.
 */
package com.cytavo.positioninvite.widget;

public interface OnDateSetListener {
	void onDateSet(DatePickerWheel view, int year, int month, int day);
}
