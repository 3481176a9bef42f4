/*
 * Holds launch-time switches and numbers that come from remote Orange config and are kept across
 * restarts in Hawk or SharedPreferences. init first copies the values persisted by an earlier run
 * into static fields, then registers a listener on two namespaces whose callback, refreshConfig,
 * writes fresh values back to storage. The static fields are filled only by loadCachedConfig, so
 * remote changes reach them on a later init. getDeviceScore and getMswFragmentLists read Hawk on
 * each call, and the AliSpeedLauncher checks are made on each call.
 */
package me.ele.base.launch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.taobao.android.alispeed.AliSpeedLauncher;
import com.taobao.android.launcher.switches.LauncherSwitches;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SharedPreferencesUtils2;

public final class LaunchConfig {

    private static final String TAG = "LaunchConfig";
    /**
     * Evaluated once when the class loads, so changing the log level of this tag later has no
     * effect until the process restarts.
     */
    private static final boolean LOG_ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

    public static final class LaunchSettings {

        public static final String KEY_KEEP_IMAGE_THREAD = "keep_image_thread";
        public static final String KEY_MSW_FRAGMENT_LISTS = "msw_fragment_lists";

        /**
         * Comma-separated class names. It is only the Orange default, so it reaches Hawk only
         * after refreshConfig runs.
         */
        public static final String DEFAULT_MSW_FRAGMENT_LISTS = "me.ele.message.ui.MessageCenterFragment,me.ele.tabcontainer.container.SecondBucketFragment,me.ele.orderlist.ui.OrderListFragment";

        private static final String VALUE_ON = "1";
        private static final String VALUE_OFF = "0";
        private static final String DEFAULT_ON = VALUE_ON;
        private static final boolean DEFAULT_ENABLED = true;

        private static final String NAMESPACE_LAUNCH = "android_ele_launch";
        private static final String NAMESPACE_START = "android_ele_start";

        private static final String KEY_HOME_CACHE_DURATION = "boost_0520_home_cache_duration";
        private static final String KEY_HOME_EXTERNAL_LINK_CACHE_DURATION = "boost_main_home_external_link_cache_duration";
        private static final String KEY_HOME_MIST_BLACK_LIST = "boost_717_home_mist_black_list_code";
        private static final String KEY_MIST_LOCAL_LOAD = "boost_0520_mist_local_load";
        private static final String KEY_MIST_DOWNLOAD_CHECK_LOCAL = "boost_0520_mist_download_check_local";
        private static final String KEY_EXTERNAL_LINKS_GET_GEOHASH = "boost_home_external_links_get_geohash";
        private static final String KEY_LOW_DEVICE_WAIT_RELAYOUT = "boost_offline_low_decice_waiting_relayout_window";
        private static final String KEY_PRESET_HOME_DATA = "boost_preset_home_data";
        private static final String KEY_DEVICE_SCORE = "screen_capture_device_score";
        private static final String KEY_HOME_SCREEN_SNAPSHOT = "home_page_screen_snapshot";
        private static final String KEY_HOME_SCREEN_TEMPLATES = "home_page_screen_templates";
        private static final String KEY_ROUTER_APPLY_CONTEXT = "key_router_apply_context";
        private static final String KEY_H5_SKIP_SCHEME = "key_h5_skip_scheme";
        private static final String KEY_SKIP_MSWW_WAIT = "skip_msww_wait";

        private static int homeCacheDuration = 7;
        private static int deviceScore = 20;
        /**
         * Holds 60 only until loadCachedConfig runs, which assigns 30 when Hawk has no stored
         * value.
         */
        private static int externalLinkCacheDuration = 60;
        private static boolean externalLinksGetGeohash = true;
        private static boolean coldPresetHomeData = true;
        private static boolean routerApplyContext = true;
        /**
         * Null when the stored list is empty; callers must handle null, not just an empty array.
         */
        private static String[] homeMistCodes;
        private static boolean h5SkipScheme = false;
        private static boolean skipMsww = false;

        public static void init() {
            // Cached values are loaded before the listener is registered, so the fields reflect
            // the previous run's config rather than this update.
            loadCachedConfig();
            registerConfigListener();
        }

        public static int getHomeCacheDuration() {
            return homeCacheDuration;
        }

        public static int getExternalLinkCacheDuration() {
            return externalLinkCacheDuration;
        }

        public static boolean shouldGetGeohash() {
            // Reads the same build config field twice, once for the log and once for the check.
            LogUtil2.error(TAG, "homeExternalLinksGetGeoash: " + AppUtils2.getBuildConfigField(BaseApplication.get(), "LAUNCH_CHECK"));
            // The cast fails if the build config has no boolean LAUNCH_CHECK. When it is true,
            // geohash fetching is forced on and both remote switches are ignored.
            if ((boolean) AppUtils2.getBuildConfigField(BaseApplication.get(), "LAUNCH_CHECK")) {
                return true;
            }
            // Both the cached Orange flag and the AliSpeedLauncher switch must be on.
            return externalLinksGetGeohash && isSpeedEnabled(KEY_EXTERNAL_LINKS_GET_GEOHASH);
        }

        public static boolean shouldWaitRelayout() {
            return isSpeedEnabled(KEY_LOW_DEVICE_WAIT_RELAYOUT);
        }

        public static boolean isColdPresetHomeData() {
            return coldPresetHomeData;
        }

        public static String[] getHomeMistCodes() {
            return homeMistCodes;
        }

        /**
         * Reads Hawk on each call, so a score saved by refreshConfig applies at once. Stored "15"
         * gives 20, "5" stays 5, "30" stays 30. A missing value gives 20, and a non-numeric value
         * makes parseInt throw, so the method returns 20 as well.
         */
        public static int getDeviceScore() {
            int score = deviceScore;
            try {
                score = Integer.parseInt(Hawk.get(KEY_DEVICE_SCORE, "20"));
                // scores between 10 and the default are raised to the default
                if (score < deviceScore && score > 10) {
                    score = deviceScore;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return score;
        }

        public static boolean isRouterApplyContext() {
            return routerApplyContext;
        }

        private static void registerConfigListener() {
            // A single listener covers both namespaces, and any update in either one rewrites
            // every stored key.
            OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE_LAUNCH, NAMESPACE_START}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    refreshConfig();
                }
            }, true);
        }

        private static void refreshConfig() {
            String cfg;
            try {
                // A missing or non-numeric remote value stores 7 days, the same as the default.
                Hawk.put(KEY_HOME_CACHE_DURATION, Integer.parseInt(OrangeConfig.getInstance().getConfig(NAMESPACE_LAUNCH, KEY_HOME_CACHE_DURATION, "7")));
            } catch (Exception e) {
                Hawk.put(KEY_HOME_CACHE_DURATION, 7);
            }
            try {
                Hawk.put(KEY_HOME_EXTERNAL_LINK_CACHE_DURATION, Integer.parseInt(OrangeConfig.getInstance().getConfig(NAMESPACE_LAUNCH, KEY_HOME_EXTERNAL_LINK_CACHE_DURATION, "30")));
            } catch (Exception e) {
                Hawk.put(KEY_HOME_EXTERNAL_LINK_CACHE_DURATION, 30);
            }
            // Stored as the raw comma string; loadCachedConfig splits it on a later init.
            Hawk.put(KEY_HOME_MIST_BLACK_LIST, OrangeConfig.getInstance().getConfig(NAMESPACE_LAUNCH, KEY_HOME_MIST_BLACK_LIST, ""));
            Hawk.put(KEY_HOME_SCREEN_TEMPLATES, OrangeConfig.getInstance().getConfig(NAMESPACE_LAUNCH, KEY_HOME_SCREEN_TEMPLATES, "main_kingkong_v3,shop_list_recommend_magex3"));
            Hawk.put(KEY_DEVICE_SCORE, OrangeConfig.getInstance().getConfig(NAMESPACE_LAUNCH, KEY_DEVICE_SCORE, "20"));
            // Kept in SharedPreferences rather than Hawk. h5SkipScheme only changes when
            // refreshH5SkipScheme reads this value again.
            SharedPreferencesUtils2.putString(KEY_H5_SKIP_SCHEME, OrangeConfig.getInstance().getConfig(NAMESPACE_LAUNCH, KEY_H5_SKIP_SCHEME, VALUE_OFF), BaseApplication.get());
            saveBoolConfig(KEY_HOME_SCREEN_SNAPSHOT);
            saveBoolConfig(KEY_ROUTER_APPLY_CONTEXT);
            saveBoolConfig(KEY_MIST_LOCAL_LOAD);
            saveBoolConfig(KEY_MIST_DOWNLOAD_CHECK_LOCAL);
            saveBoolConfig(KEY_EXTERNAL_LINKS_GET_GEOHASH);
            saveBoolConfig(KEY_PRESET_HOME_DATA);
            // Unlike the other keys, this value is not persisted. It sets the launcher switch
            // directly and leaves the skipMsww field unchanged.
            saveSkipMsww(NAMESPACE_START, KEY_SKIP_MSWW_WAIT, VALUE_OFF);
            cfg = OrangeConfig.getInstance().getConfig(NAMESPACE_START, KEY_KEEP_IMAGE_THREAD, DEFAULT_ON);
            AppLogger.logInfo(TAG, "LaunchConfig", "saveConfigBool,namespace: " + NAMESPACE_START + " key: " + KEY_KEEP_IMAGE_THREAD + " value: " + cfg);
            // Any value other than "1" is stored as false. A missing key becomes the default "1",
            // which is stored as true.
            Hawk.put(KEY_KEEP_IMAGE_THREAD, DEFAULT_ON.equals(cfg));
            cfg = OrangeConfig.getInstance().getConfig(NAMESPACE_START, KEY_MSW_FRAGMENT_LISTS, DEFAULT_MSW_FRAGMENT_LISTS);
            AppLogger.logInfo(TAG, "LaunchConfig", KEY_MSW_FRAGMENT_LISTS + " : " + cfg);
            Hawk.put(KEY_MSW_FRAGMENT_LISTS, cfg);
        }

        /**
         * True only when the stored string is exactly "1". Before refreshConfig has ever saved the
         * key, the result depends on what SharedPreferencesUtils2 returns for a missing key.
         */
        public static void refreshH5SkipScheme(Context context) {
            h5SkipScheme = DEFAULT_ON.equals(SharedPreferencesUtils2.getString(KEY_H5_SKIP_SCHEME, context));
        }

        public static void setSkipMsww(boolean isSkip) {
            skipMsww = isSkip;
        }

        /**
         * Before refreshConfig has saved the key, Hawk has nothing and an empty list is returned,
         * not the default three fragments. Entries are split on commas without trimming, so "a, b"
         * yields "a" and " b". A fresh mutable list is built on each call.
         */
        public static List<String> getMswFragmentLists() {
            String result = Hawk.get(KEY_MSW_FRAGMENT_LISTS);
            if (TextUtils.isEmpty(result))
                return new ArrayList<>();

            String[] items = result.split(",");
            ArrayList<String> list = new ArrayList<>();
            Collections.addAll(list, items);
            return list;
        }

        public static boolean isSkipMsww() {
            return skipMsww;
        }

        public static boolean isH5SkipScheme() {
            return h5SkipScheme;
        }

        /**
         * Every key passed here is read from the launch namespace with "1" as the default, so an
         * absent remote key means enabled.
         */
        private static void saveBoolConfig(@NonNull String key) {
            saveBoolConfigWithValue(key, DEFAULT_ON);
        }

        private static void saveBoolConfigWithValue(@NonNull String key, @NonNull String defaultValue) {
            String cfg = OrangeConfig.getInstance().getConfig(NAMESPACE_LAUNCH, key, defaultValue);
            logConfig("---[saveConfigBool]---cfg---", key, "---", String.valueOf(cfg));
            // Saves a boolean, which loadCachedConfig or other readers later read back as Boolean.
            Hawk.put(key, DEFAULT_ON.equals(cfg));
        }

        /**
         * The namespace is passed in because this key lives in the start namespace, not the launch
         * namespace that saveBoolConfigWithValue uses.
         */
        private static void saveSkipMsww(String NAMESPACE_TEST, @NonNull String key, @NonNull String defaultValue) {
            String cfg = OrangeConfig.getInstance().getConfig(NAMESPACE_TEST, key, defaultValue);
            AppLogger.logInfo(TAG, "LaunchConfig", "saveConfigBool,namespace: " + NAMESPACE_TEST + " key: " + key + " value: " + cfg);
            LauncherSwitches.isSkipMsww.set(DEFAULT_ON.equals(cfg));
        }


        private static void loadCachedConfig() {
            homeCacheDuration = Hawk.get(KEY_HOME_CACHE_DURATION, 7);
            externalLinkCacheDuration = Hawk.get(KEY_HOME_EXTERNAL_LINK_CACHE_DURATION, 30);
            // An empty string means no blacklist, and it maps to null rather than an empty array.
            String codes = Hawk.get(KEY_HOME_MIST_BLACK_LIST, "");
            if (!TextUtils.isEmpty(codes)) homeMistCodes = codes.split(",");
            else homeMistCodes = null;
            // Read with Hawk directly, so a stored value of the wrong type would throw here, while
            // the next two keys go through getHawkValue.
            externalLinksGetGeohash = Hawk.get(KEY_EXTERNAL_LINKS_GET_GEOHASH, true);
            coldPresetHomeData = getHawkValue(KEY_PRESET_HOME_DATA, true);
            routerApplyContext = getHawkValue(KEY_ROUTER_APPLY_CONTEXT, true);
            logConfig("---[getConfig]---cacheDuration---------------------------", String.valueOf(homeCacheDuration));
            logConfig("---[getConfig]---mainHomeExternalLinkCacheDuration-------", String.valueOf(externalLinkCacheDuration));
            logConfig("---[getConfig]---homeMistCodeArray-----------------------", Arrays.toString(homeMistCodes));
            logConfig("---[getConfig]---homeExternalLinksGetGeohashDowngrade----", String.valueOf(externalLinksGetGeohash));
            logConfig("---[getConfig]---coldPresetHomeData----------------------", String.valueOf(coldPresetHomeData));
        }

        // Falls back to the default when the value is missing or cannot be read.
        private static <T> T getHawkValue(@NonNull String key, T defaultValue) {
            try {
                T value = Hawk.get(key);
                return value == null ? defaultValue : value;
            } catch (Exception ignored) {
            }
            return defaultValue;
        }

        /**
         * Queried on each call, so the result may change within a run.
         */
        private static boolean isSpeedEnabled(@NonNull String key) {
            boolean enabled = AliSpeedLauncher.isSpeed(BaseApplication.get(), key);
            logConfig("---[isSpeed]---cfg--", key, "---", String.valueOf(enabled));
            return enabled;
        }

        private static void logConfig(@NonNull String prefix, String... values) {
            // TLog always receives the prefix alone. The values are only joined and printed when
            // verbose logging for this tag was enabled at class load.
            TLog.logi("launch", TAG, prefix);
            if (!LOG_ENABLED)
                return;
            StringBuilder log = new StringBuilder(prefix);
            for (String value : values) {
                log.append(" ").append(value);
            }
            LogUtil2.error(TAG, log.toString());
        }

        /**
         * Like the next two switches, this returns the constant true and does not consult remote
         * config.
         */
        public static boolean isBoostEnabled() {
            return DEFAULT_ENABLED;
        }

        public static boolean isPreloadEnabled() {
            return DEFAULT_ENABLED;
        }

        public static boolean isPrefetchEnabled() {
            return DEFAULT_ENABLED;
        }

    }

}
