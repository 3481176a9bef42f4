/*
 * Turns scan log messages into UT custom events. info and wtf both feed trackEvent, which names
 * the event "scan_log_" plus "inf" or "wtf". trackEvent packs a timestamp, the suffixed module,
 * the class name, the function name and the message into an ordered map. A failure inside
 * UTTrackerUtil is caught and written through Logger2 under the "Ut" tag. Each method defers to
 * $ipChange when the instant runtime provides a replacement.
 */
package me.ele.scan.biz.monitor;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public final class UtLogger {
    private static final String moduleTag = "Ut";
    private static transient IpChange $ipChange;

    private UtLogger() {
        // Static-only class; construction always throws.
        throw new AssertionError("No LogMonitor instances for you!");
    }

    public static void info(String pagePrivided, String clsNam, String fucName, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134021")) {
            trackEvent("inf", pagePrivided, clsNam, fucName, msg);
        } else {
            ipChange.ipc$dispatch("134021", new Object[]{pagePrivided, clsNam, fucName, msg});
        }
    }

    public static void wtf(String pagePrivided, String clsNam, String fucName, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134034")) {
            trackEvent("wtf", pagePrivided, clsNam, fucName, msg);
        } else {
            ipChange.ipc$dispatch("134034", new Object[]{pagePrivided, clsNam, fucName, msg});
        }
    }

    private static void trackEvent(String name, String pagePrivided, String clsNam, String fucName, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134025")) {
            // info produces "scan_log_inf" and wtf produces "scan_log_wtf".
            String eventName = "scan_log_" + name;
            // LinkedHashMap keeps insertion order, so the parameters iterate as __tsm__, __mod__,
            // __kls__, __fun__, __msg__.
            Map<String, String> parms = new LinkedHashMap<>();
            // Wall-clock milliseconds at the moment the event is built, written as a decimal
            // string.
            parms.put("__tsm__", String.valueOf(System.currentTimeMillis()));
            // In a debuggable build a module "home" is sent as "home.dbg"; the other fields go in
            // as given, and LinkedHashMap accepts nulls among them.
            parms.put("__mod__", withDebugSuffix(pagePrivided));
            parms.put("__kls__", clsNam);
            parms.put("__fun__", fucName);
            parms.put("__msg__", msg);
            try {
                // Only the tracker call sits inside the try; the map is built before it.
                UTTrackerUtil.trackCustomEvent(eventName, parms);
            } catch (Throwable err) {
                logError("log", LogEntry.of("error", err));
            }
        } else {
            ipChange.ipc$dispatch("134025", new Object[]{name, pagePrivided, clsNam, fucName, msg});
        }
    }

    // Debuggable builds report under a separate ".dbg" module.
    @NonNull
    private static String withDebugSuffix(@NonNull String moduleId) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "134031") ? (BuildVariant.isDebuggable(BaseApplication.get()) ? moduleId + ".dbg" : moduleId) : (String) ipChange.ipc$dispatch("134031", new Object[]{moduleId});
    }

    private static void logError(@NonNull String tag, LogEntry error, LogEntry... entries) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134029")) {
            Logger2.errorFields(moduleTag, tag, error, entries);
        } else {
            ipChange.ipc$dispatch("134029", new Object[]{tag, error, entries});
        }
    }
}
