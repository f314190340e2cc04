/*
 * Writes a picked year and month into the practice start text, shifting the 0-based month by one,
 * so month 0 of year Y gives "Y-1".
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.DatePickerWheel;
import com.cytavo.positioninvite.widget.OnDateSetListener;

class WanaYearMonthListener implements OnDateSetListener {
	WanaYearMonthListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}

	final JobWanaActivity activity;

	/**
	 * 选择了实习开始的年，月
	 */
	@Override
	public void onDateSet(DatePickerWheel view, int year, int monthOfYear, int dayOfMonth) {
		activity.practiseBeginText.setText(year + "-" + (monthOfYear + 1));
	}
	
}
