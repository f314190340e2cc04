/*
 * Handles taps on the industry rows of JobIndustryWannaActivity. A filled row's checkbox may be
 * toggled, and an empty row starts the industry chooser.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

/**
 * 用于监听行业条目上的点击事件
 * 
 * @see IndustryItemHolder
 * 
 */
class IndustryRowClickListener implements View.OnClickListener {
	IndustryRowClickListener(JobIndustryWannaActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The activity's rows map is keyed by view id, so each clicked view's id must be registered
	 * there.
	 */
	final JobIndustryWannaActivity activity;

	@Override
	public void onClick(View v) {
		// Rows are looked up by the clicked view's id. A filled row toggles its checkbox only in
		// edit mode. An empty row opens IndustryListActivity with its id as a string, request code
		// 100.
		if (activity.rows.get(v.getId()).getItem() != null) {
			if (activity.editing) {
				CheckBox checkBox = activity.rows.get(v.getId()).getCheckBox();
				// Flips the current check state. Outside edit mode, a filled row ignores the
				// click.
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, IndustryListActivity.class);
			intent.putExtra(IndustryListActivity.VALUE_FOR_KEY, String.valueOf(v.getId()));
			activity.startActivityForResult(intent, 100);
		}
	}
	
}
