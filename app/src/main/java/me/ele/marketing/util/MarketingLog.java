/*
 * Sends info, warn and error messages straight to TLog under the __marketing__ module, using the
 * caller-supplied class name as the tag. Unlike LogUtils2, it adds no thread details, does no
 * chunking and has no try/catch around the TLog call.
 */
package me.ele.marketing.util;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

/**
 * 针对营销业务线的日志记录器。
 */
@SuppressWarnings("unused")
public final class MarketingLog {

    public static final String TAG = "__marketing__";

    private static final boolean LOG_ENABLED = true;

    public static void info(@NonNull final String cls, @NonNull final String msg) {
        if (!LOG_ENABLED) return;
        TLog.logi(TAG, cls, msg);
    }

    public static void warn(@NonNull final String cls, @NonNull final String msg) {
        if (!LOG_ENABLED) return;
        TLog.logw(TAG, cls, msg);
    }

    public static void error(@NonNull final String cls, @NonNull final String msg) {
        if (!LOG_ENABLED) return;
        TLog.loge(TAG, cls, msg);
    }

    public static void error(@NonNull final String cls,
                             @NonNull final String msg,
                             @NonNull final Throwable e) {
        if (!LOG_ENABLED) return;
        // Only the throwable's toString is appended, not its stack trace. For example, "load" with
        // an IOException "timeout" logs "load_java.io.IOException: timeout".
        TLog.loge(TAG, cls, msg + "_" + e);
    }

}
