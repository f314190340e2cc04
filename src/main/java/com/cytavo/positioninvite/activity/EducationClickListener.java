/*
 * Opens EducationExperenceActivity for result with request code 100, but only after the activity's
 * validateInput returns true, so an invalid form blocks the navigation.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

class EducationClickListener implements View.OnClickListener{
	final PersonInfoActivity activity;

	EducationClickListener(PersonInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.validateInput()){
			Intent intent = new Intent();
			intent.setClass(activity, EducationExperenceActivity.class);
			activity.startActivityForResult(intent, 100);
		}
	}
}
