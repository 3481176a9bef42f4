/*
 * Sends Flutter-side log lines to TLog under the shared "__flutter__" module tag, with one boolean
 * switch per level gating the plain log methods. Each public method funnels into logSafely, which
 * appends the current thread's name and id to the caller's tag before printToLogcat picks the TLog
 * call by priority. The WithReport variants also forward the same tag and content to
 * RealtimeMonitor.
 */
package me.ele.flutter.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.base.log.LogUtil2;
import me.ele.flutter.utils.monitor.RealtimeMonitor;

public final class FlutterLogger {
    private static final String UTILS_NAME;
    private static final String TAG;

    private static final boolean VERBOSE_ENABLED;
    private static final boolean DEBUG_ENABLED;
    private static final boolean INFO_ENABLED;
    private static final boolean WARN_ENABLED;
    private static final boolean ERROR_ENABLED;
    private static final boolean ASSERT_ENABLED;

    static {
        UTILS_NAME = "LogUtils";
        TAG = "__flutter__";

        // Every level except assert is switched on, so the early returns in the log methods fire
        // only if one of these is set to false.
        VERBOSE_ENABLED = true;
        DEBUG_ENABLED = true;
        INFO_ENABLED = true;
        WARN_ENABLED = true;
        ERROR_ENABLED = true;
        ASSERT_ENABLED = false;
    }

    private FlutterLogger() {
        // For static utility usage
    }

    public static void logVerbose(@NonNull String tagName, @NonNull String content) {
        if (!VERBOSE_ENABLED) {
            return;
        }
        logSafely(tagName, Log.VERBOSE, content);
    }

    public static void logDebug(@NonNull String tagName, @NonNull String content) {
        if (!DEBUG_ENABLED) {
            return;
        }
        logSafely(tagName, Log.DEBUG, content);
    }

    public static void logInfo(@NonNull String tagName, @NonNull String content) {
        if (!INFO_ENABLED) {
            return;
        }
        logSafely(tagName, Log.INFO, content);
    }

    /**
     * The RealtimeMonitor report is sent even when INFO_ENABLED is false, because only logInfo
     * checks the switch.
     */
    public static void logInfoWithReport(@NonNull String tagName, @NonNull String content) {
        logInfo(tagName, content);
        RealtimeMonitor.info(tagName, content);
    }

    public static void logWarn(@NonNull String tagName, @NonNull String content) {
        if (!WARN_ENABLED) {
            return;
        }
        logSafely(tagName, Log.WARN, content);
    }

    public static void logWarnWithReport(@NonNull String tagName, @NonNull String content) {
        // This calls logSafely directly, so WARN_ENABLED does not gate the local line here, unlike
        // logWarn.
        logSafely(tagName, Log.WARN, content);
        RealtimeMonitor.warn(tagName, content);
    }

    public static void logError(@NonNull String tagName, @NonNull String content) {
        if (!ERROR_ENABLED) {
            return;
        }
        logSafely(tagName, Log.ERROR, content);
    }

    public static void logErrorWithReport(@NonNull String tagName, @NonNull String content) {
        logError(tagName, content);
        RealtimeMonitor.error(tagName, content);
    }

    /**
     * Any Throwable from tagging or printing is caught and logged through LogUtil2 under a tag
     * such as "__flutter__.LogUtils.Net", so a logging failure never reaches the caller.
     */
    private static void logSafely(@NonNull String tagName, int priority, @NonNull String content) {
        try {
            logWithThreadTag(tagName, priority, content);
        } catch (Throwable throwable) {
            LogUtil2.error(TAG + "." + UTILS_NAME + "." + tagName, "---[print]---error---" + throwable);
        }
    }

    private static void logWithThreadTag(@NonNull String tagName, int priority, @NonNull String content) {
        printToLogcat(buildThreadTag(tagName), priority, content);
    }

    @NonNull
    private static String buildThreadTag(@NonNull String tagName) {
        Thread thread = Thread.currentThread();
        String name = thread.getName();
        long id = thread.getId();
        // For tag "Net" on a thread named "main" with id 2, this yields "Net.main#2".
        return tagName + "." + name + "#" + id;
    }

    private static void printToLogcat(@NonNull String finalTag, int priority, @NonNull String finalContent) {
        switch (priority) {
            case Log.VERBOSE:
                TLog.logv(TAG, finalTag, finalContent);
                break;
            case Log.DEBUG:
                TLog.logd(TAG, finalTag, finalContent);
                break;
            case Log.INFO:
                TLog.logi(TAG, finalTag, finalContent);
                break;
            case Log.WARN:
                TLog.logw(TAG, finalTag, finalContent);
                break;
            case Log.ERROR:
                TLog.loge(TAG, finalTag, finalContent);
                break;
            default:
                // Priorities outside the five TLog levels, such as Log.ASSERT, go to Android's
                // Log.println with the module tag prefixed, e.g. "__flutter__.Net.main#2".
                Log.println(priority, TAG + "." + finalTag, finalContent);
                break;
        }
    }
}
