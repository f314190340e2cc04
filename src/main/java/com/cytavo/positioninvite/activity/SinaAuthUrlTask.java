/*
 * Builds the authorization page address in the background and loads it into the activity's WebView
 * on the UI thread. The background step sets the app key and secret on the library object, obtains
 * a request token and appends it as an oauth_token query parameter. If the library throws its
 * exception, the address stays null.
 */
package com.cytavo.positioninvite.activity;

import android.os.AsyncTask;

import com.cytavo.positioninvite.openplatform.SinaPlatform;

class SinaAuthUrlTask extends AsyncTask<Void, Void, String> {

    final SinaOAuthNewActivity activity;

    SinaAuthUrlTask(SinaOAuthNewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        String authUrl = null;
        com.b.a.h weibo = com.b.a.h.a();
        weibo.a(SinaPlatform.APP_KEY, SinaPlatform.APP_SECRET);
        try {
            // 生成授权页面地址
            com.b.a.d requestToken = weibo.a(this.activity, com.b.a.h.f,
                com.b.a.h.g_2, "http://www.sina.com.cn");
            authUrl = com.b.a.h.c + "?oauth_token=" + requestToken.a();
        } catch (com.b.a.i e) {
            e.printStackTrace();
        }

        return authUrl;
    }

    // 打开授权页面
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A dialog that was showing is dismissed and cleared before any error handling runs. A
        // dialog that is not showing stays in the field.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        // A null or empty address is treated as a network failure, and the page is not loaded.
        if (result == null || result.equals("")) {
            activity.showNetworkError(activity, activity.loadingDialog);
        } else {
            activity.webView.loadUrl(result);
            activity.webView.getSettings().setJavaScriptEnabled(true);
            activity.webView.requestFocus();
        }
    }
}
