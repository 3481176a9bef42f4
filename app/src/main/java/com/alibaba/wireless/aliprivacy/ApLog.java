/*
 * Writes debug and error lines to the Android log, prefixing each tag with "AliPrivacy.", so tag
 * Core logs as AliPrivacy.Core.
 */
package com.alibaba.wireless.aliprivacy;

import android.util.Log;

/** Log lines of the privacy module. */
public class ApLog {
    private static final String PREFIX = "AliPrivacy.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
