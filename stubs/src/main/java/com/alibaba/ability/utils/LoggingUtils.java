// Stand-in for the ability framework's type of the same name (com.alibaba.ability.utils): the framework is not had here.
package com.alibaba.ability.utils;

import android.util.Log;

import com.alibaba.ability.InterfaceInjection;
import com.alibaba.ability.inject.ILogging;

/** The framework's log: to the logging the host app injected, else to android.util.Log. */
public final class LoggingUtils {
    public static final LoggingUtils INSTANCE = new LoggingUtils();

    private LoggingUtils() {
    }

    public static void logE(String tag, String msg) {
        ILogging logging = InterfaceInjection.logging;
        if (logging != null) {
            logging.tLogE("Megability", tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
