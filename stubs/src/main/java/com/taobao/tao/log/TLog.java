/*
 * Stand-in for the device log SDK's TLog: each line goes to android.util.Log, tagged with its
 * module (and tag), when its level is at or above the level that TLogToolKit or the module's
 * filter in TLogController sets. Nothing is written to files or uploaded.
 */
package com.taobao.tao.log;

import android.util.Log;

public class TLog {

    public static void logv(String tag, String msg) {
        print(LogLevel.V, tag, null, msg, null);
    }

    public static void logv(String module, String tag, String msg) {
        print(LogLevel.V, module, tag, msg, null);
    }

    public static void logd(String tag, String msg) {
        print(LogLevel.D, tag, null, msg, null);
    }

    public static void logd(String module, String tag, String msg) {
        print(LogLevel.D, module, tag, msg, null);
    }

    public static void logi(String tag, String msg) {
        print(LogLevel.I, tag, null, msg, null);
    }

    public static void logi(String module, String tag, String msg) {
        print(LogLevel.I, module, tag, msg, null);
    }

    public static void logw(String tag, String msg) {
        print(LogLevel.W, tag, null, msg, null);
    }

    public static void logw(String module, String tag, String msg) {
        print(LogLevel.W, module, tag, msg, null);
    }

    public static void logw(String tag, String msg, Throwable tr) {
        print(LogLevel.W, tag, null, msg, tr);
    }

    public static void logw(String module, String tag, String msg, Throwable tr) {
        print(LogLevel.W, module, tag, msg, tr);
    }

    public static void loge(String tag, String msg) {
        print(LogLevel.E, tag, null, msg, null);
    }

    public static void loge(String module, String tag, String msg) {
        print(LogLevel.E, module, tag, msg, null);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        print(LogLevel.E, tag, null, msg, tr);
    }

    public static void loge(String module, String tag, String msg, Throwable tr) {
        print(LogLevel.E, module, tag, msg, tr);
    }

    static void print(LogLevel level, String module, String tag, String msg, Throwable tr) {
        if (!TLogController.getInstance().isLoggable(level, module)) {
            return;
        }
        String text = tag == null ? String.valueOf(msg) : tag + ": " + msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level.getPriority(), module == null ? "TLog" : module, text);
    }
}
