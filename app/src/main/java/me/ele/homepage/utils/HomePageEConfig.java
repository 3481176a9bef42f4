/*
 * Serves the home page's feature switches, numeric tunings and string lists from the inherited
 * config lookups (getBooleanConfig, getIntConfig, getLongConfig, getFloatConfig, getStringConfig),
 * and keeps a small amount of per-device state in a private SharedPreferences file. Each lookup
 * takes a key and a fallback default. One instance is created lazily through a holder class and
 * reached with getInstance. The preference-backed methods work in pairs: a record or increase call
 * writes a timestamp, counter or flag, and a matching check reads it later, so the record call
 * must follow each showing for the check to throttle. A few helpers post-process config strings,
 * splitting comma- or semicolon-separated lists and picking one of three intervals by selection
 * count.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;
import me.ele.jvsabtest.service.ExperimentCallback;

/**
 * Implements HomeConfig on top of EConfigStore: remote-config getters go through the inherited
 * typed lookups, while the once-only and throttling checks read and write prefs directly.
 */
public class HomePageEConfig extends EConfigStore implements HomeConfig {

    /**
     * Tag for the two log calls in shouldShowLbsBubbleTip and getExperimentValue.
     */
    private static final String LOG_TAG = "HomePageEConfig";
    private static final String PAGE_NAME = "HomePage";
    /**
     * The keys below name entries in the local preferences file, not remote config keys. Renaming
     * one orphans the stored value, so existing installs would lose their recorded timestamp or
     * flag and see the banner, tip or once-only check fire again.
     */
    private static final String KEY_LBS_BANNER_CLOSE_TIME = "login_lbs_banner_close_time";
    private static final String KEY_WIFI_CACHE_TRANSFERRED = "wifi_cache_transferred";
    private static final String KEY_ELDER_SWITCH_SHOWN = "elder_switch_shown";
    private static final String KEY_LAST_LBS_BUBBLE_TIP_STAMP = "last_lbs_bubble_tip_stamp";

    /**
     * Backing store for all local state in this class; it is opened once in the constructor and
     * shared by every method that reads or writes local values.
     */
    @Deprecated
    private final SharedPreferences prefs;

    /**
     * Returns the single instance held by InstanceHolder; the first call triggers its creation.
     */
    public static HomePageEConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM initialises this nested class only on first access and does so under
     * its class-init lock, so the instance is built lazily and exactly once even if threads race.
     */
    private static final class InstanceHolder {
        private static final HomePageEConfig instance = new HomePageEConfig();
    }

    /**
     * Needs BaseApplication.get() to return a live application when the first getInstance call
     * happens, otherwise opening the preferences fails. The constructor is protected, so a
     * subclass can still create a separate instance with its own prefs handle.
     */
    protected HomePageEConfig() {
        this.prefs = BaseApplication.get().getSharedPreferences("eleme_homepage_config", Context.MODE_PRIVATE);
    }

    /**
     * Hands out the same SharedPreferences object, so anything a caller writes through it shares
     * the key space with the private keys declared above.
     */
    @Override
    @Deprecated
    public SharedPreferences getPreferences() {
        return this.prefs;
    }

    /**
     * Reads only the local file, never remote config; getExperimentValue relies on this to return
     * the value cached by its listener.
     */
    @Override
    @Deprecated
    public String getLocalString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    @Override
    @Deprecated
    public int getLocalInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    @Override
    @Deprecated
    public long getLocalLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    /**
     * Each boolean flag passes its fallback as the string "1" or "0", which the inherited
     * getBooleanConfig interprets; the same pattern repeats for every flag below.
     */
    @Override
    public boolean isFixCwifiLogEnabled() {
        return getBooleanConfig("fix_cwifi_log", "1");
    }

    ;

    @Override
    public boolean isFineLocationGuideEnabled() {
        return getBooleanConfig("fine_location_guide", "0");
    }

    ;

    @Override
    public boolean isFixAddressTypeEnabled() {
        return getBooleanConfig("fix_address_type", "1");
    }

    ;


    @Override
    public boolean isServerRgcEnabled() {
        return getBooleanConfig("enable_server_rgc", "1");
    }


    @Override
    public boolean isCWifiLocationEnabled() {
        return getBooleanConfig("enable_c_wifi_location", "1");
    }



    @Override
    public boolean isCWifiSdkEnabled() {
        return getBooleanConfig("enable_c_wifi_sdk", "1");
    }


    @Override
    public boolean isAppendTransparentExtEnabled() {
        return getBooleanConfig("append_transparent_ext", "0");
    }

    @Override
    public boolean isFlexibleAssembleAgentUpdateEnabled() {
        return getBooleanConfig("flexible_assemble_agent_update", "0");
    }

    @Override
    public boolean isFlexibleJgsFloatEnabled() {
        return getBooleanConfig("flexible_jgs_float_enable", "1");
    }

    @Override
    public boolean isSceneCardSplashJoinEnabled() {
        return getBooleanConfig("scene_card_splash_join", "1");
    }

    @Override
    public boolean isSceneCardSplashJoinV2Enabled() {
        return getBooleanConfig("scene_card_splash_join_v2", "1");
    }

    @Override
    public boolean isSpotlightUseCacheEnabled() {
        return getBooleanConfig("spotlight_useCache", "1");
    }

    @Override
    public boolean isSceneCardSplashJoinIndustryEnabled() {
        return getBooleanConfig("scene_card_splash_join_industry", "1");
    }

    @Override
    public boolean isAllowRefreshPage() {
        return getBooleanConfig("allowRefreshPage", "1");
    }

    @Override
    public boolean isTraceMonitorEnabled() {
        return getBooleanConfig("traceMonitor", "1");
    }

    @Override
    public boolean isShadowEnabled() {
        return getBooleanConfig("shadowEnable", "1");
    }

    @Override
    public boolean isShadowModuleEnabled() {
        return getBooleanConfig("shadowModuleEnable", "0");
    }

    @Override
    public boolean isShadowElderEnabled() {
        return getBooleanConfig("shadowElderEnable", "0");
    }

    /**
     * Passes null as the fallback, so callers should expect null when no module list is
     * configured.
     */
    @Override
    public String getShadowModuleList() {
        return getStringConfig("shadowModuleList", null);
    }

    @Override
    public boolean isShadowMarkFieldsEnabled() {
        return getBooleanConfig("shadowMarkFields", "1");
    }

    @Override
    public boolean isShadowMarkUtExposureEnabled() {
        return getBooleanConfig("shadowMarkUtExposure", "1");
    }

    @Override
    public boolean isTrackHomeRefreshEnabled() {
        return getBooleanConfig("trackHomeRefresh", "1");
    }

    @Override
    public boolean isSupportLMagexSmartUI() {
        return getBooleanConfig("supportLMagexSmartUI", "1");
    }


    @Override
    public boolean isSendExpoBottomBarHeightEnabled() {
        return getBooleanConfig("sendExpoBottomBarHeight", "1");
    }

    @Override
    public boolean isAllowLTScrollTrackerUpload() {
        return getBooleanConfig("allowLTScrollTrackerUpload", "1");
    }

    @Override
    public boolean isSimpleVideoViewReusable() {
        return getBooleanConfig("simpleVideoViewIsReusable", "0");
    }

    @Override
    public boolean isActionChannelComponentRefreshEnabled() {
        return getBooleanConfig("actionchannel_homePage_component_refresh", "1");
    }

    @Override
    public boolean isRtFeatureAbInfoCollectionUploadEnabled() {
        return getBooleanConfig("rtfeatureAbinfoCollectionUpload", "1");
    }

    @Override
    public boolean isHomeCustomFeatureEnabled() {
        return getBooleanConfig("enableHomeCustomFeature", "1");
    }

    @Override
    public boolean isAllowNativeNotifyRefresh() {
        return getBooleanConfig("allowNativeNotifyRefresh", "1");
    }

    @Override
    public boolean isAllowH5EventRefresh() {
        return getBooleanConfig("allowH5EventRefresh", "1");
    }

    @Override
    public boolean isComponentRefreshAsyncRecoveryEnabled() {
        return getBooleanConfig("third_homePage_component_refresh_asycRecovery_enable", "1");
    }
    /**
     * Fallback of 30 applies when the key is unset; it bounds the async recovery attempts counted
     * by the caller.
     */
    @Override
    public int getComponentRefreshAsyncRecoveryMaxCount() {
        return getIntConfig("third_homePage_component_refresh_asycRecovery_maxCount", 30);
    }
    @Override
    public boolean isHomePageUefRefreshEnabled() {
        return getBooleanConfig("homePage_uef_refresh_enable", "1");
    }
    @Override
    public boolean isSmartWindvaneUefInStoreEnabled() {
        return getBooleanConfig("smart_windvane_uef_in_store_enable", "1");
    }
    @Override
    public boolean isSmartWindvaneUefInDetailEnabled() {
        return getBooleanConfig("smart_windvane_uef_in_detail_enable", "1");
    }
    @Override
    public boolean isNotifyRecommendListRefreshByJarvisEnabled() {
        return getBooleanConfig("enableNotifyRecommendListRefreshByJarvis", "1");
    }

    @Override
    public boolean isLTrackerIsScrollUploadEnabled() {
        return getBooleanConfig("enableltrackerisscrollupload", "1");
    }


    @Override
    public boolean isHomePageCatonTraceUploadEnabled() {
        return getBooleanConfig("enableHomePageCatonTraceUpload", "1");
    }

    @Override
    public boolean isAllowBindRefreshParams() {
        return getBooleanConfig("allowBindRefreshParams", "1");
    }

    @Override
    public boolean isAllowSendWMMessage() {
        return getBooleanConfig("allowSendWMMessage", "1");
    }

    @Override
    public boolean isActiveOffsetAppbarEnabled() {
        return getBooleanConfig("activeOffsetAppbar", "1");
    }
    /**
     * Returns 2000 when unset; the unit is whatever the caller schedules with.
     */
    @Override
    public int getActiveOffsetAppbarDelay() {
        return getIntConfig("activeOffsetAppbarDelay", 2000);
    }

    @Override
    public boolean isComplianceEnabled() {
        return getBooleanConfig("complianceEnable", "0");
    }
    /**
     * Returns the configured image address, or the built-in fallback string when none is set.
     */
    @Override
    public String getComplianceImage() {
        return getStringConfig("complianceImage", "https://img.example/compliance.png");

    }
    @Override
    public String getComplianceUrl() {
      return getStringConfig("complianceUrl",
        "https://pages.example/compliance");
    }
    @Override
    public boolean isShakeListenerEnabled() {
        return getBooleanConfig("shakeListener", "1");
    }

    @Override
    public boolean isShakeActionEnabled() {
        return getBooleanConfig("shakeAction", "1");
    }
    @Override
    public boolean isLeaveHomepageShakeEnabled() {
        return getBooleanConfig("leaveHomepageShake", "0");
    }
    @Override
    public boolean isShakeEnsureFieldsEnabled() {
        return getBooleanConfig("shakeEnsureFields", "1");
    }
    @Override
    public boolean isSwitchAddressClickTrackEnabled() {
        return getBooleanConfig("switchAddressClickTrack", "1");
    }

    @Override
    public boolean isHomepageLiftEnabled() {
        return getBooleanConfig("homepageLift", "1");
    }

    @Override
    public boolean isMourningEnabled() {
        return getBooleanConfig("mourningEnable", "1");
    }

    /**
     * Fallback is null, so an unset mode yields null rather than an empty string.
     */
    @Override
    public String getShakeMode() {
        return getStringConfig("shakeMode", null);
    }

    @Override
    public int getAnimation3dFatigue() {
        // Fallback of 1; the caller decides how this count limits repeats of the 3D animation.
        return getIntConfig("animation3dFatigue", 1);
    }

    @Override
    public int getAnimation3dRemoveDelay() {
        return getIntConfig("animation3dRemoveDelay", 1000);
    }

    @Override
    public boolean isAnimation3dVideoAnimatorEnabled() {
        return getBooleanConfig("animation3dVideoAnimator", "1");
    }

    @Override
    public boolean isAnimation3dCurtainAnimatorEnabled() {
        return getBooleanConfig("animation3dCurtainAnimator", "0");
    }

    @Override
    public boolean isAnimation3dFollowFingerEnabled() {
        return getBooleanConfig("animation3dFollowFinger", "1");
    }

    @Override
    public boolean isWelfareRemoveViewEnabled() {
        return getBooleanConfig("welfareRemoveView", "0");
    }
    @Override
    public boolean isPrefetchVideoWifiEnabled() {
        return getBooleanConfig("prefetchVideoWifi", "0");
    }
    @Override
    public boolean isHideLbsCacheBubble() {
        return getBooleanConfig("hide_lbs_cache_bubble", "1");
    }
    @Override
    public boolean isFixToolbarScrollEnabled() {
        return getBooleanConfig("fix_toolbar_scroll", "1");
    }
    @Override
    public boolean isFixLiftEnabled() {
        return getBooleanConfig("fix_lift", "1");
    }
    @Override
    public boolean isMultiAddressTipEnabled() {
        return getBooleanConfig("enable_multi_address_tip", "0");
    }
    /**
     * The caller supplies the fallback, so each call site can keep its own default distance when
     * the key is unset.
     */
    @Override
    public int getFloor2DistanceToRefresh(int defaultValue) {
        return getIntConfig("floor2_distance_to_refresh", defaultValue);
    }
    @Override
    public int getFloor2DistanceToTrigger(int defaultValue) {
        return getIntConfig("floor2_distance_to_trigger", defaultValue);
    }
    /**
     * Float variant of the same pattern, with the caller-supplied fallback returned when the key
     * is unset.
     */
    @Override
    public float getFloor2OverScrollRate(float defaultValue) {
        return getFloatConfig("floor2_over_scroll_rate", defaultValue);
    }
    @Override
    public boolean isFloor2SkipButtonOpen() {
        return getBooleanConfig("floor2_skip_button_open","1");
    }

    /**
     * A stored time of 0 means the banner was never closed, so the first check always passes.
     * Otherwise it passes only once more than one day (DateUtils.DAY_IN_MILLIS) has elapsed since
     * recordLoginLbsBannerClose; for example, closed at t, hidden until after t + 86,400,000 ms.
     */
    @Override
    public boolean shouldShowLoginLbsBanner() {
        final long lastCloseTime = prefs.getLong(KEY_LBS_BANNER_CLOSE_TIME, 0);
        return System.currentTimeMillis() - lastCloseTime > DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Stores the close moment read by shouldShowLoginLbsBanner; apply() updates the in-memory
     * value at once and writes to disk asynchronously, so an immediate check already sees it.
     */
    @Override
    public void recordLoginLbsBannerClose() {
        prefs.edit().putLong(KEY_LBS_BANNER_CLOSE_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Test-and-set: the first call ever returns false and marks the flag, and every later call
     * returns true. Callers should therefore do the one-time transfer when this returns false.
     */
    @Override
    public boolean checkWifiCacheTransferred() {
        boolean transferred = prefs.getBoolean(KEY_WIFI_CACHE_TRANSFERRED, false);
        if (!transferred) {
            prefs.edit().putBoolean(KEY_WIFI_CACHE_TRANSFERRED, true).apply();
        }
        return transferred;
    }

    /**
     * Same test-and-set as checkWifiCacheTransferred: false on the first call only, true
     * afterwards, with the flag written before returning.
     */
    @Override
    public boolean checkElderSwitchShown() {
        boolean hasShown = prefs.getBoolean(KEY_ELDER_SWITCH_SHOWN, false);
        if (!hasShown) {
            prefs.edit().putBoolean(KEY_ELDER_SWITCH_SHOWN, true).apply();
        }
        return hasShown;
    }
    @Override
    public boolean isFixMagneticAdsEnabled() {
        return getBooleanConfig("fix_magnetic_ads", "1");
    }
    @Override
    public boolean isLocationSwitcherMethodEnabled() {
        return getBooleanConfig("location_switcher_method", "1");
    }
    @Override
    public boolean isFixFloatingContainerPositionEnabled() {
        return getBooleanConfig("fix_floating_container_position", "0");
    }
    @Override
    public boolean isInfiniteLbsCacheTime() {
        return getBooleanConfig("infinite_lbs_cache_time", "1");
    }
    @Override
    public boolean isFixToolbarTransparentEnabled() {
        return getBooleanConfig("fix_toolbar_transparent", "1");
    }
    @Override
    public boolean isWifiAddressCacheEnabled() {
        return getBooleanConfig("enable_wifi_address_cache", "1");
    }
    @Override
    public long getWifiAddressCorrectMeters() {
        // Long fallback of 250 when unset; the unit is whatever the caller compares distances in.
        return getLongConfig("wifi_address_correct_meters", 250);
    }


    @Override
    public long getWifiAddressValidTimes() {
        return getLongConfig("wifi_address_valid_times", 1);
    }

    @Override
    public boolean isFloor2LottieUseHardware() {
        return getBooleanConfig("floor2_lottie_use_hardware", "0");
    }

    @Override
    public long getCWifiSdkTimeout() {
        // Fallback of 10000 when unset, passed as a long for timeout scheduling.
        return getLongConfig("c_wifi_sdk_timeout", 10000);
    }
    @Override
    public long getFloor2LottieDelay() {
        return getLongConfig("floor2_lottie_delay", 500);
    }
    @Override
    public boolean isFloor2LottieEnabled() {
        return getBooleanConfig("enable_floor2_lottie", "1");
    }
    @Override
    public boolean isLoginRefreshAddressEnabled() {
        return getBooleanConfig("login_refresh_address", "0");
    }
    @Override
    public boolean isPreLocateCompensationEnabled() {
        return getBooleanConfig("enable_pre_locate_compensation", "1");
    }
    @Override
    public boolean isPreLocateWifiCacheEnabled() {
        return getBooleanConfig("enable_pre_locate_wifi_cache", "0");
    }

    @Override
    public long getPreLocateCorrectMeters() {
        return getLongConfig("pre_locate_correct_meters", 25);
    }

    @Override
    public long getPreLocateCacheSeconds() {
        // 3 * 60 gives a 180 fallback when the key is unset.
        return getLongConfig("pre_locate_cache_seconds", 3 * 60);
    }

    @Override
    public boolean isSubPreRenderEnabled() {
        return getBooleanConfig("enable_sub_pre_render", "1");
    }

    @Override
    public boolean isListenLocationFailEnabled() {
        return getBooleanConfig("enable_listen_location_fail", "0");
    }

    /**
     * The config value is multiplied by 60 * 1000, so it is read as minutes; the default 20 gives
     * 1,200,000 ms. The product is computed in long arithmetic, starting from 60L, so large
     * configured values do not wrap at int range.
     */
    @Override
    public long getLbsRefreshIntervalMillis() {
        return 60L * 1000 * getLongConfig("lbs_refresh_interval", 20);
    }

    @Override
    public boolean isFixThemeBindDelayEnabled() {
        return getBooleanConfig("fix_theme_bind_delay", "1");
    }

    @Override
    public boolean isBubbleTipsEnabled() {
        return getBooleanConfig("enable_bubble_tips", "1");
    }

    @Override
    public boolean isNewThemeEnabled() {
        return getBooleanConfig("enable_new_theme", "1");
    }

    /**
     * Throttles the tip by a configured interval in seconds, converted here to milliseconds; the
     * default 1 gives 1000 ms. When the interval has elapsed since the last stamp, or no stamp
     * exists, it writes the current time and returns true. Each call that returns true therefore
     * resets the window itself, with no separate record call.
     */
    @Override
    public boolean shouldShowLbsBubbleTip() {
        long intervalMills = 1000 * getLongConfig("lbs_bubble_tip_interval_new", 1);
        Log.i(LOG_TAG, "intervalMills: %s", intervalMills);
        if (System.currentTimeMillis() - prefs.getLong(KEY_LAST_LBS_BUBBLE_TIP_STAMP, 0) > intervalMills) {
            prefs.edit().putLong(KEY_LAST_LBS_BUBBLE_TIP_STAMP, System.currentTimeMillis()).apply();
            return true;
        }
        return false;
    }

    /**
     * Local keys for the home-tab guide: one holds a show counter and the other the time of the
     * last showing.
     */
    private static final String KEY_SHOW_HOMETAB_GUIDE = "show_hometab_guide";
    private static final String KEY_HOMETAB_GUIDE_INTERVAL = "hometab_guide_interval";

    /**
     * Blocked permanently once the counter reaches 2, either through two
     * increaseHomeTabGuideShowCount calls or through disableHomeTabGuide. Otherwise it is shown at
     * most once per calendar day. A stored time of 0 is not today, so a fresh install passes.
     */
    @Override
    public boolean shouldShowHomeTabGuide() {
        if (prefs.getInt(KEY_SHOW_HOMETAB_GUIDE, 0) >= 2) {
            return false;
        }
        return !DateUtils.isToday(prefs.getLong(KEY_HOMETAB_GUIDE_INTERVAL, 0));
    }

    /**
     * Returns the raw counter that shouldShowHomeTabGuide compares against 2; it is 0 when nothing
     * has been recorded.
     */
    @Override
    public int getHomeTabGuideShowCount() {
        return prefs.getInt(KEY_SHOW_HOMETAB_GUIDE, 0);
    }

    /**
     * Writes the counter straight to the limit of 2, so shouldShowHomeTabGuide returns false from
     * then on.
     */
    @Override
    public void disableHomeTabGuide() {
        prefs.edit().putInt(KEY_SHOW_HOMETAB_GUIDE, 2).apply();
    }

    /**
     * Records today as the last showing; shouldShowHomeTabGuide then returns false until the date
     * changes.
     */
    @Override
    public void recordHomeTabGuideTime() {
        prefs.edit().putLong(KEY_HOMETAB_GUIDE_INTERVAL, System.currentTimeMillis()).apply();
    }

    /**
     * Read-then-write without locking, so two concurrent calls can both read the same value and
     * record only one increment. After two increments the guide stops.
     */
    @Override
    public void increaseHomeTabGuideShowCount() {
        int time = prefs.getInt(KEY_SHOW_HOMETAB_GUIDE, 0);
        prefs.edit().putInt(KEY_SHOW_HOMETAB_GUIDE, time + 1).apply();
    }

    @Override
    public boolean isFastSetCacheDataEnabled() {
        return getBooleanConfig("fast_set_cache_data", "1");
    }

    @Override
    public boolean isHHotExlinkerEnabled() {
        return getBooleanConfig("enable_h_hot_exlinker", "1");
    }

    @Override
    public boolean isListKbPoiEnabled() {
        return getBooleanConfig("enableListKbPoi", "1");
    }
    @Override
    public long getAddressSelectInterval() {
        // 60 * 15 gives a 900 fallback when unset.
        return getLongConfig("address_select_interval", 60 * 15);
    }

    /**
     * Picks the interval list by cityId (13 gets its own list, every other id uses the 1206 list)
     * and takes the first entry (selectTime 1). It then compares that entry with a fixed 900. With
     * the default lists the first entry is 86400, so the result is true unless the config sets
     * that entry to 900 or less.
     */
    @Override
    public boolean isAddressSelectIntervalExceeded(int cityId) {
        if (cityId == 13) {
            return getAddressSelectIntervalFor13(1) > 60 * 15;
        } else {
            return getAddressSelectIntervalFor1206(1) > 60 * 15;
        }
    }

    @Override
    public long getAddressSelectIntervalFor13(int selectTime) {
        // The fallback holds three comma-separated values, and parseIntervalConfig picks one by
        // selection count. If the list cannot be parsed, the result is 60 * 60 * 12 = 43200.
        String intervals = getStringConfig("address_select_interval_for_13", "86400,259200,604800");
        return parseIntervalConfig(intervals, selectTime, 60 * 60 * 12);
    }
    @Override
    public long getAddressSelectIntervalFor1206(int selectTime) {
        // Identical to getAddressSelectIntervalFor13 except for the config key.
        String intervals = getStringConfig("address_select_interval_for_1206", "86400,259200,604800");
        return parseIntervalConfig(intervals, selectTime, 60 * 60 * 12);
    }

    /**
     * @param configValue 配置的时间间隔列表，使用逗号分隔，如 86400,259200,604800
     * @param selectTimes 选择的时间次数，最小值是 1
     * @param defaultValue 默认时间间隔
     */
    private static long parseIntervalConfig(String configValue, int selectTimes, long defaultValue) {
        // Starts from the caller's default, so any failure below leaves it unchanged.
        long result = defaultValue;
        // Catches number-format errors from parseLong; because result is assigned only after a
        // successful parse, a bad entry yields defaultValue. For example, "86400,x,604800" with
        // selectTimes 2 returns the default.
        try {
            // An empty or null string skips parsing and returns the default.
            if (!TextUtils.isEmpty(configValue)) {
                String[] intervals = configValue.split(",");
                // Indexing by count applies only when there are exactly three entries and
                // selectTimes is 1 to 3. For "86400,259200,604800", selectTimes 2 returns 259200.
                if (intervals.length == 3 && selectTimes > 0 && selectTimes < 4) {
                    result = Long.parseLong(intervals[selectTimes - 1]);
                } else {
                    // Any other shape falls back to the first entry. A two-entry list, or
                    // selectTimes 0 or 4 on a three-entry list, returns the first value, for
                    // example 86400.
                    result = Long.parseLong(intervals[0]);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public long getPoiExpireIntervalFor1206() {
        // Fallback of 86400 when unset; the 13 variant below uses the same fallback with its own
        // key.
        return getLongConfig("poi_expire_interval_for_1206", 86400);
    }

    @Override
    public long getPoiExpireIntervalFor13() {
        return getLongConfig("poi_expire_interval_for_13", 86400);
    }

    /**
     * Reads the same key as isPoiCacheStrategyNewEnabled but as a string. Any value other than "0"
     * counts as not off, so a value such as "2" passes here even if getBooleanConfig reads it
     * differently.
     */
    @Override
    public boolean isPoiCacheStrategyNotOff() {
        return !"0".equals(getStringConfig("poi_cache_strategy_new", "1"));
    }

    @Override
    public boolean isPoiCacheStrategyNewEnabled() {
        return getBooleanConfig("poi_cache_strategy_new", "1");
    }

    @Override
    public long getLbsPermissionGuideInterval() {
        return getLongConfig("lbs_permission_guide_interval", 86400);
    }

    @Override
    public long getLbsSwitchGuideInterval() {
        return getLongConfig("lbs_switch_guide_interval", 86400);
    }

    @Override
    public long getLbsCode13GuideInterval() {
        return getLongConfig("lbs_code13_guide_interval", 86400);
    }

    /**
     * Derived from the interval rather than a separate switch: configuring 0 or a negative
     * interval turns the guide off.
     */
    @Override
    public boolean isLbsCode13GuideEnabled() {
        return getLbsCode13GuideInterval() > 0;
    }


    @Override
    public boolean isAddressTextCacheEnabled() {
        return getBooleanConfig("enable_address_text_cache", "0");
    }

    @Override
    public boolean isFloatElevatorEnabled() {
        return getBooleanConfig("enable_float_elevator", "1");
    }

    @Override
    public boolean isIntroTipsEnabled() {
        return getBooleanConfig("enable_intro_tips", "1");
    }

    @Override
    public String getHomeOptListConfig() {
        // Returned unparsed; callers split the comma-separated fallback or configured value
        // themselves.
        return getStringConfig("home_opt_list_config", "1,10111");
    }

    @Override
    public boolean isListSyncDownloadMistEnabled() {
        return getBooleanConfig("list_sync_download_mist", "1");
    }

    @Override
    public boolean isShopListCacheEnabled() {
        return getBooleanConfig("shoplist_cache_enable", "1");
    }

    @Override
    public boolean isShopListRefreshEnabled() {
        return getBooleanConfig("shoplist_refresh_enable", "1");
    }

    @Override
    public boolean isHomeNavigationAtmosphereEnabled() {
        return getBooleanConfig("enableHomeNavigationAtmosphere", "1");
    }

    /**
     * Never returns null. An unset or empty value gives an empty list, and otherwise a new mutable
     * ArrayList holding the comma-split entries, so callers may add or remove items.
     */
    @Override
    public List<String> getHomeCacheNewBlacklist() {
        String blackList = getStringConfig("home_cache_new_blacklist", null);
        if (TextUtils.isEmpty(blackList)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(blackList.split(",")));
    }

    /**
     * Unlike getHomeCacheNewBlacklist, returns null when unset or empty, so callers must
     * null-check. The non-null result is a fixed-size Arrays.asList view that throws on add or
     * remove.
     */
    @Override
    public List<String> getHomeCacheBlacklist() {
        String blackList = getStringConfig("home_cache_blacklist", null);
        if (TextUtils.isEmpty(blackList)) {
            return null;
        }
        return Arrays.asList(blackList.split(","));
    }

    @Override
    public int getFloor2GuideShowRetryTimes() {
        return getIntConfig("floor2_guide_show_retry_times", 1);
    }

    @Override
    public boolean isFixFloor2VideoPlayEnabled() {
        return getBooleanConfig("fix_floor2_video_play", "1");
    }

    @Override
    public boolean isSceneVideoPreloadEnabled() {
        return getBooleanConfig("scene_video_preload_enable", "1");
    }

    @Override
    public long getSceneVideoPreloadDelayTime() {
        return getLongConfig("scene_video_preload_delay_time", 50);
    }

    @Override
    public int getFloor2RefreshHeightReduce() {
        return getIntConfig("floor2_refresh_height_reduce", 84);
    }

    @Override
    public int getFloor2RefreshHeightReduceNew() {
        return getIntConfig("floor2_refresh_height_reduce_new", 74);
    }

    @Override
    public int getFloor2SpotlightHeightReduce() {
        return getIntConfig("floor2_spotlight_height_reduce", 32);
    }

    @Override
    public String getSceneVideoPreloadBytes() {
        // Returned as a string with a null fallback; any numeric parsing is left to the caller.
        return getStringConfig("scene_video_preload_bytes", null);
    }

    @Override
    public boolean isSceneFixVideoPlaySlowEnabled() {
        return getBooleanConfig("scene_fix_video_play_slow", "1");
    }

    @Override
    public boolean isSceneTimelineImEnabled() {
        return getBooleanConfig("scene_timeline_im_enable", "1");
    }

    @Override
    public boolean shouldUseRemoteConfig() {
        return getBooleanConfig("should_use_remote_config", "1");
    }

    @Override
    public boolean shouldUseOldFeedbackApiName() {
        return getBooleanConfig("should_use_old_feedback_api_name", "0");
    }

    @Override
    public boolean isFixHomeSThemeEnabled() {
        return getBooleanConfig("fix_home_stheme", "1");
    }

    @Override
    public boolean isFixHomeStatusBarWhiteEnabled() {
        return getBooleanConfig("fix_home_status_bar_white", "1");
    }

    @Override
    public boolean isFixHomeToolbarErrorEnabled() {
        return getBooleanConfig("fix_home_toolbar_error", "1");
    }

    @Override
    public boolean isFloor2TriggerTaskEventEnabled() {
        return getBooleanConfig("floor2_trigger_task_event", "1");
    }

    @Override
    public boolean isAnimation3dCheckLbsPermissionEnabled() {
        return getBooleanConfig("animation3dCheckLbsPermission", "1");
    }

    @Override
    public boolean isSceneFeatureUploadEnabled() {
        return getBooleanConfig("sceneFeatureUploadEnable", "1");
    }

    /**
     * Returns whatever value was cached locally under key, or defaultValue, at the moment of the
     * call. It also registers a callback so that later experiment updates are saved for future
     * calls. A value delivered by the callback is therefore visible only on a later call, not in
     * this call's result.
     */
    @Override
    public String getExperimentValue(String key, String subKey, String defaultValue) {
        String result = getLocalString(key, defaultValue);
        try {
            // Every call registers a new callback object through AbTestHelper.addListener.
            AbTestHelper.addListener(key, new ExperimentCallback() {
                @Override
                public void onJarvisUpdated(String experimentKey, Map<String, Object> params) {
                    // Filters out updates for other experiment keys, in case the callback receives
                    // them.
                    if (TextUtils.equals(key, experimentKey)) {

                        // Stores only String values under subKey; a missing or non-string value
                        // leaves the cached entry as it was.
                        if (params != null && (params.get(subKey) instanceof String)) {
                            HomePageEConfig.this.prefs.edit()
                                    .putString(key, String.valueOf(params.get(subKey))).apply();
                        }
                    }

                }
            });
        } catch (Throwable throwable) {
            // A failure while registering is logged and swallowed, so the caller still gets the
            // cached value.
            Log.e(LOG_TAG, throwable, "JarvisHelper.getExperiment error");
        }
        return result;
    }

    @Override
    public int getOftenBuyFilterCount() {
        return getIntConfig("oftenbuy_filter_count", 3);
    }

    @Override
    public boolean shouldEnableSecondFloorSpotlight() {
        return getBooleanConfig("shouldEnableSecondFloorSpotlight", "1");
    }

    @Override
    public boolean isHomeLottieBgEnabled() {
        return getBooleanConfig("homeLottieBgEnable", "1");
    }

    @Override
    public boolean isOftenBuyRedDotEnabled() {
        return getBooleanConfig("oftenBuyRedDotEnable", "0");
    }

    @Override
    public boolean isOftenBuyClearFilterEnabled() {
        return getBooleanConfig("oftenBuyClearFilterEnable", "1");
    }

    @Override
    public boolean isYoloSceneCardInsertEnabled() {
        return getBooleanConfig("yoloSceneCardInsertEnable", "0");
    }

    @Override
    public boolean isYoloSceneCardLocationEnabled() {
        return getBooleanConfig("yoloSceneCardLocationEnable", "0");
    }

    @Override
    public boolean isYoloShareEnabled() {
        return getBooleanConfig("yoloShareEnable", "1");
    }

    @Override
    public boolean isFloor2ForcePullUpEnabled() {
        return getBooleanConfig("floor2ForcePullUpEnable", "1");
    }

    @Override
    public boolean isCampusToggleAnimationEnabled() {
        return getBooleanConfig("campusToggleAnimationEnable", "1");
    }

    @Override
    public boolean isSceneHeartAnimateEnabled() {
        return getBooleanConfig("sceneHeartEnableAnimate", "1");
    }

    @Override
    public List<String> getHomeAddressFilterTags() {
        // The fallback is a single tag, which yields a one-element list.
        String filterTags = getStringConfig("homeAddressFilterTags", "oftenAddressTag");
        List<String> filters = new ArrayList<>();
        try {
            // Splits on ';' rather than the ',' used by other list getters. If the lookup returned
            // null, split would throw, the catch logs it, and an empty list is returned.
            filters.addAll(Arrays.asList(filterTags.split(";")));
        } catch (Throwable throwable) {
            Log.e(LOG_TAG, throwable);
        }

        return filters;
    }

    @Override
    public int getCampusAnimHeadDelayTime() {
        return getIntConfig("campusAnimHeadDelayTime", 100);
    }

    @Override
    public int getCampusAnimHeadHideTime() {
        return getIntConfig("campusAnimHeadHideTime", 200);
    }

    @Override
    public int getCampusAnimHeadTime() {
        return getIntConfig("campusAnimHeadTime", 600);
    }

    @Override
    public int getCampusAnimPageTime() {
        return getIntConfig("campusAnimPageTime", 1000);
    }

    @Override
    public boolean isCampusGuidePopsEnabled() {
        return getBooleanConfig("campusGuidePopsEnable", "0");
    }

    @Override
    public long getHomeRefreshDelayTime() {
        return getLongConfig("homeRefreshDelayTime", 500);
    }

    @Override
    public boolean isHomeRefreshDelayEnabled() {
        return getBooleanConfig("homeRefreshDelayEnable", "1");
    }

    @Override
    public boolean isPreloadFailRequestEnabled() {
        return getBooleanConfig("preloadFailRequest", "1");
    }

    @Override
    public boolean isRequestLayoutOptimizeEnabled() {
        return getBooleanConfig("requestLayoutOptimize", "1");
    }

    @Override
    public long getFloorHeightTriggerRefresh() {
        // An int lookup widened to the long return type; the fallback is 240.
        return getIntConfig("floorHeightTriggerRefresh", 240);
    }

    @Override
    public int getHomeCustomFeatureExpCount() {
        return getIntConfig("homeCustomFeatureExpCnt", 20);
    }

    @Override
    public long getFloorHeightEnterFloor() {
        return getIntConfig("floorHeightEnterFloor", 400);
    }

    @Override
    public long getFloorHeightRefreshing() {
        return getIntConfig("floorHeightRefreshing", 180);
    }

    public boolean isRemoveFromHomeDataEnabled() {
        // Checks the int value against 1 instead of using getBooleanConfig, so only exactly 1
        // enables it and any other number disables it.
        return getIntConfig("removeFromHomeDataEnable", 1) == 1;
    }

    public List<String> getRemoveKeysFromHomeData() {
        String keysString = getStringConfig("removeKeysFromHomeData", "alsc_ad_infos,_alsc_ad_info,_alsc_ad_infos");
        // Returns an empty ArrayList when the value is empty, and otherwise a fixed-size
        // Arrays.asList view of the comma-split keys. Callers should not add to or remove from the
        // result.
        return TextUtils.isEmpty(keysString) ? new ArrayList<>() : Arrays.asList(keysString.split(","));
    }

    public boolean isMergeRtFeatureEnabled() {
        return getBooleanConfig("mergeRTFeature", "1");
    }

    public boolean isUpgradeFloatingCardEnabled() {
        return getBooleanConfig("upgradeFloatingCard", "1");
    }

    public boolean isInterruptGeoWhenFloorEnabled() {
        return getBooleanConfig("interruptGeoWhenFloor", "1");
    }

    public int getCheckNoMoreFeedsThreshold() {
        // Fallback of 0 when the key is unset.
        return getIntConfig("checkNoMoreFeedsThreshold", 0);
    }

    public boolean isWeexHomePageSpotlightEnabled() {
        return getBooleanConfig("weexHomePageSpotlight", "1");
    }

    /**
     * Returns PAGE_NAME as this store's config group.
     */
    @Override
    protected String getConfigGroup() {
        return PAGE_NAME;
    }
}
