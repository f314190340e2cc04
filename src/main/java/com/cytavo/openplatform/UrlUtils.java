/*
 * Converts between a QueryParams list and a URL-encoded query string in both directions:
 * buildQuery joins encoded key=value pairs with "&" in index order, and parseQuery splits such a
 * string back into a map of decoded values.
 */
package com.cytavo.openplatform;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    public static String buildQuery(QueryParams list) {
        if (list == null) return "";
        StringBuilder buff = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < list.size(); i++) {
            if (first) {
                first = false;
            } else {
                buff.append("&");
            }

            String key = list.getKey(i);
            // Key and value are encoded separately, so an "&" or "=" inside them is escaped and
            // cannot split the pair.
            buff.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(list.getValue(key)));
        }
        return buff.toString();
    }

    public static Map parseQuery(String query) {
        Map params = new HashMap<String, String>();
        if (query != null) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] keyvalue = pair.split("=");
                // Pairs with no value are skipped: "a=&b=2" gives only b, because split drops
                // trailing empty parts.
                if (keyvalue == null || keyvalue.length <= 1) continue;
                // For "a=b=c" only "b" is kept, and a repeated key keeps its last value.
                params.put(URLDecoder.decode(keyvalue[0]),
                        URLDecoder.decode(keyvalue[1]));
            }
        }
        return params;
    }

}
