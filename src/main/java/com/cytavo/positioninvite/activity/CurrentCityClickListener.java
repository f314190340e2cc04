/*
 * Opens CitySingleSelectActivity for result with request code 100 to pick the current city. The
 * request is tagged "value_for" = "mycity", and the shown city is passed as "old_value" only when
 * it is not blank. ResidenceClickListener uses the same screen and code with the tag "residence".
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.util.StringUtil;

class CurrentCityClickListener implements View.OnClickListener {
	final PersonInfoActivity activity;

	CurrentCityClickListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("value_for", "mycity");
		String old = activity.cityView.getText().toString();
		if (!StringUtil.isBlank(old))
			intent.putExtra("old_value", old);
		intent.setClass(activity, CitySingleSelectActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
