package io.unicorn;

import com.taobao.android.riverlogger.RVLBuilder;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;

/**
 * The engine's log: plain lines go to the Android log under the caller's tag; events go to the
 * river logger under their module, keyed by the engine instance.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        android.util.Log.e(tag, "", throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    /** An info event of the given instance; fields are appended to it and it is written by done(). */
    public static RVLBuilder event(int instanceId, String module, String name) {
        return event(RVLLevel.Info, instanceId, module, name);
    }

    public static RVLBuilder event(RVLLevel level, int instanceId, String module, String name) {
        return RVLLog.build(level, module).event(name, String.valueOf(instanceId));
    }
}
