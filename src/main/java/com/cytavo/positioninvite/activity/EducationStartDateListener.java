/*
 * Receives the picked start month, shows and stores it, then on the first qualifying pick fills in
 * the end month from the education code. The saveRequested flag is shared with
 * EducationEndDateListener, so once either listener has auto-filled, neither fills again while the
 * flag stays set.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.DatePickerWheel;
import com.cytavo.positioninvite.widget.OnDateSetListener;
import com.cytavo.util.StringUtil;

/**
 * Handles a start-month pick. On the first pick, if an education is already chosen, it also fills
 * in the end month.
 */
class EducationStartDateListener implements OnDateSetListener {

    final EducationStartDateClickListener outer;

    EducationStartDateListener(EducationStartDateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDateSet(DatePickerWheel datepicker, int year, int month, int day) {
        // The picked month is zero-based, so month index 8 in year Y gives "Y-9".
        String startTime = (new StringBuilder()).append(year).append("-").append(month + 1).toString();
        String endTime = null;
        // The view text and the stored millis both come from the same unpadded string, such as
        // Y-9.
        outer.activity.startTimeView.setText(startTime);
        outer.activity.educationInfo.setStartTime(outer.activity.parseMonthToMillis(startTime));
        int education = outer.activity.educationInfo.getEducation();
        // Auto-fill runs only once per activity and only when the education code is non-zero. Code
        // 13 adds four years; any other code adds three.
        if (!outer.activity.saveRequested && education != 0 && education == 13)
        {
            // Example: a start of Y-9 with code 13 gives an end of (Y+4)-9. With any other
            // non-zero code, the next branch gives (Y+3)-9.
            endTime = (new StringBuilder()).append(year + 4).append("-").append(month + 1).toString();
            // Only the end field and, further down, the stored end time change; the start month
            // just chosen is left as set above.
            outer.activity.endTimeView.setText(endTime);
            outer.activity.saveRequested = true;
        } else
        if (!outer.activity.saveRequested && education != 0 && education != 13)
        {
            endTime = (new StringBuilder()).append(year + 3).append("-").append(month + 1).toString();
            outer.activity.endTimeView.setText(endTime);
            outer.activity.saveRequested = true;
        }
        // endTime is still null when no auto-fill ran, so the stored end time is left as it was.
        if (!StringUtil.isBlank(endTime)) {
            outer.activity.educationInfo.setEndTime(outer.activity.parseMonthToMillis(endTime));
        }
    }
}
