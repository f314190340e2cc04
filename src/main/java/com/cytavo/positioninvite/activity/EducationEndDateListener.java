/*
 * Receives the picked end month, shows it as year-month text, stores its millis on educationInfo,
 * and may fill in the start month. The saveRequested flag is the same one
 * EducationStartDateListener checks, so whichever pick comes first does the auto-fill. While the
 * flag stays set, a later pick leaves the other field alone.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.DatePickerWheel;
import com.cytavo.positioninvite.widget.OnDateSetListener;
import com.cytavo.util.StringUtil;

/**
 * Treats the picked month as the end time. On the first pick with an education chosen, it
 * back-fills the start month.
 */
class EducationEndDateListener implements OnDateSetListener {

    final EducationEndDateClickListener outer;

    EducationEndDateListener(EducationEndDateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDateSet(DatePickerWheel datepicker, int year, int month, int dayOfMonth) {
        String startTime = null;
        // The month is zero-based, so index 5 in year Y gives "Y-6".
        String endTime = (new StringBuilder()).append(year).append("-").append(month + 1).toString();
        outer.activity.endTimeView.setText(endTime);
        outer.activity.educationInfo.setEndTime(outer.activity.parseMonthToMillis(endTime));
        int education = outer.activity.educationInfo.getEducation();
        // Runs only once per activity and only for a non-zero education code. Code 13 starts four
        // years earlier; other codes start three years earlier.
        if (!outer.activity.saveRequested && education != 0 && education == 13)
        {
            // Example: an end of Y-6 with code 13 gives a start of (Y-4)-6. With code 5, the next
            // branch gives (Y-3)-6.
            startTime = (new StringBuilder()).append(year - 4).append("-").append(month + 1).toString();
            outer.activity.startTimeView.setText(startTime);
            // Setting the flag here stops any later pick in either listener from auto-filling
            // again.
            outer.activity.saveRequested = true;
        } else
        if (!outer.activity.saveRequested && education != 0 && education != 13)
        {
            startTime = (new StringBuilder()).append(year - 3).append("-").append(month + 1).toString();
            outer.activity.startTimeView.setText(startTime);
            outer.activity.saveRequested = true;
        }
        // startTime stays null when no back-fill ran, so the stored start time is kept.
        if (!StringUtil.isBlank(startTime)) {
            outer.activity.educationInfo.setStartTime(outer.activity.parseMonthToMillis(startTime));
        }
    }
}
