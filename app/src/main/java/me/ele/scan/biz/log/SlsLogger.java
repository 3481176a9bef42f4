/*
 * Writes text records through LogFacade.logText, tagging each with the caller's class name and
 * with a module name that gets a ".dbg" suffix on debuggable builds. info and fatal differ only in
 * the numeric level they pass, 4 and 6; both catch any Throwable and report it to ScanLogger under
 * tag "Sls". Each method defers to $ipChange.ipc$dispatch instead when AndroidInstantRuntime
 * supports its id.
 */
package me.ele.scan.biz.log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.logging.LogEntry;
import me.ele.scan.logging.ScanLogger;

/**
 * SLS 日志上报；调试包的模块名追加 .dbg 后缀
 */
public final class SlsLogger {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String tag = "Sls";

    /**
     * Always throws, so no instance can exist.
     */
    private SlsLogger() {
        throw new UnsupportedOperationException(tag);
    }

    public static void info(@NonNull String module, @NonNull String className, @NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104430")) {
            ipChange.ipc$dispatch("104430", new Object[]{module, className, message});
            return;
        }
        try {
            LogFacade.logText(withDebugSuffix(module), className, 4, message);
        } catch (Throwable t) {
            // The label "inf" marks a failed info write; fatal uses "wtf", so the ScanLogger line
            // tells which entry point failed.
            logError("inf", LogEntry.of("error", t));
        }
    }

    public static void fatal(@NonNull String module, @NonNull String className, @NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104441")) {
            ipChange.ipc$dispatch("104441", new Object[]{module, className, message});
            return;
        }
        try {
            LogFacade.logText(withDebugSuffix(module), className, 6, message);
        } catch (Throwable t) {
            logError("wtf", LogEntry.of("error", t));
        }
    }

    @NonNull
    private static String withDebugSuffix(@NonNull String module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104439")) {
            return (String) ipChange.ipc$dispatch("104439", new Object[]{module});
        }
        // For module "receipt", a debuggable build sends "receipt.dbg"; the check runs again on
        // each call.
        return BuildVariant.isDebuggable(BaseApplication.get()) ? module + ".dbg" : module;
    }

    /**
     * Runs inside the catch blocks of info and fatal, so a Throwable from ScanLogger.error
     * propagates out to their caller.
     */
    private static void logError(@NonNull String level, LogEntry entry, LogEntry... moreEntries) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104435")) {
            ipChange.ipc$dispatch("104435", new Object[]{level, entry, moreEntries});
        } else {
            ScanLogger.error(tag, level, entry, moreEntries);
        }
    }

    static {
        ReportUtil.addClassCallTime(608086463);
    }
}
