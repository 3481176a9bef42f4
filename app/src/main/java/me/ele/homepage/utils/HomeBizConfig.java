/*
 * Serves the home page's feature switches and tuning numbers from the remote OrangeConfig group,
 * and falls back to copies saved on the device when a remote value comes back empty. A single
 * instance, built lazily through the nested holder, opens a private SharedPreferences file and
 * registers a listener on the group. Each config update writes the current values into Hawk (keys
 * prefixed "homepage_biz_") or into that preferences file, and the getters read those copies as
 * their second source. Most getters treat only the exact string "1" as on. The same preferences
 * file also keeps local UI state, such as close and show timestamps and a guide counter, which
 * never comes from the remote group.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.foundation.Application;
import me.ele.homepage.log.HomeLog;

public class HomeBizConfig {
    /**
     * Keys in this block name entries in the remote group. Those the listener copies into the
     * preferences file keep the same name there, so a getter's fallback read uses the key it
     * queried remotely.
     */
    private static final String KEY_ENABLE_INTRO_TIPS = "enable_intro_tips"; //首页tips是否可以展示
    private static final String KEY_LBS_REFRESH_INTERVAL = "lbs_refresh_interval"; //自动定位间隔
    private static final String KEY_ENABLE_LISTEN_LOCATION_FAIL = "enable_listen_location_fail";
    private static final String KEY_ENABLE_HW_PRE_RENDER = "enable_hw_pre_render";
    private static final String KEY_ENABLE_SUB_PRE_RENDER = "enable_sub_pre_render";
    private static final String KEY_FIX_TOOLBAR_TRANSPARENT = "fix_toolbar_transparent";
    private static final String KEY_FIX_MAGNETIC_ADS = "fix_magnetic_ads";
    private static final String KEY_ENABLE_MULTI_ADDRESS_TIP = "enable_multi_address_tip";
    private static final String KEY_FIX_TOOLBAR_SCROLL = "fix_toolbar_scroll";
    private static final String KEY_APPEND_TRANSPARENT_EXT = "append_transparent_ext";
    private static final String KEY_FLEXIBLE_ASSEMBLE_AGENT_UPDATE = "flexible_assemble_agent_update";
    private static final String KEY_FLEXIBLE_JGS_FLOAT_ENABLE = "flexible_jgs_float_enable";
    private static final String KEY_PRE_LOCATE_CACHE_SECONDS = "pre_locate_cache_seconds";
    private static final String KEY_ENABLE_PRE_LOCATE_WIFI_CACHE = "enable_pre_locate_wifi_cache";
    private static final String KEY_ENABLE_PRE_LOCATE_COMPENSATION = "enable_pre_locate_compensation";
    private static final String KEY_ENABLE_WIFI_ADDRESS_CACHE = "enable_wifi_address_cache";
    private static final String KEY_PRE_LOCATE_CORRECT_METERS = "pre_locate_correct_meters";
    private static final String KEY_WIFI_ADDRESS_VALID_TIMES = "wifi_address_valid_times";
    private static final String KEY_WIFI_ADDRESS_CORRECT_METERS = "wifi_address_correct_meters";
    private static final String KEY_ENABLE_HOME_NAVIGATION_ATMOSPHERE = "enableHomeNavigationAtmosphere";
    private static final String KEY_ENABLE_LIST_KB_POI = "enableListKbPoi";
    private static final String KEY_HOME_OPT_LIST_CONFIG = "home_opt_list_config";
    private static final String KEY_LIST_SYNC_DOWNLOAD_MIST = "list_sync_download_mist";
    private static final String KEY_SHOPLIST_CACHE_ENABLE = "shoplist_cache_enable";
    private static final String KEY_SHOPLIST_REFRESH_ENABLE = "shoplist_refresh_enable";
    private static final String KEY_HIDE_LBS_CACHE_BUBBLE = "hide_lbs_cache_bubble";
    /**
     * Public, unlike most keys here. The listener mirrors it into the preferences file with
     * default "0", and isLoginRefreshAddress reads it.
     */
    public static final String KEY_LOGIN_REFRESH_ADDRESS = "login_refresh_address";
    private static final String KEY_ENABLE_C_WIFI_LOCATION = "enable_c_wifi_location";

    private static final String KEY_ENABLE_FLOOR2_LOTTIE = "enable_floor2_lottie";
    private static final String KEY_FLOOR2_LOTTIE_DELAY = "floor2_lottie_delay";
    /**
     * Remote-only, like the other floor2 keys in this block except the Lottie switch and delay.
     * Nothing persisted backs them, so their getters fall straight to hard-coded defaults.
     */
    private static final String KEY_FLOOR2_GUIDE_SHOW_RETRY_TIMES = "floor2_guide_show_retry_times";
    private static final String KEY_FLOOR2_SKIP_BUTTON_OPEN = "floor2_skip_button_open";//首页二楼关闭二楼导购按钮开关
    private static final String KEY_FLOOR2_DISTANCE_TO_REFRESH = "floor2_distance_to_refresh";//首页二楼进入刷新状态距离
    private static final String KEY_FLOOR2_DISTANCE_TO_TRIGGER = "floor2_distance_to_trigger";//首页二楼进入二楼过度态距离
    private static final String KEY_FLOOR2_OVER_SCROLL_RATE = "floor2_over_scroll_rate";//首页二楼移动比率
    private static final String KEY_FIX_LIFT = "fix_lift";
    private static final String KEY_INFINITE_LBS_CACHE_TIME = "infinite_lbs_cache_time"; //地址缓存时间是否是无限
    private static final String KEY_FIX_FLOATING_CONTAINER_POSITION = "fix_floating_container_position";
    private static final String KEY_LOCATION_SWITCHER_METHOD = "location_switcher_method";
    private static final String KEY_ENABLE_REALTIME_APM = "enable_realtime_apm";
    private static final String KEY_REALTIME_REFRESH_INTERVAL_OPT = "realtime_refresh_interval_opt";
    private static final String KEY_REALTIME_PREDRAW_INTERVAL_OPT = "realtime_predraw_interval_opt";
    private static final String KEY_REALTIME_PREDRAW_INTERVAL_OPT2 = "realtime_predraw_interval_opt2";
    /**
     * The three keys from here on name purely local state in the preferences file: a bubble
     * timestamp, a one-shot flag and a banner close time. No remote value is ever read under them.
     */
    private static final String KEY_LAST_LBS_BUBBLE_TIP_STAMP = "last_lbs_bubble_tip_stamp";
    private static final String KEY_ELDER_SWITCH_SHOWN = "elder_switch_shown";
    private static final String KEY_LOGIN_LBS_BANNER_CLOSE_TIME = "login_lbs_banner_close_time";
    /**
     * Read only remotely, with default "0", by isFloor2LottieUseHardware. Nothing is persisted for
     * it.
     */
    public static final String KEY_FLOOR2_LOTTIE_USE_HARDWARE = "floor2_lottie_use_hardware";

    /**
     * Name of the private SharedPreferences file that holds both the mirrored remote switches and
     * the local UI state.
     */
    private static final String PREFS_NAME = "eleme_homepage_config";
    /**
     * Every remote read and the update listener use this one namespace, so all keys in this class
     * share it.
     */
    private static final String ORANGE_GROUP_NAME = "android_ele_homepage_biz";
    /**
     * Keys from here through the blacklist key are mirrored into Hawk rather than the preferences
     * file, and their getters fall back through getHawkValue.
     */
    private static final String KEY_ADDRESS_SELECT_INTERVAL = "address_select_interval";
    private static final String KEY_ADDRESS_SELECT_INTERVAL_FOR_1206 = "address_select_interval_for_1206";
    private static final String KEY_ADDRESS_SELECT_INTERVAL_FOR_13 = "address_select_interval_for_13";
    private static final String KEY_POI_EXPIRE_INTERVAL_FOR_1206 = "poi_expire_interval_for_1206";
    private static final String KEY_POI_EXPIRE_INTERVAL_FOR_13 = "poi_expire_interval_for_13";
    private static final String KEY_POI_CACHE_STRATEGY_NEW = "poi_cache_strategy_new";
    private static final String KEY_LBS_PERMISSION_GUIDE_INTERVAL = "lbs_permission_guide_interval";
    private static final String KEY_LBS_SWITCH_GUIDE_INTERVAL = "lbs_switch_guide_interval";
    private static final String KEY_LBS_CODE13_GUIDE_INTERVAL = "lbs_code13_guide_interval";
    private static final String KEY_FAST_SET_CACHE_DATA = "fast_set_cache_data";
    private static final String KEY_ENABLE_ADDRESS_TEXT_CACHE = "enable_address_text_cache";//是否开启地址文案缓存
    private static final String KEY_HOME_CACHE_BLACKLIST = "home_cache_blacklist";//首页缓存黑名单
    private static final String KEY_ENABLE_H_HOT_EXLINKER = "enable_h_hot_exlinker";
    /**
     * The keys from here through the float elevator key are mixed. The bubble-interval, theme,
     * preset, simple pre-locate, bubble-tips and theme-bind keys are mirrored into the preferences
     * file. The hometab pair is local state, and the float elevator key is read only remotely.
     */
    private static final String KEY_LBS_BUBBLE_TIP_INTERVAL_NEW = "lbs_bubble_tip_interval_new";
    private static final String KEY_ENABLE_NEW_THEME = "enable_new_theme";//是否开启新主题
    private static final String KEY_ENABLE_PRESET_DATA_ALL = "enable_preset_data_all";//是否完整预拉
    private static final String KEY_ENABLE_SIMPLE_PRE_LOCATE = "enable_simple_pre_locate";//是否轻量级预定位
    private static final String KEY_ENABLE_BUBBLE_TIPS = "enable_bubble_tips";//首页冒泡tips是否可以展示
    private static final String KEY_FIX_THEME_BIND_DELAY = "fix_theme_bind_delay";//绑定主题是否延迟
    private static final String KEY_HOMETAB_GUIDE_INTERVAL = "hometab_guide_interval";//tab引导上次展示时间, 每天最多展示一次
    private static final String KEY_SHOW_HOMETAB_GUIDE = "show_hometab_guide"; //tab引导展示次数, 最多两次
    private static final String KEY_ENABLE_FLOAT_ELEVATOR = "enable_float_elevator";//是否开启icon电梯

    /**
     * Assigned once in the constructor and never replaced. getPreferences hands the same object to
     * callers outside this class.
     */
    private SharedPreferences prefs;

    private HomeBizConfig() {

        // The application context is used, so the singleton never holds a shorter-lived context.
        prefs = Application.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Registered once, because the constructor runs only once through SingletonHolder. Each
        // update rewrites every mirrored key from the current remote state.
        OrangeConfig.getInstance()
                .registerListener(new String[]{ORANGE_GROUP_NAME}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> configs) {
                        // The two launch-log lines bracket the Hawk writes so their cost shows in
                        // launch timing.
                        LaunchTimeLog.logLaunch("HomeBizConfig save orange config in hawk >>");
                        // The default is 15 * 60000 / 1000 = 900 seconds, the same figure
                        // getAddressSelectInterval falls back to. If the key is absent remotely,
                        // this default is what gets stored, overwriting any earlier saved value.
                        putHawkValue(KEY_ADDRESS_SELECT_INTERVAL, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ADDRESS_SELECT_INTERVAL, String.valueOf(15 * DateUtils.MINUTE_IN_MILLIS / 1000)));
                        putHawkValue(KEY_ADDRESS_SELECT_INTERVAL_FOR_1206, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ADDRESS_SELECT_INTERVAL_FOR_1206, "43200"));
                        putHawkValue(KEY_ADDRESS_SELECT_INTERVAL_FOR_13, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ADDRESS_SELECT_INTERVAL_FOR_13, "43200"));
                        putHawkValue(KEY_POI_EXPIRE_INTERVAL_FOR_1206, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_POI_EXPIRE_INTERVAL_FOR_1206, "43200"));
                        putHawkValue(KEY_POI_EXPIRE_INTERVAL_FOR_13, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_POI_EXPIRE_INTERVAL_FOR_13, "43200"));
                        putHawkValue(KEY_POI_CACHE_STRATEGY_NEW, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_POI_CACHE_STRATEGY_NEW, "1"));
                        // 24 * 3600 = 86400 seconds, which matches the "86400" fallback in the
                        // three guide-interval getters.
                        putHawkValue(KEY_LBS_PERMISSION_GUIDE_INTERVAL, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LBS_PERMISSION_GUIDE_INTERVAL, String.valueOf(24 * 3600)));//默认一天
                        putHawkValue(KEY_LBS_SWITCH_GUIDE_INTERVAL, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LBS_SWITCH_GUIDE_INTERVAL, String.valueOf(24 * 3600)));
                        putHawkValue(KEY_LBS_CODE13_GUIDE_INTERVAL, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LBS_CODE13_GUIDE_INTERVAL, String.valueOf(24 * 3600)));
                        putHawkValue(KEY_FAST_SET_CACHE_DATA, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FAST_SET_CACHE_DATA, "0"));
                        putHawkValue(KEY_ENABLE_ADDRESS_TEXT_CACHE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_ADDRESS_TEXT_CACHE, "0"));
                        // The default here is "", and putHawkValue stores it as is. An update
                        // where the blacklist is missing therefore clears any saved blacklist, so
                        // getHomeCacheBlacklist then returns null.
                        putHawkValue(KEY_HOME_CACHE_BLACKLIST, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_HOME_CACHE_BLACKLIST, ""));
                        putHawkValue(KEY_ENABLE_H_HOT_EXLINKER, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_H_HOT_EXLINKER, "1"));
                        putHawkValue(KEY_ENABLE_LIST_KB_POI, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_LIST_KB_POI, "1"));
                        // These four use syncOrangeToHawk, which skips empty remote values. Unlike
                        // the putHawkValue lines above, a missing key keeps the last saved value
                        // instead of writing a default.
                        syncOrangeToHawk(KEY_HOME_OPT_LIST_CONFIG);
                        syncOrangeToHawk(KEY_LIST_SYNC_DOWNLOAD_MIST);
                        syncOrangeToHawk(KEY_SHOPLIST_CACHE_ENABLE);
                        syncOrangeToHawk(KEY_SHOPLIST_REFRESH_ENABLE);
                        LaunchTimeLog.logLaunch("HomeBizConfig save orange config in hawk <<");
                        // All preference copies go into one editor and one apply(), so they land
                        // together and the disk write is asynchronous. As with Hawk, a key absent
                        // remotely is stored with the default given here.
                        prefs.edit()
                                .putString(KEY_LBS_BUBBLE_TIP_INTERVAL_NEW, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LBS_BUBBLE_TIP_INTERVAL_NEW, "1"))
                                .putString(KEY_ENABLE_NEW_THEME, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_NEW_THEME, "1"))
                                .putString(KEY_ENABLE_PRESET_DATA_ALL, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_PRESET_DATA_ALL, "1"))
                                .putString(KEY_ENABLE_SIMPLE_PRE_LOCATE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_SIMPLE_PRE_LOCATE, "0"))
                                .putString(KEY_ENABLE_BUBBLE_TIPS, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_BUBBLE_TIPS, "1"))
                                .putString(KEY_FIX_THEME_BIND_DELAY, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_THEME_BIND_DELAY, "1"))
                                .putString(KEY_ENABLE_LISTEN_LOCATION_FAIL, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_LISTEN_LOCATION_FAIL, "0"))
                                .putString(KEY_ENABLE_HW_PRE_RENDER, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_HW_PRE_RENDER, "1"))
                                .putString(KEY_ENABLE_SUB_PRE_RENDER, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_SUB_PRE_RENDER, "0"))
                                .putString(KEY_PRE_LOCATE_CACHE_SECONDS, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_PRE_LOCATE_CACHE_SECONDS, "0"))
                                .putString(KEY_ENABLE_PRE_LOCATE_WIFI_CACHE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_PRE_LOCATE_WIFI_CACHE, "0"))
                                .putString(KEY_ENABLE_PRE_LOCATE_COMPENSATION, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_PRE_LOCATE_COMPENSATION, "0"))
                                .putString(KEY_ENABLE_WIFI_ADDRESS_CACHE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_WIFI_ADDRESS_CACHE, "0"))
                                .putString(KEY_PRE_LOCATE_CORRECT_METERS, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_PRE_LOCATE_CORRECT_METERS, "0"))
                                .putString(KEY_WIFI_ADDRESS_VALID_TIMES, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_WIFI_ADDRESS_VALID_TIMES, "1"))
                                .putString(KEY_WIFI_ADDRESS_CORRECT_METERS, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_WIFI_ADDRESS_CORRECT_METERS, "0"))
                                .putString(KEY_ENABLE_FLOOR2_LOTTIE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_FLOOR2_LOTTIE, "1"))
                                .putString(KEY_LOGIN_REFRESH_ADDRESS, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LOGIN_REFRESH_ADDRESS, "0"))
                                .putString(KEY_FLOOR2_LOTTIE_DELAY, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_LOTTIE_DELAY, "500"))
                                .putString(KEY_INFINITE_LBS_CACHE_TIME, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_INFINITE_LBS_CACHE_TIME, "1"))
                                .putString(KEY_FIX_FLOATING_CONTAINER_POSITION, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_FLOATING_CONTAINER_POSITION, "0"))
                                .putString(KEY_LOCATION_SWITCHER_METHOD, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LOCATION_SWITCHER_METHOD, "1"))
                                .putString(KEY_FIX_TOOLBAR_TRANSPARENT, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_TOOLBAR_TRANSPARENT, "1"))
                                .putString(KEY_FIX_MAGNETIC_ADS, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_MAGNETIC_ADS, "1"))
                                .putString(KEY_ENABLE_REALTIME_APM, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_REALTIME_APM, "1"))
                                .putString(KEY_ENABLE_MULTI_ADDRESS_TIP, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_MULTI_ADDRESS_TIP, "0"))
                                .putString(KEY_REALTIME_REFRESH_INTERVAL_OPT, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_REALTIME_REFRESH_INTERVAL_OPT, "0"))
                                .putString(KEY_REALTIME_PREDRAW_INTERVAL_OPT, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_REALTIME_PREDRAW_INTERVAL_OPT, "0"))
                                .putString(KEY_REALTIME_PREDRAW_INTERVAL_OPT2, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_REALTIME_PREDRAW_INTERVAL_OPT2, "0"))
                                .putString(KEY_FIX_TOOLBAR_SCROLL, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_TOOLBAR_SCROLL, "1"))
                                .putString(KEY_HIDE_LBS_CACHE_BUBBLE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_HIDE_LBS_CACHE_BUBBLE, "1"))
                                .putString(KEY_APPEND_TRANSPARENT_EXT, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_APPEND_TRANSPARENT_EXT, "0"))
                                .putString(KEY_FLEXIBLE_ASSEMBLE_AGENT_UPDATE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLEXIBLE_ASSEMBLE_AGENT_UPDATE, "0"))
                                .putString(KEY_FLEXIBLE_JGS_FLOAT_ENABLE, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLEXIBLE_JGS_FLOAT_ENABLE, "1"))
                                .putString(KEY_ENABLE_C_WIFI_LOCATION, OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_C_WIFI_LOCATION, "1"))
                                .apply();
                    }
                }, true);

    }

    /**
     * The holder idiom makes the JVM create INSTANCE on the first getInstance call. Class
     * initialization guarantees that happens once, even across threads.
     */
    static class SingletonHolder {
        private final static HomeBizConfig INSTANCE = new HomeBizConfig();
    }

    public static HomeBizConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Shared lookup for most boolean switches. The remote value is read with "" as default. If it
     * is empty, the mirrored preference is used, with defaultVal turned into "1" or "0". Only "1"
     * counts as true, so "true" or "2" read as off. For example, with nothing remote and nothing
     * stored and defaultVal true, the method yields "1" and returns true.
     */
    private boolean getBooleanConfig(String configKey, boolean defaultVal) {
        String value = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, configKey, "");
        if (TextUtils.isEmpty(value)) {
            value = prefs.getString(configKey, defaultVal ? "1" : "0");
        }
        return "1".equals(value);
    }

    /**
     * Default on. This key and the others that delegate to getBooleanConfig are all written by the
     * listener's preferences batch, so after one update the fallback holds the remote default seen
     * then.
     */
    public boolean isCWifiLocationEnabled() {
        return getBooleanConfig(KEY_ENABLE_C_WIFI_LOCATION, true);
    }

    public boolean isAppendTransparentExtEnabled() {
        return getBooleanConfig(KEY_APPEND_TRANSPARENT_EXT, false);
    }

    public boolean isFlexibleAssembleAgentUpdateEnabled() {
        return getBooleanConfig(KEY_FLEXIBLE_ASSEMBLE_AGENT_UPDATE, false);
    }

    public boolean isFlexibleJgsFloatEnabled() {
        return getBooleanConfig(KEY_FLEXIBLE_JGS_FLOAT_ENABLE, true);
    }

    public boolean isHideLbsCacheBubbleEnabled() {
        return getBooleanConfig(KEY_HIDE_LBS_CACHE_BUBBLE, true);
    }

    public boolean isFixToolbarScrollEnabled() {
        return getBooleanConfig(KEY_FIX_TOOLBAR_SCROLL, true);
    }

    /**
     * The three realtime interval switches default off and are read independently. Enabling one
     * does not imply the others.
     */
    public boolean isRealtimeRefreshIntervalOptEnabled() {
        return getBooleanConfig(KEY_REALTIME_REFRESH_INTERVAL_OPT, false);
    }

    public boolean isRealtimePredrawIntervalOptEnabled() {
        return getBooleanConfig(KEY_REALTIME_PREDRAW_INTERVAL_OPT, false);
    }

    public boolean isRealtimePredrawIntervalOpt2Enabled() {
        return getBooleanConfig(KEY_REALTIME_PREDRAW_INTERVAL_OPT2, false);
    }

    /**
     * Reads only the remote value with default "1". No stored copy backs it, and any value other
     * than "1" turns it off.
     */
    public boolean isFixLiftEnabled() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_LIFT, "1");

        return "1".equals(config);
    }

    public boolean isEnableMultiAddressTip() {
        return getBooleanConfig(KEY_ENABLE_MULTI_ADDRESS_TIP, false);
    }

    public boolean isEnableRealtimeApm() {
        return getBooleanConfig(KEY_ENABLE_REALTIME_APM, true);
    }

    //首页二楼进入刷新状态距离
    public int getFloor2DistanceToRefresh(int defaultValue){
        // An empty remote value gives defaultValue at once. A value that won't parse, or one that
        // isn't positive, also gives defaultValue. For example "120" returns 120, while "0", "-5"
        // and "abc" all return the caller's default.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_DISTANCE_TO_REFRESH, "");
        if (TextUtils.isEmpty(orange)) {
            //应急方案 如果获取不到开关 使用默认值
            return defaultValue;
        }
        int output = parseIntOr(orange, defaultValue);
        return output > 0 ? output : defaultValue;
    }

    //首页二楼进入二楼过度态距离
    public int getFloor2DistanceToTrigger(int defaultValue){
        // Same rules as getFloor2DistanceToRefresh: empty, unparsable or non-positive values yield
        // the caller's default.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_DISTANCE_TO_TRIGGER, "");
        if (TextUtils.isEmpty(orange)) {
            //应急方案 如果获取不到开关 使用默认值
            return defaultValue;
        }
        int output = parseIntOr(orange, defaultValue);
        return output > 0 ? output : defaultValue;
    }

    //首页二楼移动比率
    public float getFloor2OverScrollRate(float defaultValue){
        // A float version of the same rule. "0.5" returns 0.5, while "0" or "x" returns
        // defaultValue.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_OVER_SCROLL_RATE, "");
        if (TextUtils.isEmpty(orange)) {
            //应急方案 如果获取不到开关 使用默认值
            return defaultValue;
        }
        float output = parseFloatOr(orange, defaultValue);
        return output > 0 ? output : defaultValue;
    }

    //首页二楼关闭二楼导购按钮开关
    public boolean isFloor2SkipButtonOpen() {
        // Remote only, default "1". There is no stored copy, so the switch follows whatever the
        // remote group returns.
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_SKIP_BUTTON_OPEN, "1");
        return "1".equals(config);
    }

    public boolean shouldShowLoginLbsBanner() {
        // 0 when the banner was never closed. now - 0 then exceeds a day, so the first call
        // returns true.
        final long lastCloseTime = prefs.getLong(KEY_LOGIN_LBS_BANNER_CLOSE_TIME, 0);
        //超过 1 天才弹出登录吊带
        long oneDayMilliSec = DateUtils.DAY_IN_MILLIS * 1;
        // The check is strictly greater than 86,400,000 ms since the last close recorded by
        // recordLoginLbsBannerClose. If the device clock moved back before that close, the
        // difference is negative and the banner stays hidden.
        return System.currentTimeMillis() - lastCloseTime > oneDayMilliSec;
    }

    public void recordLoginLbsBannerClose() {
        final long now = System.currentTimeMillis();
        // Feeds shouldShowLoginLbsBanner. Each close restarts the one-day wait from this moment.
        prefs.edit().putLong(KEY_LOGIN_LBS_BANNER_CLOSE_TIME, now).apply();
    }

    /**
     * A one-shot check that returns the flag as it was before this call. The first call returns
     * false and sets the flag, and every later call returns true. The write is asynchronous, but
     * the in-memory preference value updates immediately.
     */
    public boolean checkAndMarkElderSwitchShown() {
        final boolean shown = prefs.getBoolean(KEY_ELDER_SWITCH_SHOWN, false);
        if(!shown){
            prefs.edit().putBoolean(KEY_ELDER_SWITCH_SHOWN, true).apply();
        }
        return shown;
    }

    public boolean isFixMagneticAdsEnabled() {
        // This inline form of getBooleanConfig defaults to "1" when neither the remote value nor
        // the stored copy exists. The same shape repeats in the switch getters below, each with
        // its own default.
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_MAGNETIC_ADS, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_FIX_MAGNETIC_ADS, "1");
        }

        return "1".equals(config);
    }

    public boolean isLocationSwitcherMethodEnabled() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LOCATION_SWITCHER_METHOD, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_LOCATION_SWITCHER_METHOD, "1");
        }

        return "1".equals(config);
    }

    public boolean isFixFloatingContainerPositionEnabled() {
        // The default here is "0", so the switch is off until a remote value of "1" arrives.
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_FLOATING_CONTAINER_POSITION, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_FIX_FLOATING_CONTAINER_POSITION, "0");
        }

        return "1".equals(config);
    }

    public boolean isInfiniteLbsCacheEnabled() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_INFINITE_LBS_CACHE_TIME, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_INFINITE_LBS_CACHE_TIME, "1");
        }

        return "1".equals(config);
    }

    public boolean isFixToolbarTransparentEnabled() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_TOOLBAR_TRANSPARENT, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_FIX_TOOLBAR_TRANSPARENT, "1");
        }

        return "1".equals(config);
    }

    public boolean isWifiAddressCacheEnabled() {
        return getBooleanConfig(KEY_ENABLE_WIFI_ADDRESS_CACHE, false);
    }

    public long getWifiAddressCorrectMeters() {
        // Falls back to the stored copy, default "0". An unparsable value also gives 0.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_WIFI_ADDRESS_CORRECT_METERS, "");
        if (TextUtils.isEmpty(orange)) {
            orange = prefs.getString(KEY_WIFI_ADDRESS_CORRECT_METERS, "0");
        }
        return parseLongOr(orange, 0L);
    }

    public long getWifiAddressValidTimes() {
        // The two defaults differ. With nothing remote or stored the result is 1, from the
        // preference default. A present but unparsable value gives 3, from parseLongOr.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_WIFI_ADDRESS_VALID_TIMES, "");
        if (TextUtils.isEmpty(orange)) {
            orange = prefs.getString(KEY_WIFI_ADDRESS_VALID_TIMES, "1");
        }
        return parseLongOr(orange, 3);
    }

    public boolean isFloor2LottieUseHardware(){
        // Remote only, default "0". Hardware use stays off unless the group sends exactly "1".
        return "1".equals(OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_LOTTIE_USE_HARDWARE, "0"));
    }

    public long getFloor2LottieDelay() {
        // Both fallbacks agree on 500. A missing or unparsable delay yields 500.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_LOTTIE_DELAY, "");
        if (TextUtils.isEmpty(orange)) {
            orange = prefs.getString(KEY_FLOOR2_LOTTIE_DELAY, "500");
        }
        return parseLongOr(orange, 500);
    }

    public boolean isFloor2LottieEnabled() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_FLOOR2_LOTTIE, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_ENABLE_FLOOR2_LOTTIE, "1");
        }

        return "1".equals(config);
    }

    public boolean isLoginRefreshAddress() {
        return getBooleanConfig(KEY_LOGIN_REFRESH_ADDRESS, false);
    }

    public boolean isPreLocateCompensationEnabled() {
        return getBooleanConfig(KEY_ENABLE_PRE_LOCATE_COMPENSATION, false);
    }

    public boolean isPreLocateWifiCacheEnabled() {
        return getBooleanConfig(KEY_ENABLE_PRE_LOCATE_WIFI_CACHE, false);
    }

    public long getPreLocateCorrectMeters() {
        // A missing value gives "0", and an unparsable one gives 0 as well, so both cases look the
        // same to callers.
        String correctMeters = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_PRE_LOCATE_CORRECT_METERS, "");
        if (TextUtils.isEmpty(correctMeters)) {
            correctMeters = prefs.getString(KEY_PRE_LOCATE_CORRECT_METERS, "0");
        }
        return parseLongOr(correctMeters, 0);
    }

    public long getPreLocateCacheSeconds() {
        // Same shape as getPreLocateCorrectMeters: the stored copy with default "0", and 0 when
        // parsing fails.
        String cacheInvalidSeconds = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_PRE_LOCATE_CACHE_SECONDS, "");
        if (TextUtils.isEmpty(cacheInvalidSeconds)) {
            cacheInvalidSeconds = prefs.getString(KEY_PRE_LOCATE_CACHE_SECONDS, "0");
        }
        return parseLongOr(cacheInvalidSeconds, 0);
    }

    public boolean isEnableSubPreRender() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_SUB_PRE_RENDER, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_ENABLE_SUB_PRE_RENDER, "0");
        }

        return "1".equals(config);
    }

    /**
     * Default on, unlike isEnableSubPreRender just above, which defaults off.
     */
    public boolean isEnableHwPreRender() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_HW_PRE_RENDER, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_ENABLE_HW_PRE_RENDER, "1");
        }

        return "1".equals(config);
    }

    public boolean isEnableListenLocationFail() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_LISTEN_LOCATION_FAIL, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_ENABLE_LISTEN_LOCATION_FAIL, "0");
        }

        return "1".equals(config);
    }

    /**
     * Remote only. The value is read as minutes and converted to milliseconds: "10" gives 10 * 60
     * * 1000 = 600000, and an unparsable value also falls back to 10 minutes.
     */
    public long getLbsRefreshIntervalMillis() {
        String interval = OrangeConfig.getInstance()
                .getConfig(ORANGE_GROUP_NAME, KEY_LBS_REFRESH_INTERVAL, "10");
        return parseLongOr(interval, 10) * 60 * 1000;
    }

    public boolean isFixThemeBindDelayEnabled() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FIX_THEME_BIND_DELAY, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_FIX_THEME_BIND_DELAY, "1");
        }

        return "1".equals(config);
    }

    public boolean isEnableBubbleTips() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_BUBBLE_TIPS, "");

        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_ENABLE_BUBBLE_TIPS, "1");
        }

        // Both "1" and "2" enable the tips. Every other value, including the empty string,
        // disables them.
        return "1".equals(config) || "2".equals(config);
    }

    public boolean isEnableSimplePreLocate() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_SIMPLE_PRE_LOCATE, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_ENABLE_SIMPLE_PRE_LOCATE, "0");
        }

        return "1".equals(config);
    }

    public boolean isEnablePresetDataAll() {
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_PRESET_DATA_ALL, "");
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(KEY_ENABLE_PRESET_DATA_ALL, "1");
        }

        return "1".equals(config);
    }

    /**
     * Holds the first answer of isEnableNewTheme for the life of this instance. Later remote
     * updates, and the listener's write to the stored copy, don't change what callers see until
     * the process restarts.
     */
    private Boolean cachedNewTheme = null;

    /**
     * Resolved once, in the usual order of remote value, then stored copy with default "1". The
     * result is then served from cachedNewTheme.
     */
    public boolean isEnableNewTheme() {
        if (cachedNewTheme == null) {
            String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_NEW_THEME, "");
            if (TextUtils.isEmpty(config)) {
                config = prefs.getString(KEY_ENABLE_NEW_THEME, "1");
            }

            cachedNewTheme = "1".equals(config);
        }

        return cachedNewTheme;
    }

    /**
     * Checks and records in one call. When it returns true it also stores now as the last-shown
     * stamp, so calling it just to test the state consumes the show.
     */
    public boolean shouldShowLbsBubbleTip() {
        String interval = OrangeConfig.getInstance()
                .getConfig(ORANGE_GROUP_NAME, KEY_LBS_BUBBLE_TIP_INTERVAL_NEW, "");

        if (TextUtils.isEmpty(interval)) {
            interval = prefs.getString(KEY_LBS_BUBBLE_TIP_INTERVAL_NEW, "1");
        }

        // The interval is in seconds. The default "1" becomes 1000 ms, and an unparsable value
        // also gives 1000 ms. For example, "3600" gives 3,600,000 ms: a tip last shown two hours
        // ago passes, the stamp is reset, and an immediate second call returns false.
        long intervalStamp = parseLongOr(interval, 1) * 1000;
        if(System.currentTimeMillis() - prefs.getLong(KEY_LAST_LBS_BUBBLE_TIP_STAMP, 0) > intervalStamp){
            prefs.edit().putLong(KEY_LAST_LBS_BUBBLE_TIP_STAMP, System.currentTimeMillis()).apply();
            return true;
        }
        return false;
    }

    /**
     * Two limits apply. Once the counter reaches 2 the guide never shows again. Otherwise it shows
     * only if the last recorded time is not today. With no stored time the value is 0, which is
     * not today, so the first call returns true.
     */
    public boolean shouldShowHometabGuide() {
        if (prefs.getInt(KEY_SHOW_HOMETAB_GUIDE, 0) >= 2) {
            return false;
        }
        final long lastDismissTime = prefs.getLong(KEY_HOMETAB_GUIDE_INTERVAL, 0);
        return !DateUtils.isToday(lastDismissTime);
    }

    /**
     * Returns the same counter that shouldShowHometabGuide compares against 2.
     */
    public int getShowHometabGuideCount() {
        return prefs.getInt(KEY_SHOW_HOMETAB_GUIDE, 0);
    }

    /**
     * Setting the counter straight to 2 hits the cap, so shouldShowHometabGuide returns false from
     * then on.
     */
    public void setHometabGuideDismissed() {
        prefs.edit().putInt(KEY_SHOW_HOMETAB_GUIDE, 2).apply();
    }

    /**
     * Stores the timestamp that shouldShowHometabGuide tests with DateUtils.isToday, limiting the
     * guide to once per calendar day.
     */
    public void recordHometabGuideTime() {
        final long now = System.currentTimeMillis();
        prefs.edit().putLong(KEY_HOMETAB_GUIDE_INTERVAL, now).apply();
    }

    /**
     * Read, increment and write the counter. Going from 1 to 2 reaches the cap checked in
     * shouldShowHometabGuide.
     */
    public void incrementShowHometabGuideCount() {
        int count = prefs.getInt(KEY_SHOW_HOMETAB_GUIDE, 0);
        prefs.edit().putInt(KEY_SHOW_HOMETAB_GUIDE, ++count).apply();
    }

    /**
     * The fallback comes from the Hawk copy written by the listener, not from the preferences
     * file.
     */
    public boolean isFastSetCacheData() {
        String fastSetCache = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_FAST_SET_CACHE_DATA, "");
        if (TextUtils.isEmpty(fastSetCache)) {
            fastSetCache = getHawkValue(KEY_FAST_SET_CACHE_DATA, "0");
        }
        return "1".equals(fastSetCache);
    }

    public boolean isEnableHHotExlinker() {
        // The remote default is "1", so the Hawk fallback is reached only when the group returns
        // an empty string for this key.
        String enableHHotExlink = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_H_HOT_EXLINKER, "1");
        if (TextUtils.isEmpty(enableHHotExlink)) {
            enableHHotExlink = getHawkValue(KEY_ENABLE_H_HOT_EXLINKER, "1");
        }
        return "1".equals(enableHHotExlink);
    }

    public boolean isEnableListKbPoi() {
        // Same shape as isEnableHHotExlinker. The value is on only when it is "1", whatever the
        // local variable is called.
        String disableListKbPoi = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_LIST_KB_POI, "1");
        if (TextUtils.isEmpty(disableListKbPoi)) {
            disableListKbPoi = getHawkValue(KEY_ENABLE_LIST_KB_POI, "1");
        }
        return "1".equals(disableListKbPoi);
    }

    //地址切换刷新周期 默认15分钟
    public long getAddressSelectInterval() {
        // A value in seconds. Both the stored default and the parse fallback are 900, which is 15
        // minutes.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ADDRESS_SELECT_INTERVAL, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_ADDRESS_SELECT_INTERVAL, "900");
        }
        return parseLongOr(orange, 900);
    }

    //地址切换刷新周期 for 1206 默认12小时
    public long getAddressSelectIntervalFor1206(int sceneType) {
        // sceneType chooses one of up to three comma-separated values in parseLongByIndex. 30 *
        // 1440 = 43200, the same as the stored default.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ADDRESS_SELECT_INTERVAL_FOR_1206, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_ADDRESS_SELECT_INTERVAL_FOR_1206, "43200");
        }
        return parseLongByIndex(orange, sceneType, 30 * 1440);
    }

    /**
     * 15 * 60000 / 1000 = 900 seconds. Code 13 checks the "for 13" interval and every other code
     * checks the "for 1206" one, both at index 1. With the default "43200", 43200 > 900 holds, so
     * the answer is true.
     */
    public boolean needsAddressSelectRefresh(int code) {
        // 控制地址切换时刷新需求的阀值时间
        final long threshold = 15 * DateUtils.MINUTE_IN_MILLIS / 1000;
        if (code == 13) {
            return getAddressSelectIntervalFor13(1) > threshold;
        }
        return getAddressSelectIntervalFor1206(1) > threshold;
    }

    //地址切换刷新周期 for 13 默认12小时
    public long getAddressSelectIntervalFor13(int sceneType) {
        // Mirrors getAddressSelectIntervalFor1206, but reads the "for 13" key and its Hawk copy.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ADDRESS_SELECT_INTERVAL_FOR_13, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_ADDRESS_SELECT_INTERVAL_FOR_13, "43200");
        }
        return parseLongByIndex(orange, sceneType, 30 * 1440);
    }

    /**
     * Only a value split into exactly three parts, with index 1, 2 or 3, picks a part by position.
     * Anything else uses the first part. For example, "600,1800,3600" with index 2 gives 1800.
     * "600,1800" with index 2 gives 600, and index 5 on three parts also gives 600. A part that
     * fails Long.parseLong, including one with spaces such as " 1800", lands in the catch and
     * returns defaultValue, as does an empty value.
     */
    public long parseLongByIndex(String value, int index, long defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                String[] split = value.split(",");
                if (split.length == 3 && index > 0 && index < 4) {
                    return Long.parseLong(split[index - 1]);
                }
                return Long.parseLong(split[0]);
            }
        } catch (Exception e) {
            //ignore
        }
        return defaultValue;
    }

    //1206 poi过期周期
    public long getPoiExpireIntervalFor1206() {
        // 30 * 1440 = 43200, the same figure the listener stores as the default.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_POI_EXPIRE_INTERVAL_FOR_1206, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_POI_EXPIRE_INTERVAL_FOR_1206, "43200");
        }
        return parseLongOr(orange, 30 * 1440);
    }

    // for 13 poi过期周期
    public long getPoiExpireIntervalFor13() {
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_POI_EXPIRE_INTERVAL_FOR_13, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_POI_EXPIRE_INTERVAL_FOR_13, "43200");
        }
        return parseLongOr(orange, 30 * 1440);
    }

    /**
     * True for any value except "0", so "2" counts here. isPoiCacheStrategyNew below reads the
     * same key but accepts only "1".
     */
    public boolean isPoiCacheStrategyNotZero() {
        String poiCacheStrategySwitch = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_POI_CACHE_STRATEGY_NEW, "");
        if (TextUtils.isEmpty(poiCacheStrategySwitch)) {
            poiCacheStrategySwitch = getHawkValue(KEY_POI_CACHE_STRATEGY_NEW, "1");
        }
        return !"0".equals(poiCacheStrategySwitch);
    }

    public boolean isPoiCacheStrategyNew() {
        String poiCacheStrategySwitch = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_POI_CACHE_STRATEGY_NEW, "");
        if (TextUtils.isEmpty(poiCacheStrategySwitch)) {
            poiCacheStrategySwitch = getHawkValue(KEY_POI_CACHE_STRATEGY_NEW, "1");
        }
        return "1".equals(poiCacheStrategySwitch);
    }

    /**
     * Every parse failure, including null input, lands in the catch and returns defaultValue. The
     * callers then apply their own range checks.
     */
    private int parseIntOr(String poiExpireIntervalMillsStr, int defaultValue) {
        try {
            return Integer.parseInt(poiExpireIntervalMillsStr);
        } catch (Exception e) {
            //ignore
        }
        return defaultValue;
    }

    /**
     * The long version of parseIntOr, used by most interval getters. Any exception yields
     * defaultValue.
     */
    private long parseLongOr(String poiExpireIntervalMillsStr, long defaultValue) {
        try {
            return Long.parseLong(poiExpireIntervalMillsStr);
        } catch (Exception e) {
            //ignore
        }
        return defaultValue;
    }

    /**
     * The float version, used only by getFloor2OverScrollRate.
     */
    private float parseFloatOr(String poiExpireIntervalMillsStr, float defaultValue) {
        try {
            return Float.parseFloat(poiExpireIntervalMillsStr);
        } catch (Exception e) {
            //ignore
        }
        return defaultValue;
    }

    //首页没有lbs弹窗间隔:
    public long getLbsPermissionGuideInterval() {
        // A value in seconds. The stored default and the parse fallback are both 86400, which is
        // one day.
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LBS_PERMISSION_GUIDE_INTERVAL, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_LBS_PERMISSION_GUIDE_INTERVAL, "86400");
        }
        return parseLongOr(orange, 86400);
    }

    //首页切换城市时引导定位弹窗间隔
    public long getLbsSwitchGuideInterval() {
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LBS_SWITCH_GUIDE_INTERVAL, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_LBS_SWITCH_GUIDE_INTERVAL, "86400");
        }
        return parseLongOr(orange, 86400);
    }

    //地址13导购弹窗间隔
    public long getLbsCode13GuideInterval() {
        String orange = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_LBS_CODE13_GUIDE_INTERVAL, "");
        if (TextUtils.isEmpty(orange)) {
            orange = getHawkValue(KEY_LBS_CODE13_GUIDE_INTERVAL, "86400");
        }
        return parseLongOr(orange, 86400);
    }

    /**
     * A value of 0 or less disables the guide. An unparsable value falls back to 86400 and so
     * keeps it enabled.
     */
    public boolean isLbsCode13GuideEnabled() {
        return getLbsCode13GuideInterval() > 0;
    }

    public boolean isEnableAddressTextCache() {
        String enableAddressTextCache = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_ADDRESS_TEXT_CACHE, "");
        if (TextUtils.isEmpty(enableAddressTextCache)) {
            enableAddressTextCache = getHawkValue(KEY_ENABLE_ADDRESS_TEXT_CACHE, "0");
        }
        return "1".equals(enableAddressTextCache);
    }

    public boolean isEnableFloatElevator() {
        return "1".equals(OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_FLOAT_ELEVATOR, "1"));
    }

    public boolean isEnableIntroTips() {
        return "1".equals(OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_INTRO_TIPS, "1"));
    }

    /**
     * Reads Hawk only, never the remote value directly. The copy appears only after an update that
     * carried a non-empty value, so before that the result is "".
     */
    public String getHomeOptListConfig() {
        return getHawkValue(KEY_HOME_OPT_LIST_CONFIG, "");
    }

    public boolean isListSyncDownloadMist() {
        String listSyncDownloadMist = getHawkValue(KEY_LIST_SYNC_DOWNLOAD_MIST, "");
        // An empty or missing Hawk copy counts as "1", so this switch is on unless a non-empty
        // remote value other than "1" has been synced.
        return "1".equals(TextUtils.isEmpty(listSyncDownloadMist) ? "1" : listSyncDownloadMist);
    }

    public boolean isShoplistCacheEnabled() {
        String enableShoplistCache = getHawkValue(KEY_SHOPLIST_CACHE_ENABLE, "");
        // Same rule as isListSyncDownloadMist: on by default and off only after a synced value
        // other than "1".
        return "1".equals(TextUtils.isEmpty(enableShoplistCache) ? "1" : enableShoplistCache);
    }

    public boolean isShoplistRefreshEnabled() {
        String enableShoplistRefresh = getHawkValue(KEY_SHOPLIST_REFRESH_ENABLE, "");
        return "1".equals(TextUtils.isEmpty(enableShoplistRefresh) ? "1" : enableShoplistRefresh);
    }

    public boolean isEnableHomeNavigationAtmosphere() {
        // Remote only, default "1". There is no stored fallback.
        String enableHomeNavigationAtmosphere = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_ENABLE_HOME_NAVIGATION_ATMOSPHERE, "1");
        return "1".equals(enableHomeNavigationAtmosphere);
    }

    public List<String> getHomeCacheBlacklist() {
        String blacklist = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, KEY_HOME_CACHE_BLACKLIST, "");
        if (TextUtils.isEmpty(blacklist)) {
            blacklist = getHawkValue(KEY_HOME_CACHE_BLACKLIST, "");
        }

        // Returns null, not an empty list, when there is no blacklist at either source, so callers
        // must check for null. "a,b" yields [a, b]. Trailing empty parts are dropped by split, and
        // the list is fixed-size.
        return TextUtils.isEmpty(blacklist) ? null : Arrays.asList(blacklist.split(","));
    }

    private String getHawkValue(String key, String defVal) {
        // The prefix must match the one in putHawkValue, or reads will miss what the listener
        // stored.
        return Hawk.get("homepage_biz_" + key, defVal);
    }

    public int getFloor2GuideShowRetryTimes() {
        String time = OrangeConfig.getInstance()
                .getConfig(ORANGE_GROUP_NAME, KEY_FLOOR2_GUIDE_SHOW_RETRY_TIMES, "1");

        // Stays 1 when the remote text doesn't parse, and the failure is logged. Negative or zero
        // values pass through unchanged.
        int result = 1;
        try {
            result = Integer.parseInt(time);
        } catch (Exception e) {
            HomeLog.logError("HomeBizConfig", e.getMessage(), false);
        }
        return result;
    }

    /**
     * Skips an empty key or an empty remote value, so Hawk keeps the last non-empty copy rather
     * than being cleared.
     */
    private void syncOrangeToHawk(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String value = OrangeConfig.getInstance().getConfig(ORANGE_GROUP_NAME, key, "");
        if (TextUtils.isEmpty(value)) {
            return;
        }

        putHawkValue(key, value);
    }

    private void putHawkValue(String key, String value) {
        // Stores under the same "homepage_biz_" prefix that getHawkValue reads.
        Hawk.put("homepage_biz_" + key, value);
    }

    /**
     * Exposes the shared preferences object. Callers' writes land in the same file as the mirrored
     * switches and the local state keys, so their keys must not collide with those used here.
     */
    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * These generic accessors read the same preferences file with whatever key the caller passes.
     */
    public long getLongPref(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public String getStringPref(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public int getIntPref(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public void removePref(String key) {
        // The removal is applied asynchronously on disk, but later reads through prefs see it at
        // once.
        prefs.edit().remove(key).apply();
    }
}
