/*
 * Base for logging in to an open platform through a web page. onCreate sets the layout, and
 * initView loads the subclass's getAuthUrl in a JavaScript-enabled WebView driven by
 * OAuthWebViewClient. handleResult takes a result URL and parses it with the subclass's
 * parseAuthResult. It then starts OAuthLoginTask, finishes with a cancelled result or marks the
 * attempt failed. The finished flag lets each page load be handled once: handleResult, finish,
 * finishWithResult and onAuthFailed set it, and only initView clears it.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.openplatform.AuthInfo;
import com.cytavo.positioninvite.openplatform.UserInfo;
import com.cytavo.positioninvite.widget.CancellableDialog;

public abstract class OAuthActivity extends BaseActivity implements View.OnClickListener {
	protected WebView webView;

	private Dialog loadingDialog;

	private Button backButton;
	
	boolean finished = false;
	boolean failed   = false;
	
	protected Context context;
	
	/**
	 * Keeps the activity itself as the context that subclasses use.
	 */
	public OAuthActivity(){
		context = this;
	}
	
	/**
	 * 授权平台，如果授权成功会返回授权信息
	 * @param url
	 */
	final void handleResult(String url) {
		// Ignores any result URL after the first, so the login task starts at most once per load.
		if (finished) return;
		finished = true;
		com.cytavo.openplatform.AuthInfo authInfo = parseAuthResult(url);
		// An empty error code starts the login task. A non-empty code that isAuthCancelled accepts
		// just finishes. A null result or any other code counts as a failure.
		if (authInfo != null && TextUtils.isEmpty(authInfo.getErrorCode())) {
			new OAuthLoginTask(this, authInfo).execute();
		} else if(authInfo != null && isAuthCancelled(authInfo.getErrorCode())){
			finishWithResult();
		} else {
			onAuthFailed();
		}
	}

	final void showLoading() {
		if (loadingDialog == null) {
			// Built once and reused until hideLoading drops it. Cancelling it goes to
			// OAuthCancelListener.
			loadingDialog = new CancellableDialog(this);
			loadingDialog.setOnCancelListener(new OAuthCancelListener(this));
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}

	final void onAuthFailed() {
		hideLoading();
		// Leaves the activity open on the auth page; only further results are ignored.
		finished = true;
	}

	final void finishWithResult(){
		Intent data = new Intent();
		data.putExtra("op_type",getOpType());
		// Reported as cancelled, with op_type so the caller can tell which operation ended.
		setResult(RESULT_CANCELED, data);
		hideLoading();
		finish();
		finished = true;
	}
	/**
	 * 转换授权信息
	 * 
	 * @param info 授权信息，用于转换的基础数据
	 * @return
	 */
	protected AuthInfo toPlatformRequest(com.cytavo.openplatform.AuthInfo info){
		AuthInfo platformInfo = new AuthInfo();
		// The platform code is fixed at 1. The uid fills both the user id and the name, and the
		// client id is stored as the token secret.
		platformInfo.setPlatform((byte)1);
		UserInfo user = new UserInfo();
		user.setId(info.getUid());
		user.setName(info.getUid());
		platformInfo.setUser(user);
		platformInfo.setAccessToken(info.getAccessToken());
		platformInfo.setTokenSecret(info.getClientId());
		return platformInfo;
	};
	/**
	 * 错误码是否表示用户取消了授权，默认不算
	 */
	protected boolean isAuthCancelled(String  errorCode){
		
		return false;
	}
	public void initView() {
		backButton = (Button) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(new OAuthBackClickListener(this));

		webView = (WebView) findViewById(R.id.authwebview);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new OAuthWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// Cleared before loading so that the new page's result gets handled.
		finished = false;
		webView.loadUrl(getAuthUrl());
	}
	/**
	 * 获得对应的操作码
	 * @return
	 */
	public abstract int getOpType();
	/**
	 * 转化授权结果
	 * @param url
	 * @return
	 */
	protected abstract com.cytavo.openplatform.AuthInfo parseAuthResult(String url);
	
	/**
	 * 获得对应的授权地址
	 * 
	 * @return
	 */
	public abstract String getAuthUrl();

	/**
	 * 获得对应的回调地址
	 * 
	 * @return
	 */
	public abstract String getCallbackUrl();
	
	@Override
	public void finish() {
		finished = true; //设置取消或者成功完成
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// A back click ends with the same cancelled result as a cancelled authorisation.
		if (v.getId() == R.id.buttonBack) {
			finishWithResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.layout_sinaoauthverify);
		
		initView();
	}
}
