package com.taobao.wopccore.auth.model;

/**
 * An open-platform access token for one appKey, as the token request answers it and as the
 * security cache keeps it (as its JSON text): the token and its expiry time in milliseconds.
 */
public class WopcAccessToken {

    public String accessToken;

    public long expirationTime;

    /** True when the token is empty or past its expiry; no expiry (0) never runs out. */
    public boolean isFailure() {
        return accessToken == null || accessToken.length() == 0
                || (expirationTime > 0 && expirationTime < System.currentTimeMillis());
    }
}
