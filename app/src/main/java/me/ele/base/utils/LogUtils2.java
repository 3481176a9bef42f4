/*
 * Forwards log calls to android.util.Log only when TLog reports a debuggable build. The flag is
 * read lazily on each call until TLog has initialized, then fixed. Calls made before that are
 * dropped, because debuggable is still false.
 */
package me.ele.base.utils;

import android.util.Log;

import com.taobao.tao.log.TLogInitializer;

public class LogUtils2 {

    private static boolean debuggable = false;

    /**
     * Volatile, so a thread that sees true also sees the debuggable value written just before it.
     */
    private static volatile boolean initialized = false;

    public static void debug(String tag, String msg) {
        initIfNeeded();
        if (debuggable) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        initIfNeeded();
        if (debuggable) {
            Log.e(tag, msg, e);
        }
    }

    private static void initIfNeeded() {
        if (initialized) {
            return;
        }
        // init state 2: TLog initialized
        if (TLogInitializer.getInstance().getInitState() == 2) {
            debuggable = TLogInitializer.getInstance().isDebugable();
            initialized = true;
        }
    }

    public static void error(String tag, String msg) {
        initIfNeeded();
        if (debuggable) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        initIfNeeded();
        if (debuggable) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        initIfNeeded();
        if (debuggable) {
            Log.w(tag, msg);
        }
    }

    /** A warning under this class's name, for callers that give no tag. */
    public static void warn(String msg) {
        warn("LogUtils2", msg);
    }
}
