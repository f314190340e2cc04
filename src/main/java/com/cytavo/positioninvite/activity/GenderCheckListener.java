/*
 * Maps the gender radio buttons onto the activity's gender field: male stores 1 and female stores
 * 2. Any other checked id, such as -1 when the group is cleared, leaves the previous value in
 * place.
 */
package com.cytavo.positioninvite.activity;

import android.widget.RadioGroup;

import com.cytavo.positioninvite.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
	final PersonInfoManagerActivity activity;

	GenderCheckListener(PersonInfoManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioBtnMale:
			activity.gender = 1;
			break;
		case R.id.radioBtnFemale:
			activity.gender = 2;
			break;
		}
	}
}
