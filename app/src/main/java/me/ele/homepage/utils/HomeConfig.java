/*
 * Defines the homepage settings that callers reach through getInstance(): boolean switches,
 * numeric thresholds and delays, string and list settings, a few one-shot markers, and raw reads
 * from a SharedPreferences store. Most settings are declared as two default methods that call each
 * other, so a setting resolves to whichever of its two names the implementation overrides, and
 * both names then return that same result. If an implementation overrides neither name of a pair,
 * the two defaults call each other without end and the call fails with StackOverflowError. Bare
 * abstract declarations have no such fallback, and every concrete implementation has to supply
 * them.
 */
package me.ele.homepage.utils;

import android.content.SharedPreferences;

import java.util.List;

/**
 * Deprecated as a whole. HomeConfigManager and HomePageEConfig implement it, and
 * HomeConfigManager.getInstance() chooses between them. Where the two name the same setting
 * differently, each name is a default that hands on to the other, so each implementation overrides
 * one of the two.
 */
@SuppressWarnings("unused")
@Deprecated
public interface HomeConfig {
    /**
     * Static interface method, so it is called as HomeConfig.getInstance() and not through an
     * instance; it keeps no reference of its own and returns whatever
     * HomeConfigManager.getInstance() returns on each call.
     */
    static HomeConfig getInstance() {
        return HomeConfigManager.getInstance();
    }

    /**
     * First of the paired defaults; the two names differ only in the casing of Wifi and the
     * Enabled suffix, and an implementation that overrides either one answers both.
     */
    default boolean isFixCWifiLog() {
        return isFixCwifiLogEnabled();
    }

    default boolean isFixCwifiLogEnabled() {
        return isFixCWifiLog();
    }

    /**
     * No paired name here, so there is no default to fall back on; the same holds for every other
     * bare declaration in this interface.
     */
    boolean isFineLocationGuideEnabled();

    /**
     * Calling either name on an implementation that overrides neither bounces between the two
     * defaults until the stack overflows, so adding a new implementation means picking one name
     * from every pair.
     */
    default boolean isFixAddressType() {
        return isFixAddressTypeEnabled();
    }

    default boolean isFixAddressTypeEnabled() {
        return isFixAddressType();
    }

    boolean isServerRgcEnabled();

    boolean isCWifiLocationEnabled();

    boolean isCWifiSdkEnabled();

    default boolean isAppendTransparentExt() {
        return isAppendTransparentExtEnabled();
    }

    default boolean isAppendTransparentExtEnabled() {
        return isAppendTransparentExt();
    }

    /**
     * The Enabled form below and this one return one value; overriding both with different bodies
     * would make the two names disagree, which no other pair in this interface does on its own.
     */
    default boolean isFlexibleAssembleAgentUpdate() {
        return isFlexibleAssembleAgentUpdateEnabled();
    }

    default boolean isFlexibleAssembleAgentUpdateEnabled() {
        return isFlexibleAssembleAgentUpdate();
    }

    boolean isFlexibleJgsFloatEnabled();

    default boolean isSceneCardSplashJoin() {
        return isSceneCardSplashJoinEnabled();
    }

    default boolean isSceneCardSplashJoinEnabled() {
        return isSceneCardSplashJoin();
    }

    default boolean isSceneCardSplashJoinV2() {
        return isSceneCardSplashJoinV2Enabled();
    }

    default boolean isSceneCardSplashJoinV2Enabled() {
        return isSceneCardSplashJoinV2();
    }

    default boolean isSpotlightUseCache() {
        return isSpotlightUseCacheEnabled();
    }

    default boolean isSpotlightUseCacheEnabled() {
        return isSpotlightUseCache();
    }

    default boolean isSceneCardSplashJoinIndustry() {
        return isSceneCardSplashJoinIndustryEnabled();
    }

    default boolean isSceneCardSplashJoinIndustryEnabled() {
        return isSceneCardSplashJoinIndustry();
    }

    boolean isAllowRefreshPage();

    boolean isTraceMonitorEnabled();

    boolean isShadowEnabled();

    boolean isShadowModuleEnabled();

    boolean isShadowElderEnabled();

    /**
     * Returned as a single String; this interface sets no format or separator for the module list
     * and parses nothing itself.
     */
    String getShadowModuleList();

    default boolean isShadowMarkFields() {
        return isShadowMarkFieldsEnabled();
    }

    default boolean isShadowMarkFieldsEnabled() {
        return isShadowMarkFields();
    }

    default boolean isShadowMarkUtExposure() {
        return isShadowMarkUtExposureEnabled();
    }

    default boolean isShadowMarkUtExposureEnabled() {
        return isShadowMarkUtExposure();
    }

    default boolean isTrackHomeRefresh() {
        return isTrackHomeRefreshEnabled();
    }

    default boolean isTrackHomeRefreshEnabled() {
        return isTrackHomeRefresh();
    }

    boolean isSupportLMagexSmartUI();

    default boolean isSendExpoBottomBarHeight() {
        return isSendExpoBottomBarHeightEnabled();
    }

    default boolean isSendExpoBottomBarHeightEnabled() {
        return isSendExpoBottomBarHeight();
    }

    boolean isAllowLTScrollTrackerUpload();

    boolean isSimpleVideoViewReusable();

    default boolean isActionChannelComponentRefresh() {
        return isActionChannelComponentRefreshEnabled();
    }

    default boolean isActionChannelComponentRefreshEnabled() {
        return isActionChannelComponentRefresh();
    }

    /**
     * Here the two names differ in more than the suffix (Rtfeature and Abinfo against RtFeature
     * and AbInfo), so a text search for one spelling misses callers of the other, although both
     * return the same value.
     */
    default boolean isRtfeatureAbinfoCollectionUpload() {
        return isRtFeatureAbInfoCollectionUploadEnabled();
    }

    default boolean isRtFeatureAbInfoCollectionUploadEnabled() {
        return isRtfeatureAbinfoCollectionUpload();
    }

    boolean isHomeCustomFeatureEnabled();

    boolean isAllowNativeNotifyRefresh();

    boolean isAllowH5EventRefresh();

    /**
     * The paired name drops the Third prefix, yet both read one value; the int max-count pair
     * below follows the same pattern, so an implementation needs one override from the boolean
     * pair and one from the count pair.
     */
    default boolean isThirdComponentRefreshAsyncRecoveryEnabled() {
        return isComponentRefreshAsyncRecoveryEnabled();
    }

    default boolean isComponentRefreshAsyncRecoveryEnabled() {
        return isThirdComponentRefreshAsyncRecoveryEnabled();
    }

    /**
     * Int-valued pair: the count passes between the two names unchanged, so its range is set
     * wholly by the implementation.
     */
    default int getThirdComponentRefreshAsyncRecoveryMaxCount() {
        return getComponentRefreshAsyncRecoveryMaxCount();
    }

    default int getComponentRefreshAsyncRecoveryMaxCount() {
        return getThirdComponentRefreshAsyncRecoveryMaxCount();
    }

    boolean isHomePageUefRefreshEnabled();

    boolean isSmartWindvaneUefInStoreEnabled();

    boolean isSmartWindvaneUefInDetailEnabled();

    boolean isNotifyRecommendListRefreshByJarvisEnabled();

    /**
     * The paired name inserts an extra Is; neither default changes the result on the way through.
     */
    default boolean isLTrackerScrollUploadEnabled() {
        return isLTrackerIsScrollUploadEnabled();
    }

    default boolean isLTrackerIsScrollUploadEnabled() {
        return isLTrackerScrollUploadEnabled();
    }

    boolean isHomePageCatonTraceUploadEnabled();

    boolean isAllowBindRefreshParams();

    boolean isAllowSendWMMessage();

    default boolean isActiveOffsetAppbar() {
        return isActiveOffsetAppbarEnabled();
    }

    default boolean isActiveOffsetAppbarEnabled() {
        return isActiveOffsetAppbar();
    }

    /**
     * A plain int with no unit or range fixed here; its meaning rests entirely with the
     * implementation, as with the other int and long getters below.
     */
    int getActiveOffsetAppbarDelay();

    boolean isComplianceEnabled();

    String getComplianceImage();

    String getComplianceUrl();

    boolean isShakeListenerEnabled();

    boolean isShakeActionEnabled();

    default boolean isLeaveHomepageShake() {
        return isLeaveHomepageShakeEnabled();
    }

    default boolean isLeaveHomepageShakeEnabled() {
        return isLeaveHomepageShake();
    }

    default boolean isShakeEnsureFields() {
        return isShakeEnsureFieldsEnabled();
    }

    default boolean isShakeEnsureFieldsEnabled() {
        return isShakeEnsureFields();
    }

    default boolean isSwitchAddressClickTrack() {
        return isSwitchAddressClickTrackEnabled();
    }

    default boolean isSwitchAddressClickTrackEnabled() {
        return isSwitchAddressClickTrack();
    }

    boolean isHomepageLiftEnabled();

    boolean isMourningEnabled();

    String getShakeMode();

    int getAnimation3dFatigue();

    int getAnimation3dRemoveDelay();

    default boolean isAnimation3dVideoAnimator() {
        return isAnimation3dVideoAnimatorEnabled();
    }

    default boolean isAnimation3dVideoAnimatorEnabled() {
        return isAnimation3dVideoAnimator();
    }

    default boolean isAnimation3dCurtainAnimator() {
        return isAnimation3dCurtainAnimatorEnabled();
    }

    default boolean isAnimation3dCurtainAnimatorEnabled() {
        return isAnimation3dCurtainAnimator();
    }

    default boolean isAnimation3dFollowFinger() {
        return isAnimation3dFollowFingerEnabled();
    }

    default boolean isAnimation3dFollowFingerEnabled() {
        return isAnimation3dFollowFinger();
    }

    default boolean isWelfareRemoveView() {
        return isWelfareRemoveViewEnabled();
    }

    default boolean isWelfareRemoveViewEnabled() {
        return isWelfareRemoveView();
    }

    default boolean isPrefetchVideoWifi() {
        return isPrefetchVideoWifiEnabled();
    }

    default boolean isPrefetchVideoWifiEnabled() {
        return isPrefetchVideoWifi();
    }

    boolean isHideLbsCacheBubble();

    default boolean isFixToolbarScroll() {
        return isFixToolbarScrollEnabled();
    }

    default boolean isFixToolbarScrollEnabled() {
        return isFixToolbarScroll();
    }

    default boolean isFixLift() {
        return isFixLiftEnabled();
    }

    default boolean isFixLiftEnabled() {
        return isFixLift();
    }

    boolean isMultiAddressTipEnabled();

    /**
     * Takes the caller's fallback and returns an int; this interface does not say when the
     * fallback is used, and the two Floor2 methods that follow have the same shape.
     */
    int getFloor2DistanceToRefresh(int defaultValue);

    int getFloor2DistanceToTrigger(int defaultValue);

    float getFloor2OverScrollRate(float defaultValue);

    boolean isFloor2SkipButtonOpen();

    boolean shouldShowLoginLbsBanner();

    /**
     * Void pair: whichever name the implementation overrides is the body that runs when either
     * name is called.
     */
    default void markLoginLbsBannerClosed() {
        recordLoginLbsBannerClose();
    }

    default void recordLoginLbsBannerClose() {
        markLoginLbsBannerClosed();
    }

    /**
     * Only this name says Mark, but both names run the same overridden body, so calling
     * checkWifiCacheTransferred may also record the mark when the implementation overrides this
     * method; the elder-switch pair below works the same way.
     */
    default boolean checkAndMarkWifiCacheTransferred() {
        return checkWifiCacheTransferred();
    }

    default boolean checkWifiCacheTransferred() {
        return checkAndMarkWifiCacheTransferred();
    }

    default boolean checkAndMarkElderSwitchShown() {
        return checkElderSwitchShown();
    }

    default boolean checkElderSwitchShown() {
        return checkAndMarkElderSwitchShown();
    }

    default boolean isFixMagneticAds() {
        return isFixMagneticAdsEnabled();
    }

    default boolean isFixMagneticAdsEnabled() {
        return isFixMagneticAds();
    }

    default boolean isLocationSwitcherMethod() {
        return isLocationSwitcherMethodEnabled();
    }

    default boolean isLocationSwitcherMethodEnabled() {
        return isLocationSwitcherMethod();
    }

    default boolean isFixFloatingContainerPosition() {
        return isFixFloatingContainerPositionEnabled();
    }

    default boolean isFixFloatingContainerPositionEnabled() {
        return isFixFloatingContainerPosition();
    }

    boolean isInfiniteLbsCacheTime();

    default boolean isFixToolbarTransparent() {
        return isFixToolbarTransparentEnabled();
    }

    default boolean isFixToolbarTransparentEnabled() {
        return isFixToolbarTransparent();
    }

    boolean isWifiAddressCacheEnabled();

    long getWifiAddressCorrectMeters();

    long getWifiAddressValidTimes();

    boolean isFloor2LottieUseHardware();

    long getCWifiSdkTimeout();

    long getFloor2LottieDelay();

    boolean isFloor2LottieEnabled();

    default boolean isLoginRefreshAddress() {
        return isLoginRefreshAddressEnabled();
    }

    default boolean isLoginRefreshAddressEnabled() {
        return isLoginRefreshAddress();
    }

    boolean isPreLocateCompensationEnabled();

    boolean isPreLocateWifiCacheEnabled();

    long getPreLocateCorrectMeters();

    long getPreLocateCacheSeconds();

    boolean isSubPreRenderEnabled();

    boolean isListenLocationFailEnabled();

    /**
     * Long pair; the value passes between the two names unchanged, so both callers see one
     * interval.
     */
    default long getLbsRefreshInterval() {
        return getLbsRefreshIntervalMillis();
    }

    default long getLbsRefreshIntervalMillis() {
        return getLbsRefreshInterval();
    }

    default boolean isFixThemeBindDelay() {
        return isFixThemeBindDelayEnabled();
    }

    default boolean isFixThemeBindDelayEnabled() {
        return isFixThemeBindDelay();
    }

    boolean isBubbleTipsEnabled();

    boolean isNewThemeEnabled();

    boolean shouldShowLbsBubbleTip();

    /**
     * Five home tab guide pairs follow, each matching a Hometab spelling with a HomeTab one; each
     * of the five needs its own override, otherwise that particular call recurses.
     */
    default boolean shouldShowHometabGuide() {
        return shouldShowHomeTabGuide();
    }

    default boolean shouldShowHomeTabGuide() {
        return shouldShowHometabGuide();
    }

    default int getHometabGuideShowCount() {
        return getHomeTabGuideShowCount();
    }

    default int getHomeTabGuideShowCount() {
        return getHometabGuideShowCount();
    }

    /**
     * The names differ in wording, mark finished against disable, but run one body, so the two
     * cannot be given different effects without overriding both.
     */
    default void markHometabGuideFinished() {
        disableHomeTabGuide();
    }

    default void disableHomeTabGuide() {
        markHometabGuideFinished();
    }

    default void updateHometabGuideTime() {
        recordHomeTabGuideTime();
    }

    default void recordHomeTabGuideTime() {
        updateHometabGuideTime();
    }

    default void increaseHometabGuideShowCount() {
        increaseHomeTabGuideShowCount();
    }

    default void increaseHomeTabGuideShowCount() {
        increaseHometabGuideShowCount();
    }

    default boolean isFastSetCacheData() {
        return isFastSetCacheDataEnabled();
    }

    default boolean isFastSetCacheDataEnabled() {
        return isFastSetCacheData();
    }

    boolean isHHotExlinkerEnabled();

    boolean isListKbPoiEnabled();

    long getAddressSelectInterval();

    /**
     * Unlike getAddressSelectInterval this takes a selectTime argument; the For13 form below has
     * the same shape.
     */
    long getAddressSelectIntervalFor1206(int selectTime);

    /**
     * The int passes through unchanged although it is named code here and cityId in the paired
     * form, so the parameter name gives no guide to what the implementation expects.
     */
    default boolean isAddressSelectIntervalOverDefault(int code) {
        return isAddressSelectIntervalExceeded(code);
    }

    default boolean isAddressSelectIntervalExceeded(int cityId) {
        return isAddressSelectIntervalOverDefault(cityId);
    }

    long getAddressSelectIntervalFor13(int selectTime);

    long getPoiExpireIntervalFor1206();

    long getPoiExpireIntervalFor13();

    boolean isPoiCacheStrategyNewEnabled();

    /**
     * NewOn and NotOff read as different checks, yet both return the same overridden value;
     * isPoiCacheStrategyNewEnabled above is a separate abstract method and nothing here links it
     * to this pair.
     */
    default boolean isPoiCacheStrategyNewOn() {
        return isPoiCacheStrategyNotOff();
    }

    default boolean isPoiCacheStrategyNotOff() {
        return isPoiCacheStrategyNewOn();
    }

    long getLbsPermissionGuideInterval();

    long getLbsSwitchGuideInterval();

    long getLbsCode13GuideInterval();

    boolean isLbsCode13GuideEnabled();

    boolean isAddressTextCacheEnabled();

    boolean isFloatElevatorEnabled();

    boolean isIntroTipsEnabled();

    String getHomeOptListConfig();

    default boolean isListSyncDownloadMist() {
        return isListSyncDownloadMistEnabled();
    }

    default boolean isListSyncDownloadMistEnabled() {
        return isListSyncDownloadMist();
    }

    boolean isShopListCacheEnabled();

    boolean isShopListRefreshEnabled();

    boolean isHomeNavigationAtmosphereEnabled();

    /**
     * Two separate blacklist getters; no default here merges them, and whether either may be null
     * or empty is left to the implementation.
     */
    List<String> getHomeCacheNewBlacklist();

    List<String> getHomeCacheBlacklist();

    int getFloor2GuideShowRetryTimes();

    default boolean isFixFloor2VideoPlay() {
        return isFixFloor2VideoPlayEnabled();
    }

    default boolean isFixFloor2VideoPlayEnabled() {
        return isFixFloor2VideoPlay();
    }

    boolean isSceneVideoPreloadEnabled();

    long getSceneVideoPreloadDelayTime();

    int getFloor2RefreshHeightReduce();

    int getFloor2RefreshHeightReduceNew();

    int getFloor2SpotlightHeightReduce();

    String getSceneVideoPreloadBytes();

    default boolean isSceneFixVideoPlaySlow() {
        return isSceneFixVideoPlaySlowEnabled();
    }

    default boolean isSceneFixVideoPlaySlowEnabled() {
        return isSceneFixVideoPlaySlow();
    }

    boolean isSceneTimelineImEnabled();

    boolean shouldUseRemoteConfig();

    boolean shouldUseOldFeedbackApiName();

    default boolean isFixHomeStheme() {
        return isFixHomeSThemeEnabled();
    }

    default boolean isFixHomeSThemeEnabled() {
        return isFixHomeStheme();
    }

    default boolean isFixHomeStatusBarWhite() {
        return isFixHomeStatusBarWhiteEnabled();
    }

    default boolean isFixHomeStatusBarWhiteEnabled() {
        return isFixHomeStatusBarWhite();
    }

    default boolean isFixHomeToolbarError() {
        return isFixHomeToolbarErrorEnabled();
    }

    default boolean isFixHomeToolbarErrorEnabled() {
        return isFixHomeToolbarError();
    }

    default boolean isFloor2TriggerTaskEvent() {
        return isFloor2TriggerTaskEventEnabled();
    }

    default boolean isFloor2TriggerTaskEventEnabled() {
        return isFloor2TriggerTaskEvent();
    }

    default boolean isAnimation3dCheckLbsPermission() {
        return isAnimation3dCheckLbsPermissionEnabled();
    }

    default boolean isAnimation3dCheckLbsPermissionEnabled() {
        return isAnimation3dCheckLbsPermission();
    }

    boolean isSceneFeatureUploadEnabled();

    /**
     * Three-string lookup with a caller-supplied fallback; what counts as a miss is decided by the
     * implementation.
     */
    String getExperimentValue(String key, String subKey, String defaultValue);

    int getOftenBuyFilterCount();

    /**
     * Pairs an is-prefixed name with a should-prefixed one; the result is the same through either.
     */
    default boolean isSecondFloorSpotlightEnabled() {
        return shouldEnableSecondFloorSpotlight();
    }

    default boolean shouldEnableSecondFloorSpotlight() {
        return isSecondFloorSpotlightEnabled();
    }

    boolean isHomeLottieBgEnabled();

    boolean isOftenBuyRedDotEnabled();

    boolean isOftenBuyClearFilterEnabled();

    boolean isYoloSceneCardInsertEnabled();

    boolean isYoloSceneCardLocationEnabled();

    boolean isYoloShareEnabled();

    boolean isFloor2ForcePullUpEnabled();

    boolean isCampusToggleAnimationEnabled();

    boolean isSceneHeartAnimateEnabled();

    List<String> getHomeAddressFilterTags();

    int getCampusAnimHeadDelayTime();

    int getCampusAnimHeadHideTime();

    int getCampusAnimHeadTime();

    int getCampusAnimPageTime();

    boolean isCampusGuidePopsEnabled();

    long getHomeRefreshDelayTime();

    /**
     * The delay value above and this switch are separate abstract methods; nothing in this
     * interface makes one depend on the other.
     */
    boolean isHomeRefreshDelayEnabled();

    default boolean isPreloadFailRequest() {
        return isPreloadFailRequestEnabled();
    }

    default boolean isPreloadFailRequestEnabled() {
        return isPreloadFailRequest();
    }

    default boolean isRequestLayoutOptimize() {
        return isRequestLayoutOptimizeEnabled();
    }

    default boolean isRequestLayoutOptimizeEnabled() {
        return isRequestLayoutOptimize();
    }

    long getFloorHeightTriggerRefresh();

    int getHomeCustomFeatureExpCount();

    long getFloorHeightEnterFloor();

    long getFloorHeightRefreshing();

    /**
     * The getPref and getLocal pairs below are not tied to this store by any default; each only
     * calls its partner, so where they read from is up to the implementation.
     */
    SharedPreferences getPreferences();

    /**
     * Both arguments pass through in the same order, key first and fallback second, so a missing
     * key yields whatever the implementation returns for it; the String and int pairs below keep
     * this order.
     */
    default long getPrefLong(String setting, long defaultValue) {
        return getLocalLong(setting, defaultValue);
    }

    default long getLocalLong(String key, long defaultValue) {
        return getPrefLong(key, defaultValue);
    }

    default String getPrefString(String setting, String defaultValue) {
        return getLocalString(setting, defaultValue);
    }

    default String getLocalString(String key, String defaultValue) {
        return getPrefString(key, defaultValue);
    }

    default int getPrefInt(String setting, int defaultValue) {
        return getLocalInt(setting, defaultValue);
    }

    default int getLocalInt(String key, int defaultValue) {
        return getPrefInt(key, defaultValue);
    }
}
