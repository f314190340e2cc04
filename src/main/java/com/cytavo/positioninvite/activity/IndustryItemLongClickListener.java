/*
 * Handles a long press on an industry row by finding its holder in the activity's rows map by view
 * id. Only a row holding an industry still in selectedIndustries is removed from the map, cleared
 * and redrawn; returning true consumes the press either way.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.model.Item;

/**
 * 用于处理长按行业的事件
 * 
 * @see IndustryItemHolder
 * @see IndustryEditToggleListener
 * 
 */
class IndustryItemLongClickListener implements View.OnLongClickListener {
	IndustryItemLongClickListener(JobIndustryWannaActivity activity) {
		super();
		this.activity = activity;
	}

	final JobIndustryWannaActivity activity;

	@Override
	public boolean onLongClick(View v) {
		// 取消选择
		IndustryItemHolder holder = activity.rows.get(v.getId());
		Item industry = holder.getItem();
		if (industry != null && activity.selectedIndustries.containsKey(industry.getName())) {
			activity.selectedIndustries.remove(industry.getName());
			holder.clearSelection();
			activity.refreshRows();

		}
		return true;
	}

}
