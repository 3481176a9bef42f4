/*
 * Reads the current user id from AccountService and string or long values from ConfigService; the
 * long reader falls back to a default when a value is missing, unparseable or below a minimum.
 */
package me.ele.warlock.o2okb.o2ocommon;

import android.text.TextUtils;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2okb.adapter.impl.ConfigService;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

/**
 * Used for load global config
 */
public class GlobalConfigHelper {
    public final static String SWITCH_SPM_MONITOR = "SWITCH_SPM_MONITOR";
    public final static String SWITCH_RPC_HEADER = "SWITCH_PAGETS_RPC_HEADER";
    public static final String DT_LOG_MONITOR_PARAMS = "DT_LOG_MONITOR_PARAMS";
    private static final long TIMEOUT_MS = 1500L;
    private static String cachedValue = null;
    private static long lastLoadTime = 0L;

    /**
     * Used by DiskCacheHelper as the key for each cache entry; it returns the same value as
     * getCurUserId.
     */
    public static String getUserId4Cache() {
        return BaseApplication.getInstance(AccountService.class).getUserId();
    }

    public static String getConfigValue(String key) {
        ConfigService service = ConfigService.get();
        return service.getString(key);
    }

    /**
     * Returns defaultValue when the key has no value, when the value is not a valid long, or when
     * it is below minValue. For example, with default 1000 and minimum 100, "50" and "abc" both
     * give 1000, while "200" gives 200.
     */
    public static long getConfigLong(String key,long defaultValue, long minValue){
        String config = getConfigValue(key);
        if (!TextUtils.isEmpty(config)) {
            long configValue = defaultValue;
            try {
                configValue = Long.parseLong(config);
            } catch (NumberFormatException e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
            return configValue < minValue ? defaultValue : configValue;
        }
        return defaultValue;
    }

    public static String getCurUserId() {
        return BaseApplication.getInstance(AccountService.class).getUserId();
    }
}
