/*
 * Runs the Sina Weibo login in a WebView. onCreate attaches SinaWebViewClient and the close
 * listener, shows a loading dialog and starts SinaAuthUrlTask. createPlatform turns a callback URL
 * into an AuthInfo for the base login activity. openBindAccount opens BindActivity with request
 * code 111.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.positioninvite.openplatform.UserInfo;
import com.cytavo.util.AppUtil;

/**
 * 新浪微博 OAuth1 授权登录；sync 为 true 时把微博账号绑定到当前用户
 */
public class SinaOAuthNewActivity extends BaseLoginActivity {
	Dialog loadingDialog;
	WebView webView;
	String tag = SinaOAuthNewActivity.class.getSimpleName();

	/**
	 * 用回调地址中的 oauth_verifier 换取 access token；失败时返回 null
	 */
	@Override
	protected AuthInfo createPlatform(Object verifierUrl) {
		// Only the oauth_verifier query parameter of the callback URL is used.
		String verifier = Uri.parse((String) verifierUrl).getQueryParameter("oauth_verifier");
		try {
			com.b.a.d accessToken = com.b.a.h.a().a(this, verifier);
			AuthInfo auth = new AuthInfo();
			// Platform code 1 tags this AuthInfo as coming from this login.
			auth.setPlatform((byte) 1);
			auth.setAccessToken(accessToken.a());
			auth.setTokenSecret(accessToken.b());
			UserInfo user = new UserInfo();
			// The same value fills both the user id and the user name.
			user.setId(accessToken.c());
			user.setName(accessToken.c());
			auth.setUser(user);
			return auth;
		} catch (com.b.a.i e) {
			Log.e(tag, "sina weibo error:" + e.getMessage());
			return null;
		}
	}

	/**
	 * 账号尚未绑定，打开绑定页面
	 */
	void openBindAccount(Activity activity) {
		activity.startActivityForResult(new Intent(activity, BindActivity.class), 111);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sinaoauthverify);
		findViewById(R.id.buttonBack).setOnClickListener(new SinaCloseListener(this));
		webView = (WebView) findViewById(R.id.authwebview);
		webView.setWebViewClient(new SinaWebViewClient(this));
		loadingDialog = AppUtil.createMessageDialog(this, -1, R.string.loading);
		loadingDialog.show();
		new SinaAuthUrlTask(this).execute();
	}
}
