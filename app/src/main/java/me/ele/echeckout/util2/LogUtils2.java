/*
 * Writes log lines to TLog by level, each tagged with the caller's tag plus the current thread
 * name and id. The public level methods check a constant flag and call print, which shields
 * callers from any Throwable; dispatchLog then builds the thread tag and hands the message to
 * StringUtils2.forEachChunk, and routeLog picks the TLog call for the priority. The tracked
 * variants also forward the same tag and message to RealtimeMonitor. The debuggable check keeps
 * its result in an atomic cache read from the application's flags.
 */
package me.ele.echeckout.util2;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.BaseApplication;
import me.ele.echeckout.placeorder.biz.monitor.RealtimeMonitor;

/**
 * 描述：日志工具，按级别输出到 TLog。
 */
public final class LogUtils2 {

    private static final String tagPrefix = "__echeckout__";
    private static final String logTagName = "LogUtils";

    /**
     * Constant per-level switches; as final true values each level method prints, and setting one
     * to false turns that level off at compile time.
     */
    private static final boolean verboseEnabled = true;
    private static final boolean debugEnabled = true;
    private static final boolean infoEnabled = true;
    private static final boolean warnEnabled = true;
    private static final boolean errorEnabled = true;
    private static final boolean fileLogEnabled = false;

    /**
     * Used as a chunk size and a stack depth; any value at or below zero means no limit in
     * forEachChunk and logStackTrace.
     */
    private static final int unlimitedDepth = -1;

    /**
     * Stays null until the debuggable flag has been read successfully; see isDebuggable.
     */
    private static final AtomicReference<Boolean> debuggableCache = new AtomicReference<>();

    private LogUtils2() {
    }

    public static void v(@NonNull final String tag, @NonNull final String message) {
        if (verboseEnabled) {
            print(tag, Log.VERBOSE, message);
        }
    }

    public static void d2(@NonNull final String tag, @NonNull final String message) {
        if (debugEnabled) {
            print(tag, Log.DEBUG, message);
        }
    }

    public static void i(@NonNull final String tag, @NonNull final String message) {
        if (infoEnabled) {
            print(tag, Log.INFO, message);
        }
    }

    public static void infoTracked(@NonNull final String tag, @NonNull final String message) {
        i(tag, message);
        RealtimeMonitor.recordEvent(tag, message);
    }

    public static void w(@NonNull final String tag, @NonNull final String message) {
        if (warnEnabled) {
            print(tag, Log.WARN, message);
        }
    }

    /**
     * Unlike w, this skips the warnEnabled check and calls print directly, then records the
     * message as an error in RealtimeMonitor.
     */
    public static void warnTracked(@NonNull final String tag, @NonNull final String message) {
        print(tag, Log.WARN, message);
        RealtimeMonitor.recordError(tag, message);
    }

    public static void e2(@NonNull final String tag, @NonNull final String message) {
        if (errorEnabled) {
            print(tag, Log.ERROR, message);
        }
    }

    public static void errorTracked(@NonNull final String tag, @NonNull final String message) {
        e2(tag, message);
        // Errors are forwarded to RealtimeMonitor.recordMetric, not recordError as warnTracked
        // does.
        RealtimeMonitor.recordMetric(tag, message);
    }

    public static void logStackTrace(@NonNull final String tag,
                                     @NonNull final String title,
                                     @NonNull final String... extra) {
        logStackTrace(tag, title, unlimitedDepth, extra);
    }

    /**
     * Logs the title, one line per extra string, then the current thread's stack frames; a
     * maximumDepth of 3 prints frames 0 to 2, and zero or less prints every frame.
     */
    public static void logStackTrace(@NonNull final String tag,
                                     @NonNull final String title,
                                     final int maximumDepth,
                                     @NonNull final String... extra) {
        // Returns before capturing the stack whenever isLoggingEnabled reports false.
        if (!isLoggingEnabled()) {
            return;
        }
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        print(tag, Log.VERBOSE, "" + title + "");
        for (String text : extra) {
            print(tag, Log.VERBOSE, "" + title + "" + text);
        }
        // The loop walks every frame even when a depth limit is set; the check only decides which
        // frames are printed.
        for (int index = 0; index < elements.length; index += 1) {
            if (maximumDepth <= 0 || index < maximumDepth) {
                print(tag, Log.VERBOSE, ""
                        + title + ""
                        + String.format(Locale.getDefault(), "", index)
                        + "" + elements[index]);
            }
        }
    }

    private static void print(@NonNull final String tag,
                              final int priority,
                              @NonNull final String message) {
        // Any Throwable from building the tag or from TLog is caught and written straight to
        // android Log, with the prefix, class name and caller tag joined by dots.
        try {
            dispatchLog(tag, priority, message);
        } catch (Throwable error) {
            Log.e(tagPrefix + "." + logTagName + "." + tag, "---[print]---error---" + error);
        }
    }

    private static void dispatchLog(@NonNull final String tag,
                                    final int priority,
                                    @NonNull final String message) {
        final String newTag = buildThreadTag(tag);
        // A size of -1 makes forEachChunk hand the whole message to writeLog in one call, so long
        // messages are not split here.
        StringUtils2.forEachChunk(message, unlimitedDepth, (final String output) ->
                writeLog(newTag, priority, output));
    }

    private static void writeLog(final String tag, final int priority, final String output) {
        routeLog(tag, priority, output);
    }

    @NonNull
    private static String buildThreadTag(@NonNull final String tag) {
        final Thread thread = Thread.currentThread();
        final long threadId = thread.getId();
        final String threadName = thread.getName();
        // For tag "pay" on thread "main" with id 2 this gives "pay.main#2".
        return tag + "." + threadName + "#" + threadId;
    }

    private static void routeLog(@NonNull final String tag,
                                 final int priority,
                                 @NonNull final String message) {
        // The five standard levels map to TLog calls under the shared prefix; any other priority,
        // such as Log.ASSERT, goes to android Log with the prefix and tag joined by a dot.
        switch (priority) {
            case Log.VERBOSE:
                TLog.logv(tagPrefix, tag, message);
                break;
            case Log.DEBUG:
                TLog.logd(tagPrefix, tag, message);
                break;
            case Log.INFO:
                TLog.logi(tagPrefix, tag, message);
                break;
            case Log.WARN:
                TLog.logw(tagPrefix, tag, message);
                break;
            case Log.ERROR:
                TLog.loge(tagPrefix, tag, message);
                break;
            default:
                Log.println(priority, tagPrefix + "." + tag, message);
                break;
        }
    }

    /**
     * Reads the flag once and caches it; if checkDebuggable returned null the cache stays empty,
     * this call answers false, and the next call tries again.
     */
    private static boolean isDebuggable() {
        if (debuggableCache.get() == null) {
            debuggableCache.set(checkDebuggable());
        }
        if (debuggableCache.get() != null) {
            return debuggableCache.get();
        }
        return false;
    }

    @Nullable
    private static Boolean checkDebuggable() {
        try {
            final ApplicationInfo info = BaseApplication.get().getApplicationInfo();
            if (info == null) {
                return null;
            }
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable error) {
            Log.e(tagPrefix + "." + logTagName, "---[getDebuggable]---error---" + error);
            return null;
        }
    }

    private static boolean isLoggingEnabled() {
        return false;
    }

}
