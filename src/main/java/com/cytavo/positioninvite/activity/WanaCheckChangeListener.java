/*
 * Writes JobWanaActivity's two full-time option checkboxes into its jobWanna object as 1 when
 * checked and 0 when unchecked. The view id picks the field to write.
 */
package com.cytavo.positioninvite.activity;

import android.widget.CompoundButton;

import com.cytavo.positioninvite.R;

class WanaCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	WanaCheckChangeListener(JobWanaActivity activity) {
		super();
		this.activity = activity;
	}
	final JobWanaActivity activity;
	/**
	 * 回调<br>
	 * <ul>
	 * <li>{@code R.id.checkBoxOtherCity} 异地推荐
	 * <li>{@code R.id.checkBoxOtherPosition} 其他职位
	 * </ul>
	 * 
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.checkBoxOtherCity:
			activity.jobWanna.setFullTimeOtherCity(checked ? 1 : 0);

			break;

		case R.id.checkBoxOtherPosition:
			activity.jobWanna.setFullTimeOtherPosition(checked ? 1 : 0);
			break;

		default:
			// Any other button passed in is ignored.
			break;
		}
	}

}
