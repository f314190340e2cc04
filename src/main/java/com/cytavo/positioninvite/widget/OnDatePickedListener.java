/*
 * Receives the picker and the chosen date range when a DateRangeDialog closes.
 */
package com.cytavo.positioninvite.widget;

import java.util.Calendar;

public interface OnDatePickedListener {
    public void onDateChanged(
            DatePickerWheel datePickerWheel, Calendar startDate, Calendar endDate);
}
