/*
 * Shows the chosen work type's text, then stores the id that JobTypeManager maps that text to as
 * jobWanna's practice value. That same id switches which form sections are visible.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.widget.OnItemChosenListener;
import com.cytavo.util.JobTypeManager;

class WanaWorkTypeListener implements OnItemChosenListener {
	WanaWorkTypeListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	@Override
	public void onItemChosen(int position, String text) {
		// 保存jobType
		activity.jobTypeText.setText(text);
		int typeId = JobTypeManager.getJobTypeIdByName(text, activity);
		activity.jobWanna.setPractice(typeId);

		// 按工作类型切换显示的布局
		if (typeId == 0) {
			activity.fullTimeLayout.setVisibility(View.VISIBLE);
			activity.practiseLayout.setVisibility(View.GONE);
			activity.checkGroupLayout.setVisibility(View.VISIBLE);
		} else if (typeId == 2) {
			activity.fullTimeLayout.setVisibility(View.GONE);
			activity.practiseLayout.setVisibility(View.VISIBLE);
			activity.checkGroupLayout.setVisibility(View.GONE);
		} else if (typeId == 1) {
			activity.fullTimeLayout.setVisibility(View.VISIBLE);
			activity.practiseLayout.setVisibility(View.VISIBLE);
			activity.checkGroupLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
