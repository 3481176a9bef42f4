/*
 * Reports deprecated config API use in non-release builds only; in a release build each check
 * returns at once. Otherwise a check builds two messages: a full one, with the current call stack,
 * written through Log.e under ABUSE_TAG, and a short one, with the caller stack and a pointer to
 * logcat, shown as a DevTips toast. checkOrangeConfig always toasts, and checkOrangeListener
 * toasts only when the "abuse_warning" preference is true. The other checks also toast when their
 * namespace or key equals "android_ele_config", ignoring case. The preference and the build
 * variant are read afresh on every call.
 */
package me.ele.application;

import android.content.Context;
import android.util.Log;

import me.ele.base.BaseApplication;

/**
 * Orange 调试包检测错误。
 *
 */
public final class OrangeDebugReporter {

    private OrangeDebugReporter() {
        throw new AssertionError("No OmOnDeprecatedDev instances for you!");
    }

    static void checkOrangeListener() {
        if (isReleaseBuild()) {
            return;
        }

        final String logMsg = buildAbuseMessage("OrangeManager#registerListener", true);
        final String toastMsg = buildAbuseMessage("OrangeManager#registerListener", false);

        Log.e(ABUSE_TAG, logMsg);
        if (hasAbuseWarningFlag()) {
            DevTips.showToast(toastMsg);
        }
    }


    static void checkOrangeKey(String key) {
        if (isReleaseBuild()) {
            return;
        }

        // The key may be an "__err_" string from DeprecatedListenerReporter.getListenerKey when
        // the namespace field could not be read.
        final String message = "OrangeManager#registerListener, 开关名: [" + key + "]";
        final String logMsg = buildAbuseMessage(message, true);
        final String toastMsg = buildAbuseMessage(message, false);

        Log.e(ABUSE_TAG, logMsg);

        // Example: with the preference off, key "ANDROID_ELE_CONFIG" still toasts because of
        // equalsIgnoreCase, while "other_ns" only logs.
        if (hasAbuseWarningFlag() || isMainConfig(key)) {
            DevTips.showToast(toastMsg);
        }
    }

    /**
     * Here the key belongs to the android_ele_config namespace, which the message fixes, so the
     * toast is shown without checking the preference.
     */
    static void checkOrangeConfig(String key) {
        if (isReleaseBuild()) {
            return;
        }

        final String message = "OrangeManager#getConfig, 开关值: [android_ele_config#" + key + "]";
        final String logMsg = buildAbuseMessage(message, true);
        final String toastMsg = buildAbuseMessage(message, false);

        Log.e(ABUSE_TAG, logMsg);

        // android_ele_config 命名空间的开关, 强制提示
        DevTips.showToast(toastMsg);
    }

    static void checkOrangeConfigKey(String namespace, String key) {
        if (isReleaseBuild()) {
            return;
        }

        final String message = "OrangeManager#getConfig, 开关值: [" + namespace + "#" + key + "]";
        final String logMsg = buildAbuseMessage(message, true);
        final String toastMsg = buildAbuseMessage(message, false);

        Log.e(ABUSE_TAG, logMsg);

        // The gate tests the namespace, not the key: namespace "android_ele_config" with any key
        // toasts.
        if (hasAbuseWarningFlag() || isMainConfig(namespace)) {
            DevTips.showToast(toastMsg);
        }
    }

    static void checkOrangeConfigs(String key) {
        if (isReleaseBuild()) {
            return;
        }

        final String message = "OrangeManager#getConfigs, 开关名: [" + key + "]";
        final String logMsg = buildAbuseMessage(message, true);
        final String toastMsg = buildAbuseMessage(message, false);

        Log.e(ABUSE_TAG, logMsg);

        if (hasAbuseWarningFlag() || isMainConfig(key)) {
            DevTips.showToast(toastMsg);
        }
    }

    static void checkOrangeCustomConfig(String key) {
        if (isReleaseBuild()) {
            return;
        }

        final String message = "OrangeManager#getCustomConfig, 开关名: [" + key + "]";
        final String logMsg = buildAbuseMessage(message, true);
        final String toastMsg = buildAbuseMessage(message, false);

        Log.e(ABUSE_TAG, logMsg);

        if (hasAbuseWarningFlag() || isMainConfig(key)) {
            DevTips.showToast(toastMsg);
        }
    }

    /**
     * With useFull true, a blank line and CallStack.getCurrentStack() follow; with false, a logcat
     * pointer and CallStack.getCallerStack() follow. Each check calls this twice, so the stack is
     * captured once per message.
     */
    private static String buildAbuseMessage(String callstack, boolean useFull) {
        final String key = "\n"
                + "\n"
                + " \u26a0\ufe0f !!! #Orange滥用# 仅开发包弹出 !!! \u26a0\ufe0f "
                + "\n"
                + "\n"
                + "[android_ele_config] 开关要下线"
                + "\n"
                + "[OrangeService/OrangeManager] 类要下线"
                + "\n"
                + callstack
                + (useFull ? "\n\n" : "\n\n>>>>>> 具体查看 logcat 日志 <<<<<<\n\n")
                + "调用路径:" + (useFull ? CallStack.getCurrentStack() : CallStack.getCallerStack());

        return key;
    }

    private static final String ABUSE_TAG = "__orange_abuse__";

    /**
     * Takes the variant from the application context on each call instead of storing it.
     */
    private static boolean isReleaseBuild() {
        return BuildVariant.isRelease(BaseApplication.get());
    }

    private static boolean isMainConfig(String namespace) {
        return "android_ele_config".equalsIgnoreCase(namespace);
    }

    /**
     * Falls back to false when the preference file or key is absent, so toasts are gated off until
     * the flag is set.
     */
    private static boolean hasAbuseWarningFlag() {
        return BaseApplication.get()
                .getSharedPreferences("__orange_debug_kit__", Context.MODE_PRIVATE)
                .getBoolean("abuse_warning", false);
    }
}
