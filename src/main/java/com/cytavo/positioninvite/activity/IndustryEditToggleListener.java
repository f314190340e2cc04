/*
 * Drives a two-step edit of JobIndustryWannaActivity's industry rows from one button, with the
 * activity's editing flag telling the steps apart. The first click shows checkboxes, relabels the
 * buttons as delete and cancel, and sets editing. The next click clears every checked row, then
 * asks the activity to refresh its rows and toggle editing.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.positioninvite.R;

import java.util.Map;
import java.util.Set;

/**
 * 用于监控处理点击进入行业编辑或删除的事件处理
 */
class IndustryEditToggleListener implements View.OnClickListener {
	IndustryEditToggleListener(JobIndustryWannaActivity activity) {
		super();
		this.activity = activity;
	}

	final JobIndustryWannaActivity activity;

	@Override
	public void onClick(View v) {
		if (!activity.editing) {
			// 把所有的行业条目上的checkBox显示出来
			Set<Map.Entry<Integer, IndustryItemHolder>> items = activity.rows.entrySet();
			for (Map.Entry<Integer, IndustryItemHolder> holder : items) {
				// Empty add slots have no tag, so they never get a checkbox.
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
			Set<Map.Entry<Integer, IndustryItemHolder>> items = activity.rows.entrySet();
			for (Map.Entry<Integer, IndustryItemHolder> holder : items) {
				IndustryItemHolder row = holder.getValue();
				if (row.getCheckBox().isChecked()) {
					// clearSelection also drops the industry from selectedIndustries; unchecking
					// afterwards keeps the row from being cleared again on a later delete.
					row.clearSelection();

					row.getCheckBox().setChecked(false);
				}
			}
			// refreshRows runs before toggleEditing, so the rows are redrawn while editing is
			// still set.
			activity.refreshRows();
			activity.toggleEditing();
		}
	}

}
