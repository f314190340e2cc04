/*
 * Watches the Sina authorization pages in the activity's WebView. Each page start shows the shared
 * loading dialog if the field is empty. A URL containing oauth_verifier marks login as handled and
 * starts login either directly or through SinaLoginTask. From then on, page finishes leave the
 * dialog for the login step to dismiss. Redirects starting with one fixed address prefix are
 * swallowed, and every other URL loads normally.
 */
package com.cytavo.positioninvite.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytavo.positioninvite.R;
import com.cytavo.util.AppUtil;
import com.cytavo.util.Logger;

class SinaWebViewClient extends WebViewClient {

    final SinaOAuthNewActivity activity;

    /**
     * Set once a verifier URL is seen and never reset, so this client stops dismissing the dialog
     * for the rest of its life.
     */
    private boolean loginHandled = false;

    SinaWebViewClient(SinaOAuthNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.isStarted2 && activity.loadingDialog != null) {
            if (!loginHandled) {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logInfo("url is " + url);
        if (activity.isStarted2 && activity.loadingDialog == null) {
            activity.loadingDialog = AppUtil.createMessageDialog(activity,
                -1, R.string.loading);

            activity.loadingDialog.show();
        }
        final int index = url.indexOf("oauth_verifier");
        // Pages carrying the verifier skip the superclass call.
        if (index != -1) {
            loginHandled = true;
            boolean sync = activity.isSyncMode();
            Log.i(activity.tag, "is sync:" + sync);
            if (sync) {
                activity.login(url);
            } else {
                new SinaLoginTask(activity).execute(url);
            }
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode,
            String description, String failingUrl) {

        super.onReceivedError(webView, errorCode, description, failingUrl);
        activity.showNetworkError(activity, activity.loadingDialog);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logInfo("shouldOverrideUrlLoading url is " + url);
        if (url.startsWith("http://3g.sina.com.cn")) {
            // Returning true without loading anything means URLs with this prefix are never shown.
            return true;
        } else {
            return false;
        }
    }
}
