/*
 * Reads the current user id from the account service and reads config values from ConfigService.
 * String results come back as null when unavailable. getConfigLong adds number parsing with a
 * default and a lower bound. DiskCacheHelper keys its entries on getUserId4Cache.
 */
package me.ele.warlock.o2ohome.o2ocommon;

import android.text.TextUtils;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2ohome.adapter.impl.ConfigService;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class GlobalConfigHelper {


    public static final String SWITCH_SPM_MONITOR = "SWITCH_SPM_MONITOR";
    public static final String SWITCH_RPC_HEADER = "SWITCH_PAGETS_RPC_HEADER";
    public static final String DT_LOG_MONITOR_PARAMS = "DT_LOG_MONITOR_PARAMS";
    private static String cacheUserId = null;
    private static long cacheTime = 0;
    private static final long CACHE_TIME = 1500;

    /**
     * 读取disCache需要此userId，请用此接口获取
     */
    public static String getUserId4Cache() {
        // Asks the account service each time rather than keeping a copy, so it reflects the
        // current login state.
        return BaseApplication.getInstance(AccountService.class).getUserId();
    }

    public static String getConfigValue(String key) {
        String value = null;
        final ConfigService service = ConfigService.getInstance();
        // Returns null when the config service is absent or getConfig throws.
        if (null != service) {
            try {
                value = service.getConfig(key);
            } catch (Exception e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return value;
    }

    public static long getConfigLong(String key, long defaultValue, long minSize) {
        long ret = defaultValue;
        final String cfgValue = getConfigValue(key);
        // A missing or empty value returns defaultValue without any bound check. With defaultValue
        // 100 and minSize 10, "50" gives 50, while "5" and "abc" both give 100.
        if (!TextUtils.isEmpty(cfgValue)) {
            try {
                ret = Long.parseLong(cfgValue);
            } catch (NumberFormatException e) {
                O2OLog.getInstance().error("StackTrace", e);
                ret = defaultValue;
            }

            // minSize only filters parsed values; defaultValue itself is returned even if it is
            // below minSize.
            if (ret < minSize) {
                ret = defaultValue;
            }
        }
        return ret;
    }

    /**
     * 返回当前用户ID
     */
    public static String getCurUserId() {
        // Same lookup as getUserId4Cache; use that method instead when keying disk cache entries.
        return BaseApplication.getInstance(AccountService.class).getUserId();
    }
}
