/*
 * Receives the picked year and month, shows them as year-month text in the end time field and
 * stores the value parsed from that text on the resume.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.DatePickerWheel;
import com.cytavo.positioninvite.widget.OnDateSetListener;

class EndDateSetListener implements OnDateSetListener {

    final EndDateClickListener parentListener;

    EndDateSetListener(EndDateClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onDateSet(DatePickerWheel view, int year, int month, int dayOfMonth) {
        // The month arrives zero-based, so index 11 for year Y becomes the text Y-12. The day
        // argument is ignored.
        String date = year + "-" + (month + 1);
        parentListener.activity.endTimeText.setText(date);
        parentListener.activity.resume.setEndTime(parentListener.activity.parseMonth(date));
    }
}
