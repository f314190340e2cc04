/*
 * Click handler that saves the personal info form by calling the activity's saveInfo.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class PersonInfoActionListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	PersonInfoActionListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveInfo();
	}

}
