/*
 * Gates the personal-center cache and refresh features behind remotely delivered switches, keeping
 * the last received values in Hawk storage. init reads the stored flags into static fields and
 * then subscribes to the config group. Each update callback writes fresh values to Hawk but not to
 * the fields, so a change only takes effect at the next init call. Both public checks require the
 * global flag as well as their own.
 */
package me.ele.account.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.taobao.android.alispeed.AliSpeedLauncher;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;

import me.ele.base.BaseApplication;

public final class PersonalCenterConfig {

    private static final String TAG = "PersonalCenterConfig";
    private static final boolean DEBUG_ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

    public static final class BoostConfig {

        private static final String ON_VALUE = "1";
        private static final String OFF_VALUE = "0";
        private static final String DEFAULT_VALUE = ON_VALUE;
        private static final boolean DEFAULT_ENABLED = true;
        private static final String CONFIG_GROUP = "android_ele_personal_center";
        private static final String GLOBAL_KEY = "boost_717_personalcenter_global";
        private static final String CACHE_KEY = "boost_717_personalcenter_cache";
        private static final String REFRESH_KEY = "boost_717_personalcenter_refresh";

        /**
         * In-memory flags stay true until init runs, and afterwards are changed only by
         * loadConfigFromHawk.
         */
        private static boolean globalEnabled = DEFAULT_ENABLED;
        private static boolean cacheEnabled = DEFAULT_ENABLED;
        private static boolean refreshEnabled = DEFAULT_ENABLED;

        /**
         * Loading before registering means this run uses the values persisted by callbacks in an
         * earlier run.
         */
        public static void init() {
            loadConfigFromHawk();
            registerConfigListener();
        }

        private static boolean isGlobalEnabled() {
            return globalEnabled;
        }

        public static boolean isCacheEnabled() {
            return isGlobalEnabled() && cacheEnabled;
        }
        public static boolean isRefreshEnabled() {
            // Refresh additionally needs the AliSpeed switch for the same key, so it can be off
            // while the stored flags are all true.
            return isGlobalEnabled() && refreshEnabled && isSpeedEnabled(REFRESH_KEY);
        }

        private static boolean isSpeedEnabled(@NonNull String configKey) {
            return AliSpeedLauncher.isSpeed(BaseApplication.get(), configKey);
        }

        private static void registerConfigListener() {
            OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String group, Map<String, String> map) {
                    // The group and map arguments are ignored; all three keys are reread from
                    // OrangeConfig instead.
                    syncConfigToHawk();
                }
            }, true);
        }

        public static void unregisterConfigListener() {
            OrangeConfig.getInstance().unregisterListener(new String[]{CONFIG_GROUP});
        }

        private static void syncConfigToHawk() {
            saveConfigBool(GLOBAL_KEY);
            saveConfigBool(CACHE_KEY);
            saveConfigBool(REFRESH_KEY);
        }

        private static void saveConfigBool(@NonNull String key) {
            // A missing key falls back to "1" and is stored as true, while "0" or any other string
            // such as "true" is stored as false.
            final String cfg = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, key, DEFAULT_VALUE);
            logConfig("---[saveConfigBool]---cfg---" + key + "---" + cfg);
            Hawk.put(key, ON_VALUE.equals(cfg));
        }

        private static void loadConfigFromHawk() {
            globalEnabled = Hawk.get(GLOBAL_KEY, DEFAULT_ENABLED);
            cacheEnabled = Hawk.get(CACHE_KEY, DEFAULT_ENABLED);
            refreshEnabled =Hawk.get(REFRESH_KEY, DEFAULT_ENABLED);
            logConfig("---[getConfig]---global-------------------" + globalEnabled);
            logConfig("---[getConfig]---homeCache----------------" + cacheEnabled);
            logConfig("---[getConfig]---deliciousRefresh----------------" + refreshEnabled);
        }

        private static void logConfig(@NonNull String msg) {
            TLog.logi("launch", PersonalCenterConfig.TAG, msg);
            // DEBUG_ENABLED is computed once at class load, so the extra Log.e output depends on
            // the log level at that moment.
            if (!DEBUG_ENABLED) {
                return;
            }
            Log.e(TAG, msg);
        }
    }
}
