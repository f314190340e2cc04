/*
 * Handles the range picker's result for the practice period on JobWanaActivity. For the start and
 * then the end date it keeps only year and month, parses them through the activity, caps them at a
 * limit five years ahead, and writes the result to a Calendar, a text field and jobWanna. The
 * begin and end passes share the same cap and format.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.widget.DatePickerWheel;
import com.cytavo.positioninvite.widget.OnDatePickedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class WanaDatePickListener implements OnDatePickedListener {
	WanaDatePickListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}

	final JobWanaActivity activity;

	/**
	 * 处理时间选择的回调事件<br>
	 * 1.选择了日期-开始时间<br>
	 * 2.赋值到日期(月份)文本，<br>
	 * 3.写入到实习对象<br>
	 */
	@Override
	public void onDateChanged(DatePickerWheel view, Calendar startDate, Calendar endDate) {
		// 不能选择晚于当前5年以上的时间
		Date maxDate = new Date();
		// Date.getYear counts from 1900. The cap keeps today's day and time of day, so if today is
		// the 10th the cap is the 10th of December five years ahead.
		maxDate.setYear(new Date().getYear() + 5);
		maxDate.setMonth(11); // 相当于12月

		// 开始选择的时间
		int beginYear = startDate.get(Calendar.YEAR);
		int beginMonth = startDate.get(Calendar.MONTH);
		int beginDate = startDate.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, so year Y with MONTH 2 gives "Y-3"; the day of month plays
		// no part in the result.
		String pickDate = beginYear + "-" + (beginMonth + 1);

		// 超过最大时间，将最大值设置给editText
		long selectedMillis = activity.parseMonthToMillis(pickDate);
		// A pick past the cap is replaced by the cap, so the text, calendar and jobWanna all get
		// the capped value.
		if (selectedMillis > maxDate.getTime()) {
			selectedMillis = maxDate.getTime();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date selectedDate = new Date(selectedMillis);

		// 更新文本、日历
		activity.practiseBeginCalendar.set(selectedDate.getYear() + 1900, selectedDate.getMonth(), selectedDate.getDate());
		activity.practiseBeginText.setText(sdf.format(selectedDate));
		activity.jobWanna.setPeriodBegin(selectedMillis);

		// 结束时间,下同
		beginYear = endDate.get(Calendar.YEAR);
		beginMonth = endDate.get(Calendar.MONTH);
		beginDate = endDate.get(Calendar.DAY_OF_MONTH);
		// The end date repeats the parse and cap steps, reusing the begin variables and the same
		// cap and format.
		pickDate = beginYear + "-" + (beginMonth + 1);
		// 超过最大时间，将最大值设置给editText
		selectedMillis = activity.parseMonthToMillis(pickDate);
		if (selectedMillis > maxDate.getTime()) {
			selectedMillis = maxDate.getTime();
		}

		// 更新文本、日历
		selectedDate = new Date(selectedMillis);
		activity.practiseEndCalendar.set(selectedDate.getYear() + 1900, selectedDate.getMonth(), selectedDate.getDate());
		activity.practiseEndText.setText(sdf.format(selectedDate));

		activity.jobWanna.setPeriodEnd(selectedMillis);

	}
}
