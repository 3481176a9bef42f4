/*
 * Routes the order list's log messages to TLog, tagging each one with the caller's tag plus the
 * current thread's name and id. Each public level method is gated by a compile-time flag and calls
 * printLog, which hands the message to printChunked, printLine and printToTLog in that order while
 * catching any failure. Stack-trace dumps are gated by a further flag and by the app's debuggable
 * bit, which is read once through BaseApplication and kept in debuggableCache.
 */
package me.ele.orderlist.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;

public final class LogUtils2 {

    private static final String TAG = "__orderlist__";

    private static final String CLASS_TAG = "LogUtils";

    private static final boolean ENABLE_VERBOSE = true;
    private static final boolean ENABLE_DEBUG = true;
    private static final boolean ENABLE_INFO = true;
    private static final boolean ENABLE_WARN = true;
    private static final boolean ENABLE_ERROR = true;
    private static final boolean ENABLE_TRACE_DUMP = false;

    /**
     * Holds the debuggable result once known; it stays null until checkDebuggable returns a
     * non-null value.
     */
    private static final AtomicReference<Boolean> debuggableCache = new AtomicReference<>();

    /**
     * Maximum chunk size handed to StringUtils2.forEachChunk by printChunked.
     */
    private static final int MAX_CHUNK_LENGTH = 1024;

    private LogUtils2() {
        //no instance
    }

    public static void verbose(@NonNull String tag, @NonNull String message) {
        if (ENABLE_VERBOSE) {
            printLog(tag, Log.VERBOSE, message);
        }
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
        if (ENABLE_DEBUG) {
            printLog(tag, Log.DEBUG, message);
        }
    }

    public static void info(@NonNull String tag, @NonNull String message) {
        if (ENABLE_INFO) {
            printLog(tag, Log.INFO, message);
        }
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        if (ENABLE_WARN) {
            printLog(tag, Log.WARN, message);
        }
    }

    public static void warnAndReport(@NonNull String tag, @NonNull String message) {
        if (ENABLE_WARN) {
            printLog(tag, Log.WARN, message);
            // Besides the local TLog line, hands the same level and message to LogFacade under the
            // module tag.
            LogFacade.logText(TAG, tag, Log.WARN, message);
        }
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        if (ENABLE_ERROR) {
            printLog(tag, Log.ERROR, message);
        }
    }

    public static void printTrace(@NonNull String tag, @NonNull String prefix, @NonNull String... strings) {
        // A maxLen of -1 means the frame loop in printStackTrace never hits its limit, so every
        // frame is printed.
        printStackTrace(tag, prefix, -1, strings);
    }

    public static void printStackTrace(@NonNull String tag, @NonNull String prefix, int maxLen, @NonNull String... strings) {
        if (!isTraceEnabled()) {
            return;
        }
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        printLog(tag, Log.VERBOSE, "\n###<TRC>###[" + prefix + "]############################################");
        for (String string : strings) {
            printLog(tag, Log.VERBOSE, "###<TRC>###[" + prefix + "]###" + string);
        }
        for (int i = 0; i < elements.length; i++) {
            // Only a positive maxLen limits output; with maxLen 5, frames 0 to 4 are printed and
            // the rest skipped.
            if (maxLen > 0 && i >= maxLen) {
                break;
            }
            // Pads the frame index to three digits, so frame 7 prints as "007".
            printLog(tag, Log.VERBOSE, "---<TRC>---[" + prefix + "]---" + String.format(Locale.getDefault(), "%03d", i) + " ---" + elements[i]);
        }
    }

    private static void printLog(@NonNull String tag, int level, @NonNull String message) {
        try {
            // Catching Throwable here keeps logging failures from reaching the caller; the
            // fallback goes to android Log with a combined tag.
            printChunked(tag, level, message);
        } catch (Throwable throwable) {
            Log.e(TAG + "." + CLASS_TAG + "." + tag, "---[print]---error---" + throwable);
        }
    }

    // Splits long messages into chunks of at most MAX_CHUNK_LENGTH characters
    private static void printChunked(@NonNull String tag, int level, @NonNull String message) {
        // Built once before chunking so every chunk of one message carries the same thread tag.
        final String threadTag = buildThreadTag(tag);
        StringUtils2.forEachChunk(message, MAX_CHUNK_LENGTH, (text) -> printLine(threadTag, level, text));
    }

    private static void printLine(String threadTag, int level, String text) {
        printToTLog(threadTag, level, text);
    }

    @NonNull
    private static String buildThreadTag(@NonNull String tag) {
        Thread thread = Thread.currentThread();
        // For tag "Net" on a thread named "main" with id 2 this gives "Net.main#2".
        return tag + "." + thread.getName() + "#" + thread.getId();
    }

    private static void printToTLog(@NonNull String tag, int level, @NonNull String message) {
        // The five standard levels go to TLog under the module TAG; ASSERT and any other value
        // fall back to android Log with TAG and the thread tag joined by a dot.
        switch (level) {
            case Log.VERBOSE:
                TLog.logv(TAG, tag, message);
                break;
            case Log.DEBUG:
                TLog.logd(TAG, tag, message);
                break;
            case Log.INFO:
                TLog.logi(TAG, tag, message);
                break;
            case Log.WARN:
                TLog.logw(TAG, tag, message);
                break;
            case Log.ERROR:
                TLog.loge(TAG, tag, message);
                break;
            case Log.ASSERT:
            default:
                Log.println(level, TAG + "." + tag, message);
                break;
        }
    }

    private static boolean isDebuggable() {
        // If checkDebuggable returns null the cache stays empty, so the next call checks again;
        // until then this method reports false.
        if (debuggableCache.get() == null) {
            debuggableCache.set(checkDebuggable());
        }
        return debuggableCache.get() != null ? debuggableCache.get() : false;
    }

    @Nullable
    private static Boolean checkDebuggable() {
        Boolean debuggable = null;
        try {
            ApplicationInfo appInfo = BaseApplication.get().getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            // True only when the FLAG_DEBUGGABLE bit is set in the application's flags.
            debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable th) {
            Log.e(TAG + "." + CLASS_TAG, "---[getDebuggable]---error---" + th);
        }
        return debuggable;
    }

    private static boolean isTraceEnabled() {
        // Because && short-circuits, isDebuggable and checkDebuggable run only while
        // ENABLE_TRACE_DUMP is true.
        return ENABLE_TRACE_DUMP && isDebuggable();
    }
}
