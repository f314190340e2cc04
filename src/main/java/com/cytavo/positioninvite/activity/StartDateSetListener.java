/*
 * Receives the picked year and month, shows them as year-month text in the start time field and
 * stores the value parsed from that text on the resume.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.DatePickerWheel;
import com.cytavo.positioninvite.widget.OnDateSetListener;

class StartDateSetListener implements OnDateSetListener {

    final StartDateClickListener parentListener;

    StartDateSetListener(StartDateClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onDateSet(DatePickerWheel view, int year, int month, int dayOfMonth) {
        // The month arrives zero-based, so index 0 for year Y becomes the text Y-1. The day
        // argument is ignored.
        String date = year + "-" + (month + 1);
        parentListener.activity.startTimeText.setText(date);
        parentListener.activity.resume.setStartTime(parentListener.activity.parseMonth(date));
    }
}
