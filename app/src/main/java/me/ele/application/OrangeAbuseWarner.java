/*
 * Logs, and under some conditions toasts, a warning for each use of a deprecated config API, in
 * non-release builds only. Each warn method formats a short description of the call and builds two
 * versions of the message with buildWarning. It logs the version carrying the current stack under
 * TAG, then decides whether DevTips shows the caller-stack version. The toast appears for
 * warnGetConfig in every non-release build, and for warnRegisterListener only when the debug-kit
 * preference "abuse_warning" is on. For the rest, it appears when that preference is on or the
 * name is "android_ele_config" in any case.
 */
package me.ele.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;

public final class OrangeAbuseWarner {
    private static transient IpChange $ipChange;

    private static final String TAG = "__orange_abuse__";

    private OrangeAbuseWarner() {
        throw new AssertionError("No OmOnDeprecatedDev instances for you!");
    }

    static void warnRegisterListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67591")) {
            change.ipc$dispatch("67591", new Object[0]);
            return;
        }
        // isSkipped is true for a release build as reported by BuildVariant, and then nothing is
        // logged or shown.
        if (isSkipped()) {
            return;
        }

        String apiFuncTips = "OrangeManager#registerListener";
        String warningForLog = buildWarning(apiFuncTips, true);
        String warningForToast = buildWarning(apiFuncTips, false);
        Logger2.error(TAG, warningForLog);
        // With no namespace there is nothing to match against the main config, so only the
        // preference decides the toast.
        if (isAbuseWarningEnabled()) {
            DevTips.showToast(warningForToast);
        }
    }

    static void warnRegisterListenerKey(String namespace) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67594")) {
            change.ipc$dispatch("67594", new Object[]{namespace});
            return;
        }
        if (isSkipped()) {
            return;
        }

        final String fmt = "OrangeManager#registerListener, 开关名: [%s]";
        // String.format turns a null namespace into "[null]", and isMainConfig(null) is false, so
        // a null name can toast only through the preference.
        String apiFuncTips = String.format(fmt, namespace);
        String warningForLog = buildWarning(apiFuncTips, true);
        String warningForToast = buildWarning(apiFuncTips, false);
        Logger2.error(TAG, warningForLog);
        if (isAbuseWarningEnabled() || isMainConfig(namespace)) {
            DevTips.showToast(warningForToast);
        }
    }

    static void warnGetConfig(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67567")) {
            change.ipc$dispatch("67567", new Object[]{key});
            return;
        }
        if (isSkipped()) {
            return;
        }

        final String fmt = "OrangeManager#getConfig, 开关值: [android_ele_config#%s]";
        String apiFuncTips = String.format(fmt, key);
        String warningForLog = buildWarning(apiFuncTips, true);
        String warningForToast = buildWarning(apiFuncTips, false);
        Logger2.error(TAG, warningForLog);
        // The format already pins the namespace to android_ele_config, so this toast has no
        // condition beyond the release check.
        DevTips.showToast(warningForToast);
    }

    static void warnGetConfigValue(String namespace, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67570")) {
            change.ipc$dispatch("67570", new Object[]{namespace, key});
            return;
        }
        if (isSkipped()) {
            return;
        }

        final String fmt = "OrangeManager#getConfig, 开关值: [%s#%s]";
        // Example: namespace "Android_Ele_Config" and key "k" give "OrangeManager#getConfig, 开关值:
        // [Android_Ele_Config#k]". Because isMainConfig ignores case, this toasts even with the
        // preference off.
        String apiFuncTips = String.format(fmt, namespace, key);
        String warningForLog = buildWarning(apiFuncTips, true);
        String warningForToast = buildWarning(apiFuncTips, false);
        Logger2.error(TAG, warningForLog);
        if (isAbuseWarningEnabled() || isMainConfig(namespace)) {
            DevTips.showToast(warningForToast);
        }
    }

    static void warnGetConfigs(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67574")) {
            change.ipc$dispatch("67574", new Object[]{name});
            return;
        }
        if (isSkipped()) {
            return;
        }

        final String fmt = "OrangeManager#getConfigs, 开关名: [%s]";
        String apiFuncTips = String.format(fmt, name);
        String warningForLog = buildWarning(apiFuncTips, true);
        String warningForToast = buildWarning(apiFuncTips, false);
        Logger2.error(TAG, warningForLog);
        if (isAbuseWarningEnabled() || isMainConfig(name)) {
            DevTips.showToast(warningForToast);
        }
    }

    static void warnGetCustomConfig(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67580")) {
            change.ipc$dispatch("67580", new Object[]{name});
            return;
        }
        if (isSkipped()) {
            return;
        }

        final String fmt = "OrangeManager#getCustomConfig, 开关名: [%s]";
        String apiFuncTips = String.format(fmt, name);
        String warningForLog = buildWarning(apiFuncTips, true);
        String warningForToast = buildWarning(apiFuncTips, false);
        Logger2.error(TAG, warningForLog);
        if (isAbuseWarningEnabled() || isMainConfig(name)) {
            DevTips.showToast(warningForToast);
        }
    }

    private static String buildWarning(String apiFuncTips, boolean isForLog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67554")) {
            return (String) change.ipc$dispatch("67554", new Object[]{apiFuncTips, isForLog});
        }
        // Both variants share the banner and the two deprecation lines. The log variant ends with
        // CallStack.getCurrentStack(), while the toast variant adds a pointer to logcat and uses
        // CallStack.getCallerStack().
        String sb = "\n\n" + " \u26a0\ufe0f !!! #Orange滥用# 仅开发包弹出 !!! \u26a0\ufe0f " + "\n\n" +
                "[android_ele_config] 开关要下线\n" + "[OrangeService/OrangeManager] 类要下线\n" +
                apiFuncTips + (isForLog ? "\n\n" : "\n\n>>>>>> 具体查看 logcat 日志 <<<<<<\n\n") +
                "调用路径:" + (isForLog ? CallStack.getCurrentStack() : CallStack.getCallerStack());
        return sb;
    }

    private static boolean isSkipped() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67585")) {
            return (Boolean) change.ipc$dispatch("67585", new Object[0]);
        }
        return BuildVariant.isRelease(BaseApplication.get());
    }

    private static boolean isMainConfig(String namespace) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67583")) {
            return (Boolean) change.ipc$dispatch("67583", new Object[]{namespace});
        }
        // equalsIgnoreCase returns false for null, so a null namespace is never the main config.
        return "android_ele_config".equalsIgnoreCase(namespace);
    }

    private static boolean isAbuseWarningEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67562")) {
            return (Boolean) change.ipc$dispatch("67562", new Object[0]);
        }
        // Reads the "abuse_warning" flag from the private "__orange_debug_kit__" preferences file.
        // It defaults to false when the flag or file is missing, so the preference-gated toasts
        // stay off until it is set true.
        String fileName = "__orange_debug_kit__";
        SharedPreferences sp = BaseApplication.get().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getBoolean("abuse_warning", false);
    }
}
