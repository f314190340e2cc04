/*
 * QQ login through OAuthActivity. It supplies the authorize address with response type token, the
 * callback address to watch for and op type 3, and it turns the callback address into an AuthInfo.
 */
package com.cytavo.positioninvite.activity;

import android.net.Uri;

import com.cytavo.openplatform.AuthInfo;
import com.cytavo.openplatform.QueryParams;
import com.cytavo.openplatform.UrlUtils;

import java.util.Map;

/**
 * QQ授权登录
 */
public class QQOAuthActivity extends OAuthActivity {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static final String REDIRECT_URI = "qqconnect://success";

	@Override
	public int getOpType() {
		return 3;
	}

	/**
	 * 授权结果在回调地址的参数中，令牌在 fragment 里
	 */
	@Override
	protected AuthInfo parseAuthResult(String url) {
		Uri uri = Uri.parse(url);
		Map params = UrlUtils.parseQuery(uri.getEncodedQuery());
		// Fragment values are added after query values, so a key found in both keeps the
		// fragment's value; openid becomes the uid.
		params.putAll(UrlUtils.parseQuery(uri.getEncodedFragment()));
		AuthInfo info = new AuthInfo();
		info.setErrorCode((String) params.get("error"));
		info.setAccessToken((String) params.get("access_token"));
		info.setExpiresIn((String) params.get("expires_in"));
		info.setUid((String) params.get("openid"));
		return info;
	}

	@Override
	public String getAuthUrl() {
		QueryParams qb = new QueryParams();
		qb.add("response_type", "token");
		qb.add("client_id", APP_ID);
		qb.add("redirect_uri", REDIRECT_URI);
		qb.add("display", "mobile");
		return "https://graph.qq.com/oauth2.0/authorize?" + UrlUtils.buildQuery(qb);
	}

	@Override
	public String getCallbackUrl() {
		// Must equal the redirect_uri sent in getAuthUrl.
		return REDIRECT_URI;
	}
}
