/*
 * Closes the map screen when clicked by finishing the MyMapActivity it was built with.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class MapCloseClickListener implements View.OnClickListener {
	final MyMapActivity activity;

	MapCloseClickListener(MyMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
