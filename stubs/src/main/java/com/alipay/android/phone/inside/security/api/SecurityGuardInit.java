/*
 * Stand-in for the payment SDK's security component settings (com.alipay.android.phone.inside.security.api.SecurityGuardInit):
 * holds the auth code that the host sets into its one static field; null until then.
 */
package com.alipay.android.phone.inside.security.api;

public final class SecurityGuardInit {
    private static String authCode;

    private SecurityGuardInit() {
    }

    public static String getAuthCode() {
        return authCode;
    }
}
