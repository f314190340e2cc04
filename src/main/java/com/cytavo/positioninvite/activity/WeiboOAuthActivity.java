/*
 * Fills in the OAuthActivity hooks for Sina Weibo. Each hook calls one WeiboAuth, built from
 * SinaPlatform's key and secret and a fixed redirect URI.
 */
package com.cytavo.positioninvite.activity;

import com.cytavo.openplatform.AuthInfo;
import com.cytavo.openplatform.WeiboAuth;
import com.cytavo.positioninvite.openplatform.SinaPlatform;

/**
 * 新浪微博授权登录
 */
public class WeiboOAuthActivity extends OAuthActivity {
	private final WeiboAuth weiboAuth = new WeiboAuth(SinaPlatform.APP_KEY,
			SinaPlatform.APP_SECRET, "weiboconnect://success");

	@Override
	public int getOpType() {
		// Operation type 1 tags this login for the base activity.
		return 1;
	}

	@Override
	protected AuthInfo parseAuthResult(String url) {
		return weiboAuth.parseAuthorizeInfo(url);
	}

	@Override
	public String getAuthUrl() {
		return weiboAuth.buildAuthorizeUrl();
	}

	@Override
	public String getCallbackUrl() {
		// Returns the redirect URI given to the WeiboAuth constructor.
		return weiboAuth.getRedirectUri();
	}

	/**
	 * 用户取消授权时直接返回
	 */
	@Override
	protected boolean isAuthCancelled(String code) {
		return weiboAuth.isCancelCode(code);
	}
}
