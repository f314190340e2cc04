/*
 * Stand-in for the Sina Weibo OAuth 1 SDK (obfuscated package com.b.a, class i: its exception).
 */
package com.b.a;

public class i extends Exception {
    public i(String message) {
        super(message);
    }
}
