/*
 * Reads feature settings from ExperimentHelper's remote config group. Each boolean switch is on
 * only when its value is exactly "1" and defaults to "0", so it is off. Each numeric setting is
 * parsed from its String value, and any parse or cast failure falls back to the lookup's own
 * default.
 */
package me.ele.cart.monitor;

import me.ele.base.utils.ExperimentHelper;

public class AiRefreshConfig {
    public static boolean isAiRefreshEnabled() {
        return "1".equals(ExperimentHelper.getExperimentValue("android_ele_wm_config", "wm_ai_refresh", "0"));
    }

    public static float getRefreshHour() {
        try {
            // For example, a missing or non-numeric value yields 100, which is an hour that the
            // hour-of-day math in AppStatusRefresher never reaches.
            return Float.parseFloat((String) ExperimentHelper.getExperimentValue("android_ele_wm_config", "wm_ai_refresh_hour", "100"));
        } catch (Throwable e) {
            return 100;
        }
    }

    /**
     * This value is in minutes and is converted to milliseconds by its caller.
     */
    public static long getBackgroundDurationMinutes() {
        try {
            return Long.parseLong((String) ExperimentHelper.getExperimentValue("android_ele_wm_config", "wm_ai_refresh_background_duration", "120"));
        } catch (Throwable e) {
            return 120;
        }
    }

    public static boolean isSpdNetworkMonitorEnabled() {
        return "1".equals(ExperimentHelper.getExperimentValue("android_ele_wm_config", "wm_spd_network_monitor", "0"));
    }
}
