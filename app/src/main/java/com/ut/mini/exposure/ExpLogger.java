/*
 * Wraps the analytics Logger so that exposure code logs only while the package-private enableLog
 * flag is set; each method passes its arguments through unchanged, or defers to a replacement set
 * in $ipChange.
 */
package com.ut.mini.exposure;

import com.alibaba.analytics.utils.Logger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ExpLogger {
    private static transient IpChange $ipChange;
    /**
     * False by default, so every method here is silent until code in this package sets it.
     */
    static boolean enableLog;

    /**
     * Package-private constructor; every method is static.
     */
    ExpLogger() {
    }

    public static void d() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136288")) {
            ipChange.ipc$dispatch("136288", new Object[0]);
        } else if (enableLog) {
            Logger.d();
        }
    }

    public static void d(String msg, Object... pieces) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136298")) {
            ipChange.ipc$dispatch("136298", new Object[]{msg, pieces});
        } else if (enableLog) {
            Logger.d(msg, pieces);
        }
    }

    public static void w(String msg, Object... pieces) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136317")) {
            ipChange.ipc$dispatch("136317", new Object[]{msg, pieces});
        } else if (enableLog) {
            Logger.w(msg, pieces);
        }
    }

    public static void e(String msg, Object... pieces) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136302")) {
            ipChange.ipc$dispatch("136302", new Object[]{msg, pieces});
        } else if (enableLog) {
            Logger.e(msg, pieces);
        }
    }

    /**
     * The lifecycle callbacks call this with a null message to log caught exceptions.
     */
    public static void e(String message, Throwable throwable, Object... pieces) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136311")) {
            ipChange.ipc$dispatch("136311", new Object[]{message, throwable, pieces});
        } else if (enableLog) {
            Logger.e(message, throwable, pieces);
        }
    }
}
