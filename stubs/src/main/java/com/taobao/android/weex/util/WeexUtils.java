// Stand-in for the Weex engine's helpers (com.taobao.android.weex.util.WeexUtils).
package com.taobao.android.weex.util;

import android.util.Log;

/** Checks of the engine's own assumptions: a broken one is logged with where it happened. */
public class WeexUtils {

    private static final String TAG = "WeexUtils";

    public static void ASSERT(boolean condition) {
        ASSERT(condition, "assertion failed");
    }

    public static void ASSERT(boolean condition, String message) {
        if (!condition) {
            Log.e(TAG, message, new AssertionError(message));
        }
    }
}
