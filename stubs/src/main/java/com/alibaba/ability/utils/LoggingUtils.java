// Stand-in for the ability framework's type of the same name (com.alibaba.ability.utils): the framework is not had here.
package com.alibaba.ability.utils;

import android.util.Log;

/** The framework's log. */
public final class LoggingUtils {
    private LoggingUtils() {
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
