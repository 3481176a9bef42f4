/*
 * Sends content lines to LogUtil2 under a module and category, catching any Throwable raised while
 * doing so. info and wtf differ only in the level number they pass, 4 and 6. Both rename the
 * module through withDebugSuffix, so debuggable builds log under a separate name. Failures are
 * written through Logger2 under the "Sls" tag, and each method defers to $ipChange when the
 * instant runtime supplies a replacement.
 */
package me.ele.scan.biz.monitor;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.scan.util.device.BuildVariant;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public final class SlsLogger {
    private static final String moduleTag = "Sls";
    private static transient IpChange $ipChange;

    private SlsLogger() {
        // Static-only class; construction always throws.
        throw new UnsupportedOperationException("Sls");
    }

    public static void info(@NonNull String module, @NonNull String category, @NonNull String content) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134027")) {
            try {
                // The suffix is applied inside the try, so "scan" is logged as "scan.dbg" in a
                // debuggable build, and a failure while computing it is caught too.
                LogUtil2.logContent(withDebugSuffix(module), category, 4, content);
            } catch (Throwable err) {
                // "inf" names the failing entry point in the Logger2 line; wtf uses "wtf".
                logError("inf", LogEntry.of("error", err));
            }
        } else {
            ipChange.ipc$dispatch("134027", new Object[]{module, category, content});
        }
    }

    public static void wtf(@NonNull String module, @NonNull String category, @NonNull String content) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134036")) {
            try {
                LogUtil2.logContent(withDebugSuffix(module), category, 6, content);
            } catch (Throwable err) {
                logError("wtf", LogEntry.of("error", err));
            }
        } else {
            ipChange.ipc$dispatch("134036", new Object[]{module, category, content});
        }
    }

    // Debuggable builds report under a separate ".dbg" module.
    @NonNull
    private static String withDebugSuffix(@NonNull String moduleId) {
        IpChange ipChange = $ipChange;
        // Consults BuildVariant.isDebuggable on every call, using the application object from
        // BaseApplication.get().
        return !AndroidInstantRuntime.support(ipChange, "134035") ? (BuildVariant.isDebuggable(BaseApplication.get()) ? moduleId + ".dbg" : moduleId) : (String) ipChange.ipc$dispatch("134035", new Object[]{moduleId});
    }

    private static void logError(@NonNull String tag, LogEntry error, LogEntry... entries) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "134032")) {
            Logger2.errorFields(moduleTag, tag, error, entries);
        } else {
            ipChange.ipc$dispatch("134032", new Object[]{tag, error, entries});
        }
    }
}
