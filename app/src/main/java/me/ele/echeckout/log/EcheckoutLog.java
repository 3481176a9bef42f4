package me.ele.echeckout.log;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.echeckout.placeorder.biz.monitor.RealtimeMonitor;

public final class EcheckoutLog {
    private static final String TAG = "__echeckout__";

    private static final String CLASS_NAME = "LogUtils";

    private static final boolean VERBOSE_ENABLED = true;
    private static final boolean DEBUG_ENABLED = true;
    private static final boolean INFO_ENABLED = true;
    private static final boolean WARN_ENABLED = true;
    private static final boolean ERROR_ENABLED = true;
    private static final boolean STACK_TRACE_ENABLED = false;

    private static final int STACK_DEPTH_UNLIMITED = -1;

    private static final AtomicReference<Boolean> DEBUGGABLE_CACHE = new AtomicReference<>();

    private EcheckoutLog() {
    }

    /**
     * Verbose logging for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void verbose(@NonNull String tag, @NonNull String msg) {
        print(tag, Log.VERBOSE, msg);
    }

    /**
     * Debug logging for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void debug(@NonNull String tag, @NonNull String msg) {
        print(tag, Log.DEBUG, msg);
    }

    /**
     * Information logging for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void info(@NonNull String tag, @NonNull String msg) {
        print(tag, Log.INFO, msg);
    }

    /**
     * Information logging merged with REALTIME-MONITOR for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void infoAndTrack(@NonNull String tag, @NonNull String msg) {
        info(tag, msg);
        RealtimeMonitor.recordEvent(tag, msg);
    }

    /**
     * Warning logging for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void warn(@NonNull String tag, @NonNull String msg) {
        print(tag, Log.WARN, msg);
    }

    /**
     * Warning logging merged with REALTIME-MONITOR for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void warnAndTrack(@NonNull String tag, @NonNull String msg) {
        print(tag, Log.WARN, msg);
        RealtimeMonitor.recordError(tag, msg);
    }

    /**
     * Error logging for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void error(@NonNull String tag, @NonNull String msg) {
        print(tag, Log.ERROR, msg);
    }

    /**
     * Error logging merged with REALTIME-MONITOR for the specified tag.
     *
     * @param tag the specified tag offered as a clue where this logging is from
     * @param msg a chunk of the log information to be logged
     */
    public static void errorAndTrack(@NonNull String tag, @NonNull String msg) {
        error(tag, msg);
        RealtimeMonitor.recordMetric(tag, msg);
    }

    /**
     * Verbose one or more messages in different lines along with the stack trace,
     * if stack tracing is enabled.
     *
     * @param tag     the specified tag offered as a clue where this verbosing is from
     * @param msg     the primary message to be verbosed
     * @param details a chunk of detailed information to be verbosed
     */
    public static void verboseAll(@NonNull String tag, @NonNull String msg, @NonNull String... details) {
        verboseStack(tag, msg, STACK_DEPTH_UNLIMITED, details);
    }

    /**
     * Verbose one or more messages in different lines along with the stack trace
     * limited to the given depth, if stack tracing is enabled.
     *
     * @param tag         the specified tag offered as a clue where this verbosing is from
     * @param msg         the primary message to be verbosed
     * @param stackDepth  the depth of stack frames to be verbosed; zero or less means all
     * @param details     a chunk of detailed information to be verbosed
     */
    public static void verboseStack(@NonNull String tag, @NonNull String msg, int stackDepth, @NonNull String... details) {
        if (!isEnabled()) {
            // Do nothing at all if disabled.
            return;
        }

        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();

        int stacksLen = stacks.length;
        int detailsLen = details.length;

        // Print the primary message firstly.
        print(tag, Log.VERBOSE, "" + msg + "");

        // Print details stands behind the primary message.
        for (int i = 0; i < detailsLen; i++) {
            print(tag, Log.VERBOSE, "" + msg + "" + details[i]);
        }

        // Print the stack trace as details.
        for (int i = 0; i < stacksLen && (stackDepth <= 0 || i < stackDepth); i++) {
            print(tag, Log.VERBOSE, "" + msg + "" + String.format(Locale.getDefault(), "", i) + "" + stacks[i]);
        }
    }

    private static void print(@NonNull String tag, int level, @NonNull String msg) {
        try {
            printChunked(tag, level, msg);
        } catch (Throwable e) {
            // Mask anything unexpected but make chance to let see the error message.
            Logger2.error(TAG + "." + CLASS_NAME + "." + tag, "---[print]---error---" + e);
        }
    }

    /**
     * Passes the message through the chunk splitter and prints each chunk;
     * a chunk size of -1 prints the message whole.
     *
     * @param tag   the specified tag offered as a clue where this logging is from
     * @param level the specified logging level
     * @param msg   the primary message to be printed
     */
    private static void printChunked(@NonNull String tag, int level, @NonNull String msg) {
        final String realTag = tagOf(tag);
        StringUtils2.splitWith(msg, -1, chunk -> printLine(realTag, level, chunk));
    }

    private static void printLine(String realTag, int level, String body) {
        dispatchToLog(realTag, level, body);
    }

    /**
     * Calculate the tag of one specific logging.
     *
     * @param tag the tag to be wraped
     * @return the wraped tag
     */
    @NonNull
    private static String tagOf(@NonNull String tag) {
        Thread thread = Thread.currentThread();
        return tag + "." + thread.getName() + "#" + thread.getId();
    }

    private static void dispatchToLog(@NonNull String tag, int level, @NonNull String body) {
        switch (level) {
            case Log.VERBOSE:
                TLog.logv(TAG, tag, body);
                break;
            case Log.DEBUG:
                TLog.logd(TAG, tag, body);
                break;
            case Log.INFO:
                TLog.logi(TAG, tag, body);
                break;
            case Log.WARN:
                TLog.logw(TAG, tag, body);
                break;
            case Log.ERROR:
                TLog.loge(TAG, tag, body);
                break;
            default:
                android.util.Log.println(level, TAG + "." + tag, body);
                break;
        }
    }

    /**
     * Returns the cached debuggable flag, reading it on first use.
     *
     * @return the {@link ApplicationInfo#FLAG_DEBUGGABLE} part of
     * {@link ApplicationInfo#flags}
     */
    private static boolean isDebuggable() {
        if (DEBUGGABLE_CACHE.get() == null) {
            DEBUGGABLE_CACHE.set(readDebuggable());
        }
        return DEBUGGABLE_CACHE.get() == null ? false : DEBUGGABLE_CACHE.get();
    }

    /**
     * Reads the debuggable flag from the application info.
     *
     * @return the {@link ApplicationInfo#FLAG_DEBUGGABLE} part of
     * {@link ApplicationInfo#flags}, or null if it cannot be read
     */
    @Nullable
    private static Boolean readDebuggable() {
        try {
            android.content.Context context = BaseApplication.get();
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                return null;
            }

            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            Logger2.error(TAG + "." + CLASS_NAME, "---[getDebuggable]---error---" + t);
            return null;
        }
    }

    private static boolean isEnabled() {
        return STACK_TRACE_ENABLED;
    }
}
