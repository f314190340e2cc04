/*
 * Opens CitySingleSelectActivity for result with request code 100 to pick the residence. The
 * request is tagged "value_for" = "residence", and the shown value is passed as "old_value" only
 * when it is not blank. CurrentCityClickListener uses the same screen and code with the tag
 * "mycity".
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.util.StringUtil;

class ResidenceClickListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	ResidenceClickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("value_for", "residence");
		String old = activity.residenceView.getText().toString();
		if (!StringUtil.isBlank(old))
			intent.putExtra("old_value", old);
		intent.setClass(activity, CitySingleSelectActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
