/*
 * Stand-in for the Sina Weibo OAuth 1 SDK (obfuscated package com.b.a, class h: the Weibo
 * singleton). The sign-in service is not rebuilt: request tokens are issued locally, and the
 * verifier the service hands back names the account that signed in (its user id).
 */
package com.b.a;

import android.content.Context;

import java.util.UUID;

public class h {
    /** Authorize page of the service. */
    public static String c = "http://api.t.sina.com.cn/oauth/authorize";
    /** Consumer key and secret, set by a(String, String). */
    public static String f;
    public static String g_2;

    private static h instance;
    private d requestToken;

    public static synchronized h a() {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public void a(String key, String secret) {
        f = key;
        g_2 = secret;
    }

    /** Issues a request token for the consumer; the callback is where the service returns. */
    public d a(Context context, String key, String secret, String callbackUrl) throws i {
        if (key == null || secret == null) {
            throw new i("consumer key not set");
        }
        requestToken = new d(UUID.randomUUID().toString(), UUID.randomUUID().toString(), null);
        return requestToken;
    }

    /** Exchanges the last request token and the verifier for an access token. */
    public d a(Context context, String verifier) throws i {
        if (requestToken == null || verifier == null || verifier.length() == 0) {
            throw new i("no authorized request token");
        }
        requestToken = null;
        return new d(UUID.randomUUID().toString(), UUID.randomUUID().toString(), verifier);
    }
}
