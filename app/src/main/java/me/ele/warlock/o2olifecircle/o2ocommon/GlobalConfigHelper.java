/*
 * Reads the current user id from AccountService, and string or long settings from ConfigService.
 * Each method queries its service again on every call and does not use the static cache fields.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

import android.text.TextUtils;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.adapter.impl.ConfigService;

public class GlobalConfigHelper {
    private static final long CACHE_TIME = 1500L;
    public static final String DT_LOG_MONITOR_PARAMS = "DT_LOG_MONITOR_PARAMS";
    public static final String SWITCH_SPM_MONITOR = "SWITCH_SPM_MONITOR";
    public static final String SWITCH_RPC_HEADER = "SWITCH_PAGETS_RPC_HEADER";

    private static String cacheUserId = null;
    private static long cacheTime = 0;

    public static String getUserId4Cache() {
        return BaseApplication.getInstance(AccountService.class).getUserId();
    }

    public static String getConfigValue(String key) {
        return ConfigService.get().getString(key);
    }

    /**
     * Returns defaultValue when the setting is empty, not a number, or below minValues. With a
     * default of 60 and a minimum of 10, "5" and "abc" both give 60, and "30" gives 30.
     */
    public static long getConfigLong(String key, long defaultValue, long minValues) {
        long result = defaultValue;
        String value = getConfigValue(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {

            }
            if (result < minValues) {
                result = defaultValue;
            }
        }

        return result;
    }

    public static String getCurUserId() {
        return BaseApplication.getInstance(AccountService.class).getUserId();
    }

}
