/*
 * Opens a year-month picker for the education start date, bounded by a min and max, and routes the
 * choice to EducationStartDateListener.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class EducationStartDateClickListener implements View.OnClickListener {
    final EducationExperenceActivity activity;

    EducationStartDateClickListener(EducationExperenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on September 1 of last year, so in year Y it starts at Y-1.
        calendar.set(calendar.get(Calendar.YEAR) - 1, Calendar.SEPTEMBER, 1);
        // 当前年限区间
        Date nowDate = new Date();
        // Date.getYear() counts from 1900 and the Date constructor takes the same offset. The
        // range is January 1 sixteen years back through the 1st of the current month.
        int nowYear = nowDate.getYear();
        // Calendar.JANUARY is 0, which matches the zero-based month that the deprecated Date
        // constructor expects.
        Date minimumDate = new Date(nowYear - 16, Calendar.JANUARY, 1);
        // Day 1 of the current month is the upper bound, so this month can be picked but later
        // months cannot, while the end-date picker allows five years ahead.
        Date maxDate = new Date(nowYear, nowDate.getMonth(), 1);
        long minimum = minimumDate.getTime();
        long max = maxDate.getTime();
        // The month goes in zero-based as Calendar returns it. The listener reaches the activity
        // through this click listener.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new EducationStartDateListener(this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH), minimum, max);
        // Only year and month are shown.
        datePickerDialog.useYearMonthFormat();
        datePickerDialog.show();
    }
}
