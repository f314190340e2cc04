/*
 * Runs when the help pages end: stores false under HELP_NEVERSHOWED in shared preferences, then
 * replaces the help screen with the login screen.
 */
package com.cytavo.positioninvite.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.cytavo.positioninvite.adapter.OnHelpEndListener;

class HelpLoginCallback implements OnHelpEndListener {

	final HelpActivity activity;

	HelpLoginCallback(HelpActivity act) {
		activity = act;
	}

	public void onHelpEnd() {
		SharedPreferences sharedPref = activity.getSharedPreferences("HELP_NEVERSHOWED", Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putBoolean("HELP_NEVERSHOWED", false);
		// commit writes synchronously, so the flag is stored before LoginActivity starts.
		editor.commit();

		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
