/*
 * Opens a year-month date picker for the resume's start time and hands the picked value to a
 * StartDateSetListener, which writes it back into ResumeActivity. The picker starts at today's
 * year, month and day, and gets a fixed early minimum and the current moment as its bounds.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

/** 选择开始工作年月监听器 */
class StartDateClickListener implements View.OnClickListener {

    final ResumeActivity activity;

    StartDateClickListener(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // The deprecated Date constructor takes years since 1900 and a zero-based month, and is
        // read in the device's default time zone.
        long minDate = new Date(70, 0, 2).getTime();// 起始日期1970年1月2日
        long maxDate = new Date().getTime();// 结束日期为当前时间
        DatePickerDialog dialog = new DatePickerDialog(activity,
            new StartDateSetListener(this),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            minDate,
            maxDate);
        dialog.useYearMonthFormat();
        dialog.show();
    }
}
