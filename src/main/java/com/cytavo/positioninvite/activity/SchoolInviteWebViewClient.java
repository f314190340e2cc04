/*
 * Keeps navigation inside the WebView. Every requested URL is loaded into the same view, and
 * returning true stops the system from handling it any other way.
 */
package com.cytavo.positioninvite.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SchoolInviteWebViewClient extends WebViewClient {

    final SchoolInviteAppActivity activity;

    SchoolInviteWebViewClient(SchoolInviteAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
