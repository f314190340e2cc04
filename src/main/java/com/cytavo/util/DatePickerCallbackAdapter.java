/*
 * Bridges the widget's OnDateSetListener to DateSetListener: the DatePickerWheel argument is
 * dropped and year, month and day pass through unchanged, so month keeps the wheel's own base.
 */
package com.cytavo.util;

import com.cytavo.positioninvite.widget.DatePickerWheel;
import com.cytavo.positioninvite.widget.OnDateSetListener;

final class DatePickerCallbackAdapter implements OnDateSetListener
{
    final DateSetListener callback;
    
    DatePickerCallbackAdapter(DateSetListener callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    public void onDateSet(DatePickerWheel view, int year, int monthOfYear, int dayOfMonth){
        callback.onDateSet(year, monthOfYear, dayOfMonth);
    }
}
