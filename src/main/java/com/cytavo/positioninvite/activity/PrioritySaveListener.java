/*
 * Leaves position edit mode on click by calling exitEditMode; unlike the edit toggle, it clears no
 * checked rows itself.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

/**
 * 点击完成按钮，退出职位编辑模式
 * 
 * 
 */
class PrioritySaveListener implements View.OnClickListener {
	PrioritySaveListener(JobPositionPriorityActivity activity) {
		super();
		this.activity = activity;
	}

	final JobPositionPriorityActivity activity;

	@Override
	public void onClick(View v) {
		activity.exitEditMode();
	}

}
