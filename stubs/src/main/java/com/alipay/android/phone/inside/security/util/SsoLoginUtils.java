/*
 * Stand-in for the payment SDK's single sign-on setup (com.alipay.android.phone.inside.security.util.SsoLoginUtils).
 * Not the SDK: there is no single sign-on component to start here, so both setup calls do nothing.
 */
package com.alipay.android.phone.inside.security.util;

import android.content.Context;

public final class SsoLoginUtils {
    private SsoLoginUtils() {
    }

    public static void init(Context context) {
    }

    public static void initialize(Context context) {
    }
}
