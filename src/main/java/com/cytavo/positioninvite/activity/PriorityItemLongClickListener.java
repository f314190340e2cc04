package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.model.TreeNode;

/**
 * 用于处理长按职位的事件
 * 
 * @see PriorityItemHolder
 * @see PriorityEditToggleListener
 * 
 */
class PriorityItemLongClickListener implements View.OnLongClickListener {
	PriorityItemLongClickListener(JobPositionPriorityActivity activity) {
		super();
		this.activity = activity;
	}
	final JobPositionPriorityActivity activity;
	@Override
	public boolean onLongClick(View v) {
		// 取消选择
		PriorityItemHolder holder = activity.rowsById.get(v.getId());
		TreeNode profession = holder.getItem();
		// Only a filled row whose name is in selectedByName is cleared. clearSelection also drops
		// its ids. Returning true consumes the press.
		if (profession != null && activity.selectedByName.containsKey(profession.getName())) {
			activity.selectedByName.remove(profession.getName());
			holder.clearSelection();
			activity.refreshSelections();

		}
		return true;
	}

}
