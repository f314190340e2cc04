/*
 * Stand-in for the Sina Weibo OAuth 1 SDK (obfuscated package com.b.a, class d: an OAuth token).
 */
package com.b.a;

public class d {
    private final String token;
    private final String secret;
    private final String userId;

    d(String token, String secret, String userId) {
        this.token = token;
        this.secret = secret;
        this.userId = userId;
    }

    public String a() {
        return token;
    }

    public String b() {
        return secret;
    }

    /** The user the access token belongs to; null for a request token. */
    public String c() {
        return userId;
    }
}
