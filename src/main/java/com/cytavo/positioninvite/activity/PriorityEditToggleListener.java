/*
 * Drives a two-step edit of JobPositionPriorityActivity's position rows from one button, with the
 * activity's editing flag telling the steps apart. The first click shows checkboxes on filled
 * rows, relabels the buttons as delete and cancel, and sets editing. The next click clears each
 * checked row, then refreshes the selections and exits edit mode.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.R;

import java.util.Map;
import java.util.Set;

/**
 * 用于监听点击和进入职位编辑模式的事件处理
 * 
 * 
 */
class PriorityEditToggleListener implements View.OnClickListener {

	PriorityEditToggleListener(JobPositionPriorityActivity activity) {
		super();
		this.activity = activity;
	}

	final JobPositionPriorityActivity activity;

	@Override
	public void onClick(View v) {
		if (!activity.editing) {
			// 把所有的职位条目上的checkBox显示出来
			Set<Map.Entry<Integer, PriorityItemHolder>> items = activity.rowsById.entrySet();
			for (Map.Entry<Integer, PriorityItemHolder> holder : items) {
				// Empty add slots carry no node tag, so they get no checkbox.
				if (holder.getValue().getItem() != null) {
					holder.getValue().showCheckBox();
				}
			}
			
			// 切换editButton显示内容
			activity.editButton.setBackgroundResource(R.drawable.btn_title_yellow_selector);
			activity.editButton.setText(R.string.delete);
			activity.backButton.setBackgroundResource(R.drawable.btn_title_selector);
			activity.backButton.setText(R.string.cancel);

			activity.editing = true;
		} else {
			// 触发删除事件，自动把选中的checkBox条目数据移除
			Set<Map.Entry<Integer, PriorityItemHolder>> items = activity.rowsById.entrySet();
			for (Map.Entry<Integer, PriorityItemHolder> holder : items) {
				PriorityItemHolder row = holder.getValue();
				if (row.getCheckBox().isChecked()) {
					// Clearing drops the node's name from selectedByName and its own id and direct
					// child ids from selectedIds.
					row.clearSelection();

					row.getCheckBox().setChecked(false);
				}
			}
			activity.refreshSelections();
			// refreshSelections runs before exitEditMode, so the rows are redrawn while editing is
			// still set.
			activity.exitEditMode();
		}
	}

}
