/*
 * Read-only feature switches. Each one looks up a fixed key in the SDK's config provider on every
 * call, with true as the default, so a feature stays on unless the config turns it off. Nothing is
 * cached, so a config change shows up on the next call. The class cannot be instantiated and holds
 * no state beyond the replacement hook.
 */
package com.taobao.pha.core.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;

public class TempSwitches {
    private static transient IpChange $ipChange;

    private TempSwitches() {
    }

    public static boolean enableCrossOriginAdded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150111")) {
            return ((Boolean) ipChange.ipc$dispatch("150111", new Object[0])).booleanValue();
        }
        // The key must match the config entry exactly. A key that is absent from the config yields
        // the default true.
        return PHASDK.configProvider().getBooleanConfig("__enable_cross_origin_added__", true);
    }

    public static boolean enableScreenCaptureRelated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150174")) {
            return ((Boolean) ipChange.ipc$dispatch("150174", new Object[0])).booleanValue();
        }
        return PHASDK.configProvider().getBooleanConfig("__enable_screen_capture_related__", true);
    }

    public static boolean enableManifestRequestHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150140")) {
            return ((Boolean) ipChange.ipc$dispatch("150140", new Object[0])).booleanValue();
        }
        return PHASDK.configProvider().getBooleanConfig("__enable_manifest_request_headers__", true);
    }

    public static boolean enablePerformanceDataReported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150163")) {
            return ((Boolean) ipChange.ipc$dispatch("150163", new Object[0])).booleanValue();
        }
        // The key's wording differs from the method name ("report performance data"), so search by
        // the key string when changing this switch in config.
        return PHASDK.configProvider().getBooleanConfig("__enable_report_performance_data__", true);
    }

    public static boolean enableFixQueryMatch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150128")) {
            return ((Boolean) ipChange.ipc$dispatch("150128", new Object[0])).booleanValue();
        }
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_query_match__", true);
    }

    public static boolean enableExternalMethodChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150122")) {
            return ((Boolean) ipChange.ipc$dispatch("150122", new Object[0])).booleanValue();
        }
        // Here too the key is not derived from the method name. It is the method channel key
        // shown, not an "external" one.
        return PHASDK.configProvider().getBooleanConfig("__tiny_app_method_channel__", true);
    }

    public static boolean enableMoreElegantThreadPolicy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150148")) {
            return ((Boolean) ipChange.ipc$dispatch("150148", new Object[0])).booleanValue();
        }
        return PHASDK.configProvider().getBooleanConfig("__enable_more_elegant_thread_policy__", true);
    }

    /**
     * The sense is inverted: true means the manifest cache query is turned off, and that is also
     * the default when the config has no value.
     */
    public static boolean disableManifestCacheQuery() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150102")) {
            return ((Boolean) ipChange.ipc$dispatch("150102", new Object[0])).booleanValue();
        }
        return PHASDK.configProvider().getBooleanConfig("__disable_manifest_cache_query__", true);
    }

    public static boolean enableShareSameModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150186")) {
            return ((Boolean) ipChange.ipc$dispatch("150186", new Object[0])).booleanValue();
        }
        // The value is also logged at error level on every call, so each check adds one log line.
        boolean config = PHASDK.configProvider().getBooleanConfig("__enable_share_same_model__", true);
        LogUtils.loge("TempSwitches", "enableShareSameModel: " + config);
        return config;
    }

    public static boolean enableFixHidePageCrash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150124")) {
            return ((Boolean) ipChange.ipc$dispatch("150124", new Object[0])).booleanValue();
        }
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_hide_page_crash__", true);
    }
}
