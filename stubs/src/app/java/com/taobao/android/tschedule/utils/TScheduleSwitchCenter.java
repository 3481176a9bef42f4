// Stand-in for the prefetch scheduler SDK's switches (com.taobao.android.tschedule.utils.TScheduleSwitchCenter).
package com.taobao.android.tschedule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.orange.OrangeConfig;

/** Reads the scheduler's switches from the remote-config namespace that the host names. */
public class TScheduleSwitchCenter {

    public static String getStringConfig(String key, String defaultValue) {
        try {
            return OrangeConfig.getInstance().getConfig(TScheduleInitialize.getOrangeNamespace(), key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        String value = getStringConfig(key, null);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static boolean isEnableExtrakey() {
        return getBooleanConfig("enable_extrakey", true);
    }

    public static boolean isUploadMissDataEnable(Context context) {
        return getBooleanConfig("upload_miss_data", false);
    }

    public static boolean isPerformanceDataEnable(Context context) {
        return getBooleanConfig("performance_data", false);
    }

    public static boolean isMonitorEnable(Context context) {
        return getBooleanConfig("monitor_enable", true);
    }

    public static boolean isPredictEnable(Context context) {
        return getBooleanConfig("predict_enable", false);
    }

    /** True when the comma-separated list under {@code key} holds an entry that {@code value} contains. */
    private static boolean listed(String key, String value) {
        String list = getStringConfig(key, "");
        if (TextUtils.isEmpty(list) || value == null) {
            return false;
        }
        for (String item : list.split(",")) {
            item = item.trim();
            if (!item.isEmpty() && value.contains(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllowReportBeforeExcuteTaskByUrl(String url) {
        return listed("report_before_excute_urls", url);
    }

    public static boolean isAllowReportBeforeExcuteTaskByApi(String api) {
        return listed("report_before_excute_apis", api);
    }
}
