/*
 * Holds process-wide switches that rendering code reads through static getters. The values come
 * from a remote config provider and from the client config source. init reads every key with the
 * provider's initial-read call. update re-reads keys only for the namespace that changed, and most
 * updaters compare the raw string with the one they last stored, so an unchanged value is not
 * parsed again. Parsed values live in volatile static fields or behind dedicated lock objects, and
 * each flex report limit read is also pushed to native layout code.
 */
package com.lorrezo.android.mist.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RemoteConfigSwitch {

    /**
     * When false, init and update return at once, and readConfigFlexReportLimit takes its value
     * from the client config source instead of the provider.
     */
    public static boolean UseEasyConfig = true;
    private static final String KEY_MIST_RUNTIME_ERROR_LIST = "mist_runtime_error_list";
    private static final String KEY_PERF_MONITOR_WHITE_LIST = "perf_monitor_white_list";
    private static final String KEY_ENQUEUED_UPDATE_TEMPLATES = "enqueued_update_templates";

    private static final String KEY_MIST_KEEP_NOTIFICATION_CONFIG = "mist_keep_notification_config";

    private static final String KEY_ENABLE_FIX_TEXT_MEASURE_MI_SANS = "enable_fix_text_measure_mi_sans";

    static final String NAMESPACE_MIST = "android_ele_mist";

    private static final String DEFAULT_ENQUEUED_UPDATE_TEMPLATES_STR = "[]";

    private static final String KEY_ENABLE_FIX_SENDER_IN_NOTIFICATION_CB = "fix_sender_in_notification_cb";
    private static final String KEY_ENABLE_FIX_ADJUST_FONT_SIZE = "fix_adjusts_font_size";
    private static final String KEY_ENABLE_FIX_MISTCORE_IMAGE_ONCOMPLETE = "fix_mistcore_image_oncomplete";

    // default limit for recursive flex node layout executions.
    private static final int DEFAULT_FLEX_REC_LIMIT_THRESHOLD = 40;
    // default limit for flex layout loops.
    private static final int DEFAULT_FLEX_LOP_LIMIT_THRESHOLD = 10;
    // flex-report remote net config key
    private static final String flexReportConfigKey = "flex_report_cfg";
    // default config value.
    private static final String DEFAULT_FLEX_REPORT_STR = String.format(Locale.ENGLISH, "{\"recursive\":%d, \"loop\":%d}", DEFAULT_FLEX_REC_LIMIT_THRESHOLD, DEFAULT_FLEX_LOP_LIMIT_THRESHOLD);

    // for parse config value.
    private static int flexRecursiveLimit = 40, flexLoopLimit = 10;

    /**
     * Null means not read yet. Each getter fills its field on the first call, and nothing in this
     * class resets it, so the first value read stays for the process lifetime.
     */
    private static Boolean
        enableFixSenderNotificationCallback, enableFixAdjustsFontSize,
        enableFixMistCoreImageOnComplete;

    /**
     * Cleared and refilled by setReportErrorNames on each successful parse of the error list,
     * while checkReportErrorName reads it.
     */
    static Set<String> REPORT_ERROR_NAMES = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Last accepted flex report JSON string. While it is non-null, readConfigFlexReportLimit skips
     * the provider and reuses the stored limits.
     */
    private static volatile String cachedFlexReportLimitConfig = null;

    private static volatile String cachedMistKeepNotification = null;
    /**
     * Stays true until the first read of the keep-notification key.
     */
    public static volatile boolean isMistKeepNotification = true;

    static final Object sTemplatePerfMonitorListLock = new Object();

    /**
     * Replaced as a whole by updatePerfMonitorWhiteList, and read by isTemplatePerfNeedMonitor,
     * both while holding sTemplatePerfMonitorListLock.
     */
    static RemoteConfigSwitchMistCore.ConfigListModel sTemplatePerfMonitorList = null;

    /**
     * Raw string of the current white list, kept only to detect that a newly read value is the
     * same.
     */
    static volatile String stringTemplatePerfMonitorList = null;

    private static volatile String cachedEnableFixTextMeasureMiSans = null;
    public static volatile boolean isEnableFixTextMeasureMiSans = true;

    private static final Object sEnqueuedUpdateTemplatesLock = new Object();

    private static volatile String cachedEnqueuedUpdateTemplatesSTR = null;

    /**
     * Stays null until the first successful parse. A failed parse leaves the previous list in
     * place.
     */
    private static volatile List enqueuedUpdateTemplates = null;
    /**
     * Resets the flex cache first so that readConfigFlexReportLimit really queries the provider
     * instead of reusing a value read earlier.
     */
    public static void init(Config.RemoteSwitchProvider provider){
        if (!UseEasyConfig) return;
        String namespace = "android_ele_mist";
        updateMistRuntimeReportList(provider.initReadRemoteSwitch(namespace, KEY_MIST_RUNTIME_ERROR_LIST, "[]"));
        cachedFlexReportLimitConfig = null;
        readConfigFlexReportLimit(true, provider);
        updateMistKeepNotification(true, provider);
        updatePerfMonitorWhiteList(true, provider);
        updateEnableFixTextMeasureMiSans(true, provider);
        updateEnqueuedUpdateTemplates(true, provider);
        RemoteConfigSwitchMistCore.updateValues(true, provider);
    }
    /**
     * An empty namespace is ignored. NAMESPACE_MIST refreshes every key this class owns,
     * "android_mist_core_render" is passed to RemoteConfigSwitchMistCore, and any other namespace
     * does nothing.
     */
    public static void update(String namespace, Config.RemoteSwitchProvider provider) {
        if (!UseEasyConfig) return;
        if (TextUtils.isEmpty(namespace))
            return;
        if (TextUtils.equals(namespace, NAMESPACE_MIST)) {
            updateMistRuntimeReportList(provider.readRemoteSwitch(namespace, KEY_MIST_RUNTIME_ERROR_LIST, "[]"));
            // Once a flex value is cached, this call does not read the provider again; it only
            // re-applies the current limits to native code.
            readConfigFlexReportLimit(false, provider);
            updateMistKeepNotification(false, provider);
            updatePerfMonitorWhiteList(false, provider);
            updateEnableFixTextMeasureMiSans(false, provider);
            updateEnqueuedUpdateTemplates(false, provider);
        } else if (TextUtils.equals(namespace, "android_mist_core_render")) {
            RemoteConfigSwitchMistCore.updateValues(false, provider);
        }
    }

    /**
     * A missing or non-String entry falls back to valueFalse, and only the exact string "1" gives
     * true, so "true" or "01" read as false.
     */
    private static boolean readConfigBoolean(String key, String valueFalse) {
        Object valueObj = MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey(key);
        String value = valueObj instanceof String ? (String)valueObj : valueFalse;
        return "1".equals(value);
    }

    /**
     * The first call reads the client config with a default of "1", so a missing key means
     * enabled; the result is then cached in the static field.
     */
    public static boolean isEnableFixSenderInNotificationCallback() {
        Boolean enableFixSenderNotificationCallback = RemoteConfigSwitch.enableFixSenderNotificationCallback;
        if (enableFixSenderNotificationCallback == null) {
            // default value as 1
            enableFixSenderNotificationCallback = readConfigBoolean(KEY_ENABLE_FIX_SENDER_IN_NOTIFICATION_CB, "1");
            RemoteConfigSwitch.enableFixSenderNotificationCallback = enableFixSenderNotificationCallback;
        }
        return enableFixSenderNotificationCallback;
    }

    /**
     * Same lazy read-once pattern as isEnableFixSenderInNotificationCallback, with a default of
     * "1".
     */
    public static boolean isEnableFixAdjustsFontSize() {
        Boolean enableFixAdjustsFontSize = RemoteConfigSwitch.enableFixAdjustsFontSize;
        if (enableFixAdjustsFontSize == null) {
            // default value as 1
            enableFixAdjustsFontSize = readConfigBoolean(KEY_ENABLE_FIX_ADJUST_FONT_SIZE, "1");
            RemoteConfigSwitch.enableFixAdjustsFontSize = enableFixAdjustsFontSize;
        }
        return enableFixAdjustsFontSize;
    }

    /**
     * Same lazy read-once pattern, default "1", stored in enableFixMistCoreImageOnComplete.
     */
    public static boolean isEnableFixMistCoreImageOnComplete() {
        Boolean bValue = RemoteConfigSwitch.enableFixMistCoreImageOnComplete;
        if (bValue == null) {
            // default value as 1
            bValue = readConfigBoolean(KEY_ENABLE_FIX_MISTCORE_IMAGE_ONCOMPLETE, "1");
            RemoteConfigSwitch.enableFixMistCoreImageOnComplete = bValue;
        }
        return bValue;
    }

    /**
     * With no cached string, the value is read from the provider (or from the client config when
     * UseEasyConfig is false); otherwise the cached string is used as is.
     */
    public static void readConfigFlexReportLimit(boolean isInit, Config.RemoteSwitchProvider provider) {
        String cacheValue = cachedFlexReportLimitConfig;
        String newValue = cacheValue;
        if (cacheValue == null) {
            newValue = UseEasyConfig ? isInit?provider.initReadRemoteSwitch("android_ele_mist", flexReportConfigKey, "[]"):
                    provider.readRemoteSwitch("android_ele_mist", flexReportConfigKey, "[]")
                    : (String) MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey(flexReportConfigKey);
        }
        // When nothing is cached and the source returns null, the method returns before changing
        // the limits or calling native code.
        if (cacheValue == null && TextUtils.equals(newValue, cachedFlexReportLimitConfig)) return;
        // Parses only a non-empty string that differs from the cache. For example,
        // {"recursive":50,"loop":5} sets the limits to 50 and 5 and caches that string.
        if (newValue != null && !newValue.isEmpty() && !TextUtils.equals(cachedFlexReportLimitConfig, newValue)) {
            try {
                JSONObject jsonObj = JSON.parseObject(newValue);
                flexRecursiveLimit = jsonObj.getInteger("recursive");
                flexLoopLimit = jsonObj.getInteger("loop");
                cachedFlexReportLimitConfig = newValue;
                KbdLog.e("flex_report config received: " + newValue);
            } catch (Throwable th) {
                // A missing key makes getInteger return null, and unboxing it into an int throws,
                // so such input also lands here and resets both limits.
                KbdLog.e("error occur while parse flex report config.", th);
                //  use default config value when parse error.
                flexRecursiveLimit = 40;
                flexLoopLimit = 10;
                // Caching the default string means later calls reuse it and do not re-read the
                // value that failed to parse.
                cachedFlexReportLimitConfig = DEFAULT_FLEX_REPORT_STR;
            }
        }else if (cachedFlexReportLimitConfig == null){
            //  use default config value when has no value.
            flexRecursiveLimit = 40;
            flexLoopLimit = 10;
        }

        //  setup native report limits each time when config read.
        DisplayFlexNode.nativeSetupFlexReportLimit(flexRecursiveLimit, flexLoopLimit);
        KbdLog.i("flex_report limit setup with (" + flexRecursiveLimit + ", " + flexLoopLimit + ")");
    }

    public static boolean checkReportErrorName(String name) {
        return REPORT_ERROR_NAMES.contains(name);
    }

    /**
     * An empty string leaves the current set untouched. A parse error is only logged, and the
     * previous names stay in place because setReportErrorNames is never reached.
     */
    public static void updateMistRuntimeReportList(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            List errNames = JSON.parseArray(jsonStr);
            setReportErrorNames(errNames);
        } catch (Throwable e) {
            KbdLog.e("error occur while setup reportErrorNames" , e);
        }
    }

    /**
     * Two names are always added after the given ones, so ["a"] yields {a, acc_internal_id_fail,
     * flex_issue}, and an empty list still yields the two fixed names.
     */
    public static void setReportErrorNames(Collection<String> names) {
        REPORT_ERROR_NAMES.clear();
        REPORT_ERROR_NAMES.addAll(names);
        REPORT_ERROR_NAMES.add("acc_internal_id_fail");
        REPORT_ERROR_NAMES.add("flex_issue");
    }

    /**
     * The default is "1". Only the exact string "1" turns the flag on, and a value equal to the
     * cached raw string is skipped.
     */
    public static void updateMistKeepNotification(boolean isInit, Config.RemoteSwitchProvider provider) {
        String newValue = isInit? provider.initReadRemoteSwitch(NAMESPACE_MIST, KEY_MIST_KEEP_NOTIFICATION_CONFIG, "1"):provider.readRemoteSwitch(NAMESPACE_MIST, KEY_MIST_KEEP_NOTIFICATION_CONFIG, "1");
        if (TextUtils.equals(cachedMistKeepNotification, newValue)) {
            return;
        }
        isMistKeepNotification = "1".equals(newValue); // other all false
        cachedMistKeepNotification = newValue;
    }

    public static void updatePerfMonitorWhiteList(boolean isInit, Config.RemoteSwitchProvider provider) {
        String configValue = isInit?provider.initReadRemoteSwitch(NAMESPACE_MIST, KEY_PERF_MONITOR_WHITE_LIST, "[]"): provider.readRemoteSwitch(NAMESPACE_MIST, KEY_PERF_MONITOR_WHITE_LIST, "[]");
        // Parsing runs outside the lock, and only the reference swap is guarded, so readers always
        // see either the whole old list or the whole new one.
        if (!TextUtils.equals(configValue, stringTemplatePerfMonitorList)) {
            RemoteConfigSwitchMistCore.ConfigListModel list = RemoteConfigSwitchMistCore.parseConfigListModel(KEY_PERF_MONITOR_WHITE_LIST, configValue);
            stringTemplatePerfMonitorList = configValue;
            synchronized (sTemplatePerfMonitorListLock) {
                sTemplatePerfMonitorList = list;
            }
        }
    }

    /**
     * Returns false before the first white list update, while the list is still null.
     */
    public static boolean isTemplatePerfNeedMonitor(String tempName) {
        synchronized (sTemplatePerfMonitorListLock) {
            RemoteConfigSwitchMistCore.ConfigListModel list = sTemplatePerfMonitorList;
            return list != null && list.contains(tempName);
        }
    }

    /**
     * Same raw-string compare and exact "1" rule as updateMistKeepNotification, with a default of
     * "1".
     */
    public static void updateEnableFixTextMeasureMiSans(boolean isInit, Config.RemoteSwitchProvider provider) {
        String configValue = isInit?provider.initReadRemoteSwitch(NAMESPACE_MIST, KEY_ENABLE_FIX_TEXT_MEASURE_MI_SANS, "1"):provider.readRemoteSwitch(NAMESPACE_MIST, KEY_ENABLE_FIX_TEXT_MEASURE_MI_SANS, "1");
        if (TextUtils.equals(configValue, cachedEnableFixTextMeasureMiSans)) {
            return;
        }
        isEnableFixTextMeasureMiSans = "1".equals(configValue); // other all false
        cachedEnableFixTextMeasureMiSans = configValue;
    }

    public static void updateEnqueuedUpdateTemplates(boolean isInit, Config.RemoteSwitchProvider provider) {
        String configValue = isInit?provider.initReadRemoteSwitch(NAMESPACE_MIST, KEY_ENQUEUED_UPDATE_TEMPLATES, "[]"):provider.readRemoteSwitch(NAMESPACE_MIST, KEY_ENQUEUED_UPDATE_TEMPLATES, "[]");
        if (TextUtils.equals(configValue, cachedEnqueuedUpdateTemplatesSTR)) {
            return;
        }
        // A failed parse keeps the previous list, yet the string is still cached below, so the
        // same bad value is not parsed again.
        synchronized (sEnqueuedUpdateTemplatesLock) {
            try {
                enqueuedUpdateTemplates = JSON.parseArray(configValue, String.class);
            } catch (Throwable e) {
                KbdLog.e("error occur while parse enqueuedUpdateTemplates", e);
            }
        }
        cachedEnqueuedUpdateTemplatesSTR = configValue;
    }

    /**
     * "*" turns on enqueued update for every template. A null or empty list gives false for all
     * names.
     */
    public static boolean isTemplateUseEnqueuedUpdate(String tempName) {
        synchronized (sEnqueuedUpdateTemplatesLock) {
            return enqueuedUpdateTemplates != null && !enqueuedUpdateTemplates.isEmpty() &&
                    (enqueuedUpdateTemplates.contains("*") || enqueuedUpdateTemplates.contains(tempName));
        }
    }

    /**
     * Does nothing. The namespace-aware update is the one that re-reads the switches.
     */
    @Deprecated
    public static void update(Config.RemoteSwitchProvider provider) {
        //nothing to do.
    }
}
