package com.alipay.android.phone.inside.common.util;

import java.util.UUID;

/**
 * Random names, such as the name of a one-time result notification.
 */
public class RandamUtil {
    /** A new random name of 32 hex digits. */
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
