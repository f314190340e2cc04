/*
 * Builds the Weibo OAuth2 authorize URL, which asks for a token-type response. It also turns the
 * redirect that comes back into an AuthInfo by merging the parameters of the redirect's query and
 * fragment. isCancelCode compares an error code with one fixed value.
 */
package com.cytavo.openplatform;

import android.text.TextUtils;
import android.util.Log;

import com.cytavo.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class WeiboAuth {
    private String appKey;
    private String appSecret;
    private String redirectUri;

    public WeiboAuth(String appKey, String appSecret, String redirectUri) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.redirectUri = redirectUri;
    }

    /**
     * response must not be null. If the text still is not a parseable URL after the scheme swap,
     * the method returns null instead of an AuthInfo.
     */
    public AuthInfo parseAuthorizeInfo(String response) {
        Log.d("OpenPlatform", "parse authorize info:" + response);
        AuthInfo authInfo = null;
        response = response.replace("weiboconnect", "http");
        try {
            URL url = new URL(response);
            Map map = UrlUtils.parseQuery(url.getQuery());
            // Fragment values are added after the query ones, so when both carry the same name the
            // fragment wins. A missing fragment gives null, which parseQuery turns into an empty
            // map.
            map.putAll(UrlUtils.parseQuery(url.getRef()));
            authInfo = new AuthInfo();
            authInfo.setErrorCode((String) map.get("error_code"));
            authInfo.setError((String) map.get("error"));
            authInfo.setAccessToken((String) map.get("access_token"));
            authInfo.setExpiresIn((String) map.get("expires_in"));
            authInfo.setUid((String) map.get("uid"));
            // The client id comes from this object's app key, not from the redirect.
            authInfo.setClientId(appKey);
        } catch (MalformedURLException e) {
            authInfo = null;
        }
        return authInfo;
    }

    public final String buildAuthorizeUrl() {
        QueryParams qb = new QueryParams();
        String[] scope = new String[0];
        if (scope.length > 0) {
            String val = TextUtils.join(",", scope);
            qb.add("scope", val);
        }
        qb.add("client_id", appKey);
        qb.add("response_type", "token");
        qb.add("redirect_uri", redirectUri);
        qb.add("display", "mobile");
        String url = "https://api.weibo.com/oauth2/authorize?" + UrlUtils.buildQuery(qb);
        Logger.logInfo("OpenPlatform", "AuthorizeUrl:" + url);
        return url;
    }

    /**
     * A null code gives false, since equals is called on the literal.
     */
    public boolean isCancelCode(String errCode) {
        return "21330".equals(errCode);
    }

    public final String getRedirectUri() {
        return redirectUri;
    }

}
