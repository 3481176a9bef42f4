/*
 * Static helper that forwards tagged log messages to the mrt LogUtil, with overloads letting
 * warning and error calls omit a throwable.
 */
package me.ele.warlock.walle.util;

import com.taobao.mrt.utils.LogUtil;

public class WalleLogger {
    public static final String MODULE = "eleme_walle";

    public static void i(String sub, String message) {
        LogUtil.i(sub, message);
    }

    public static void d(String sub, String message) {
        // Debug calls also go through LogUtil.i, so they log at info level.
        LogUtil.i(sub, message);
    }

    public static void w(String sub, String message) {
        // Passes a null throwable to the three-argument overload.
        w(sub, message, null);
    }

    public static void w(String sub, String message, Throwable throwable) {
        LogUtil.w(sub, message, throwable);

    }

    public static void e(String sub, String message) {
        e(sub, message, null);
    }

    public static void e(String sub, String message, Throwable throwable) {
        LogUtil.e(sub, message, throwable);

    }

}
