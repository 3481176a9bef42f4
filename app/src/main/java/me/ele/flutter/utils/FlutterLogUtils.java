/*
 * Routes log lines from the Flutter side through one chain: each level method checks a constant
 * switch, then printLog guards against failures, printWithThread appends the calling thread to the
 * tag, and dispatchLog picks the TLog call for the level. The AndReport variants also send the
 * same tag and text to RealtimeMonitor, and that report is sent whether or not local printing is
 * enabled. The class holds no mutable state apart from the replacement hook and cannot be
 * instantiated.
 */
package me.ele.flutter.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import me.ele.base.log.Logger2;
import me.ele.flutter.utils.monitor.RealtimeMonitor;

public final class FlutterLogUtils {
    private static transient IpChange $ipChange;

    /**
     * Passed as the module argument to every TLog call, and joined with a dot in front of the tag
     * for android.util.Log and for Logger2 failure reports.
     */
    private static final String TAG_PREFIX = "__flutter__";
    private static final String TAG = "LogUtils";

    /**
     * These are constant switches read by the level methods. All of them are true, so every call
     * reaches printLog; setting one to false silences local output only, not the RealtimeMonitor
     * report of the matching AndReport method.
     */
    private static final boolean verboseEnabled = true;
    private static final boolean debugEnabled = true;
    private static final boolean infoEnabled = true;
    private static final boolean warnEnabled = true;
    private static final boolean errorEnabled = true;

    private static final boolean fileLoggingEnabled = false;

    private FlutterLogUtils() {
    }

    public static void verbose(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered under this id, the call is forwarded to it and the body
        // below is skipped; each method in this class begins with the same check.
        if (AndroidInstantRuntime.support(ipChange, "28806")) {
            ipChange.ipc$dispatch("28806", new Object[]{tag, log});
            return;
        }

        if (verboseEnabled) {
            printLog(tag, Log.VERBOSE, log);
        }
    }

    public static void debug(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28733")) {
            ipChange.ipc$dispatch("28733", new Object[]{tag, log});
            return;
        }

        if (debugEnabled) {
            printLog(tag, Log.DEBUG, log);
        }
    }

    public static void info(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28777")) {
            ipChange.ipc$dispatch("28777", new Object[]{tag, log});
            return;
        }

        if (infoEnabled) {
            printLog(tag, Log.INFO, log);
        }
    }

    /**
     * Prints through info, which checks infoEnabled a second time, and then always forwards the
     * original tag and text to RealtimeMonitor.info.
     */
    public static void infoAndReport(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28778")) {
            ipChange.ipc$dispatch("28778", new Object[]{tag, log});
            return;
        }

        if (infoEnabled) {
            info(tag, log);
        }

        RealtimeMonitor.info(tag, log);
    }

    public static void warn(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28811")) {
            ipChange.ipc$dispatch("28811", new Object[]{tag, log});
            return;
        }

        if (warnEnabled) {
            printLog(tag, Log.WARN, log);
        }
    }

    /**
     * Unlike infoAndReport and errorAndReport, this method prints through printLog directly rather
     * than through warn, with the same result; the RealtimeMonitor.warn report does not depend on
     * warnEnabled.
     */
    public static void warnAndReport(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28816")) {
            ipChange.ipc$dispatch("28816", new Object[]{tag, log});
            return;
        }

        if (warnEnabled) {
            printLog(tag, Log.WARN, log);
        }
        RealtimeMonitor.warn(tag, log);
    }

    public static void error(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28760")) {
            ipChange.ipc$dispatch("28760", new Object[]{tag, log});
            return;
        }

        if (errorEnabled) {
            printLog(tag, Log.ERROR, log);
        }
    }

    /**
     * The reported tag is the caller's original one, without the thread suffix that local printing
     * adds.
     */
    public static void errorAndReport(@NonNull String tag, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28769")) {
            ipChange.ipc$dispatch("28769", new Object[]{tag, log});
            return;
        }

        if (errorEnabled) {
            error(tag, log);
        }
        RealtimeMonitor.error(tag, log);
    }

    /**
     * Catches any Throwable from building the tag or writing the line and reports it through
     * Logger2 instead of propagating it. The report's tag is "__flutter__.LogUtils." followed by
     * the caller's tag.
     */
    private static void printLog(@NonNull String tag, int level, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28785")) {
            ipChange.ipc$dispatch("28785", new Object[]{tag, level, log});
            return;
        }

        try {
            printWithThread(tag, level, log);
        } catch (Throwable t) {
            Logger2.error(TAG_PREFIX + '.' + TAG + '.' + tag, "---[print]---error---" + t);
        }
    }

    private static void printWithThread(@NonNull String tag, int level, @NonNull String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28745")) {
            ipChange.ipc$dispatch("28745", new Object[]{tag, level, log});
            return;
        }

        // The tag is rewritten before dispatch so that each log entry names the thread that made
        // the call.
        tag = buildTag(tag);
        dispatchLog(tag, level, log);
    }

    @NonNull
    private static String buildTag(@NonNull String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28724")) {
            return (String) ipChange.ipc$dispatch("28724", new Object[]{tag});
        }

        // For example, the tag "Route" logged from thread "main" with id 2 becomes "Route.main#2".
        // The thread is read at call time, so it is the thread that called the public method.
        Thread thread = Thread.currentThread();
        return tag + '.' + thread.getName() + '#' + thread.getId();
    }

    private static void dispatchLog(@NonNull String tag, int level, String log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28795")) {
            ipChange.ipc$dispatch("28795", new Object[]{tag, level, log});
            return;
        }

        // The five levels used by the public methods each map to a TLog call with TAG_PREFIX as
        // the module. Any other level, such as Log.ASSERT, goes to android.util.Log.println under
        // "__flutter__." plus the built tag.
        switch (level) {
            case Log.VERBOSE:
                TLog.logv(TAG_PREFIX, tag, log);
                break;
            case Log.DEBUG:
                TLog.logd(TAG_PREFIX, tag, log);
                break;
            case Log.INFO:
                TLog.logi(TAG_PREFIX, tag, log);
                break;
            case Log.WARN:
                TLog.logw(TAG_PREFIX, tag, log);
                break;
            case Log.ERROR:
                TLog.loge(TAG_PREFIX, tag, log);
                break;
            default:
                android.util.Log.println(level, TAG_PREFIX + '.' + tag, log);
        }
    }
}
