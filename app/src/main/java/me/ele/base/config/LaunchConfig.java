/*
 * Holds launch-time switches and numbers for the home page, mist pages, routing and startup
 * threads, and keeps them in step with the remote Orange namespaces. Settings2.initialize first
 * copies values persisted in Hawk into static fields, then registers a listener whose every update
 * writes fresh Orange values back to Hawk and SharedPreferences. Because the static fields are
 * filled only in loadFromHawk, a remote change reaches most getters only after the next initialize
 * call. A few switches bypass this path: the msww skip flag is applied at once, and the H5 and
 * keep-image flags each need their own loader or setter.
 */
package me.ele.base.config;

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
import me.ele.base.log.Logger2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SharedPrefsUtil;

/**
 * 启动优化强开
 */
public final class LaunchConfig {
    private final static String TAG = "LaunchConfig";

    /**
     * Evaluated once when the class loads, so changing the log level for this tag later does not
     * enable the detailed output in logConfigValues.
     */
    private final static boolean DEBUG_ENABLED = android.util.Log.isLoggable(TAG, Log.VERBOSE);

    /**
     * Every member is static, so one process-wide copy of these values is shared by all callers.
     */
    public static final class Settings2 {

        public static final String KEEP_IMAGE_THREAD_KEY = "keep_image_thread";

        public static final String MSW_FRAGMENT_LISTS_KEY = "msw_fragment_lists";

        /**
         * Only used as the Orange fallback when saving, so before the first config update
         * getMswFragmentLists finds nothing in Hawk and returns an empty list rather than these
         * three names.
         */
        public static final String DEFAULT_MSW_FRAGMENTS = "me.ele.message.ui.MessageCenterFragment,me.ele.tabcontainer.container.SecondBucketFragment,me.ele.orderlist.ui.OrderListFragment";

        //默认开
        private static final String ON_VALUE = "1";

        private static final String OFF_VALUE = "0";

        private static final String DEFAULT_ON_VALUE = ON_VALUE;

        private static final boolean ENABLED_FLAG = true;

        private static final String LAUNCH_NAMESPACE = "android_ele_launch";
        private static final String START_NAMESPACE = "android_ele_start";

        private static final String CACHE_DURATION_KEY = "boost_0520_home_cache_duration";

        private static final String EXTERNAL_LINK_CACHE_DURATION_KEY = "boost_main_home_external_link_cache_duration";

        // mist页面黑名单
        private static final String MIST_BLACK_LIST_KEY = "boost_717_home_mist_black_list_code";

        // mist本地加载
        private static final String MIST_LOCAL_LOAD_KEY = "boost_0520_mist_local_load";

        // mist下载包规格是否检查
        private static final String MIST_DOWNLOAD_CHECK_KEY = "boost_0520_mist_download_check_local";
        //首页外链位置请求geohash
        private static final String GEOHASH_KEY = "boost_home_external_links_get_geohash";
        private static final String OFFLINE_RELAYOUT_KEY = "boost_offline_low_decice_waiting_relayout_window";
        private static final String PRESET_HOME_DATA_KEY = "boost_preset_home_data";
        private static final String DEVICE_SCORE_KEY = "screen_capture_device_score";
        private static final String HOME_SNAPSHOT_KEY = "home_page_screen_snapshot";
        private static final String HOME_TEMPLATES_KEY = "home_page_screen_templates";
        private static final String ROUTER_APPLY_CONTEXT_KEY = "key_router_apply_context";
        private static final String H5_SKIP_SCHEME_KEY = "key_h5_skip_scheme";
        private static final String SKIP_MSWW_WAIT_KEY = "skip_msww_wait";


        /**
         * The value 7 applies until loadFromHawk runs, and loadFromHawk falls back to 7 again when
         * Hawk holds nothing.
         */
        private static int cacheDuration = 7;

        private static int deviceScore = 20;

        /**
         * Holds 60 until loadFromHawk runs; after that it becomes 30 when Hawk has no stored
         * value.
         */
        private static int mainExternalLinkCacheDuration = 60;

        private static String [] homeMistCodes;

        private static boolean geohashEnabled = ENABLED_FLAG;
        // home preload开关
        private static boolean coldPresetEnabled = ENABLED_FLAG;
        // router
        private static boolean routerApplyEnabled = ENABLED_FLAG;
        //是否h5skip
        private static boolean h5SkipSchemeEnabled;
        // 是否保留启动图线程
        private static boolean keepImageThread;

        /**
         * Order matters: stored values are read before the listener is registered, so whatever the
         * listener saves is picked up on the next launch, not in this one.
         */
        public static void initialize() {

            loadFromHawk();
            registerConfigListener();
        }

        public static boolean isPreloadEnabled() {
            return true;
        }

        public static boolean isRelayoutEnabled() {
            return true;
        }

        public static boolean isHomeCacheEnabled() {
            return true;
        }

        public static int getCacheDuration() {
            return cacheDuration;
        }

        public static int getMainExternalLinkCacheDuration() {
            return mainExternalLinkCacheDuration;
        }
        /**
         * The build field is looked up twice, once for the log line and once for the check. When
         * it is true the remote and AliSpeed switches are ignored; otherwise both the stored flag
         * and AliSpeed must agree.
         */
        public static boolean isGeohashEnabled(){
            Logger2.error(TAG, "homeExternalLinksGetGeoash: " + AppUtils2.getBuildConfigField(BaseApplication.get(),"LAUNCH_CHECK"));
            if ((Boolean)AppUtils2.getBuildConfigField(BaseApplication.get(),"LAUNCH_CHECK")){
                return true;
            }

            return  geohashEnabled && isSpeedEnabled(GEOHASH_KEY);
        }

        public static boolean isOfflineRelayoutWindowEnabled() {
            return isSpeedEnabled(OFFLINE_RELAYOUT_KEY);
        }

        public static boolean isRouterApplyContext() {
            return routerApplyEnabled;
        }

        public static boolean isColdPresetHomeData() {
            return coldPresetEnabled;
        }

        /**
         * Returns the array held in the field directly, and null when the stored black list was
         * empty.
         */
        public static String[] getHomeMistCodes() {
            return homeMistCodes;
        }

        /**
         * Parses the string saved by saveConfigToHawk and lifts scores from 11 to 19 up to 20,
         * while scores of 10 or less and 20 or more pass through unchanged. For example, "15"
         * gives 20, "8" gives 8, "35" gives 35, and an unparseable "abc" keeps the default of 20.
         */
        public static int getDeviceScore() {
            int deviceScore = LaunchConfig.Settings2.deviceScore;
            try {
                deviceScore = Integer.parseInt(Hawk.get(DEVICE_SCORE_KEY, "20"));
                if (deviceScore < LaunchConfig.Settings2.deviceScore && deviceScore > 10) {
                    deviceScore = LaunchConfig.Settings2.deviceScore;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return deviceScore;
        }

        private static void registerConfigListener() {
            OrangeConfig.getInstance().registerListener(new String[]{LAUNCH_NAMESPACE, START_NAMESPACE}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> map) {
                    // The namespace and map passed in are ignored; every update of either
                    // namespace re-reads and re-saves all keys.
                    saveConfigToHawk();
                }
            }, true);
        }

        private static void saveConfigToHawk() {

            try {
                // A missing or non-numeric value falls back to 7 through the catch, so Hawk always
                // ends up with an int under this key.
                int cacheDuration = Integer.parseInt(OrangeConfig.getInstance().getConfig(LAUNCH_NAMESPACE,
                        CACHE_DURATION_KEY, "7"));
                Hawk.put(CACHE_DURATION_KEY, cacheDuration);
            } catch (Exception e) {
                Hawk.put(CACHE_DURATION_KEY, 7);
            }

            try {
                int mainExternalLinkCacheDuration = Integer.parseInt(OrangeConfig.getInstance().getConfig(LAUNCH_NAMESPACE,
                        EXTERNAL_LINK_CACHE_DURATION_KEY, "30"));
                Hawk.put(EXTERNAL_LINK_CACHE_DURATION_KEY, mainExternalLinkCacheDuration);
            } catch (Exception e) {
                Hawk.put(EXTERNAL_LINK_CACHE_DURATION_KEY, 30);
            }

            // Saved as the raw comma-separated string; loadFromHawk splits it on the next launch.
            String mistBlackListCode = OrangeConfig.getInstance().getConfig(LAUNCH_NAMESPACE,
                    MIST_BLACK_LIST_KEY, "");
            Hawk.put(MIST_BLACK_LIST_KEY, mistBlackListCode);

            String templates = OrangeConfig.getInstance().getConfig(LAUNCH_NAMESPACE,
                    HOME_TEMPLATES_KEY, "main_kingkong_v3,shop_list_recommend_magex3");
            Hawk.put(HOME_TEMPLATES_KEY, templates);

            String deviceScore = OrangeConfig.getInstance().getConfig(LAUNCH_NAMESPACE,
                    DEVICE_SCORE_KEY, "20");
            // Stored as a string, not an int, which is why getDeviceScore parses it on each call.
            Hawk.put(DEVICE_SCORE_KEY, deviceScore);
            String skipScheme = OrangeConfig.getInstance().getConfig(LAUNCH_NAMESPACE,
                    H5_SKIP_SCHEME_KEY, "0");
            // Written to SharedPreferences instead of Hawk; loadH5SkipScheme reads it back from
            // there.
            SharedPrefsUtil.putString(H5_SKIP_SCHEME_KEY, skipScheme, BaseApplication.get());


            // Each of these keys is stored as a boolean that is true only when the Orange value is
            // exactly "1". A missing key defaults to "1", so it reads as on.
            saveBoolConfigWithDefault(HOME_SNAPSHOT_KEY);
            saveBoolConfigWithDefault(ROUTER_APPLY_CONTEXT_KEY);
            saveBoolConfigWithDefault(MIST_LOCAL_LOAD_KEY);
            saveBoolConfigWithDefault(MIST_DOWNLOAD_CHECK_KEY);
            saveBoolConfigWithDefault(GEOHASH_KEY);
            saveBoolConfigWithDefault(PRESET_HOME_DATA_KEY);



            // Unlike the keys above, this one is not persisted; it sets the launcher switch
            // directly during the listener callback.
            saveSkipMswwSwitch(START_NAMESPACE, SKIP_MSWW_WAIT_KEY, "0");

            String keepImageThread = OrangeConfig.getInstance().getConfig(START_NAMESPACE, KEEP_IMAGE_THREAD_KEY, DEFAULT_ON_VALUE);
            AppLogger.logInfo(TAG, "LaunchConfig", "saveConfigBool," + "namespace: " + START_NAMESPACE + " key: " + KEEP_IMAGE_THREAD_KEY + " value: " + keepImageThread);
            // Persisted as a boolean, but isKeepImageThread reads a static field that changes only
            // through setKeepImageThread, not this stored value.
            Hawk.put(KEEP_IMAGE_THREAD_KEY,ON_VALUE.equals(keepImageThread));

            String mswFragmentLists = OrangeConfig.getInstance().getConfig(START_NAMESPACE, MSW_FRAGMENT_LISTS_KEY, DEFAULT_MSW_FRAGMENTS);
            AppLogger.logInfo(TAG, "LaunchConfig", "msw_fragment_lists : " + mswFragmentLists);
            Hawk.put(MSW_FRAGMENT_LISTS_KEY,mswFragmentLists);
        }

        public static void loadH5SkipScheme(Context context){
            // Only the exact string "1" enables the flag; a missing preference or any other text
            // leaves it off.
            h5SkipSchemeEnabled =  "1".equals(SharedPrefsUtil.getString(H5_SKIP_SCHEME_KEY,context));
        }

        public static void setKeepImageThread(boolean value) {
            keepImageThread = value;
        }

        public static List<String> getMswFragmentLists() {
            String mswFragmentLists = Hawk.get(MSW_FRAGMENT_LISTS_KEY);
            if (TextUtils.isEmpty(mswFragmentLists)) {
                return new ArrayList<>();
            }
            // The split does not trim, so a space around a comma stays part of the class name. For
            // example, the default string yields three entries.
            String[] split = mswFragmentLists.split(",");

            // A new mutable list is built on each call, so callers may change it without affecting
            // the stored string.
            ArrayList<String> result = new ArrayList<>();
            Collections.addAll(result, split);
            return result;
        }

        public static boolean isKeepImageThread() {
            return keepImageThread;
        }
        public static boolean isH5SkipScheme() {
            return h5SkipSchemeEnabled;
        }

        /**
         * The default is "1", so a key absent from Orange is saved as true.
         */
        private static void saveBoolConfigWithDefault(@NonNull String key) {
            saveBoolConfig(key, DEFAULT_ON_VALUE);
        }

        /**
         * Always reads from the launch namespace, whatever namespace the key came from.
         */
        private static void saveBoolConfig(@NonNull String key, @NonNull String defaultStr) {
            String on = OrangeConfig.getInstance().getConfig(LAUNCH_NAMESPACE, key, defaultStr);
            logConfigValues("---[saveConfigBool]---cfg---", key, "---", String.valueOf(on));
            Hawk.put(key, ON_VALUE.equals(on));
        }

        /**
         * reads the skip msww switch and applies it to LauncherSwitches
         *
         * @param namespace    config namespace
         * @param key          switch key
         * @param defaultValue default value
         */
        private static void saveSkipMswwSwitch(String namespace, @NonNull String key, @NonNull String defaultValue) {
            String skip = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
            AppLogger.logInfo(TAG, "LaunchConfig", "saveConfigBool," + "namespace: " + namespace + " key: " + key + " value: " + skip);
            // The switch is set from whatever the config holds at this moment, so a later update
            // can turn it back off.
            LauncherSwitches.isSkipMsww.set(ON_VALUE.equals(skip));
        }

        private static void loadFromHawk() {
            cacheDuration = Hawk.get(CACHE_DURATION_KEY, 7);
            mainExternalLinkCacheDuration = Hawk.get(EXTERNAL_LINK_CACHE_DURATION_KEY, 30);
            String homeMistBlackCode = Hawk.get(MIST_BLACK_LIST_KEY, "");
            // An empty or absent string leaves homeMistCodes null rather than an empty array,
            // which getHomeMistCodes passes on to callers.
            if(!TextUtils.isEmpty(homeMistBlackCode)) {
                homeMistCodes = homeMistBlackCode.split(",");
            } else {
                homeMistCodes = null;
            }
            // Unlike the two keys below, this read has no type guard; a non-boolean stored value
            // would fail at the cast.
            geohashEnabled = (boolean) Hawk.get(GEOHASH_KEY, ENABLED_FLAG);

            coldPresetEnabled = getHawkValue(PRESET_HOME_DATA_KEY, ENABLED_FLAG);
            routerApplyEnabled = getHawkValue(ROUTER_APPLY_CONTEXT_KEY, ENABLED_FLAG);
            logConfigValues("---[getConfig]---cacheDuration---------------------------", String.valueOf(cacheDuration));
            logConfigValues("---[getConfig]---mainHomeExternalLinkCacheDuration-------", String.valueOf(mainExternalLinkCacheDuration));
            logConfigValues("---[getConfig]---homeMistCodeArray-----------------------", Arrays.toString(homeMistCodes));
            logConfigValues("---[getConfig]---homeExternalLinksGetGeohashDowngrade----", String.valueOf(geohashEnabled));
            logConfigValues("---[getConfig]---coldPresetHomeData----------------------", String.valueOf(coldPresetEnabled));
        }

        @SuppressWarnings({"unchecked", "WeakerAccess"})
        private static <T> T getHawkValue(@NonNull String key, T def) {
            try {
                T value = (T) Hawk.get(key);
                return value == null ? def : value;
            } catch (Exception e) {
                return def;
            }
        }

        /**
         * method to check whether a feature is enabled in AliSpeed
         *
         * @param key unique mark for a feature
         * @return whether is enabled
         */
        private static boolean isSpeedEnabled(@NonNull String key) {
            // AliSpeed is asked again on every call, so the result is not cached here and may
            // differ between calls.
            boolean isSpeed = AliSpeedLauncher.isSpeed(BaseApplication.get(), key);
            logConfigValues("---[isSpeed]---cfg--", key, "---", String.valueOf(isSpeed));
            return isSpeed;
        }


        private static void logConfigValues(@NonNull String tag, String... values) {
            // The tag alone always goes to TLog; the extra values are joined with spaces and
            // logged only when verbose logging was enabled at class load.
            TLog.logi("launch", TAG, tag);
            if (!DEBUG_ENABLED) {
                return;
            }
            StringBuilder builder = new StringBuilder(tag);
            for (String value : values) {
                builder.append(" ");
                builder.append(value);
            }
            Logger2.error(TAG, builder.toString());
        }
    }
}
