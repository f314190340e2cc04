/*
 * Click listener that closes the help screen by finishing HelpActivity, with no other action.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpCloseClickListener(HelpActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		activity.finish();
	}

}
