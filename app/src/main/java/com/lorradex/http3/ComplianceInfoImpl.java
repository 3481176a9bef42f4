package com.lorradex.http3;

import java.util.Locale;

/**
 * Text helpers of the network code.
 */
public class ComplianceInfoImpl {

    // Formats with fixed US rules, so names read the same in every locale.
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
