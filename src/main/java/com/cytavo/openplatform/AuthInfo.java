/*
 * Plain holder for one OAuth authorization result, kept as raw strings: access token, user id,
 * error text and code, expiry and client id. WeiboAuth.parseAuthorizeInfo fills it from a redirect
 * URL and leaves absent parameters null.
 */
package com.cytavo.openplatform;

public class AuthInfo {
    private String accessToken;
    private String uid;
    private String error;
    private String clientId;
    private String errorCode;
    /**
     * Holds the redirect's expires_in text as is; nothing here turns it into a number.
     */
    private String expiresIn;

    public AuthInfo() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setError(String err) {
        error = err;
    }

    public String getClientId() {
        return clientId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
