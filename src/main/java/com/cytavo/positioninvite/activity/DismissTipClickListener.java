/*
 * Turns the help tip off for good. A click stores the show-help preference as false, hides the tip
 * view and reloads invites on MainActivity's current activity, which must be a
 * PositionInviteActivity.
 */
package com.cytavo.positioninvite.activity;

import android.view.View;

import com.cytavo.util.UserPreferences;

class DismissTipClickListener implements View.OnClickListener {
	final MainActivity activity;
	/**
	 * This is the tip view that gets hidden; the clicked view passed to onClick is ignored.
	 */
	final View view;

	DismissTipClickListener(MainActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		UserPreferences.setShowHelp(this.activity, false);
		this.view.setVisibility(View.GONE);
		((PositionInviteActivity) this.activity.getCurrentActivity())
				.fetchInvites(-1L, -1, 0, true);
	}
}
