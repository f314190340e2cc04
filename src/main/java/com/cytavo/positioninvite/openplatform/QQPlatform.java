/*
 * QQ platform that keeps a token and secret in fields and clears them with a private
 * SharedPreferences file on logout. getCredentials returns a new two-element array {token,
 * tokenSecret}, and either entry may be null.
 */
package com.cytavo.positioninvite.openplatform;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytavo.positioninvite.PositionInviteApplication;

public class QQPlatform implements Platform {

	private static String PREF_NAME = "TAG_QQ_OAUTHINFO";
	private static String KEY_TOKEN = "TAG_QQ_TOKEN";
	private static String KEY_TOKEN_SECRET = "TAG_QQ_TOKENSECRET";

	private String token;
	private String tokenSecret;

	public QQPlatform() {
		super();
		isLoggedIn();
	}

	@Override
	public void logout() {
		SharedPreferences settings = PositionInviteApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the file is empty before the fields are reset.
		settings.edit().clear().commit();
		this.tokenSecret = null;
		this.token = null;
	}

	@Override
	public Object getCredentials() {
		return new String[] { token, tokenSecret };
	}

	/**
	 * Returns false in every case; the constructor ignores the result.
	 */
	public boolean isLoggedIn() {
		return false;
	}
}
