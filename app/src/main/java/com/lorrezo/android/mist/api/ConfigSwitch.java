/*
 * Reads feature switches and flex-layout report limits from the client config provider reached
 * through MistCore, and caches each result in static fields. Each boolean getter reads its key
 * once through readConfigBoolean and keeps the answer in a nullable Boolean. A null field means
 * the key has not been read yet, and later calls return the stored value.
 * readConfigFlexReportLimit parses a JSON pair of recursive and loop limits, falls back to 40 and
 * 10, and pushes the pair into native code through DisplayFlexNode on every call.
 */
package com.lorrezo.android.mist.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Locale;

public class ConfigSwitch {
    /**
     * When the runtime reports support for a method's id string, the method passes its arguments
     * to this object and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final int DEFAULT_FLEX_LOP_LIMIT_THRESHOLD = 10;
    private static final int DEFAULT_FLEX_REC_LIMIT_THRESHOLD = 40;
    /**
     * Expands to JSON text with recursive 40 and loop 10. It is stored as the cached config when
     * parsing fails, so later calls skip the provider.
     */
    private static final String DEFAULT_FLEX_REPORT_STR = String.format(
            Locale.ENGLISH, "{\"recursive\":%d, \"loop\":%d}",
            DEFAULT_FLEX_REC_LIMIT_THRESHOLD, DEFAULT_FLEX_LOP_LIMIT_THRESHOLD);
    private static final String flexReportConfigKey = "flex_report_cfg";

    /**
     * 修复发送通知回调
     */
    private static Boolean enableFixSenderNotificationCallback;

    private static Boolean enableFixAdjustsFontSize;

    private static Boolean enableFixMistCoreImageOnComplete;


    /**
     * Only the exact string "1" counts as true. A non-String value, null included, is replaced by
     * defaultValue. So with default "1", a missing key yields true, while a stored "0" or "true"
     * yields false.
     */
    private static boolean readConfigBoolean(String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "157176")) {
            return (boolean) $ipChange.ipc$dispatch("157176", new Object[]{key, defaultValue});
        }
        Object configValue = MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey(key);
        String value = configValue instanceof String ? (String) configValue : defaultValue;
        boolean result = "1".equals(value);
        return result;
    }

    public static boolean isEnableFixSenderInNotificationCallback() {
        if (AndroidInstantRuntime.support($ipChange, "157169")) {
            return (boolean) $ipChange.ipc$dispatch("157169", new Object[]{});
        }
        // The first call reads the provider and stores the result. Later calls return the stored
        // result even if the config changes afterwards.
        if (enableFixSenderNotificationCallback == null) {
            enableFixSenderNotificationCallback = readConfigBoolean("fix_sender_in_notification_cb", "1");
        }
        return enableFixSenderNotificationCallback;
    }

    public static boolean isEnableFixAdjustsFontSize() {
        if (AndroidInstantRuntime.support($ipChange, "157150")) {
            return (boolean) $ipChange.ipc$dispatch("157150", new Object[]{});
        }
        // Same lazy read as above; the switch is on when the key is absent.
        if (enableFixAdjustsFontSize == null) {
            enableFixAdjustsFontSize = readConfigBoolean("fix_adjusts_font_size", "1");
        }
        return enableFixAdjustsFontSize;
    }

    public static boolean isEnableFixMistCoreImageOnComplete() {
        if (AndroidInstantRuntime.support($ipChange, "157161")) {
            return (boolean) $ipChange.ipc$dispatch("157161", new Object[]{});
        }
        // Same lazy read as above; the switch is on when the key is absent.
        if (enableFixMistCoreImageOnComplete == null) {
            enableFixMistCoreImageOnComplete = readConfigBoolean("fix_mistcore_image_oncomplete", "1");
        }
        return enableFixMistCoreImageOnComplete;
    }

    private static int flexRecursiveLimit = DEFAULT_FLEX_REC_LIMIT_THRESHOLD;
    private static int flexLoopLimit = DEFAULT_FLEX_LOP_LIMIT_THRESHOLD;
    /**
     * Set only after a JSON string was parsed or a parse failed. It is volatile, so a value
     * written on one thread is seen by the others.
     */
    private static volatile String cachedFlexReportLimitConfig;

    public static void readConfigFlexReportLimit() {
        String cfgRawStr;
        JSONObject cfgObj;
        if (AndroidInstantRuntime.support($ipChange, "157179")) {
            $ipChange.ipc$dispatch("157179", new Object[]{});
            return;
        }
        // Once a config is cached, the provider is not read again, and the stored limits are
        // resent to native code.
        if (cachedFlexReportLimitConfig != null) {
            DisplayFlexNode.nativeSetupFlexReportLimit(flexRecursiveLimit, flexLoopLimit);
            KbdLog.i("flex_report limit setup with (" + flexRecursiveLimit + ", " + flexLoopLimit + ")");
            return;
        }
        Object configValue = MistCore.getInstance().getConfig().getClientInfoProvider().readConfigByKey(flexReportConfigKey);
        cfgRawStr = (String) configValue;
        // A null or empty value keeps the defaults without setting the cache, so the next call
        // reads the provider again.
        if (cfgRawStr != null && !cfgRawStr.isEmpty()) {
            try {
                cfgObj = JSON.parseObject(cfgRawStr);
                // For input such as {"recursive":30,"loop":5}, the limits become 30 and 5. A
                // missing key makes getInteger return null, and unboxing that null throws into the
                // catch below.
                flexRecursiveLimit = cfgObj.getInteger("recursive");
                flexLoopLimit = cfgObj.getInteger("loop");
                cachedFlexReportLimitConfig = cfgRawStr;
                KbdLog.e("flex_report config received: " + cachedFlexReportLimitConfig);
            } catch (Throwable throwable) {
                KbdLog.e("error occur while parse flex report config.", throwable);
                // Both limits and the cache are reset together. A config where only recursive
                // parsed therefore does not leave a mixed pair behind.
                flexRecursiveLimit = DEFAULT_FLEX_REC_LIMIT_THRESHOLD;
                flexLoopLimit = DEFAULT_FLEX_LOP_LIMIT_THRESHOLD;
                cachedFlexReportLimitConfig = DEFAULT_FLEX_REPORT_STR;
            }
        } else {
            flexRecursiveLimit = DEFAULT_FLEX_REC_LIMIT_THRESHOLD;
            flexLoopLimit = DEFAULT_FLEX_LOP_LIMIT_THRESHOLD;
        }
        // Native code receives the limits whether they were parsed or defaulted.
        DisplayFlexNode.nativeSetupFlexReportLimit(flexRecursiveLimit, flexLoopLimit);
        KbdLog.i("flex_report limit setup with (" + flexRecursiveLimit + ", " + flexLoopLimit + ")");
    }
}
