/*
 * Serializable pair of accessToken and refreshToken strings, built empty or from both at once.
 * toString prints both values in full, so its output contains the raw tokens.
 */
package com.alibaba.dingpaas.base;

import java.io.Serializable;

/** 登录令牌 */
public final class DPSAuthToken implements Serializable {
    public String accessToken;
    public String refreshToken;

    public DPSAuthToken() {
    }

    public DPSAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "DPSAuthToken{" +
                "accessToken=" + accessToken +
                ",refreshToken=" + refreshToken +
                "}";
    }
}
