package com.alibaba.ut.abtest.internal.util;

import android.util.Log;

/**
 * Log helper of the A/B test SDK.
 */
public class LogUtils {
    private static final String PREFIX = "UTABTest.";

    public static void logE(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
