/*
 * String constants used as storage keys. Every value here is distinct, so no two constants address
 * the same entry. Values are matched as exact, case-sensitive strings, so changing one, even to
 * adjust spelling or case, stops finding data saved under the old key.
 */
package me.ele.application;

public class PreferenceKeys {
    /**
     * These are compile-time constants inlined into the classes that use them, so a changed value
     * reaches a caller only after that caller is recompiled.
     */
    public static final String preLoaderOnKey = "is_pre_loader_on";

    public static final String splashDowngradeKey = "is_splash_downgrade";

    public static final String splashObjectKey = "splash_object";

    public static final String needToShowGuideKey = "is_need_to_show_guide";
    public static final String adListKey = "adlist";
    public static final String splashBlacklistKey = "splash_blacklist";
    public static final String preinterceptKey = "preintercept";

    public static final String buttonTextKey = "buttontext";
    public static final String splashQuantityControlLockKey = "splash_quantity_control_lock";
    public static final String splashMonitorKey = "splash_monitor";
    public static final String elderlyModeKey = "elderlymode";
    public static final String compensateCountKey = "compensate_count";
    public static final String recordCostCountKey = "record_cost_count";
    public static final String lowLimitSwitchKey = "low_limit_switch";
    public static final String splashPhenixKey = "splash_phenix";
    /**
     * The value's spelling differs from the constant name, so trace stored data by the value, not
     * the name.
     */
    public static final String splashContractV2Key = "splash_conntract_v2";
    public static final String splashRequestLatitudeKey = "splash_request_latitude";
    public static final String splashRequestLongitudeKey = "splash_request_longitude";
    public static final String splashRecallTraceIdKey = "splash_recall_traceid";
    public static final String splashCacheSucNumKey = "splash_cache_sucnum";
    public static final String splashMourningStyleKey = "splash_mourning_style";
    public static final String splashHotLaunchKey = "splash_hotlaunch";
    public static final String splashResponseEmptyKey = "splash_response_empty";
    public static final String splashUiLockKey = "splash_ui_lock";
    public static final String splashLocalExpoKey = "splash_local_expo";
    public static final String splashSpotlightNimbleKey = "splash_spotlight_nimble";
    public static final String settingKey = "setting";
    /**
     * skipPV and the next value are camelCase while most values are snake_case; the exact case is
     * part of the key.
     */
    public static final String skipPvKey = "skipPV";
    public static final String splashSecondFloorKey = "splashSecondFloor";
    public static final String splashSpotlightV2Key = "splash_spotlight_v2";
    public static final String httpRequestKey = "http_request";
    public static final String switchNextContractKey = "switch_next_contract";
    /**
     * This is the same string as the literal Hawk key that AppVersionChecker reads and writes, so
     * both name one stored entry.
     */
    public static final String versionKey = "version";
    public static final String homeIconsConfigKey = "home_icons_config";
    public static final String splashIdKey = "splash_id";
    public static final String splashUrlKey = "splash_url";
    /**
     * Here too the value's spelling differs from the constant name; search by the value.
     */
    public static final String splashDurationV2Key = "splash_dutation_v2";
    public static final String splashWebUrlKey = "splash_web_url";
    public static final String isSplashVideoKey = "is_splash_video";
    public static final String isSplashAdKey = "is_splash_ad";
    /**
     * The splash_, all_splash_ and splash_cache_ date and display keys are separate entries, so
     * writing one leaves the others unchanged.
     */
    public static final String splashDateKey = "splash_date";
    public static final String splashDisplayKey = "splash_display";
    public static final String allSplashDateKey = "all_splash_date";
    public static final String allSplashDisplayKey = "all_splash_display";
    public static final String splashCacheDateKey = "splash_cache_date";


    /**
     * The spotlight display and cache-date keys are kept apart from the general splash display and
     * cache-date keys above.
     */
    public static final String splashSpotlightDisplayKey = "splash_spotlight_display";
    public static final String splashCacheSpotlightDateKey = "splash_cache_spotlight_date";

    //Splash footer key
    public static final String splashFooterSloganKey = "splash_footer_slogan";
    public static final String splashFooterBackgroundColorKey = "splash_footer_background_color";

    //entryStats key
    public static final String entryStatsEnableKey = "entry_stats_enable";

    //scheme log
    public static final String schemeLogEnableKey = "scheme_log_enable";
    public static final String latestRemindHongbaoTimeKey = "latest_remind_hongbao_time";
    public static final String addressSearchHistoryKey = "address_search_history";
    public static final String latestReportPushStatusTimeKey = "latest_report_push_status_time";

    /**
     * cache_date is distinct from splash_cache_date, so the two are stored separately.
     */
    public static final String cacheDateKey = "cache_date";


    public static final String bindedAliDeviceTokenKey = "binded_ali_device_token";
    public static final String privacyPolicyVersionKey = "privacy_policy_version";
}
