/*
 * Renren platform built around a static connector of type c. The constructor replaces that
 * connector, passes it the application, then loads the stored user id. getCredentials returns the
 * connector itself instead of token strings. logout clears the preferences file, the cached id and
 * the token, then calls the connector's b.
 */
package com.cytavo.positioninvite.openplatform;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytavo.positioninvite.PositionInviteApplication;

public class RenrenPlatform implements Platform {

	/**
	 * Static, so every new RenrenPlatform overwrites the connector that all instances and outside
	 * callers share.
	 */
	public static com.meltavex.api.connect.android.c connector;
	
	private static final String[] PERMISSIONS = {"publish_feed", "photo_upload", "status_update", "publish_share", "create_album"};//权限列表

	public static String PREF_NAME = "TAG_RENREN_OAUTHINFO";
	public static String KEY_USER_ID = "TAG_RENREN_USERID";
	public static String KEY_TOKEN = "TAG_RENREN_TOKEN";
	public static String KEY_TOKEN_SECRET = "TAG_RENREN_TOKENSECRET";

	private String userId;
	private String token;

	public RenrenPlatform() {
		connector = new com.meltavex.api.connect.android.c("YOUR_RENREN_API_KEY");
		connector.a(PositionInviteApplication.getInstance());
		isLoggedIn();
	}

	@Override
	public void logout() {
		SharedPreferences settings = PositionInviteApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		settings.edit().clear().commit();
		this.userId = null;
		this.token = null;
		connector.b(PositionInviteApplication.getInstance());
	}

	@Override
	public Object getCredentials() {
		return connector;
	}

	public boolean isLoggedIn() {
		if (userId == null) {
			SharedPreferences preferences = PositionInviteApplication.getInstance().getSharedPreferences(
					RenrenPlatform.PREF_NAME, Context.MODE_PRIVATE);
			// Reads preferences only while no id is cached; the "" default turns a missing key
			// into an empty id, not null.
			userId = preferences.getString(RenrenPlatform.KEY_USER_ID, "");
		}
		// An empty id from that default passes the null test, so in that case the connector's c()
		// alone decides the result.
		return !(userId == null || connector.c() == null);
	}
	
}
