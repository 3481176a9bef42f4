/*
 * Serves home-page feature switches, numbers and lists from the OrangeConfig namespace, falling
 * back to copies kept in a private SharedPreferences file or in Hawk, and then to hard-coded
 * defaults. getInstance decides once per process whether callers get this class or
 * HomePageEConfig, based on a flag from HomePageApmConfig. The constructor registers an Orange
 * listener. On each update, that listener copies a fixed set of keys into Hawk (under a
 * "homepage_biz_" prefix) and into the preferences file, so later reads still find a value when
 * Orange returns nothing. Most getters resolve Orange first and only then a local copy. A few keep
 * local state, such as timestamps, counters and one-shot flags, in the same preferences file.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.AppLogger;
import me.ele.base.utils.AbTestHelper;
import me.ele.foundation.Application;
import me.ele.jvsabtest.service.ExperimentCallback;

/**
 * Implements HomeConfig through a single lazily built instance per process. Every getter re-reads
 * its sources on each call, except isNewThemeEnabled, which memoizes its answer. Most switches
 * count as on only when the resolved string is exactly "1"; isBubbleTipsEnabled and
 * isPoiCacheStrategyNewEnabled use their own rules, described there.
 */
@Deprecated
public class HomeConfigManager implements HomeConfig {

    /**
     * Public key names that this class also reads. The login-refresh key is mirrored into the
     * preferences file by the Orange listener, while the Lottie hardware key is read from Orange
     * only and has no local copy.
     */
    public static final String loginRefreshAddressKey = "login_refresh_address";
    public static final String floor2LottieUseHardwareKey = "floor2_lottie_use_hardware";

    /**
     * Each key string is both the Orange config key and the local storage key, so renaming one
     * stops reads of values already saved on devices. The keys from here to
     * shoplistRefreshEnableKey are mirrored into Hawk by the listener, except
     * homeCacheNewBlacklistKey, which goes into the preferences file.
     */
    private static final String addressSelectIntervalKey = "address_select_interval";
    private static final String addressSelectIntervalFor1206Key = "address_select_interval_for_1206";
    private static final String addressSelectIntervalFor13Key = "address_select_interval_for_13";
    private static final String poiExpireIntervalFor1206Key = "poi_expire_interval_for_1206";
    private static final String poiExpireIntervalFor13Key = "poi_expire_interval_for_13";
    private static final String poiCacheStrategyNewKey = "poi_cache_strategy_new";
    private static final String lbsPermissionGuideIntervalKey = "lbs_permission_guide_interval";
    private static final String lbsSwitchGuideIntervalKey = "lbs_switch_guide_interval";
    private static final String lbsCode13GuideIntervalKey = "lbs_code13_guide_interval";
    private static final String fastSetCacheDataKey = "fast_set_cache_data";
    private static final String enableAddressTextCacheKey = "enable_address_text_cache";
    private static final String homeCacheBlacklistKey = "home_cache_blacklist";
    private static final String homeCacheNewBlacklistKey = "home_cache_new_blacklist";
    private static final String enableHHotExlinkerKey = "enable_h_hot_exlinker";
    private static final String enableListKbPoiKey = "enableListKbPoi";
    private static final String homeOptListConfigKey = "home_opt_list_config";
    private static final String listSyncDownloadMistKey = "list_sync_download_mist";
    private static final String shoplistCacheEnableKey = "shoplist_cache_enable";
    private static final String shoplistRefreshEnableKey = "shoplist_refresh_enable";
    /**
     * From here on, keys are either mirrored into the preferences file by the listener or read
     * only from Orange. lbsRefreshIntervalKey, fixLiftKey, the floor2 distance and over-scroll
     * keys, and enableHomeNavigationAtmosphereKey are never written by the listener.
     */
    private static final String enableHomeNavigationAtmosphereKey = "enableHomeNavigationAtmosphere";
    private static final String preLocateCacheSecondsKey = "pre_locate_cache_seconds";
    private static final String enablePreLocateWifiCacheKey = "enable_pre_locate_wifi_cache";
    private static final String enablePreLocateCompensationKey = "enable_pre_locate_compensation";
    private static final String lbsRefreshIntervalKey = "lbs_refresh_interval";
    private static final String enableSubPreRenderKey = "enable_sub_pre_render";
    private static final String enableListenLocationFailKey = "enable_listen_location_fail";
    private static final String lbsBubbleTipIntervalKey = "lbs_bubble_tip_interval_new";
    private static final String enableNewThemeKey = "enable_new_theme";
    private static final String enableBubbleTipsKey = "enable_bubble_tips";
    private static final String fixThemeBindDelayKey = "fix_theme_bind_delay";
    private static final String fixToolbarScrollKey = "fix_toolbar_scroll";
    private static final String hideLbsCacheBubbleKey = "hide_lbs_cache_bubble";
    private static final String fixFloatingContainerPositionKey = "fix_floating_container_position";
    private static final String infiniteLbsCacheTimeKey = "infinite_lbs_cache_time";
    private static final String fixToolbarTransparentKey = "fix_toolbar_transparent";
    private static final String fixMagneticAdsKey = "fix_magnetic_ads";
    private static final String enableMultiAddressTipKey = "enable_multi_address_tip";
    private static final String locationSwitcherMethodKey = "location_switcher_method";
    private static final String fixHomeSthemeKey = "fix_home_stheme";
    private static final String fixHomeStatusBarWhiteKey = "fix_home_status_bar_white";
    private static final String fixHomeToolbarErrorKey = "fix_home_toolbar_error";
    private static final String enableWifiAddressCacheKey = "enable_wifi_address_cache";
    private static final String wifiAddressCorrectMetersKey = "wifi_address_correct_meters";
    private static final String wifiAddressValidTimesKey = "wifi_address_valid_times";
    private static final String homeLottieBgEnableKey = "homeLottieBgEnable";
    private static final String enableCWifiLocationKey = "enable_c_wifi_location";
    private static final String cWifiSdkTimeoutKey = "c_wifi_sdk_timeout";
    private static final String enableCWifiSdkKey = "enable_c_wifi_sdk";
    private static final String enableFloor2LottieKey = "enable_floor2_lottie";
    private static final String floor2LottieDelayKey = "floor2_lottie_delay";
    private static final String preLocateCorrectMetersKey = "pre_locate_correct_meters";
    private static final String fixFloor2VideoPlayKey = "fix_floor2_video_play";
    private static final String enableServerRgcKey = "enable_server_rgc";
    private static final String fineLocationGuideKey = "fine_location_guide";
    private static final String fixAddressTypeKey = "fix_address_type";
    private static final String fixCWifiLogKey = "fix_cwifi_log";
    private static final String fixLiftKey = "fix_lift";

    private static final String appendTransparentExtKey = "append_transparent_ext";
    private static final String flexibleAssembleAgentUpdateKey = "flexible_assemble_agent_update";
    private static final String flexibleJgsFloatEnableKey = "flexible_jgs_float_enable";
    private static final String sceneCardSplashJoinKey = "scene_card_splash_join";
    private static final String sceneCardSplashJoinV2Key = "scene_card_splash_join_v2";
    private static final String sceneCardSplashJoinIndustryKey = "scene_card_splash_join_industry";
    private static final String allowRefreshPageKey = "allowRefreshPage";
    private static final String traceMonitorKey = "traceMonitor";
    private static final String shadowEnableKey = "shadowEnable";
    private static final String shadowModuleEnableKey = "shadowModuleEnable";
    private static final String shadowElderEnableKey = "shadowElderEnable";
    private static final String shadowModuleListKey = "shadowModuleList";
    private static final String shadowMarkFieldsKey = "shadowMarkFields";
    private static final String shadowMarkUtExposureKey = "shadowMarkUtExposure";
    private static final String trackHomeRefreshKey = "trackHomeRefresh";
    private static final String supportLMagexSmartUIKey = "supportLMagexSmartUI";
    private static final String sendExpoBottomBarHeightKey = "sendExpoBottomBarHeight";
    private static final String simpleVideoViewIsReusableKey = "simpleVideoViewIsReusable";
    private static final String allowLTScrollTrackerUploadKey = "allowLTScrollTrackerUpload";
    private static final String actionchannelHomePageComponentRefreshKey = "actionchannel_homePage_component_refresh";
    private static final String rtfeatureAbinfoCollectionUploadKey = "rtfeatureAbinfoCollectionUpload";
    private static final String enableHomeCustomFeatureKey = "enableHomeCustomFeature";
    private static final String homeCustomFeatureExpCntKey = "homeCustomFeatureExpCnt";
    private static final String allowNativeNotifyRefreshKey = "allowNativeNotifyRefresh";
    private static final String allowH5EventRefreshKey = "allowH5EventRefresh";
    private static final String allowBindRefreshParamsKey = "allowBindRefreshParams";
    private static final String allowSendWMMessageKey = "allowSendWMMessage";
    private static final String activeOffsetAppbarKey = "activeOffsetAppbar";
    private static final String activeOffsetAppbarDelayKey = "activeOffsetAppbarDelay";
    private static final String complianceEnableKey = "complianceEnable";
    private static final String complianceImageKey = "complianceImage";
    /**
     * Built-in image value returned when neither Orange nor the preferences copy is non-empty; the
     * listener also stores it locally when Orange lacks the key.
     */
    private static final String complianceImageDefaultUrl = "https://static.example/img/compliance-28-80.png";
    private static final String complianceUrlKey = "complianceUrl";
    /**
     * Built-in URL value, used the same way as the compliance image default, by getComplianceUrl
     * and by the listener.
     */
    private static final String complianceUrlDefault = "https://pages.example/compliance/default?wh_biz=tm&wh_ttid=phone";
    private static final String shakeListenerKey = "shakeListener";
    private static final String shakeActionKey = "shakeAction";
    private static final String leaveHomepageShakeKey = "leaveHomepageShake";
    private static final String shakeEnsureFieldsKey = "shakeEnsureFields";
    private static final String switchAddressClickTrackKey = "switchAddressClickTrack";
    private static final String homepageLiftKey = "homepageLift";
    private static final String mourningEnableKey = "mourningEnable";
    private static final String shakeModeKey = "shakeMode";
    private static final String prefetchVideoWifiKey = "prefetchVideoWifi";
    private static final String animation3dFatigueKey = "animation3dFatigue";
    private static final String animation3dRemoveDelayKey = "animation3dRemoveDelay";
    private static final String animation3dVideoAnimatorKey = "animation3dVideoAnimator";
    private static final String animation3dCurtainAnimatorKey = "animation3dCurtainAnimator";
    private static final String animation3dFollowFingerKey = "animation3dFollowFinger";
    private static final String animation3dCheckLbsPermissionKey = "animation3dCheckLbsPermission";
    private static final String welfareRemoveViewKey = "welfareRemoveView";
    private static final String sceneFeatureUploadEnableKey = "sceneFeatureUploadEnable";
    private static final String oftenBuyRedDotEnableKey = "oftenBuyRedDotEnable";
    private static final String oftenBuyClearFilterEnableKey = "oftenBuyClearFilterEnable";
    private static final String yoloSceneCardInsertEnableKey = "yoloSceneCardInsertEnable";
    private static final String yoloSceneCardLocationEnableKey = "yoloSceneCardLocationEnable";
    private static final String sceneHeartEnableAnimateKey = "sceneHeartEnableAnimate";
    private static final String yoloShareEnableKey = "yoloShareEnable";
    private static final String homeAddressFilterTagsKey = "homeAddressFilterTags";
    private static final String floor2ForcePullUpEnableKey = "floor2ForcePullUpEnable";
    private static final String campusToggleAnimationEnableKey = "campusToggleAnimationEnable";

    /**
     * Both switches are read through getConfigString and mirrored by the listener, with defaults
     * "1" and "0".
     */
    private static final String shouldUseRemoteConfigKey = "should_use_remote_config";
    private static final String shouldUseOldFeedbackApiNameKey = "should_use_old_feedback_api_name";

    //floor2
    private static final String floor2RefreshHeightReduceKey = "floor2_refresh_height_reduce";
    /**
     * The old and new refresh-height keys share the default 74 but are stored and read separately,
     * so configuring one leaves the other at its own value.
     */
    private static final String floor2RefreshHeightReduceNewKey = "floor2_refresh_height_reduce_new";
    private static final String floor2SpotlightHeightReduceKey = "floor2_spotlight_height_reduce";
    private static final String floor2TriggerTaskEventKey = "floor2_trigger_task_event";
    private static final String shouldEnableSecondFloorSpotlightKey = "shouldEnableSecondFloorSpotlight";
    private static final String homeRefreshStyleSimpleKey = "home_refresh_style_simple";
    private static final String floor2GuideShowRetryTimesKey = "floor2_guide_show_retry_times";
    private static final String floor2SkipButtonOpenKey = "floor2_skip_button_open";
    private static final String floor2DistanceToRefreshKey = "floor2_distance_to_refresh";
    private static final String floor2DistanceToTriggerKey = "floor2_distance_to_trigger";
    private static final String floor2OverScrollRateKey = "floor2_over_scroll_rate";
    /**
     * All seven refresh and floor-height keys are mirrored by the listener, with defaults "500",
     * "1", "1", "1", "240", "400" and "180", and are read through getConfigString.
     */
    private static final String homeRefreshDelayTimeKey = "homeRefreshDelayTime";
    private static final String homeRefreshDelayEnableKey = "homeRefreshDelayEnable";
    private static final String preloadFailRequestKey = "preloadFailRequest";
    private static final String requestLayoutOptimizeKey = "requestLayoutOptimize";
    private static final String floorHeightTriggerRefreshKey = "floorHeightTriggerRefresh";
    private static final String floorHeightEnterFloorKey = "floorHeightEnterFloor";
    private static final String floorHeightRefreshingKey = "floorHeightRefreshing";

    /**
     * The scene video keys are mirrored by the listener; the preload-bytes default is an empty
     * string, returned to callers unchanged.
     */
    private static final String sceneVideoPreloadEnableKey = "scene_video_preload_enable";
    private static final String sceneVideoPreloadDelayTimeKey = "scene_video_preload_delay_time";
    private static final String sceneVideoPreloadBytesKey = "scene_video_preload_bytes";
    private static final String sceneFixVideoPlaySlowKey = "scene_fix_video_play_slow";
    private static final String sceneTimelineImEnableKey = "scene_timeline_im_enable";

    private static final String oftenbuyFilterCountKey = "oftenbuy_filter_count";
    /**
     * These are local state keys, not Orange keys: the bubble-tip timestamp, the one-shot elder
     * and Wi-Fi transfer flags and the banner close time are written by methods of this class and
     * never by the listener.
     */
    private static final String lastLbsBubbleTipStampKey = "last_lbs_bubble_tip_stamp";
    private static final String elderSwitchShownKey = "elder_switch_shown";
    private static final String loginLbsBannerCloseTimeKey = "login_lbs_banner_close_time";
    private static final String wifiCacheTransferredKey = "wifi_cache_transferred";
    /**
     * Mirrored by the listener with defaults "1" and "30"; the max-count key has its own reader in
     * getThirdComponentRefreshAsyncRecoveryMaxCount.
     */
    private static final String thirdComponentRefreshAsyncRecoveryEnableKey = "third_homePage_component_refresh_asycRecovery_enable";
    private static final String thirdComponentRefreshAsyncRecoveryMaxCountKey = "third_homePage_component_refresh_asycRecovery_maxCount";
    private static final String homePageUefRefreshEnableKey = "homePage_uef_refresh_enable";
    private static final String enableNotifyRecommendListRefreshByJarvisKey = "enableNotifyRecommendListRefreshByJarvis";

    private static final String smartWindvaneUefInStoreEnableKey="smart_windvane_uef_in_store_enable";
    private static final String smartWindvaneUefInDetailEnableKey="smart_windvane_uef_in_detail_enable";
    private static final String enableLTrackerIsScrollUploadKey="enableltrackerisscrollupload";
    private static final String enableHomePageCatonTraceUploadKey="enableHomePageCatonTraceUpload";

    private static final String campusAnimHeadDelayTimeKey = "campusAnimHeadDelayTime";
    private static final String campusAnimHeadHideTimeKey = "campusAnimHeadHideTime";
    private static final String campusAnimHeadTimeKey = "campusAnimHeadTime";
    private static final String campusAnimPageTimeKey = "campusAnimPageTime";
    private static final String campusGuidePopsEnableKey = "campusGuidePopsEnable";

    private static final String useSearchHintOptimizeKey = "useSearchHintOptimize";
    private static final String spotlightUseCacheKey = "spotlight_useCache";


    /**
     * Local hometab guide state: a long timestamp of the last guide shown, plus an int show
     * counter under showHometabGuideKey that stops the guide once it reaches 2.
     */
    private static final String hometabGuideIntervalKey = "hometab_guide_interval";

    private static final String showHometabGuideKey = "show_hometab_guide";

    /**
     * Read from Orange only, each defaulting to on; the listener stores no copy of either.
     */
    private static final String enableFloatElevatorKey = "enable_float_elevator";
    private static final String enableIntroTipsKey = "enable_intro_tips";


    /**
     * Name of the private preferences file that holds both the listener's mirrored values and the
     * local state; getPreferences hands out this same file.
     */
    private static final String prefsName = "eleme_homepage_config";
    private static final String homeBizConfigTag = "HomeBizConfig";

    /**
     * Memo for isNewThemeEnabled. Once set, it is kept for the life of the singleton, so a later
     * Orange update does not change the theme decision within the same process.
     */
    private Boolean newThemeCache = null;

    /**
     * Singleton built lazily by getInstance; it is volatile so the double-checked locking
     * publishes a fully constructed object.
     */
    private static volatile HomeConfigManager instance;
    /**
     * Caches HomePageApmConfig.isOrangeToEConfig() on first use and never re-reads it, so
     * switching the provider only takes effect in a new process.
     */
    private static volatile Boolean remoteFlagCache;

    /**
     * Returns HomePageEConfig.getInstance() when the cached flag is true, and this class's
     * singleton otherwise. The flag is checked before the singleton is created, so when it is true
     * this class is never constructed and its Orange listener is never registered.
     */
    public static HomeConfig getInstance() {
        if (remoteFlagCache == null) {
            synchronized (HomeConfigManager.class) {
                if (remoteFlagCache == null) {
                    // Evaluated once under the class lock; later calls skip the lock because the
                    // volatile field is already non-null.
                    remoteFlagCache = HomePageApmConfig.getInstance().isOrangeToEConfig();
                }
            }
        }
        if (Boolean.TRUE.equals(remoteFlagCache)) {
            return HomePageEConfig.getInstance();
        }

        // Created at most once, and the constructor registers the Orange listener, so one instance
        // means exactly one listener.
        if (instance == null){
            synchronized (HomeConfigManager.class){
                if (instance == null){
                    instance = new HomeConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The namespace used by every getOrangeString read, and the only namespace the listener
     * subscribes to.
     */
    private static final String orangeNamespace = "android_ele_homepage_biz";

    /**
     * Backing store for the mirrored Orange values and the local state; it is also exposed raw
     * through getPreferences and the getPref methods.
     */
    private final SharedPreferences prefs;

    /**
     * Opens the preferences file, then registers the listener. Getters work before any update
     * arrives, because each reads Orange directly and uses the local copies only when Orange
     * returns nothing.
     */
    private HomeConfigManager() {
        prefs = Application.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(new String[]{orangeNamespace}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                AltriaXLaunchTime.v("HomeBizConfig save orange config in hawk >>");
                // These Hawk writes always store something. When Orange lacks a key, the
                // hard-coded default passed here, such as "900" for the address-select interval,
                // is stored in its place.
                putHawkString(addressSelectIntervalKey, getOrangeString(addressSelectIntervalKey, "900"));
                putHawkString(addressSelectIntervalFor1206Key, getOrangeString(addressSelectIntervalFor1206Key, "43200"));
                putHawkString(addressSelectIntervalFor13Key, getOrangeString(addressSelectIntervalFor13Key, "43200"));
                putHawkString(poiExpireIntervalFor1206Key, getOrangeString(poiExpireIntervalFor1206Key, "43200"));
                putHawkString(poiExpireIntervalFor13Key, getOrangeString(poiExpireIntervalFor13Key, "43200"));
                putHawkString(poiCacheStrategyNewKey, getOrangeString(poiCacheStrategyNewKey, "1"));
                putHawkString(lbsPermissionGuideIntervalKey, getOrangeString(lbsPermissionGuideIntervalKey, "86400"));
                putHawkString(lbsSwitchGuideIntervalKey, getOrangeString(lbsSwitchGuideIntervalKey, "86400"));
                putHawkString(lbsCode13GuideIntervalKey, getOrangeString(lbsCode13GuideIntervalKey, "86400"));
                putHawkString(fastSetCacheDataKey, getOrangeString(fastSetCacheDataKey, "1"));
                putHawkString(enableAddressTextCacheKey, getOrangeString(enableAddressTextCacheKey, "0"));
                // With the empty default, a missing Orange value stores an empty blacklist, which
                // getHomeCacheBlacklist later turns into null.
                putHawkString(homeCacheBlacklistKey, getOrangeString(homeCacheBlacklistKey, ""));
                putHawkString(enableHHotExlinkerKey, getOrangeString(enableHHotExlinkerKey, "1"));
                putHawkString(enableListKbPoiKey, getOrangeString(enableListKbPoiKey, "1"));

                // Unlike the putHawkString calls above, syncOrangeToHawk skips empty Orange
                // values. The last non-empty Hawk copy of these four keys therefore survives an
                // update in which Orange no longer has them.
                syncOrangeToHawk(homeOptListConfigKey);
                syncOrangeToHawk(listSyncDownloadMistKey);
                syncOrangeToHawk(shoplistCacheEnableKey);
                syncOrangeToHawk(shoplistRefreshEnableKey);
                AltriaXLaunchTime.v("HomeBizConfig save orange config in hawk <<");

                // All remaining mirrored keys go into one editor batch. apply() commits the whole
                // batch to memory at once and writes it to disk asynchronously, so readers of
                // prefs never see only part of an update.
                prefs.edit()
                        .putString(homeCacheNewBlacklistKey, getOrangeString(homeCacheNewBlacklistKey, ""))
                        .putString(lbsBubbleTipIntervalKey, getOrangeString(lbsBubbleTipIntervalKey, "1"))
                        .putString(enableNewThemeKey, getOrangeString(enableNewThemeKey, "1"))
                        .putString(enableBubbleTipsKey, getOrangeString(enableBubbleTipsKey, "1"))
                        .putString(fixThemeBindDelayKey, getOrangeString(fixThemeBindDelayKey, "1"))
                        .putString(enableListenLocationFailKey, getOrangeString(enableListenLocationFailKey, "0"))
                        .putString(enableSubPreRenderKey, getOrangeString(enableSubPreRenderKey, "0"))
                        .putString(preLocateCacheSecondsKey, getOrangeString(preLocateCacheSecondsKey, "0"))
                        .putString(enablePreLocateWifiCacheKey, getOrangeString(enablePreLocateWifiCacheKey, "0"))
                        .putString(enablePreLocateCompensationKey, getOrangeString(enablePreLocateCompensationKey, "0"))
                        .putString(enableWifiAddressCacheKey, getOrangeString(enableWifiAddressCacheKey, "0"))
                        .putString(preLocateCorrectMetersKey, getOrangeString(preLocateCorrectMetersKey, "0"))
                        .putString(wifiAddressValidTimesKey, getOrangeString(wifiAddressValidTimesKey, "1"))
                        .putString(wifiAddressCorrectMetersKey, getOrangeString(wifiAddressCorrectMetersKey, "0"))
                        .putString(enableFloor2LottieKey, getOrangeString(enableFloor2LottieKey, "1"))
                        .putString(loginRefreshAddressKey, getOrangeString(loginRefreshAddressKey, "0"))
                        .putString(floor2LottieDelayKey, getOrangeString(floor2LottieDelayKey, "500"))
                        .putString(infiniteLbsCacheTimeKey, getOrangeString(infiniteLbsCacheTimeKey, "1"))
                        .putString(fixFloatingContainerPositionKey, getOrangeString(fixFloatingContainerPositionKey, "0"))
                        .putString(locationSwitcherMethodKey, getOrangeString(locationSwitcherMethodKey, "1"))
                        .putString(fixToolbarTransparentKey, getOrangeString(fixToolbarTransparentKey, "1"))
                        .putString(fixMagneticAdsKey, getOrangeString(fixMagneticAdsKey, "1"))
                        .putString(enableMultiAddressTipKey, getOrangeString(enableMultiAddressTipKey, "0"))
                        .putString(fixToolbarScrollKey, getOrangeString(fixToolbarScrollKey, "1"))
                        .putString(hideLbsCacheBubbleKey, getOrangeString(hideLbsCacheBubbleKey, "1"))
                        .putString(appendTransparentExtKey, getOrangeString(appendTransparentExtKey, "0"))
                        .putString(flexibleAssembleAgentUpdateKey, getOrangeString(flexibleAssembleAgentUpdateKey, "0"))
                        .putString(flexibleJgsFloatEnableKey, getOrangeString(flexibleJgsFloatEnableKey, "1"))
                        .putString(sceneCardSplashJoinKey, getOrangeString(sceneCardSplashJoinKey, "1"))
                        .putString(sceneCardSplashJoinV2Key, getOrangeString(sceneCardSplashJoinV2Key, "1"))
                        .putString(sceneCardSplashJoinIndustryKey, getOrangeString(sceneCardSplashJoinIndustryKey, "1"))
                        .putString(allowRefreshPageKey, getOrangeString(allowRefreshPageKey, "0"))
                        .putString(traceMonitorKey, getOrangeString(traceMonitorKey, "1"))
                        .putString(shadowEnableKey, getOrangeString(shadowEnableKey, "1"))
                        .putString(shadowModuleEnableKey, getOrangeString(shadowModuleEnableKey, "0"))
                        .putString(shadowElderEnableKey, getOrangeString(shadowElderEnableKey, "0"))
                        .putString(shadowModuleListKey, getOrangeString(shadowModuleListKey, ""))
                        .putString(shadowMarkFieldsKey, getOrangeString(shadowMarkFieldsKey, "1"))
                        .putString(shadowMarkUtExposureKey, getOrangeString(shadowMarkUtExposureKey, "1"))
                        .putString(trackHomeRefreshKey, getOrangeString(trackHomeRefreshKey, "1"))
                        .putString(supportLMagexSmartUIKey, getOrangeString(supportLMagexSmartUIKey, "1"))
                        .putString(sendExpoBottomBarHeightKey, getOrangeString(sendExpoBottomBarHeightKey, "1"))
                        .putString(simpleVideoViewIsReusableKey, getOrangeString(simpleVideoViewIsReusableKey, "0"))
                        .putString(allowLTScrollTrackerUploadKey, getOrangeString(allowLTScrollTrackerUploadKey, "1"))
                        .putString(actionchannelHomePageComponentRefreshKey, getOrangeString(actionchannelHomePageComponentRefreshKey, "1"))
                        .putString(rtfeatureAbinfoCollectionUploadKey, getOrangeString(rtfeatureAbinfoCollectionUploadKey, "1"))
                        .putString(enableHomeCustomFeatureKey, getOrangeString(enableHomeCustomFeatureKey, "1"))
                        .putString(homeCustomFeatureExpCntKey, getOrangeString(homeCustomFeatureExpCntKey, "20"))
                        .putString(allowNativeNotifyRefreshKey, getOrangeString(allowNativeNotifyRefreshKey, "1"))
                        .putString(allowH5EventRefreshKey, getOrangeString(allowH5EventRefreshKey, "1"))
                        .putString(allowBindRefreshParamsKey, getOrangeString(allowBindRefreshParamsKey, "1"))
                        .putString(allowSendWMMessageKey, getOrangeString(allowSendWMMessageKey, "1"))
                        .putString(activeOffsetAppbarKey, getOrangeString(activeOffsetAppbarKey, "1"))
                        .putString(activeOffsetAppbarDelayKey, getOrangeString(activeOffsetAppbarDelayKey, "2000"))
                        .putString(complianceEnableKey, getOrangeString(complianceEnableKey, "0"))
                        .putString(complianceImageKey, getOrangeString(complianceImageKey, complianceImageDefaultUrl))
                        .putString(complianceUrlKey, getOrangeString(complianceUrlKey, complianceUrlDefault))
                        .putString(shakeListenerKey, getOrangeString(shakeListenerKey, "1"))
                        .putString(shakeActionKey, getOrangeString(shakeActionKey, "1"))
                        .putString(leaveHomepageShakeKey, getOrangeString(leaveHomepageShakeKey, "0"))
                        .putString(shakeEnsureFieldsKey, getOrangeString(shakeEnsureFieldsKey, "1"))
                        .putString(switchAddressClickTrackKey, getOrangeString(switchAddressClickTrackKey, "1"))
                        .putString(homepageLiftKey, getOrangeString(homepageLiftKey, "1"))
                        .putString(mourningEnableKey, getOrangeString(mourningEnableKey, "1"))
                        .putString(shakeModeKey, getOrangeString(shakeModeKey, ""))
                        .putString(animation3dFatigueKey, getOrangeString(animation3dFatigueKey, "1"))
                        .putString(animation3dRemoveDelayKey, getOrangeString(animation3dRemoveDelayKey, "1000"))
                        .putString(animation3dVideoAnimatorKey, getOrangeString(animation3dVideoAnimatorKey, "0"))
                        .putString(animation3dCurtainAnimatorKey, getOrangeString(animation3dCurtainAnimatorKey, "0"))
                        .putString(animation3dFollowFingerKey, getOrangeString(animation3dFollowFingerKey, "1"))
                        .putString(welfareRemoveViewKey, getOrangeString(welfareRemoveViewKey, "0"))
                        .putString(prefetchVideoWifiKey, getOrangeString(prefetchVideoWifiKey, "0"))
                        .putString(enableCWifiLocationKey, getOrangeString(enableCWifiLocationKey, "1"))
                        .putString(enableCWifiSdkKey, getOrangeString(enableCWifiSdkKey, "1"))
                        .putString(cWifiSdkTimeoutKey, getOrangeString(cWifiSdkTimeoutKey, "10000"))
                        .putString(fixAddressTypeKey, getOrangeString(fixAddressTypeKey, "1"))
                        .putString(enableServerRgcKey, getOrangeString(enableServerRgcKey, "1"))
                        .putString(fineLocationGuideKey, getOrangeString(fineLocationGuideKey, "0"))
                        .putString(sceneVideoPreloadEnableKey, getOrangeString(sceneVideoPreloadEnableKey, "1"))
                        .putString(sceneVideoPreloadDelayTimeKey, getOrangeString(sceneVideoPreloadDelayTimeKey, "50"))
                        .putString(sceneVideoPreloadBytesKey, getOrangeString(sceneVideoPreloadBytesKey, ""))
                        .putString(sceneFixVideoPlaySlowKey, getOrangeString(sceneFixVideoPlaySlowKey, "1"))
                        .putString(sceneTimelineImEnableKey, getOrangeString(sceneTimelineImEnableKey, "1"))
                        .putString(shouldUseRemoteConfigKey, getOrangeString(shouldUseRemoteConfigKey, "1"))
                        .putString(shouldUseOldFeedbackApiNameKey, getOrangeString(shouldUseOldFeedbackApiNameKey, "0"))
                        .putString(floor2RefreshHeightReduceKey, getOrangeString(floor2RefreshHeightReduceKey, "74"))
                        .putString(floor2RefreshHeightReduceNewKey, getOrangeString(floor2RefreshHeightReduceNewKey, "74"))
                        .putString(fixHomeSthemeKey, getOrangeString(fixHomeSthemeKey, "1"))
                        .putString(fixHomeStatusBarWhiteKey, getOrangeString(fixHomeStatusBarWhiteKey, "1"))
                        .putString(fixHomeToolbarErrorKey, getOrangeString(fixHomeToolbarErrorKey, "1"))
                        .putString(fixCWifiLogKey, getOrangeString(fixCWifiLogKey, "1"))
                        .putString(floor2TriggerTaskEventKey, getOrangeString(floor2TriggerTaskEventKey, "1"))
                        .putString(oftenbuyFilterCountKey, getOrangeString(oftenbuyFilterCountKey, "3"))
                        .putString(thirdComponentRefreshAsyncRecoveryEnableKey, getOrangeString(thirdComponentRefreshAsyncRecoveryEnableKey, "1"))
                        .putString(thirdComponentRefreshAsyncRecoveryMaxCountKey, getOrangeString(thirdComponentRefreshAsyncRecoveryMaxCountKey, "30"))
                        .putString(homePageUefRefreshEnableKey, getOrangeString(homePageUefRefreshEnableKey, "1"))
                        .putString(smartWindvaneUefInStoreEnableKey, getOrangeString(smartWindvaneUefInStoreEnableKey, "1"))
                        .putString(smartWindvaneUefInDetailEnableKey, getOrangeString(smartWindvaneUefInDetailEnableKey, "1"))
                        .putString(enableNotifyRecommendListRefreshByJarvisKey, getOrangeString(enableNotifyRecommendListRefreshByJarvisKey, "1"))
                        .putString(enableLTrackerIsScrollUploadKey, getOrangeString(enableLTrackerIsScrollUploadKey, "1"))
                        .putString(enableHomePageCatonTraceUploadKey, getOrangeString(enableHomePageCatonTraceUploadKey, "1"))
                        .putString(shouldEnableSecondFloorSpotlightKey, getOrangeString(shouldEnableSecondFloorSpotlightKey, "1"))
                        .putString(floor2SpotlightHeightReduceKey, getOrangeString(floor2SpotlightHeightReduceKey, "32"))
                        .putString(homeRefreshStyleSimpleKey, getOrangeString(homeRefreshStyleSimpleKey, "1"))
                        .putString(animation3dCheckLbsPermissionKey, getOrangeString(animation3dCheckLbsPermissionKey, "1"))
                        .putString(homeLottieBgEnableKey, getOrangeString(homeLottieBgEnableKey, "1"))
                        .putString(sceneFeatureUploadEnableKey, getOrangeString(sceneFeatureUploadEnableKey, "1"))
                        .putString(oftenBuyRedDotEnableKey, getOrangeString(oftenBuyRedDotEnableKey, "0"))
                        .putString(oftenBuyClearFilterEnableKey, getOrangeString(oftenBuyClearFilterEnableKey, "1"))
                        .putString(yoloSceneCardInsertEnableKey, getOrangeString(yoloSceneCardInsertEnableKey, "1"))
                        .putString(yoloSceneCardLocationEnableKey, getOrangeString(yoloSceneCardLocationEnableKey, "1"))
                        .putString(sceneHeartEnableAnimateKey, getOrangeString(sceneHeartEnableAnimateKey, "1"))
                        .putString(yoloShareEnableKey, getOrangeString(yoloShareEnableKey, "1"))
                        .putString(homeAddressFilterTagsKey, getOrangeString(homeAddressFilterTagsKey, "oftenAddressTag"))
                        .putString(floor2ForcePullUpEnableKey, getOrangeString(floor2ForcePullUpEnableKey, "1"))
                        .putString(campusToggleAnimationEnableKey, getOrangeString(campusToggleAnimationEnableKey, "1"))
                        .putString(campusAnimHeadDelayTimeKey, getOrangeString(campusAnimHeadDelayTimeKey, "100"))
                        .putString(campusAnimHeadHideTimeKey, getOrangeString(campusAnimHeadHideTimeKey, "200"))
                        .putString(campusAnimHeadTimeKey, getOrangeString(campusAnimHeadTimeKey, "600"))
                        .putString(campusAnimPageTimeKey, getOrangeString(campusAnimPageTimeKey, "1000"))
                        .putString(campusGuidePopsEnableKey, getOrangeString(campusGuidePopsEnableKey, "0"))
                        .putString(homeRefreshDelayTimeKey, getOrangeString(homeRefreshDelayTimeKey, "500"))
                        .putString(homeRefreshDelayEnableKey, getOrangeString(homeRefreshDelayEnableKey, "1"))
                        .putString(preloadFailRequestKey, getOrangeString(preloadFailRequestKey, "1"))
                        .putString(requestLayoutOptimizeKey, getOrangeString(requestLayoutOptimizeKey, "1"))
                        .putString(floorHeightTriggerRefreshKey, getOrangeString(floorHeightTriggerRefreshKey, "240"))
                        .putString(floorHeightEnterFloorKey, getOrangeString(floorHeightEnterFloorKey, "400"))
                        .putString(floorHeightRefreshingKey, getOrangeString(floorHeightRefreshingKey, "180"))
                        .putString(spotlightUseCacheKey, getOrangeString(spotlightUseCacheKey, "1"))
                        .putString(useSearchHintOptimizeKey, getOrangeString(useSearchHintOptimizeKey, "0"))
                        .apply();

            }
        }, true);
    }

    /**
     * Every Orange read goes through here. Callers pass "" or null as the default when they need
     * to tell an absent key from a configured one and then try a local copy.
     */
    private String getOrangeString(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(orangeNamespace, key, defaultValue);
    }

    /**
     * Plain preferences read, used as the second tier of getConfigString.
     */
    private String getPrefString2(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    // Orange value first, then the locally saved copy, then the default
    private String getConfigString(String key, String defaultValue) {
        // The null default makes an absent Orange key fall through to the local copy. Example:
        // Orange absent, preferences "0", default "1" gives "0". If all three are empty, the
        // result is the default, which may itself be null, as getShadowModuleList passes.
        String value = getOrangeString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = getPrefString2(key, defaultValue);
        }

        // Also catches an empty string saved locally, so an empty mirror never wins over the
        // caller's default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Resolves through getConfigString with a null default, so an empty Orange value and an empty
     * local copy both return defaultValue. A value such as "12a" fails to parse, is logged with
     * the key, and also yields defaultValue.
     */
    private int getOrangeInt(String key, int defaultValue) {
        String ret = getConfigString(key, null);
        if (TextUtils.isEmpty(ret)) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(ret);
        } catch (Throwable t) {
            AppLogger.logErrorThrowableFormat("ELMWalle", homeBizConfigTag, t, "getInt, key: %s", key);
            return defaultValue;
        }
    }

    /**
     * Despite its name, this also falls back to the preferences copy. It returns true only when
     * the resolved string is "1". Example: Orange "2" gives false, while nothing configured with
     * default true resolves to "1" and gives true.
     */
    private boolean getOrangeBoolean(String key, boolean defaultValue) {
        return "1".equals(getConfigString(key, defaultValue ? "1" : "0"));
    }

    @Override
    public boolean isFixCWifiLog() {
        // Switch getters from here on that call getOrangeBoolean read Orange, then the mirrored
        // preferences copy, then the default passed in.
        return getOrangeBoolean(fixCWifiLogKey, true);
    }

    @Override
    public boolean isFineLocationGuideEnabled() {
        return getOrangeBoolean(fineLocationGuideKey, false);
    }

    @Override
    public boolean isFixAddressType() {
        return getOrangeBoolean(fixAddressTypeKey, true);
    }

    @Override
    public boolean isServerRgcEnabled() {
        return getOrangeBoolean(enableServerRgcKey, true);
    }

    @Override
    public boolean isCWifiLocationEnabled() {
        return getOrangeBoolean(enableCWifiLocationKey, true);
    }

    @Override
    public boolean isCWifiSdkEnabled() {
        return getOrangeBoolean(enableCWifiSdkKey, true);
    }

    @Override
    public boolean isAppendTransparentExt() {
        return getOrangeBoolean(appendTransparentExtKey, false);
    }

    @Override
    public boolean isFlexibleAssembleAgentUpdate() {
        return getOrangeBoolean(flexibleAssembleAgentUpdateKey, false);
    }

    @Override
    public boolean isFlexibleJgsFloatEnabled() {
        return getOrangeBoolean(flexibleJgsFloatEnableKey, true);
    }

    @Override
    public boolean isSceneCardSplashJoin() {
        return getOrangeBoolean(sceneCardSplashJoinKey, true);
    }

    @Override
    public boolean isSceneCardSplashJoinV2() {
        return getOrangeBoolean(sceneCardSplashJoinV2Key, true);
    }

    @Override
    public boolean isSpotlightUseCache() {
        return getOrangeBoolean(spotlightUseCacheKey, true);
    }

    @Override
    public boolean isSceneCardSplashJoinIndustry() {
        return getOrangeBoolean(sceneCardSplashJoinIndustryKey, true);
    }

    @Override
    public boolean isAllowRefreshPage() {
        // 线上默认true
        return getOrangeBoolean(allowRefreshPageKey, true);
    }

    @Override
    public boolean isTraceMonitorEnabled() {
        return getOrangeBoolean(traceMonitorKey, true);
    }

    @Override
    public boolean isShadowEnabled() {
        return getOrangeBoolean(shadowEnableKey, true);
    }

    @Override
    public boolean isShadowModuleEnabled() {
        return getOrangeBoolean(shadowModuleEnableKey, false);
    }

    @Override
    public boolean isShadowElderEnabled() {
        return getOrangeBoolean(shadowElderEnableKey, false);
    }

    @Override
    public String getShadowModuleList() {
        // Passes null as the default, so with nothing configured the caller receives null rather
        // than an empty string.
        return getConfigString(shadowModuleListKey, null);
    }

    @Override
    public boolean isShadowMarkFields() {
        return getOrangeBoolean(shadowMarkFieldsKey, true);
    }

    @Override
    public boolean isShadowMarkUtExposure() {
        return getOrangeBoolean(shadowMarkUtExposureKey, true);
    }

    @Override
    public boolean isTrackHomeRefresh() {
        return getOrangeBoolean(trackHomeRefreshKey, true);
    }

    @Override
    public boolean isSupportLMagexSmartUI() {
        return getOrangeBoolean(supportLMagexSmartUIKey, true);
    }

    @Override
    public boolean isSendExpoBottomBarHeight() {
        return getOrangeBoolean(sendExpoBottomBarHeightKey, true);
    }

    @Override
    public boolean isAllowLTScrollTrackerUpload() {
        return getOrangeBoolean(allowLTScrollTrackerUploadKey, true);
    }

    @Override
    public boolean isSimpleVideoViewReusable() {
        return getOrangeBoolean(simpleVideoViewIsReusableKey, false);
    }

    @Override
    public boolean isActionChannelComponentRefresh() {
        return getOrangeBoolean(actionchannelHomePageComponentRefreshKey, true);
    }

    @Override
    public boolean isRtfeatureAbinfoCollectionUpload() {
        return getOrangeBoolean(rtfeatureAbinfoCollectionUploadKey, true);
    }

    @Override
    public boolean isHomeCustomFeatureEnabled() {
        return getOrangeBoolean(enableHomeCustomFeatureKey, true);
    }

    @Override
    public boolean isAllowNativeNotifyRefresh() {
        return getOrangeBoolean(allowNativeNotifyRefreshKey, true);
    }

    @Override
    public boolean isAllowH5EventRefresh() {
        return getOrangeBoolean(allowH5EventRefreshKey, true);
    }

    @Override
    public boolean isThirdComponentRefreshAsyncRecoveryEnabled() {
        return getOrangeBoolean(thirdComponentRefreshAsyncRecoveryEnableKey, true);
    }

    @Override
    public int getThirdComponentRefreshAsyncRecoveryMaxCount() {
        // Reads Orange directly instead of going through getConfigString. An empty Orange value
        // falls back to the local copy or "30", and text that does not parse, such as "3x", also
        // gives 30.
        String valueOnline = getOrangeString(thirdComponentRefreshAsyncRecoveryMaxCountKey, "");
        return parseIntOr(TextUtils.isEmpty(valueOnline) ? prefs.getString(thirdComponentRefreshAsyncRecoveryMaxCountKey, "30") : valueOnline, 30);
    }

    @Override
    public boolean isHomePageUefRefreshEnabled() {
        return getOrangeBoolean(homePageUefRefreshEnableKey, true);
    }

    @Override
    public boolean isSmartWindvaneUefInStoreEnabled() {
        return getOrangeBoolean(smartWindvaneUefInStoreEnableKey, true);
    }

    @Override
    public boolean isSmartWindvaneUefInDetailEnabled() {
        return getOrangeBoolean(smartWindvaneUefInDetailEnableKey, true);
    }

    @Override
    public boolean isNotifyRecommendListRefreshByJarvisEnabled() {
        return getOrangeBoolean(enableNotifyRecommendListRefreshByJarvisKey,true);
    }

    @Override
    public boolean isLTrackerScrollUploadEnabled() {
        return getOrangeBoolean(enableLTrackerIsScrollUploadKey,true);
    }

    @Override
    public boolean isHomePageCatonTraceUploadEnabled() {
        return getOrangeBoolean(enableHomePageCatonTraceUploadKey,true);
    }

    @Override
    public boolean isAllowBindRefreshParams() {
        return getOrangeBoolean(allowBindRefreshParamsKey,true);
    }

    @Override
    public boolean isAllowSendWMMessage() {
        return getOrangeBoolean(allowSendWMMessageKey,true);
    }

    @Override
    public boolean isActiveOffsetAppbar() {
        return getOrangeBoolean(activeOffsetAppbarKey,true);
    }

    @Override
    public int getActiveOffsetAppbarDelay() {
        // Goes through getConfigString, then parseIntOr. Text that does not parse, such as "2s",
        // falls back to 2000.
        return parseIntOr(getConfigString(activeOffsetAppbarDelayKey, "2000"), 2000);
    }

    @Override
    //合规
    public boolean isComplianceEnabled() {
        return getOrangeBoolean(complianceEnableKey,false);
    }

    @Override
    public String getComplianceImage() {
        // Returns the built-in value when neither Orange nor the local copy has a non-empty
        // string.
        return getConfigString(complianceImageKey,complianceImageDefaultUrl);
    }

    @Override
    public String getComplianceUrl() {
        return getConfigString(complianceUrlKey,complianceUrlDefault);
    }

    @Override
    //监听摇一摇
    public boolean isShakeListenerEnabled() {
        return getOrangeBoolean(shakeListenerKey,true);
    }

    @Override
    public boolean isShakeActionEnabled() {
        return getOrangeBoolean(shakeActionKey,true);
    }

    @Override
    public boolean isLeaveHomepageShake() {
        return getOrangeBoolean(leaveHomepageShakeKey,false);
    }

    @Override
    public boolean isShakeEnsureFields() {
        return getOrangeBoolean(shakeEnsureFieldsKey,true);
    }

    @Override
    public boolean isSwitchAddressClickTrack() {
        return getOrangeBoolean(switchAddressClickTrackKey,true);
    }

    @Override
    public boolean isHomepageLiftEnabled() {
        return getOrangeBoolean(homepageLiftKey, true);
    }

    @Override
    public boolean isMourningEnabled() {
        return getOrangeBoolean(mourningEnableKey, true);
    }

    @Override
    public String getShakeMode() {
        // The empty default means callers get "" rather than null when no mode is set.
        return getConfigString(shakeModeKey,"");
    }

    @Override
    public int getAnimation3dFatigue() {
        // Only NumberFormatException is caught. getConfigString cannot return null here because
        // the default is non-empty, so parsing fails only on malformed text, which returns 1.
        String fatigue = getConfigString(animation3dFatigueKey, "1");
        try {
            return Integer.parseInt(fatigue);
        } catch (NumberFormatException e) {
        }

        return 1;
    }

    @Override
    public int getAnimation3dRemoveDelay() {
        // Same rule as getAnimation3dFatigue: malformed text returns 1000, and nothing configured
        // resolves to "1000".
        String removeDelay = getConfigString(animation3dRemoveDelayKey, "1000");
        try {
            return Integer.parseInt(removeDelay);
        } catch (NumberFormatException e) {
        }

        return 1000;
    }

    @Override
    public boolean isAnimation3dVideoAnimator() {
        return getOrangeBoolean(animation3dVideoAnimatorKey, false);
    }

    @Override
    // 是否需要幕布
    public boolean isAnimation3dCurtainAnimator() {
        return getOrangeBoolean(animation3dCurtainAnimatorKey, false);
    }

    @Override
    // 是否需要跟随手指移动
    public boolean isAnimation3dFollowFinger() {
        return getOrangeBoolean(animation3dFollowFingerKey, true);
    }

    @Override
    // 是否移除福利视图
    public boolean isWelfareRemoveView() {
        return getOrangeBoolean(welfareRemoveViewKey, false);
    }

    @Override
    // 是否允许WIFI状态下预加载视频
    public boolean isPrefetchVideoWifi() {
        return getOrangeBoolean(prefetchVideoWifiKey, false);
    }

    @Override
    public boolean isHideLbsCacheBubble() {
        return getOrangeBoolean(hideLbsCacheBubbleKey, true);
    }

    @Override
    public boolean isFixToolbarScroll() {
        return getOrangeBoolean(fixToolbarScrollKey, true);
    }

    @Override
    public boolean isFixLift() {
        // Orange only, with no local copy; an absent key reads as on.
        return "1".equals(getOrangeString(fixLiftKey, "1"));
    }

    @Override
    public boolean isMultiAddressTipEnabled() {
        return getOrangeBoolean(enableMultiAddressTipKey, false);
    }

    @Override
    public int getFloor2DistanceToRefresh(int key) {
        // The parameter is the caller's fallback value, not a key. An empty, unparsable, zero or
        // negative setting returns it. Example: setting "120" returns 120, while "-5" or "abc"
        // returns the value passed in.
        String result = getConfigString(floor2DistanceToRefreshKey, "");
        if (TextUtils.isEmpty(result)) {
            return key;
        }

        int intKey = parseIntOr(result, key);
        return intKey > 0 ? intKey : key;
    }

    @Override
    public int getFloor2DistanceToTrigger(int key) {
        // Same rule as getFloor2DistanceToRefresh: only a positive parsed setting replaces the
        // passed value.
        String result = getConfigString(floor2DistanceToTriggerKey, "");
        if (TextUtils.isEmpty(result)) {
            return key;
        }

        int intKey = parseIntOr(result, key);
        return intKey > 0 ? intKey : key;
    }

    @Override
    public float getFloor2OverScrollRate(float key) {
        // Float version of the same rule: "1.5" returns 1.5, while "0", "-1" or "x" returns the
        // rate passed in.
        String result = getConfigString(floor2OverScrollRateKey, "");
        if (TextUtils.isEmpty(result)) {
            return key;
        }

        float floatKey = parseFloatOr(result, key);
        return floatKey > 0 ? floatKey : key;
    }

    @Override
    public boolean isFloor2SkipButtonOpen() {
        // Orange only; the listener never mirrors this key, so without Orange it is on.
        return "1".equals(getOrangeString(floor2SkipButtonOpenKey, "1"));
    }

    @Override
    public boolean shouldShowLoginLbsBanner() {
        // A missing timestamp reads as 0, so a banner that was never closed shows at once. After
        // markLoginLbsBannerClosed it stays hidden for 24 * 60 * 60 * 1000 = 86,400,000 ms, a
        // product that fits in an int.
        long lastCloseTime = prefs.getLong(loginLbsBannerCloseTimeKey, 0);
        return System.currentTimeMillis() - lastCloseTime > 24 * 60 * 60 * 1000;
    }

    @Override
    public void markLoginLbsBannerClosed() {
        // Stores the close time that shouldShowLoginLbsBanner measures against.
        prefs.edit().putLong(loginLbsBannerCloseTimeKey, System.currentTimeMillis()).apply();
    }

    // Returns the previous flag and marks it as set
    @Override
    public boolean checkAndMarkWifiCacheTransferred() {
        // The first call returns false and sets the flag; every later call on the same preferences
        // file returns true. This lets a caller run the transfer once.
        boolean transferred = prefs.getBoolean(wifiCacheTransferredKey, false);
        if (!transferred) {
            prefs.edit().putBoolean(wifiCacheTransferredKey, true).apply();
        }
        return transferred;
    }

    // Returns the previous flag and marks it as set
    @Override
    public boolean checkAndMarkElderSwitchShown() {
        // Same check-then-set pattern as checkAndMarkWifiCacheTransferred, applied to the elder
        // switch flag.
        boolean transferred = prefs.getBoolean(elderSwitchShownKey, false);
        if (!transferred) {
            prefs.edit().putBoolean(elderSwitchShownKey, true).apply();
        }
        return transferred;
    }

    @Override
    public boolean isFixMagneticAds() {
        // Same Orange-then-preferences order as getConfigString, but without its final default
        // step, so an empty string stored locally yields false here rather than the default.
        String orangeSwitch = getOrangeString(fixMagneticAdsKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? prefs.getString(fixMagneticAdsKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isLocationSwitcherMethod() {
        String orangeSwitch = getOrangeString(locationSwitcherMethodKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? prefs.getString(locationSwitcherMethodKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isFixFloatingContainerPosition() {
        String orangeSwitch = getOrangeString(fixFloatingContainerPositionKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? prefs.getString(fixFloatingContainerPositionKey, "0") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isInfiniteLbsCacheTime() {
        String orangeSwitch = getOrangeString(infiniteLbsCacheTimeKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? prefs.getString(infiniteLbsCacheTimeKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isFixToolbarTransparent() {
        String orangeSwitch = getOrangeString(fixToolbarTransparentKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? prefs.getString(fixToolbarTransparentKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isWifiAddressCacheEnabled() {
        return getOrangeBoolean(enableWifiAddressCacheKey, false);
    }

    @Override
    public long getWifiAddressCorrectMeters() {
        // An empty Orange value falls back to the mirrored copy or "0"; text that does not parse
        // as a long gives 0.
        String orangeValue = getOrangeString(wifiAddressCorrectMetersKey, "");
        return parseLongOr(TextUtils.isEmpty(orangeValue) ? prefs.getString(wifiAddressCorrectMetersKey, "0") : orangeValue, 0);
    }

    @Override
    public long getWifiAddressValidTimes() {
        String orangeValue = getOrangeString(wifiAddressValidTimesKey, "");
        // An empty Orange value falls back to the mirrored copy or "1", while text that does not
        // parse as a long returns 3.
        return parseLongOr(TextUtils.isEmpty(orangeValue) ? prefs.getString(wifiAddressValidTimesKey, "1") : orangeValue, 3);
    }

    @Override
    public boolean isFloor2LottieUseHardware() {
        // Orange only, default off; the listener keeps no copy of this key.
        String result = getOrangeString(floor2LottieUseHardwareKey, "0");
        return "1".equals(result);
    }

    @Override
    public long getCWifiSdkTimeout() {
        String orangeValue = getOrangeString(cWifiSdkTimeoutKey, "");
        // An empty Orange value falls back to the mirrored copy or "10000"; unparsable text also
        // gives 10000.
        return parseLongOr(TextUtils.isEmpty(orangeValue) ? prefs.getString(cWifiSdkTimeoutKey, "10000") : orangeValue, 10000);
    }

    @Override
    public long getFloor2LottieDelay() {
        String orangeValue = getOrangeString(floor2LottieDelayKey, "");
        // An empty Orange value falls back to the mirrored copy or "500"; unparsable text also
        // gives 500.
        return parseLongOr(TextUtils.isEmpty(orangeValue) ? prefs.getString(floor2LottieDelayKey, "500") : orangeValue, 500);
    }

    @Override
    public boolean isFloor2LottieEnabled() {
        // orange开关优先，默认线上开启
        String orangeSwitch = getOrangeString(enableFloor2LottieKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? prefs.getString(enableFloor2LottieKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isLoginRefreshAddress() {
        return getOrangeBoolean(loginRefreshAddressKey, false);
    }

    @Override
    public boolean isPreLocateCompensationEnabled() {
        return getOrangeBoolean(enablePreLocateCompensationKey, false);
    }

    @Override
    public boolean isPreLocateWifiCacheEnabled() {
        return getOrangeBoolean(enablePreLocateWifiCacheKey, false);
    }

    @Override
    public long getPreLocateCorrectMeters() {
        String orangeValue = getOrangeString(preLocateCorrectMetersKey, "");
        // An empty Orange value falls back to the mirrored copy or "0"; unparsable text also gives
        // 0.
        return parseLongOr(TextUtils.isEmpty(orangeValue) ? prefs.getString(preLocateCorrectMetersKey, "0") : orangeValue, 0);
    }

    @Override
    public long getPreLocateCacheSeconds() {
        String orangeValue = getOrangeString(preLocateCacheSecondsKey, "");
        // Same as getPreLocateCorrectMeters: the mirrored copy or "0", and 0 for unparsable text.
        return parseLongOr(TextUtils.isEmpty(orangeValue) ? prefs.getString(preLocateCacheSecondsKey, "0") : orangeValue, 0);
    }

    @Override
    public boolean isSubPreRenderEnabled() {
        // Default off; reads Orange first, then the mirrored copy.
        String result = getOrangeString(enableSubPreRenderKey, "");
        result = TextUtils.isEmpty(result) ? prefs.getString(enableSubPreRenderKey, "0") : result;
        return "1".equals(result);
    }

    @Override
    public boolean isListenLocationFailEnabled() {
        String result = getOrangeString(enableListenLocationFailKey, "");
        result = TextUtils.isEmpty(result) ? prefs.getString(enableListenLocationFailKey, "0") : result;
        return "1".equals(result);
    }

    @Override
    // 分钟
    public long getLbsRefreshInterval() {
        // Orange only, with the value in minutes. "10" gives 10 * 60 * 1000 = 600,000 ms, and
        // unparsable text also gives 600,000. The multiplication runs in long arithmetic because
        // parseLongOr returns a long.
        String interval = getOrangeString(lbsRefreshIntervalKey, "10");
        return parseLongOr(interval, 10) * 60 * 1000;
    }

    @Override
    public boolean isFixThemeBindDelay() {
        String result = getOrangeString(fixThemeBindDelayKey, "");
        result = TextUtils.isEmpty(result) ? prefs.getString(fixThemeBindDelayKey, "1") : result;
        return "1".equals(result);
    }

    @Override
    public boolean isBubbleTipsEnabled() {
        String result = getOrangeString(enableBubbleTipsKey, "");
        result = TextUtils.isEmpty(result) ? prefs.getString(enableBubbleTipsKey, "1") : result;
        // Accepts both "1" and "2" as on, unlike the other switches. For example, "2" enables tips
        // here, while getOrangeBoolean would read "2" as off.
        return "1".equals(result) || "2".equals(result);
    }

    @Override
    public boolean isNewThemeEnabled() {
        // Resolved only on the first call; later calls return the memo even if Orange or the
        // mirrored copy has changed since.
        if (newThemeCache == null) {
            String result = getOrangeString(enableNewThemeKey, "");
            result = TextUtils.isEmpty(result) ? prefs.getString(enableNewThemeKey, "1") : result;
            newThemeCache = "1".equals(result);
        }
        return newThemeCache;
    }

    @Override
    public boolean shouldShowLbsBubbleTip() {
        String interval = getOrangeString(lbsBubbleTipIntervalKey, "");
        interval = TextUtils.isEmpty(interval) ? prefs.getString(lbsBubbleTipIntervalKey, "1") : interval;
        // The interval is in seconds, so "1" becomes 1000 ms, and unparsable text also gives 1000
        // ms.
        long time = parseLongOr(interval, 1) * 1000;
        // A true result also stamps the current time, which makes this a check-and-consume. Two
        // calls within the interval return true, then false. With no stamp yet (0), the first call
        // returns true.
        if (System.currentTimeMillis() - prefs.getLong(lastLbsBubbleTipStampKey, 0) > time) {
            prefs.edit().putLong(lastLbsBubbleTipStampKey, System.currentTimeMillis()).apply();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldShowHometabGuide() {
        // A count of 2 or more stops the guide for good. markHometabGuideFinished jumps straight
        // to 2, while increaseHometabGuideShowCount gets there after two shows.
        if (prefs.getInt(showHometabGuideKey, 0) >= 2) {
            return false;
        }
        // With no stored time (0), DateUtils.isToday is false, so the guide may show. Once
        // updateHometabGuideTime records a time today, the guide is hidden until the local date
        // changes.
        long last2daysTimeStamp = prefs.getLong(hometabGuideIntervalKey, 0);
        boolean istoday = DateUtils.isToday(last2daysTimeStamp);
        return !istoday;
    }

    @Override
    public int getHometabGuideShowCount() {
        // Raw counter. It can go past 2 if increaseHometabGuideShowCount keeps being called, while
        // shouldShowHometabGuide only checks for at least 2.
        return prefs.getInt(showHometabGuideKey, 0);
    }

    @Override
    public void markHometabGuideFinished() {
        // Jumps to the stop value 2 regardless of how many times the guide has shown.
        prefs.edit().putInt(showHometabGuideKey, 2).apply();
    }

    @Override
    public void updateHometabGuideTime() {
        // Records the time that shouldShowHometabGuide compares with today.
        prefs.edit().putLong(hometabGuideIntervalKey, System.currentTimeMillis()).apply();
    }

    @Override
    public void increaseHometabGuideShowCount() {
        int time = prefs.getInt(showHometabGuideKey, 0);
        // Read-modify-write through apply(). The in-memory value updates at once, so back-to-back
        // calls on one thread count 0, 1, 2.
        prefs.edit().putInt(showHometabGuideKey, ++time).apply();
    }

    @Override
    public boolean isFastSetCacheData() {
        // orange开关优先，默认线上开启
        String orangeSwitch = getOrangeString(fastSetCacheDataKey, "");
        // Falls back to Hawk, not the preferences file, because the listener mirrors this key into
        // Hawk.
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(fastSetCacheDataKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isHHotExlinkerEnabled() {
        // orange开关优先，默认线上开启
        String orangeSwitch = getOrangeString(enableHHotExlinkerKey, "1");
        // Because the Orange default is "1", the Hawk fallback is reached only when Orange holds
        // an empty string for this key.
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(enableHHotExlinkerKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isListKbPoiEnabled() {
        // orange开关优先，默认线上开启
        String orangeSwitch = getOrangeString(enableListKbPoiKey, "1");
        // Same as isHHotExlinkerEnabled: Hawk is consulted only for an empty Orange value.
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(enableListKbPoiKey, "1") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public long getAddressSelectInterval() {
        String orangeSwitch = getOrangeString(addressSelectIntervalKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(addressSelectIntervalKey, "900") : orangeSwitch;
        // Orange first, then Hawk with "900"; text that does not parse as a long also gives 900.
        return parseLongOr(offlineSwitch, 900);
    }

    @Override
    public long getAddressSelectIntervalFor1206(int index) {
        String orangeSwitch = getOrangeString(addressSelectIntervalFor1206Key, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(addressSelectIntervalFor1206Key, "43200") : orangeSwitch;
        // Orange first, then Hawk with "43200". index picks a slot only when the value has exactly
        // three comma-separated entries, as parseIntervalForCode shows.
        return parseIntervalForCode(offlineSwitch, index, 43200);
    }

    @Override
    public boolean isAddressSelectIntervalOverDefault(int code) {
        // Code 13 checks the code-13 interval, and every other code checks the 1206 one, both for
        // user type 1 and both against 900. Example: the default 43200 > 900 gives true, while
        // "600,50000,50000" gives false because slot 1 holds 600.
        return code == 13 ? getAddressSelectIntervalFor13(1) > 900 : getAddressSelectIntervalFor1206(1) > 900;
    }

    @Override
    public long getAddressSelectIntervalFor13(int index) {
        String orangeSwitch = getOrangeString(addressSelectIntervalFor13Key, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(addressSelectIntervalFor13Key, "43200") : orangeSwitch;
        return parseIntervalForCode(offlineSwitch, index, 43200);
    }

    // A value of three comma-separated entries is picked by userType (1..3), otherwise the first entry is used
    public long parseIntervalForCode(String interval, int userType, long defaultInterval) {
        // Examples: "100,200,300" with userType 2 gives 200, and with userType 5 gives 100.
        // "100,200" gives 100 for any userType. "abc" and " 200" (leading space) fail to parse and
        // keep the default.
        long result = defaultInterval;
        try {
            if (!TextUtils.isEmpty(interval)) {
                String[] split = interval.split(",");
                if (split.length == 3 && userType > 0 && userType < 4) {
                    result = Long.parseLong(split[userType - 1]);
                } else {
                    // A value of just "," splits into an empty array. The index error that follows
                    // is caught below, so the default is kept.
                    result = Long.parseLong(split[0]);
                }
            }
        } catch (Exception ignore) {

        }
        return result;
    }

    @Override
    public long getPoiExpireIntervalFor1206() {
        String orangeSwitch = getOrangeString(poiExpireIntervalFor1206Key, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(poiExpireIntervalFor1206Key, "43200") : orangeSwitch;
        // Unlike the address-select intervals, this value must be a single number: a
        // comma-separated value fails Long.parseLong and gives 43200.
        return parseLongOr(offlineSwitch, 43200);
    }

    @Override
    public long getPoiExpireIntervalFor13() {
        String orangeSwitch = getOrangeString(poiExpireIntervalFor13Key, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(poiExpireIntervalFor13Key, "43200") : orangeSwitch;
        // Same single-number rule as getPoiExpireIntervalFor1206, with the same Orange-then-Hawk
        // order and the 43200 fallback.
        return parseLongOr(offlineSwitch, 43200);
    }

    @Override
    public boolean isPoiCacheStrategyNewEnabled() {
        String orangeSwitch = getOrangeString(poiCacheStrategyNewKey, "1");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(poiCacheStrategyNewKey, "1") : orangeSwitch;
        // Because the Orange default is "1", Hawk is read only for an empty Orange value. Any
        // value other than "0" counts as on, for example "2".
        return !"0".equals(offlineSwitch);
    }

    @Override
    public boolean isPoiCacheStrategyNewOn() {
        String orangeSwitch = getOrangeString(poiCacheStrategyNewKey, "1");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(poiCacheStrategyNewKey, "1") : orangeSwitch;
        // Reads the same key as isPoiCacheStrategyNewEnabled but accepts only "1": for "2" this
        // returns false while that method returns true.
        return "1".equals(offlineSwitch);
    }

    private int parseIntOr(String value, int defaultValue) {
        try {
            // Catching Exception also covers null input, since Integer.parseInt(null) throws
            // NumberFormatException, so null yields the default.
            return Integer.parseInt(value);
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    private long parseLongOr(String value, long defaultValue) {
        // Long.parseLong rejects null, blanks and decimals such as "1.5", and each of these gives
        // the default.
        try {
            return Long.parseLong(value);
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    private float parseFloatOr(String value, float defaultValue) {
        try {
            // Float.parseFloat(null) throws NullPointerException rather than
            // NumberFormatException; the broad catch turns both into the default.
            return Float.parseFloat(value);
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    @Override
    public long getLbsPermissionGuideInterval() {
        String orangeSwitch = getOrangeString(lbsPermissionGuideIntervalKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(lbsPermissionGuideIntervalKey, "86400") : orangeSwitch;
        // Orange, then Hawk with "86400"; unparsable text also gives 86400.
        return parseLongOr(offlineSwitch, 86400);
    }

    @Override
    public long getLbsSwitchGuideInterval() {
        String orangeSwitch = getOrangeString(lbsSwitchGuideIntervalKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(lbsSwitchGuideIntervalKey, "86400") : orangeSwitch;
        // Same Orange-then-Hawk order and 86400 fallback as getLbsPermissionGuideInterval.
        return parseLongOr(offlineSwitch, 86400);
    }

    @Override
    public long getLbsCode13GuideInterval() {
        String orangeSwitch = getOrangeString(lbsCode13GuideIntervalKey, "");
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(lbsCode13GuideIntervalKey, "86400") : orangeSwitch;
        // Same order again; the result also decides isLbsCode13GuideEnabled.
        return parseLongOr(offlineSwitch, 86400);
    }

    @Override
    public boolean isLbsCode13GuideEnabled() {
        // An interval of 0 or less switches the guide off. Unparsable text falls back to 86400 and
        // so leaves it on.
        return getLbsCode13GuideInterval() > 0;
    }

    @Override
    public boolean isAddressTextCacheEnabled() {
        String orangeSwitch = getOrangeString(enableAddressTextCacheKey, "");
        // Default off: only "1", from Orange or else from Hawk, enables it.
        String offlineSwitch = TextUtils.isEmpty(orangeSwitch) ? getHawkString(enableAddressTextCacheKey, "0") : orangeSwitch;
        return "1".equals(offlineSwitch);
    }

    @Override
    public boolean isFloatElevatorEnabled() {
        // Orange only, default on.
        return "1".equals(getOrangeString(enableFloatElevatorKey, "1"));
    }

    @Override
    public boolean isIntroTipsEnabled() {
        return "1".equals(getOrangeString(enableIntroTipsKey, "1"));
    }

    @Override
    public String getHomeOptListConfig() {
        // Hawk only. The value exists once a listener update has written a non-empty Orange value;
        // before that it is "".
        return getHawkString(homeOptListConfigKey, "");
    }

    @Override
    public boolean isListSyncDownloadMist() {
        // Hawk only; an empty or never-synced value reads as on.
        String ret = getHawkString(listSyncDownloadMistKey, "");
        return "1".equals(TextUtils.isEmpty(ret) ? "1" : ret);
    }

    @Override
    public boolean isShopListCacheEnabled() {
        String ret = getHawkString(shoplistCacheEnableKey, "");
        // Same rule as isListSyncDownloadMist: Hawk only, and empty means on.
        return "1".equals(TextUtils.isEmpty(ret) ? "1" : ret);
    }

    @Override
    public boolean isShopListRefreshEnabled() {
        String ret = getHawkString(shoplistRefreshEnableKey, "");
        // Same Hawk-only, empty-means-on rule for the shop list refresh switch.
        return "1".equals(TextUtils.isEmpty(ret) ? "1" : ret);
    }

    @Override
    public boolean isHomeNavigationAtmosphereEnabled() {
        // Orange only, default on; the listener stores no copy.
        return "1".equals(getOrangeString(enableHomeNavigationAtmosphereKey, "1"));
    }

    @Override
    public List<String> getHomeCacheNewBlacklist() {
        // Tries Orange, then getConfigString, which asks Orange again before the preferences copy.
        // Returns a new mutable list, empty when nothing is configured. Example: "a,b" gives [a,
        // b].
        String ret = getOrangeString(homeCacheNewBlacklistKey, "");
        if (TextUtils.isEmpty(ret)) {
            ret = getConfigString(homeCacheNewBlacklistKey, "");
        }
        if (TextUtils.isEmpty(ret)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(ret.split(",")));
    }

    @Override
    @Nullable
    public List<String> getHomeCacheBlacklist() {
        // Orange, then Hawk. When both are empty, this returns null rather than an empty list.
        String ret = getOrangeString(homeCacheBlacklistKey, "");
        if (TextUtils.isEmpty(ret)) {
            ret = getHawkString(homeCacheBlacklistKey, "");
        }
        if (TextUtils.isEmpty(ret)) {
            return null;
        }
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries. Entries
        // are not trimmed, so "a, b" yields " b".
        List<String> retList = Arrays.asList(ret.split(","));
        return retList;
    }

    private String getHawkString(String key, String defValue) {
        // The "homepage_biz_" prefix must match putHawkString so that reads find the listener's
        // writes.
        return Hawk.get("homepage_biz_" + key, defValue);
    }

    @Override
    public int getFloor2GuideShowRetryTimes() {
        // Orange only, default "1"; a parse failure is passed to Log.e and gives 1.
        String res = getOrangeString(floor2GuideShowRetryTimesKey, "1");
        try {
            return Integer.parseInt(res);
        } catch (Exception e) {
            Log.e(homeBizConfigTag, e);
        }
        return 1;
    }

    @Override
    public boolean isFixFloor2VideoPlay() {
        String result = getOrangeString(fixFloor2VideoPlayKey, "1");
        // The Orange default is "1", and an empty Orange string is also treated as on.
        return "1".equals(TextUtils.isEmpty(result) ? "1" : result);
    }

    @Override
    public boolean isSceneVideoPreloadEnabled() {
        // Through getConfigString with "1": on unless Orange or the mirrored copy holds something
        // other than "1".
        return "1".equals(getConfigString(sceneVideoPreloadEnableKey, "1"));
    }

    @Override
    public long getSceneVideoPreloadDelayTime() {
        // Default 50; text that does not parse as a long is passed to Log.e and gives 50.
        String res = getConfigString(sceneVideoPreloadDelayTimeKey, "50");
        long time = 50;
        try {
            time = Long.parseLong(res);
        } catch (Exception e) {
            Log.e(homeBizConfigTag, e);
        }
        return time;
    }

    @Override
    public int getFloor2RefreshHeightReduce() {
        // Default 74 for both a missing value and unparsable text, which is logged through Log.e.
        String res = getConfigString(floor2RefreshHeightReduceKey, "74");
        int value = 74;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public int getFloor2RefreshHeightReduceNew() {
        // Same parsing as getFloor2RefreshHeightReduce, but reads its own key, mirrored separately
        // by the listener.
        String res = getConfigString(floor2RefreshHeightReduceNewKey, "74");
        int value = 74;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public int getFloor2SpotlightHeightReduce() {
        // Default 32 for both a missing value and unparsable text.
        String res = getConfigString(floor2SpotlightHeightReduceKey, "32");
        int value = 32;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public String getSceneVideoPreloadBytes() {
        // Returned raw; with nothing configured, callers get "".
        return getConfigString(sceneVideoPreloadBytesKey, "");
    }

    @Override
    public boolean isSceneFixVideoPlaySlow() {
        return "1".equals(getConfigString(sceneFixVideoPlaySlowKey, "1"));
    }

    @Override
    public boolean isSceneTimelineImEnabled() {
        return "1".equals(getConfigString(sceneTimelineImEnableKey, "1"));
    }

    @Override
    public boolean shouldUseRemoteConfig() {
        // Through getConfigString: on only when the resolved value is "1".
        String result = getConfigString(shouldUseRemoteConfigKey, "1");
        return "1".equals(result);
    }

    @Override
    public boolean shouldUseOldFeedbackApiName() {
        // Default off: only a resolved "1" turns it on.
        String result = getConfigString(shouldUseOldFeedbackApiNameKey, "0");
        return "1".equals(result);
    }

    // fix_home_stheme
    @Override
    public boolean isFixHomeStheme() {
        String result = getConfigString(fixHomeSthemeKey, "1");
        return "1".equals(result);
    }

    // fix_home_status_bar_white
    @Override
    public boolean isFixHomeStatusBarWhite() {
        String result = getConfigString(fixHomeStatusBarWhiteKey, "1");
        return "1".equals(result);
    }

    // fix_home_toolbar_error
    @Override
    public boolean isFixHomeToolbarError() {
        String result = getConfigString(fixHomeToolbarErrorKey, "1");
        return "1".equals(result);
    }

    @Override
    public boolean isFloor2TriggerTaskEvent() {
        String result = getConfigString(floor2TriggerTaskEventKey, "1");
        return "1".equals(result);
    }

    @Override
    public boolean isAnimation3dCheckLbsPermission() {
        String result = getConfigString(animation3dCheckLbsPermissionKey, "1");
        return "1".equals(result);
    }

    @Override
    public boolean isSceneFeatureUploadEnabled() {
        String result = getConfigString(sceneFeatureUploadEnableKey, "1");
        return "1".equals(result);
    }

    // Returns the locally saved value and listens for experiment updates to store the new one
    @Override
    public String getExperimentValue(String key, String valueField, String valueDefault) {
        // Returns the stored value at once; an experiment update is only saved for a later call to
        // read. AbTestHelper.addListener runs on every call.
        String result = getPrefString(key, valueDefault);
        try {
            AbTestHelper.addListener(key, new ExperimentCallback() {
                @Override
                public void onJarvisUpdated(String expId, @Nullable Map<String, Object> data) {
                    // An update is saved only when expId equals key and the named field holds a
                    // String; other updates leave the stored value unchanged.
                    if (TextUtils.equals(key, expId) && data != null && data.get(valueField) instanceof String) {
                        prefs.edit().putString(key, String.valueOf(data.get(valueField))).apply();
                    }
                }
            });
        } catch (Throwable t) {
            // Errors while registering are logged, and the stored value is still returned.
            Log.e("OnlineStrategyV2", t, "JarvisHelper.getExperiment error");
        }
        return result;
    }

    @Override
    public int getOftenBuyFilterCount() {
        // Default 3 for both a missing value and unparsable text.
        String res = getConfigString(oftenbuyFilterCountKey, "3");
        int value = 3;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public boolean isSecondFloorSpotlightEnabled() {
        // Through getConfigString: only a resolved "1" enables the spotlight.
        String result = getConfigString(shouldEnableSecondFloorSpotlightKey, "1");
        return "1".equals(result);
    }

    @Override
    public boolean isHomeLottieBgEnabled() {
        return "1".equals(getConfigString(homeLottieBgEnableKey, "1"));
    }

    @Override
    public boolean isOftenBuyRedDotEnabled() {
        // Default off: only "1" from Orange or the mirrored copy turns on the red dot.
        return "1".equals(getConfigString(oftenBuyRedDotEnableKey, "0"));
    }

    @Override
    public boolean isOftenBuyClearFilterEnabled() {
        return "1".equals(getConfigString(oftenBuyClearFilterEnableKey, "1"));
    }

    @Override
    public boolean isYoloSceneCardInsertEnabled() {
        return "1".equals(getConfigString(yoloSceneCardInsertEnableKey, "1"));
    }

    @Override
    public boolean isYoloSceneCardLocationEnabled() {
        return "1".equals(getConfigString(yoloSceneCardLocationEnableKey, "1"));
    }

    @Override
    public boolean isYoloShareEnabled() {
        return "1".equals(getConfigString(yoloShareEnableKey, "1"));
    }

    @Override
    public boolean isFloor2ForcePullUpEnabled() {
        return "1".equals(getConfigString(floor2ForcePullUpEnableKey, "1"));
    }

    @Override
    public boolean isCampusToggleAnimationEnabled() {
        return "1".equals(getConfigString(campusToggleAnimationEnableKey, "1"));
    }

    @Override
    public boolean isSceneHeartAnimateEnabled() {
        // Goes through getOrangeBoolean, so it also falls back to the mirrored copy.
        return getOrangeBoolean(sceneHeartEnableAnimateKey,true);
    }

    @Override
    public List<String> getHomeAddressFilterTags() {
        // Semicolon-separated, unlike the comma-separated blacklists. The default gives the
        // one-element list [oftenAddressTag], and the result is always a new mutable list.
        String configStr = getConfigString(homeAddressFilterTagsKey, "oftenAddressTag");
        List<String> list = new ArrayList<>();
        try {
            list.addAll(Arrays.asList(configStr.split(";")));
        } catch (Exception e) {
            Log.e(homeBizConfigTag, e);
        }
        return list;
    }

    @Override
    public int getCampusAnimHeadDelayTime() {
        // The campus animation timings below each default to the listener's mirrored value (100,
        // 200, 600, 1000), and unparsable text is logged and falls back to the same number.
        String res = getConfigString(campusAnimHeadDelayTimeKey, "100");
        int value = 100;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public int getCampusAnimHeadHideTime() {
        String res = getConfigString(campusAnimHeadHideTimeKey, "200");
        int value = 200;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public int getCampusAnimHeadTime() {
        String res = getConfigString(campusAnimHeadTimeKey, "600");
        int value = 600;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public int getCampusAnimPageTime() {
        String res = getConfigString(campusAnimPageTimeKey, "1000");
        int value = 1000;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public boolean isCampusGuidePopsEnabled() {
        // Default off through getOrangeBoolean.
        return getOrangeBoolean(campusGuidePopsEnableKey,false);
    }

    @Override
    public long getHomeRefreshDelayTime() {
        // Default 500 for both a missing value and unparsable text, which is logged.
        String res = getConfigString(homeRefreshDelayTimeKey, "500");
        long time = 500;
        try {
            time = Long.parseLong(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return time;
    }

    @Override
    public boolean isHomeRefreshDelayEnabled() {
        // Through getConfigString; the listener mirrors "1" as its default.
        String result = getConfigString(homeRefreshDelayEnableKey, "1");
        return "1".equals(result);
    }

    @Override
    public boolean isPreloadFailRequest() {
        String result = getConfigString(preloadFailRequestKey, "1");
        return "1".equals(result);
    }

    @Override
    public boolean isRequestLayoutOptimize() {
        String result = getConfigString(requestLayoutOptimizeKey, "1");
        return "1".equals(result);
    }

    @Override
    public long getFloorHeightTriggerRefresh() {
        String res = getConfigString(floorHeightTriggerRefreshKey, "240");
        // Parsed as an int and widened to long, so text beyond the int range fails to parse and
        // returns 240.
        int value = 240;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public int getHomeCustomFeatureExpCount() {
        // Default 20 for both a missing value and unparsable text.
        String res = getConfigString(homeCustomFeatureExpCntKey, "20");
        int value = 20;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public long getFloorHeightEnterFloor() {
        String res = getConfigString(floorHeightEnterFloorKey, "400");
        // Same int parse as getFloorHeightTriggerRefresh, widened to long, with a fallback of 400.
        int value = 400;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }

    @Override
    public long getFloorHeightRefreshing() {
        String res = getConfigString(floorHeightRefreshingKey, "180");
        // Same pattern, with a fallback of 180.
        int value = 180;
        try {
            value = Integer.parseInt(res);
        } catch (Exception ignore) {
            Log.e(homeBizConfigTag, ignore);
        }
        return value;
    }


    /**
     * Public pass-through to getOrangeBoolean for keys without a dedicated getter, using the same
     * Orange-then-preferences order.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getOrangeBoolean(key, defaultValue);
    }

    private void syncOrangeToHawk(String key) {
        // Skips empty keys and empty Orange values, so a missing value never overwrites an earlier
        // Hawk copy.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String value = getOrangeString(key, "");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        putHawkString(key, value);
    }

    private void putHawkString(String key, String value) {
        // Writes under the same prefix that getHawkString reads.
        Hawk.put("homepage_biz_" + key, value);
    }

    @Override
    public SharedPreferences getPreferences() {
        // Hands out the same file the listener writes to. A write there under one of these key
        // names replaces the mirrored value until the next listener update.
        return prefs;
    }

    @Override
    public long getPrefLong(String setting, long defaultValue) {
        // The getPref methods read the preferences file directly, with no Orange lookup and no
        // prefix.
        return prefs.getLong(setting, defaultValue);
    }

    @Override
    public String getPrefString(String setting, String defaultValue) {
        return prefs.getString(setting, defaultValue);
    }

    @Override
    public int getPrefInt(String setting, int defaultValue) {
        return prefs.getInt(setting, defaultValue);
    }

    public void removePrefKey(String key) {
        // Removes the key only from the preferences file; Hawk copies are left as they are.
        prefs.edit().remove(key).apply();
    }
}
