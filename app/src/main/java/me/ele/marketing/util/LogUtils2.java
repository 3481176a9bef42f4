/*
 * Routes the marketing module's log calls to TLog under the module tag "__marketing__". Each
 * public level method checks its compile-time switch and calls print, which builds a tag from the
 * caller's class label plus the current thread's name and id, hands the text to
 * StringUtils2.splitEach with MAX_CHUNK_LENGTH, and dispatches each piece it yields by level. A
 * Throwable raised along that path is caught in print and reported through LogUtil2.error rather
 * than passed to the caller.
 */
package me.ele.marketing.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

public final class LogUtils2 {

    private static final String TAG = "__marketing__";

    private static final String CLASS_TAG = "LogUtils";

    private static final boolean VERBOSE_ENABLED = true;
    private static final boolean DEBUG_ENABLED = true;
    private static final boolean INFO_ENABLED = true;
    private static final boolean WARN_ENABLED = true;
    private static final boolean ERROR_ENABLED = true;

    // region ///////// config
    /* 为 true 时总视为可调试构建 */
    private static final boolean FORCE_DEBUG = false;

    /* 限定单行日志长度 */
    private static final int MAX_CHUNK_LENGTH = 1024;

    /**
     * Caches the debuggable flag; null means it is not yet resolved or resolution failed.
     */
    private static final AtomicReference<Boolean> DEBUGGABLE = new AtomicReference<>();

    private LogUtils2() {
    }

    // endregion ///////// config

    // region ///////// print

    public static void verbose(@NonNull final String cls, @NonNull final String text) {
        if (!VERBOSE_ENABLED) return;
        print(cls, Log.VERBOSE, text);
    }

    public static void debug(@NonNull final String cls, @NonNull final String text) {
        if (!DEBUG_ENABLED) return;
        print(cls, Log.DEBUG, text);
    }

    public static void info(@NonNull final String cls, @NonNull final String text) {
        if (!INFO_ENABLED) return;
        print(cls, Log.INFO, text);
    }

    public static void warn(@NonNull final String cls, @NonNull final String text) {
        if (!WARN_ENABLED) return;
        print(cls, Log.WARN, text);
    }

    public static void error(@NonNull final String cls, @NonNull final String text) {
        if (!ERROR_ENABLED) return;
        print(cls, Log.ERROR, text);
    }

    public static void trace(@NonNull final String cls,
                             @NonNull final String text,
                             @NonNull final String... texts) {
        // A maxFrames of -1 disables the frame limit, so every stack frame is printed.
        trace(cls, text, -1, texts);
    }

    public static void trace(@NonNull final String cls,
                             @NonNull final String text,
                             final int maxFrames,
                             @NonNull final String... texts) {
        if (!isTraceEnabled()) return;
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Output order is a header line, one line per extra text, then the numbered frames, all at
        // VERBOSE level with the label in brackets.
        print(cls, Log.VERBOSE, "\n###<TRC>###[" + text + "]############################################");
        for (final String s : texts) {
            print(cls, Log.VERBOSE, "###<TRC>###[" + text + "]###" + s);
        }
        for (int i = 0; i < stackTraceElements.length; i++) {
            // Only a positive maxFrames limits output; e.g. maxFrames 3 prints frames 0, 1 and 2,
            // while 0 or -1 prints all.
            if (maxFrames > 0 && i >= maxFrames) break;
            final StackTraceElement frame = stackTraceElements[i];
            // The index is zero-padded to three digits, so frame 7 prints as 007.
            print(cls, Log.VERBOSE, "---<TRC>---[" + text + "]---"
                    + String.format(Locale.getDefault(), "%03d", i) + " ---" + frame);
        }
    }

    private static void print(@NonNull final String cls, final int level, @NonNull final String text) {
        try {
            printChunked(cls, level, text);
        } catch (final Throwable e) {
            // Falls back to LogUtil2 with the full module.class.caller tag so a failure while
            // chunking or dispatching is still reported without rethrowing.
            LogUtil2.error(TAG + "." + CLASS_TAG + "." + cls, "---[print]---error---" + e);
        }
    }

    private static void printChunked(@NonNull final String cls, final int level, @NonNull final String text) {
        final String tag = buildTag(cls);
        // The tag is built once per message, so every piece of a split message carries the same
        // thread-qualified tag.
        StringUtils2.splitEach(text, MAX_CHUNK_LENGTH, token -> printLine(tag, level, token));
    }

    private static void printLine(final String tag, final int level, final String line) {
        dispatchLog(tag, level, line);
    }

    @NonNull
    private static String buildTag(@NonNull final String cls) {
        final Thread t = Thread.currentThread();
        // Example: cls "JsonUtils" logged from a thread named main with id 2 gives
        // "JsonUtils.main#2".
        return cls + "." + t.getName() + "#" + t.getId();
    }

    /**
     * 按日志等级分发到 TLog，其他等级直接输出到 Logcat。
     */
    private static void dispatchLog(@NonNull final String cls, final int level, @NonNull final String msg) {
        switch (level) {
            case Log.VERBOSE: {
                TLog.logv(TAG, cls, msg);
                break;
            }
            case Log.DEBUG: {
                TLog.logd(TAG, cls, msg);
                break;
            }
            case Log.INFO: {
                TLog.logi(TAG, cls, msg);
                break;
            }
            case Log.WARN: {
                TLog.logw(TAG, cls, msg);
                break;
            }
            case Log.ERROR: {
                TLog.loge(TAG, cls, msg);
                break;
            }
            default: {
                // Levels outside VERBOSE to ERROR, such as Log.ASSERT, bypass TLog, so the module
                // tag is folded into the Logcat tag instead.
                Log.println(level, TAG + "." + cls, msg);
                break;
            }
        }
    }

    // endregion ///////// print

    // region ///////// utilities

    private static boolean isDebuggable() {
        if (FORCE_DEBUG) return true;
        if (DEBUGGABLE.get() == null) {
            DEBUGGABLE.set(resolveDebuggable());
        }
        if (DEBUGGABLE.get() != null) {
            return DEBUGGABLE.get();
        } else {
            return false;
        }
    }

    @Nullable
    private static Boolean resolveDebuggable() {
        try {
            final ApplicationInfo applicationInfo = BaseApplication.get().getApplicationInfo();
            if (applicationInfo == null) return null;
            // Reads FLAG_DEBUGGABLE from the application's flags; null signals that the answer
            // could not be obtained.
            return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (final Throwable e) {
            LogUtil2.error(TAG + "." + CLASS_TAG, "---[getDebuggable]---error---" + e);
            return null;
        }
    }

    private static boolean isTraceEnabled() {
        return false;
    }

    // endregion ///////// utilities

}
