/* Stand-in for the sign-in SDK's tracking and log adapters: no tracking server here, so events go to the device log. */
package com.ali.user.mobile.log;

import java.util.UUID;

public class ApiReferer {
    /** A new trace id for one sign-in attempt: where it came from, the page, and a random part. */
    public static String generateTraceId(String source, String page) {
        return (source == null ? "" : source) + "_" + (page == null ? "" : page) + "_"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
