/*
 * Runs a series of device-integrity checks and writes each result into the event report under its
 * own key. Each check runs only when JniBridge.getConfig returns true for that same key, and each
 * has its own try block, so an exception in one check is logged and only leaves that key out. A
 * report whose dataType is DataTypeInit stops after the anti-debug check. The finally block logs
 * the elapsed time of the pass, and both normal exits return 10000.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.quicksparrow.bridge.JniBridge;
import me.ele.quicksparrow.collect.data.DataType;

public class SecurityCollector implements CollectorInterface {
    private static transient IpChange $ipChange;

    @Override
    public int collect(Context context, EventReport report) {
        IpChange change = $ipChange;
        // When the instant runtime reports a replacement for method id "147580", the call is
        // forwarded with this, context and report, and its Integer result is returned. In that
        // case none of the checks below run, and the cost line is not logged.
        if (AndroidInstantRuntime.support(change, "147580")) {
            return (Integer) change.ipc$dispatch("147580", new Object[]{this, context, report});
        }
        // Taken before the try so the finally block can compute the cost on every exit from the
        // try.
        long startTime = System.currentTimeMillis();
        LogUtil.log("SecurityCollector.doCollect start");
        try {
            // The init pass only runs the anti-debug check.
            if (report.dataType == DataType.DataTypeInit) {
                if (JniBridge.getConfig("anti_debug", report)) {
                    try {
                        report.put("anti_debug", Long.valueOf(DebugChecker.checkDebug(context)));
                    } catch (Exception e) {
                        LogUtil.log("debug error");
                    }
                }
                // The init pass returns here, so none of the keys from hook through multi_open are
                // checked or written.
                return 10000;
            }
            if (JniBridge.getConfig("hook", report)) {
                try {
                    // Stored as a String, while xhook_count is an Integer and anti_debug a Long.
                    // Readers of the report must expect a different value type for each key.
                    report.put("hook", (Object) String.valueOf(HookChecker.checkHook(context)));
                } catch (Exception e) {
                    LogUtil.log("hook error");
                }
            }
            if (JniBridge.getConfig("xhook_count", report)) {
                try {
                    report.put("xhook_count", Integer.valueOf(HookChecker.getXhookCount()));
                } catch (Exception e) {
                    LogUtil.log("hook method error");
                }
            }
            if (JniBridge.getConfig("xhook_d_count", report)) {
                try {
                    report.put("xhook_d_count", (Object) String.valueOf(HookChecker.getDangerHookCount()));
                } catch (Exception e) {
                    LogUtil.log("hook danger count error");
                }
            }
            // The same anti-debug check as in the init pass, repeated for every other data type.
            if (JniBridge.getConfig("anti_debug", report)) {
                try {
                    report.put("anti_debug", Long.valueOf(DebugChecker.checkDebug(context)));
                } catch (Exception e) {
                    LogUtil.log("debug error");
                }
            }
            if (JniBridge.getConfig("is_emulator_by_integrated", report)) {
                try {
                    report.put("is_emulator_by_integrated", Long.valueOf(EmulatorChecker.check(context)));
                } catch (Exception e) {
                    LogUtil.log("emulator error");
                }
            }
            if (JniBridge.getConfig("root", report)) {
                try {
                    report.put("root", Long.valueOf(RootChecker.check(context)));
                } catch (Exception e) {
                    LogUtil.log("root error");
                }
            }
            if (JniBridge.getConfig("camera", report)) {
                try {
                    report.put("camera", Long.valueOf(CameraChecker.check(context)));
                } catch (Exception e) {
                    LogUtil.log("CameraCheck error");
                }
            }
            if (JniBridge.getConfig("sandbox", report)) {
                try {
                    report.put("sandbox", Long.valueOf(SandboxChecker.check(context)));
                } catch (Exception e) {
                    LogUtil.log("sandbox error");
                }
            }
            if (JniBridge.getConfig("machine", report)) {
                try {
                    report.put("machine", Long.valueOf(MachineChecker.check(context)));
                } catch (Exception e) {
                    LogUtil.log("machine error");
                }
            }
            if (JniBridge.getConfig("hook_in_map", report)) {
                try {
                    report.put("hook_in_map", Boolean.valueOf(HookChecker.isHookInMaps()));
                } catch (Exception e) {
                    LogUtil.log("hook in map error");
                }
            }
            if (JniBridge.getConfig("method_to_native", report)) {
                try {
                    // If getMethodToNative returns null, toString throws a NullPointerException.
                    // The catch below handles it, so the key is left unset rather than stored as
                    // null.
                    report.put("method_to_native", (Object) HookChecker.getMethodToNative().toString());
                } catch (Exception e) {
                    LogUtil.log("method to native error");
                }
            }
            if (JniBridge.getConfig("xpose_field", report)) {
                try {
                    String field = HookChecker.getXposedField(context);
                    // A null field is stored as an empty string, so when this key is enabled and
                    // the call succeeds, the key is always present.
                    report.put("xpose_field", field == null ? "" : (Object) field);
                } catch (Exception e) {
                    LogUtil.log("xposed field error");
                }
            }
            if (JniBridge.getConfig("is_adb", report)) {
                try {
                    report.put("is_adb", Boolean.valueOf(DebugChecker.isAdbEnabled(context)));
                } catch (Exception e) {
                    LogUtil.log("adb error");
                }
            }
            if (JniBridge.getConfig("is_property_adb", report)) {
                try {
                    report.put("is_property_adb", Boolean.valueOf(DebugChecker.isPropertyAdb()));
                } catch (Exception e) {
                    LogUtil.log("property adb error");
                }
            }
            if (JniBridge.getConfig("multi_open", report)) {
                try {
                    // A new MultiOpenChecker is built from the context on every pass.
                    report.put("multi_open", Integer.valueOf(new MultiOpenChecker(context).getMultiOpenState()));
                } catch (Exception e) {
                    LogUtil.log("multi open error");
                }
            }
            return 10000;
        } finally {
            // Runs after either return and also when a Throwable escapes. Only Exception is caught
            // around each check, so an Error from a check propagates, but the cost is still
            // logged.
            LogUtil.log("SecurityCollector.doCollect end, cost: " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }
}
