/*
 * Reads launch feature flags from remote config maps and persists one of them,
 * isMinNextHandleLTrafficAsync, to shared preferences. registerConfigListener rewrites the stored
 * flag on each update of the config group. isMinNextHandleEnabled reads it once per process,
 * caches it and records it in the launch data store, unless the altriaX switch forces true.
 */
package me.ele.application.ui.Launcher.config;

import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.taobao.android.launcher.common.Switches;

import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.utils.SharedPrefsUtil;

public class LauncherEasyConfig {

    private static final String TAG = "ApplicationEasyConfig";

    public static final String[] CONFIG_GROUPS = {"android_ele_launch"};
    private static final String MIN_NEXT_HANDLE_KEY = "isMinNextHandleLTrafficAsync";
    public static final boolean FORCE_ASYNC = false;

    /**
     * Null means the preference has not been read yet; once set, values stored later by the
     * listener are not seen until the next process.
     */
    private static Boolean cachedMinNextHandle = null;

    public static boolean getBoolean(Map<String, String> params, String key) {
        return getBooleanOrDefault(params, key, false);
    }

    /**
     * Only the exact string "1" gives true; "true" or "0" give false, while a null map, an absent
     * key or an empty value give defaultValue.
     */
    public static boolean getBooleanOrDefault(Map<String, String> params, String key,
            boolean defaultValue) {
        if (params == null) {
            Logger2.error(TAG, "params is null");
            return defaultValue;
        }

        if (params.containsKey(key)) {
            String value = params.get(key);
            Logger2.error(TAG, key + "getValue: " + value);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return TextUtils.equals(value, "1");
        }
        Logger2.error(TAG, "getConfig not contain key: " + key);
        return defaultValue;
    }

    public static void registerConfigListener() {
        EConfig.instance()
                .registerListener(CONFIG_GROUPS, new EConfigListener() {
                    @Override
                    public void onConfigUpdate(String configName, Map<String, String> configs) {
                        Logger2.error(TAG, "onConfigUpdate: " + configName);
                        // Re-reads the first group instead of using the configs argument, and
                        // catches exceptions so a failed read or write is only logged.
                        try {
                            SharedPrefsUtil.putBoolean(MIN_NEXT_HANDLE_KEY,
                                    getBoolean(EConfig.instance()
                                            .getConfigs(CONFIG_GROUPS[0]), MIN_NEXT_HANDLE_KEY),
                                    BaseApplication.get());
                        } catch (Exception e) {
                            Logger2.error(TAG, "onConfigUpdate exception: " + e.getMessage());
                        }
                    }
                }, false);
    }

    /**
     * Evaluated once when the class initializes, so switch changes apply only after restart.
     */
    public static final boolean altriaXLaunchSwitch = Switches.isSwitchOn(".altriax_launch_202409xx");

    public static boolean isMinNextHandleEnabled() {
        // Returning here skips the preference read, the caching and the data store record.
        if (altriaXLaunchSwitch) {
            AltriaXLaunchTime.v("ALTRIA_X_LAUNCH_202409XX isMinNextHandleLTrafficAsync: true");
            return true;
        }
        if (cachedMinNextHandle == null) {
            cachedMinNextHandle = SharedPrefsUtil.getBoolean(MIN_NEXT_HANDLE_KEY, BaseApplication.get());
            LaunchDataStore record = LaunchDataStore.getInstance();
            if (record != null) {
                record.putValue("isMinNextHandleLTrafficAsync", cachedMinNextHandle ? "1" : "0");
            }
        }
        AltriaXLaunchTime.v("isMinNextHandleLTrafficAsync: " + cachedMinNextHandle);
        return cachedMinNextHandle;
    }
}
