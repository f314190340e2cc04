/*
 * Shows the page named by the intent's "url" extra in a WebView with JavaScript enabled. The back
 * key walks back through the WebView history first and leaves only when there is none, while the
 * on-screen back button closes the screen at once.
 */
package com.cytavo.positioninvite.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cytavo.positioninvite.R;

/**
 * 校园招聘网页：打开 intent 中 "url" 指定的页面，页内链接都留在本页打开。
 */
public class SchoolInviteAppActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;

    @Override
    public void onClick(View v) {
        // Only btnBack is registered with this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_school_invite_app);
        findViewById(R.id.btnBack).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SchoolInviteWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
