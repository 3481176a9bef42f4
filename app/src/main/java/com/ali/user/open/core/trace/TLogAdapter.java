/*
 * Passes tagged info, warning, debug and error log calls straight to the TLog adapter's static
 * methods, with no filtering or formatting of its own.
 */
package com.ali.user.open.core.trace;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogAdapter {

    /**
     * The format argument is logged as given; nothing is substituted into it.
     */
    public static void i(String tag, String format) {
        AdapterForTLog.logi(tag, format);
    }

    public static void e(String tag, String str, Throwable th) {
        AdapterForTLog.loge(tag, str, th);
    }

    public static void e(String tag, String format) {
        AdapterForTLog.loge(tag, format);
    }

    /**
     * Delegates to the three-argument overload with an empty message, so the throwable carries the
     * detail.
     */
    public static void e(String tag, Throwable th) {
        e(tag, "", th);
    }

    public static void d(String tag, String format) {
        AdapterForTLog.logd(tag, format);
    }

    public static void w(String tag, String format) {
        AdapterForTLog.logw(tag, format);
    }

}
