/*
 * Shows debug-only warnings about use of the Orange config API. Each report method returns at once
 * in release builds; otherwise it logs an error carrying the current stack and may show a DevTips
 * toast carrying the caller's stack. A toast appears when the abuse_warning flag in the
 * __orange_debug_kit__ preferences is true. For reports that take a namespace, it also appears
 * when the namespace equals android_ele_config in any letter case. reportConfig always shows a
 * toast.
 */
package me.ele.application;

import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

/**
 * The real-time warning tips based on {@link DevTips} toast.
 * Only the debug version can be enabled.
 */
public final class OrangeDevWarning {

    /**
     * Log tag shared by every report method.
     */
    private static final String abuseTag = "__orange_abuse__";

    /**
     * 注册事件
     * <p>
     *
     * @see OrangeReporter#reportRegistration()
     */
    static void reportRegistration() {
        if (isDebugDisabled()) {
            return;
        }
        final String detailMessage = "OrangeManager#registerListener";
        // The same detail is built twice: the logged version gets the current stack, and the toast
        // version gets the caller stack plus a pointer to logcat.
        final String messageToLog = buildMessage(detailMessage, true);
        final String messageToPop = buildMessage(detailMessage, false);
        LogUtil2.error(abuseTag, messageToLog);
        // Registration carries no namespace, so only the preference flag can raise a toast here.
        if (isAbuseWarningEnabled()) {
            DevTips.showToast(messageToPop);
        }
    }

    /**
     * 监听回调事件
     * <p>
     *
     * @param namespace 具体开关命名空间
     * @see OrangeReporter#reportListener(ConfigProvider2.ConfigSource)
     */
    static void reportListener(String namespace) {
        if (isDebugDisabled()) {
            return;
        }
        final String detailMessage = "OrangeManager#registerListener, 开关名: [" + namespace + "]";
        final String messageToLog = buildMessage(detailMessage, true);
        final String messageToPop = buildMessage(detailMessage, false);
        LogUtil2.error(abuseTag, messageToLog);
        // The namespace is whatever OrangeReporter read from the source and may be one of its
        // __err_ markers, which never match android_ele_config.
        if (isAbuseWarningEnabled() || isAndroidEleConfig(namespace)) {
            DevTips.showToast(messageToPop);
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @param key 具体开关 Key
     * @see OrangeReporter#reportConfig(String)
     */
    static void reportConfig(String key) {
        if (isDebugDisabled()) {
            return;
        }
        final String detailMessage = "OrangeManager#getConfig, 开关值: [android_ele_config#" + key + "]";
        final String messageToLog = buildMessage(detailMessage, true);
        final String messageToPop = buildMessage(detailMessage, false);
        LogUtil2.error(abuseTag, messageToLog);
        // There is no condition here: getConfig(String) always reads android_ele_config, so in
        // non-release builds this warning always pops up.
        DevTips.showToast(messageToPop);
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @param namespace 具体开关命名空间
     * @param key       具体开关 Key
     * @see OrangeReporter#reportConfigValue(String, String)
     */
    static void reportConfigValue(String namespace, String key) {
        if (isDebugDisabled()) {
            return;
        }
        final String detailMessage = "OrangeManager#getConfig, 开关值: [" + namespace + "#" + key + "]";
        final String messageToLog = buildMessage(detailMessage, true);
        final String messageToPop = buildMessage(detailMessage, false);
        LogUtil2.error(abuseTag, messageToLog);
        if (isAbuseWarningEnabled() || isAndroidEleConfig(namespace)) {
            DevTips.showToast(messageToPop);
        }
    }

    /**
     * 开关取值事件
     * <p>
     *
     * @param namespace 具体开关命名空间
     * @see OrangeReporter#reportConfigs(String)
     */
    static void reportConfigs(String namespace) {
        if (isDebugDisabled()) {
            return;
        }
        final String detailMessage = "OrangeManager#getConfigs, 开关名: [" + namespace + "]";
        final String messageToLog = buildMessage(detailMessage, true);
        final String messageToPop = buildMessage(detailMessage, false);
        LogUtil2.error(abuseTag, messageToLog);
        if (isAbuseWarningEnabled() || isAndroidEleConfig(namespace)) {
            DevTips.showToast(messageToPop);
        }
    }

    /**
     * 类目取值事件
     * <p>
     *
     * @param namespace 具体类目命名空间
     * @see OrangeReporter#reportCustomConfig(String)
     */
    static void reportCustomConfig(String namespace) {
        if (isDebugDisabled()) {
            return;
        }
        final String detailMessage = "OrangeManager#getCustomConfig, 开关名: [" + namespace + "]";
        final String messageToLog = buildMessage(detailMessage, true);
        final String messageToPop = buildMessage(detailMessage, false);
        LogUtil2.error(abuseTag, messageToLog);
        if (isAbuseWarningEnabled() || isAndroidEleConfig(namespace)) {
            DevTips.showToast(messageToPop);
        }
    }

    /**
     * With enableCurrentStack true, the header ends in a blank line and the tail uses
     * CallStack.getCurrentStack(). With false, the header adds a line pointing to logcat and the
     * tail uses CallStack.getCallerStack(). In both cases the detail message sits between the
     * fixed header lines and the stack.
     */
    private static String buildMessage(String detailMessage, boolean enableCurrentStack) {
        final String head = "\n\n"
                + " ⚠️ !!! #Orange滥用# 仅开发包弹出 !!! ⚠️ \n\n"
                + "[android_ele_config] 开关要下线\n"
                + "[OrangeService/OrangeManager] 类要下线\n"
                + detailMessage
                + (enableCurrentStack ? "\n\n" : "\n\n>>>>>> 具体查看 logcat 日志 <<<<<<\n\n");
        final String tail = "调用路径:"
                + (enableCurrentStack ? CallStack.getCurrentStack() : CallStack.getCallerStack());
        return head + tail;
    }

    /**
     * Enabled in debug version.
     */
    private static boolean isDebugDisabled() {
        // Any variant that BuildVariant does not report as release counts as debug here.
        return BuildVariant.isRelease(BaseApplication.get());
    }

    private static boolean isAndroidEleConfig(String namespace) {
        // equalsIgnoreCase returns false for null, so a null namespace never forces a toast.
        return "android_ele_config".equalsIgnoreCase(namespace);
    }

    private static boolean isAbuseWarningEnabled() {
        // The flag is read from SharedPreferences on every call, so changing it takes effect on
        // the next report; it defaults to false when unset.
        return BaseApplication.get()
                .getSharedPreferences("__orange_debug_kit__", Context.MODE_PRIVATE)
                .getBoolean("abuse_warning", false);
    }

    private OrangeDevWarning() {
        // Throwing here keeps the class uninstantiable, even through reflection.
        throw new AssertionError("No OmOnDeprecatedDev instances for you!");
    }
}
