/*
 * Serializable holder for an access and refresh token pair. Both fields are public and can be
 * written directly as well as through the constructor.
 */
package me.ele.im.base.user;

import java.io.Serializable;

public class EIMAuthToken implements Serializable {

    /**
     * Fixed id, so serialized instances still read back after the class is recompiled.
     */
    private static final long serialVersionUID = 9123091377152884176L;

    public String accessToken;
    public String refreshToken;

    public EIMAuthToken(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * Leaves both tokens null.
     */
    public EIMAuthToken() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        // Prints both token values as they are.
        return "EIMAuthToken{" +
                "accessToken=" + accessToken +
                ",refreshToken=" + refreshToken +
                "}";
    }
}
