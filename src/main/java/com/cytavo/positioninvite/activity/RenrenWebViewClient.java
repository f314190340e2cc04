/*
 * Drives the web page flow of RenrenActivity. It shows a shared progress dialog while pages load,
 * dismisses it when they finish, and watches each page start for the login-success address. When
 * that address arrives with an access_token or code parameter, login runs either synchronously
 * through the activity or in a RenrenLoginTask, and loading stops. Page finishes, load errors and
 * redirects are also passed to the activity's renren object, and on a redirect its return value
 * decides how the URL is handled.
 */
package com.cytavo.positioninvite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytavo.positioninvite.R;
import com.cytavo.util.AppUtil;
import com.cytavo.util.Logger;

class RenrenWebViewClient extends WebViewClient {

    final RenrenActivity activity;

    RenrenWebViewClient(RenrenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.renren.b(url);
        // Runs only while isStarted2 is set. Any exception from dismiss is just printed and not
        // passed on, and in that case the field is not cleared.
        if (activity.isStarted2 && activity.progressDialog != null) {
            try {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logInfo("Renren-SDK", "Webview loading URL: " + url);
        // Creates a dialog only when the field is null, so consecutive page starts share one
        // dialog until onPageFinished clears it.
        if (activity.isStarted2 && activity.progressDialog == null) {
            activity.progressDialog = AppUtil.createMessageDialog(activity,
                -1, R.string.loading);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
        }
        // 特殊处理登陆回调成功页面
        if (url.startsWith("http://graph.meltavex.com/oauth/login_success.html")) {
            // 获取返回的参数列表
            Bundle values = com.meltavex.api.connect.android.f.b(url);
            // 获取Token
            String token = null;
            token = values.getString("access_token");
            // A missing or empty access_token falls back to the code parameter, so either value is
            // enough to start login.
            if (token == null || token.equals("")) {
                token = values.getString("code");
            }
            // If both parameters are missing, the success page is left to load like any other
            // page.
            if (token != null) {
                if (activity.isSyncMode()) {
                    activity.login(values);
                } else {
                    new RenrenLoginTask(activity).execute(values);
                }
                // Loading is stopped after login has been triggered, in both the sync and the
                // async path.
                view.stopLoading();
            } else {
                super.onPageStarted(view, url, favicon);
            }
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String message,
            String url) {

        super.onReceivedError(webView, errorCode, message, url);
        activity.renren.a(errorCode, message, url);
        // The current progress dialog is handed over together with the activity, and it may be
        // null.
        activity.showNetworkError(activity, activity.progressDialog);
    }

    @Override
    public void onReceivedSslError(WebView webView,
            SslErrorHandler handler,
            SslError error) {

        // 证书校验失败时不继续加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean parsed = true;
        Logger.logInfo("Renren-SDK", "Redirect URL: " + url);

        // The URL is loaded into the view before the renren check runs, whatever that check
        // returns.
        view.loadUrl(url);

        // about:blank skips the check and returns true. A null url does enter the check.
        if (url == null || !"about:blank".equals(url)) {
            int retParse = activity.renren.a(url);
            // A result of 1 keeps true and 2 returns false. Any other value also opens the URL in
            // an external ACTION_VIEW activity and returns true.
            switch (retParse) {
                case 1 :
                    break;
                case 2 :
                    parsed = false;
                    break;
                default :
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                    break;
            }
        }
        return parsed;
    }

}
