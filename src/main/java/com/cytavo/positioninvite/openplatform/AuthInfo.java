/*
 * Serializable holder for one third-party login: user id, access token, token secret, platform
 * marker and a UserInfo, each filled through its setter.
 */
package com.cytavo.positioninvite.openplatform;

import java.io.Serializable;

/**
 * 授权信息
 */
public class AuthInfo implements Serializable {

	// 用户ID
	private String userId;
	// 访问令牌
	private String accessToken;
	// 令牌密钥
	private String tokenSecret;
	// 第三方平台标记
	private byte platform = -1;
	// 用户信息
	private UserInfo user;

	private byte state = -1;

	public AuthInfo() {
	}

	public String getUserId() {
		return userId;
	}

	public void setPlatform(byte platform) {
		this.platform = platform;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	/**
	 * Returns -1 until setPlatform has been called, since the field starts at -1.
	 */
	public byte getPlatform() {
		return platform;
	}

}
