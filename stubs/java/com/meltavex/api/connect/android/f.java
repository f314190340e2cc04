/*
 * Stand-in for the Renren connect SDK (com.meltavex.api.connect.android.f: its URL utility).
 */
package com.meltavex.api.connect.android;

import android.net.Uri;
import android.os.Bundle;

import java.net.URLDecoder;

public class f {
    /** The parameters of the query and the fragment of a URL, decoded. */
    public static Bundle b(String url) {
        Bundle values = new Bundle();
        Uri uri = Uri.parse(url);
        put(values, uri.getEncodedQuery());
        put(values, uri.getEncodedFragment());
        return values;
    }

    private static void put(Bundle values, String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.putString(URLDecoder.decode(pair.substring(0, eq)),
                        URLDecoder.decode(pair.substring(eq + 1)));
            }
        }
    }
}
