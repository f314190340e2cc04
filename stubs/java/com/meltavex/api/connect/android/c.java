/*
 * Stand-in for the Renren connect SDK (com.meltavex.api.connect.android.c: the connector).
 * The sign-in service is not rebuilt: the connector gives the authorize URL, reads the callback
 * URL of the service (which carries access_token, uid and name, or an error) and keeps the
 * signed-in access token in the app's preferences.
 */
package com.meltavex.api.connect.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltavex.api.connect.android.a.a;

import java.net.URLEncoder;

public class c {
    public static final String CALLBACK = "http://graph.meltavex.com/oauth/login_success.html";
    private static final String PREFS = "renren_connect";

    private final String apiKey;
    private SharedPreferences session;
    private com.meltavex.api.connect.android.view.f listener;

    public c(String apiKey) {
        this.apiKey = apiKey;
    }

    /** Restores the saved session. */
    public void a(Context context) {
        session = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Logs out: drops the saved session. */
    public void b(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The access token of the session, or null. */
    public Object c() {
        return session == null ? null : session.getString("access_token", null);
    }

    /** Starts an authorization reported to the listener; returns the page to load. */
    public String a(com.meltavex.api.connect.android.view.f listener) {
        this.listener = listener;
        return "https://graph.meltavex.com/oauth/authorize?client_id=" + apiKey
                + "&response_type=token&display=touch&redirect_uri=" + URLEncoder.encode(CALLBACK);
    }

    /**
     * A page the web view is sent to: 1 the callback, handled here; 2 any other page, to load.
     * A granted callback only saves the token: the page start of the callback logs in.
     */
    public int a(String url) {
        if (url == null || !url.startsWith(CALLBACK)) {
            return 2;
        }
        Bundle values = f.b(url);
        String error = values.getString("error");
        if (error == null) {
            if (session != null) {
                session.edit().putString("access_token", values.getString("access_token")).commit();
            }
        } else if ("login_denied".equals(error)) {
            listener.a();
        } else if ("access_denied".equals(error)) {
            listener.b(values);
        } else {
            listener.a(new a(error, values.getString("error_description"), url));
        }
        return 1;
    }

    /** A page finished loading. */
    public void b(String url) {
    }

    /** The web view could not load a page. */
    public void a(int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.a(new a(String.valueOf(errorCode), description, failingUrl));
        }
    }
}
