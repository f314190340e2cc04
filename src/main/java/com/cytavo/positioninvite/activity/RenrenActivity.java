/*
 * Renren login in a WebView. onCreate turns on JavaScript, attaches RenrenWebViewClient and loads
 * a URL obtained from the Renren credentials object together with a RenrenAuthListener. Callback
 * values become an AuthInfo for platform 2 through createPlatform, and handleAuthResult either
 * calls login directly or runs RenrenLoginTask on them.
 */
package com.cytavo.positioninvite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cytavo.positioninvite.PositionInviteApplication;
import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.positioninvite.openplatform.Platforms;
import com.cytavo.positioninvite.openplatform.UserInfo;

/**
 * 人人网授权登录
 */
public class RenrenActivity extends BaseLoginActivity {
	PositionInviteApplication app;
	Dialog progressDialog;
	/** 授权结果只处理一次 */
	boolean authStarted = false;
	com.meltavex.api.connect.android.c renren;

	/**
	 * 授权完成后登录；同步模式下绑定到当前用户
	 */
	void handleAuthResult(Bundle values) {
		// In sync mode login runs here directly; otherwise RenrenLoginTask runs with the same
		// values.
		if (isSyncMode()) {
			login(values);
		} else {
			new RenrenLoginTask(this).execute(values);
		}
	}

	/**
	 * 由授权回调的参数生成人人网的认证信息
	 */
	AuthInfo buildAuthInfo(Bundle values) {
		AuthInfo auth = new AuthInfo();
		auth.setPlatform((byte) 2);
		String token = values.getString("access_token");
		// An empty or missing access_token falls back to the code value.
		if (TextUtils.isEmpty(token)) {
			token = values.getString("code");
		}
		auth.setAccessToken(token);
		// uid fills both the auth user id and the user's id.
		auth.setUserId(values.getString("uid"));
		UserInfo user = new UserInfo();
		user.setId(values.getString("uid"));
		user.setName(values.getString("name"));
		auth.setUser(user);
		return auth;
	}

	@Override
	protected AuthInfo createPlatform(Object forToken) {
		return buildAuthInfo((Bundle) forToken);
	}

	/**
	 * 账号尚未绑定，打开绑定页面
	 */
	void startBind(Activity activity) {
		// The request is started on the given activity, so that activity receives the result for
		// code 111.
		activity.startActivityForResult(new Intent(activity, BindActivity.class), 111);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sinaoauthverify);
		app = (PositionInviteApplication) getApplication();
		renren = (com.meltavex.api.connect.android.c) Platforms.getRenren().getCredentials();
		findViewById(R.id.buttonBack).setOnClickListener(new RenrenCloseListener(this));
		WebView webView = (WebView) findViewById(R.id.authwebview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RenrenWebViewClient(this));
		webView.loadUrl(renren.a(new RenrenAuthListener(this)));
	}
}
