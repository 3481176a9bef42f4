/*
 * Reports scan log lines as UT custom events. info and wtf only choose a level and hand off to
 * track. track builds an ordered map of the call time, module tag, source tag, method name and
 * message, then sends it as the event "scan_log_" plus the level. If sending throws, the error
 * goes to ScanLog through reportError instead of reaching the caller.
 */
package me.ele.scan.biz.log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.scan.log.LogItem;
import me.ele.scan.log.ScanLog;
import me.ele.scan.platform.BuildVariant;

/**
 * 以 UT 自定义事件上报日志
 */
public final class UtLogger {

    /**
     * Handler checked at the start of every method here: when AndroidInstantRuntime.support
     * accepts it for that method's key, the arguments are forwarded to it and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "Ut";

    /**
     * Throws so that no instance can be made, not even through reflection.
     */
    private UtLogger() {
        throw new AssertionError("No LogMonitor instances for you!");
    }

    public static void info(String subTag, String sourceTag, String methodName, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102721")) {
            // Level "inf" gives the event name "scan_log_inf".
            track("inf", subTag, sourceTag, methodName, msg);
        } else {
            ipChange.ipc$dispatch("102721", new Object[]{subTag, sourceTag, methodName, msg});
        }
    }

    public static void wtf(String subTag, String sourceTag, String methodName, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102756")) {
            track("wtf", subTag, sourceTag, methodName, msg);
        } else {
            ipChange.ipc$dispatch("102756", new Object[]{subTag, sourceTag, methodName, msg});
        }
    }

    private static void track(String level, String subTag, String sourceTag, String methodName, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102726")) {
            String name = "scan_log_" + level;
            // LinkedHashMap keeps the keys in the order they are put.
            Map<String, String> args = new LinkedHashMap<>();
            args.put("__tsm__", String.valueOf(System.currentTimeMillis()));
            args.put("__mod__", resolveName(subTag));
            args.put("__kls__", sourceTag);
            args.put("__fun__", methodName);
            args.put("__msg__", msg);
            try {
                UTTrackerUtil.trackCustomEvent(name, args);
            } catch (Throwable th) {
                reportError("log", LogItem.of("error", th));
            }
        } else {
            ipChange.ipc$dispatch("102726", new Object[]{level, subTag, sourceTag, methodName, msg});
        }
    }

    @NonNull
    private static String resolveName(@NonNull String subTag) {
        IpChange ipChange = $ipChange;
        // On a debuggable build the tag gets a ".dbg" suffix: "scan" becomes "scan.dbg". Otherwise
        // it is returned unchanged.
        return !AndroidInstantRuntime.support(ipChange, "102752") ? BuildVariant.isDebuggable(BaseApplication.get()) ? subTag + ".dbg" : subTag : (String) ipChange.ipc$dispatch("102752", new Object[]{subTag});
    }

    private static void reportError(@NonNull String method, LogItem error, LogItem... items) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "102742")) {
            ScanLog.error(TAG, method, error, items);
        } else {
            ipChange.ipc$dispatch("102742", new Object[]{method, error, items});
        }
    }
}
