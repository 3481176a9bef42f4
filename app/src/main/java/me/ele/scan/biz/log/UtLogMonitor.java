/*
 * Sends log lines as custom User Tracker events: info and fatal pick a level, and trackEvent
 * builds the event id and argument map and passes them to UTTrackerUtil.trackCustomEvent. The
 * module name gains a ".dbg" suffix on debuggable builds, and any Throwable from the tracker call
 * is reported to ScanLogger under tag "Ut" instead of being thrown. Each method runs the $ipChange
 * dispatch instead of its body when AndroidInstantRuntime supports its id.
 */
package me.ele.scan.biz.log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

/**
 * User Tracker 日志监控
 */
public final class UtLogMonitor {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String tag = "Ut";

    /**
     * Throws AssertionError so the class is never instantiated.
     */
    private UtLogMonitor() {
        throw new AssertionError("No LogMonitor instances for you!");
    }

    public static void info(String module, String klass, String function, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104427")) {
            ipChange.ipc$dispatch("104427", new Object[]{module, klass, function, msg});
            return;
        }
        trackEvent("inf", module, klass, function, msg);
    }

    public static void fatal(String module, String klass, String function, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104438")) {
            ipChange.ipc$dispatch("104438", new Object[]{module, klass, function, msg});
            return;
        }
        trackEvent("wtf", module, klass, function, msg);
    }

    private static void trackEvent(String level, String module, String klass, String function, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104429")) {
            ipChange.ipc$dispatch("104429", new Object[]{level, module, klass, function, msg});
            return;
        }
        // The level becomes part of the event id: info sends "scan_log_inf" and fatal sends
        // "scan_log_wtf".
        String eventID = "scan_log_" + level;
        // LinkedHashMap keeps the keys in insertion order, so the tracker receives time, module,
        // class, function and message in that sequence.
        Map<String, String> args = new LinkedHashMap<>();
        // The timestamp is taken at call time in epoch milliseconds, before the tracker is
        // invoked.
        args.put("__tsm__", String.valueOf(System.currentTimeMillis()));
        args.put("__mod__", withDebugSuffix(module));
        args.put("__kls__", klass);
        args.put("__fun__", function);
        args.put("__msg__", msg);
        // Only the tracker call is guarded; building the map and withDebugSuffix run before the
        // try block.
        try {
            UTTrackerUtil.trackCustomEvent(eventID, args);
        } catch (Throwable t) {
            logError("log", LogEntry.of("error", t));
        }
    }

    @NonNull
    private static String withDebugSuffix(@NonNull String module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104436")) {
            return (String) ipChange.ipc$dispatch("104436", new Object[]{module});
        }
        // With module "scan", debuggable builds report "scan.dbg" under the "__mod__" key.
        return BuildVariant.isDebuggable(BaseApplication.get()) ? module + ".dbg" : module;
    }

    private static void logError(@NonNull String level, LogEntry entry, LogEntry... moreEntries) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104432")) {
            ipChange.ipc$dispatch("104432", new Object[]{level, entry, moreEntries});
        } else {
            ScanLogger.error(tag, level, entry, moreEntries);
        }
    }

    static {
        ReportUtil.addClassCallTime(-673120902);
    }
}
