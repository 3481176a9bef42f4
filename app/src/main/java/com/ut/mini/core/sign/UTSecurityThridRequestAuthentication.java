package com.ut.mini.core.sign;

/**
 * Credentials kept for the security component that signs uploads: the app key and the product
 * key registered with the log server. No upload is made from this program, so nothing is signed.
 */
public class UTSecurityThridRequestAuthentication implements IUTRequestAuthentication {

    private final String appKey;
    private final String authCode;

    public UTSecurityThridRequestAuthentication(String appKey, String authCode) {
        this.appKey = appKey;
        this.authCode = authCode;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }

    public String getAuthCode() {
        return authCode;
    }
}
