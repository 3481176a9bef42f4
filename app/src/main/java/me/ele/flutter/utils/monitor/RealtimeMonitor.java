/*
 * Forwards Flutter-side log messages at info, warn or error level to LogUtil2.logContent, grouped
 * under one shared tag plus the caller's module name. Each public method resolves the tag through
 * debugAwareTag and catches any Throwable from the logging call, reporting it through
 * logInternalError to FlutterLogger instead of letting it reach the caller.
 */
package me.ele.flutter.utils.monitor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.flutter.utils.BuildVariant;
import me.ele.flutter.utils.FlutterLogger;
import me.ele.log.LogUtil2;

public class RealtimeMonitor {
    private static transient IpChange $ipChange;

    private static final String TAG = "RealtimeMonitor";

    /**
     * Base tag passed to debugAwareTag; debuggable builds turn it into "__flutter__.dbg".
     */
    private static final String FLUTTER_TAG = "__flutter__";

    /**
     * Throwing here rejects instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private RealtimeMonitor() {
        throw new UnsupportedOperationException("RealtimeMonitor");
    }

    public static void info(@NonNull String moduleName, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this method's key, the call is
        // handed to ipc$dispatch with the same arguments and the local body is skipped; every
        // method here follows this pattern.
        if (AndroidInstantRuntime.support(ipChange, "28517")) {
            ipChange.ipc$dispatch("28517", new Object[]{moduleName, msg});
            return;
        }
        // Catching Throwable keeps logging failures from propagating into Flutter callers; the
        // "[inf]", "[wrn]" or "[err]" marker in the fallback message shows which level failed.
        try {
            LogUtil2.logContent(debugAwareTag(FLUTTER_TAG), moduleName, Log.INFO, msg);
        } catch (Throwable e) {
            logInternalError("---[inf]---error---" + e);
        }
    }

    public static void warn(@NonNull String moduleName, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28554")) {
            ipChange.ipc$dispatch("28554", new Object[]{moduleName, msg});
            return;
        }
        try {
            LogUtil2.logContent(debugAwareTag(FLUTTER_TAG), moduleName, Log.WARN, msg);
        } catch (Throwable e) {
            logInternalError("---[wrn]---error---" + e);
        }
    }

    public static void error(@NonNull String moduleName, @NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28503")) {
            ipChange.ipc$dispatch("28503", new Object[]{moduleName, msg});
            return;
        }
        try {
            LogUtil2.logContent(debugAwareTag(FLUTTER_TAG), moduleName, Log.ERROR, msg);
        } catch (Throwable e) {
            logInternalError("---[err]---error---" + e);
        }
    }

    // Debug builds log under a separate ".dbg" tag
    @NonNull
    private static String debugAwareTag(@NonNull String tag) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28543")) {
            return (String) ipChange.ipc$dispatch("28543", new Object[]{tag});
        }
        // BaseApplication.get() supplies the context checked by BuildVariant.isDebuggable.
        return BuildVariant.isDebuggable(BaseApplication.get()) ? tag + ".dbg" : tag;
    }

    private static void logInternalError(@NonNull String msg) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28533")) {
            ipChange.ipc$dispatch("28533", new Object[]{msg});
            return;
        }
        FlutterLogger.logWarn(TAG, msg);
    }
}
