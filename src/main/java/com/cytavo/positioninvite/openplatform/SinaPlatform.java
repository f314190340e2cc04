/*
 * Sina platform that keeps a user id, token and secret in fields, loaded lazily from a private
 * preferences file. isLoggedIn loads all three together and clears all three if any is empty, and
 * logout wipes both the file and the fields. getCredentials returns {userId, token, tokenSecret},
 * or null when no id is cached.
 */
package com.cytavo.positioninvite.openplatform;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytavo.positioninvite.PositionInviteApplication;

public class SinaPlatform implements Platform {

	public static String APP_KEY = "YOUR_SINA_APP_KEY";
	public static String APP_SECRET = "YOUR_SINA_APP_SECRET";
	public static String PREF_NAME = "TAG_SINA_OAUTHINFO";
	public static String KEY_USER_ID = "TAG_SINA_USERID";
	public static String KEY_TOKEN = "TAG_SINA_TOKEN";
	public static String KEY_TOKEN_SECRET = "TAG_SINA_TOKENSECRET";

	private String userId;
	private String token;
	private String tokenSecret;

	public SinaPlatform() {
		super();
		isLoggedIn();
	}

	@Override
	public void logout() {
		SharedPreferences settings = PositionInviteApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
		this.tokenSecret = null;
		this.token = null;
		this.userId = null;
	}

	@Override
	public Object getCredentials() {
		if (userId != null) {
			return new String[] { userId, token, tokenSecret };
		}
		return null;
	}

	public boolean isLoggedIn() {
		// Preferences are read only while no id is cached; once userId is set, true is returned
		// without rereading.
		if (userId == null) {
			SharedPreferences settings = PositionInviteApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			userId = settings.getString(KEY_USER_ID, "");
			token = settings.getString(KEY_TOKEN, "");
			tokenSecret = settings.getString(KEY_TOKEN_SECRET, "");
			// Example: a stored id "42" with an empty secret resets all three fields to null and
			// returns false, so getCredentials then returns null.
			if (userId == null || userId.equals("") || token == null || token.equals("") || tokenSecret == null || tokenSecret.equals("")) {
				this.tokenSecret = null;
				this.token = null;
				this.userId = null;
				return false;
			}
		}
		return true;
	}
}
