/*
 * Handles a choice in JobWanaActivity's practice period picker by showing the chosen text and
 * storing the matching period id in the activity's jobWanna.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.positioninvite.model.PracticePeriod;
import com.cytavo.positioninvite.model.PracticePeriodManager;
import com.cytavo.positioninvite.widget.OnItemChosenListener;

/**
 * 处理实习周期选择后的回调事件
 */
class WanaPracticePeriodListener implements OnItemChosenListener {
	WanaPracticePeriodListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	@Override
	public void onItemChosen(int position, String selectedItem) {
		// The picker index is mapped to a period; jobWanna stores the period id, not the shown
		// text.
		PracticePeriod period = PracticePeriodManager.getPeriod(position, activity);
		activity.practiseDaysText.setText(selectedItem);
		
		//将选中的实习周期存入jobWanna
		activity.jobWanna.setPracticeTime(period.getId());
	}
	
}
