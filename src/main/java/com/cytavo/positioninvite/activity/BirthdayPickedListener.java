/*
 * Writes a picked birthday into the personal info form as unpadded "year-month-day" text, and
 * copies that text into the activity's user info.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.util.DateSetListener;
import com.cytavo.util.DateUtil;

import java.util.Calendar;

class BirthdayPickedListener implements DateSetListener {
	final BirthdayClickListener outer;

	BirthdayPickedListener(BirthdayClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onDateSet(int year, int month, int day) {
		// The picker's month is zero-based, hence month+1; for example year 1990, month 4, day 7
		// becomes "1990-5-7". When the DateUtil check fails, today's date is written instead.
		if(DateUtil.isOnOrAfterDate(year, month+1, day, false))
			outer.activity.birthDateView.setText(year + "-" + (month + 1) + "-"
					+ day);
		else{
			Calendar cal = Calendar.getInstance();
			outer.activity.birthDateView.setText(cal.get(Calendar.YEAR) + "-"
					+ (cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH));
			
		}
		// Taken from the view text, so both branches store exactly the string that is displayed.
		outer.activity.userInfo.setBirthday(outer.activity.birthDateView.getText()
				.toString());
	}
}
