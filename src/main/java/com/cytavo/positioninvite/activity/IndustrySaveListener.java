/*
 * Switches JobIndustryWannaActivity in or out of edit mode on click by calling its toggleEditing,
 * and does nothing else.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * 点击按钮切换编辑状态的事件处理
 * 
 * @see JobIndustryWannaActivity
 * 
 */
class IndustrySaveListener implements View.OnClickListener {
	IndustrySaveListener(JobIndustryWannaActivity activity) {
		super();
		this.activity = activity;
	}

	final JobIndustryWannaActivity activity;

	@Override
	public void onClick(View v) {
		activity.toggleEditing();
	}

}
