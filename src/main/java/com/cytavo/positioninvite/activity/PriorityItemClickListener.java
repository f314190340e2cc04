/*
 * Handles a click on a position row, found by view id in the activity's rowsById map. A filled row
 * only flips its checkbox, and only while editing, so outside edit mode the click does nothing. An
 * empty row starts CasCadeMulSelectActivity for result with request code 100, an identity extra
 * and the row's view id.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.model.EducationRecord;
import com.cytavo.util.Validator;

/**
 * 职位条目点击事件处理<br>
 * 已有职位的条目在编辑模式下切换选中状态，空条目打开职位选择
 * 
 * @see PriorityItemHolder
 * 
 */
class PriorityItemClickListener implements View.OnClickListener {
	
	PriorityItemClickListener(JobPositionPriorityActivity activity) {
		super();
		this.activity = activity;
	}

	final JobPositionPriorityActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.rowsById.get(v.getId()).getItem() != null) {
			if (activity.editing) {
				CheckBox checkBox = activity.rowsById.get(v.getId()).getCheckBox();
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
			}
		} else {
			Intent intent = new Intent();
			// 打开职位选择
			intent.setClass(activity, CasCadeMulSelectActivity.class);
			// getTempUser must return a user here; its education record matters only when profile
			// is -1.
			EducationRecord educationRecord = PositionInviteApplication.getInstance().getTempUser().getEducationInfo();
			// profile为-1时根据教育信息判断身份，否则1表示学生
			if (activity.profile == -1 ? Validator.isNotExpired(educationRecord) : activity.profile == 1) {
				// 显示学生职位
				intent.putExtra("identity_key", "student");
				Log.i(activity.tag, "显示学生职位");
			} else {
				// 显示在职人员职位
				intent.putExtra("identity_key", "officeWoker");
				Log.i(activity.tag, "显示在职人员职位");
			}

			// The int view id is sent as its decimal string under VALUE_KEY.
			intent.putExtra(CasCadeMulSelectActivity.VALUE_KEY, String.valueOf(v.getId()));
			activity.startActivityForResult(intent, 100);
		}
	}
	
}
