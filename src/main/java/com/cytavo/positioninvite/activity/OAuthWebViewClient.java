/*
 * Drives the OAuth web page. Navigation to any URL starting with the activity's callback URL is
 * handed to handleResult. Other URLs are loaded in the activity's own web view. The loading
 * indicator follows page start and finish. Load errors call onAuthFailed and show a network toast,
 * at most once per activity, through the finished flag.
 */
package com.cytavo.positioninvite.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytavo.util.AppUtil;
import com.cytavo.util.Logger;

public class OAuthWebViewClient extends WebViewClient {
	final OAuthActivity activity;

	protected OAuthWebViewClient(OAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.logInfo("OAuthActivity", "Redirect URL: " + url);
		// 处理自定义的返回URL
		if (url.startsWith(activity.getCallbackUrl())){
			activity.handleResult(url);
		}else{
			activity.webView.loadUrl(url);
		}
		// Returning true tells WebView the host has handled the URL, so it does not load it
		// itself.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.logInfo("OAuthActivity", "onPageStarted URL: " + url);

		if(url.startsWith(activity.getCallbackUrl())){
			// Setting failed keeps onPageFinished from hiding the loading indicator after a
			// callback URL is caught here.
			activity.failed = true;
			activity.handleResult(url);
			view.stopLoading();
		}else{
			super.onPageStarted(view, url, favicon);
			activity.showLoading();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.logInfo("OAuthActivity", "onPageFinished URL: " + url);
		super.onPageFinished(view, url);
		if (!activity.failed)
			activity.hideLoading();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancels the load on any SSL error instead of proceeding.
		handler.cancel();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The finished flag lets only the first error callback report the failure, even when
		// several resources fail.
		if (!activity.finished) {
			activity.finished = true;
			activity.onAuthFailed();
			AppUtil.showToast(activity.context, "您的网络好像有问题，请稍后再试");
		}
	}
}
