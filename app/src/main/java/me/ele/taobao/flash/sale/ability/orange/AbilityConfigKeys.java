/*
 * Defines string constants that other code passes as configuration keys; the class has no logic
 * and no instance state, so each field only names a literal. Callers refer to the field, but the
 * lookup uses the string value, and the two spellings often differ: etRouterWxSnapshotKeyBlackList
 * holds "et_router_wx_snapshot_key_black_list". Each field is a public static final String set
 * from a literal, which makes it a compile-time constant. Java copies such constants into every
 * class that reads them, so a changed value only takes effect in classes that are recompiled.
 */
package me.ele.taobao.flash.sale.ability.orange;

/**
 * With no explicit constructor, Java supplies a public no-argument one, but nothing here needs an
 * instance and every member is reached statically.
 */
public class AbilityConfigKeys {

    /**
     * The value equals the field name in this camelCase run, apart from the two et_router entries.
     * Renaming a field here leaves the key unchanged, while editing a literal changes which
     * setting is read.
     */
    public static final String initIdleCacheTime = "initIdleCacheTime";
    public static final String skipTbLruCache = "skipTbLruCache";
    public static final String tbLocationFillWeexData = "tbLocationFillWeexData";
    public static final String legacyCheckPermissionEnable = "legacyCheckPermissionEnable";
    public static final String enablePrefetch = "enablePrefetch";
    public static final String preRequestCacheInterfaceList = "preRequestCacheInterfaceList";
    public static final String elemeABTestXWhiteList = "elemeABTestXWhiteList";
    public static final String prefetchTtid = "prefetchTtid";
    public static final String prefetchUa = "prefetchUa";
    public static final String prefetchFirstUrl = "prefetchFirstUrl";
    public static final String prefetchSecondUrl = "prefetchSecondUrl";
    public static final String prefetchStrategy = "prefetchStrategy";
    public static final String updateUrlLocationWhitelist = "updateUrlLocationWhitelist";
    public static final String updateUrlLocationCheckPermissions = "updateUrlLocationCheckPermissions";
    public static final String searchBarData = "searchBarData";
    public static final String searchBarDataTest = "searchBarDataTest";
    public static final String enableRequestElemeABTestByCDN = "enableRequestElemeABTestByCDN";
    public static final String requestScheduleManifest = "requestScheduleManifest";
    public static final String searchUIFallbackZCacheCompareVersion = "searchUIFallbackZCacheCompareVersion";
    public static final String preLocationCacheFullConfidenceTimeLimit = "preLocationCacheFullConfidenceTimeLimit";
    public static final String preRequestFullConfidence = "preRequestFullConfidence";
    public static final String preRequestForSearch = "preRequestForSearch";
    public static final String preRequestPacksForIm = "preRequestPacksForIm";
    public static final String preRequestPacksForImOnOff = "preRequestPacksForImOnOff";
    public static final String forceManifestH5Version = "forceManifestH5Version";
    public static final String tabPreRequestInstanceDataZCacheCompareVersion = "tabPreRequestInstanceDataZCacheCompareVersion";
    public static final String tabFallbackUrl = "tabFallbackUrl";
    /**
     * The value is snake_case, unlike its camelCase neighbours. Any lookup or stored config keyed
     * by this literal must use the underscored spelling, not the field name.
     */
    public static final String etRouterWxSnapshotKeyBlackList = "et_router_wx_snapshot_key_black_list";
    public static final String vortexDefaultManifestExpireTime = "vortexDefaultManifestExpireTime";
    public static final String vortexEnableNoZCache = "vortexEnableNoZCache";
    public static final String vortexForwardPrefetchInFeNav = "vortexForwardPrefetchInFeNav";
    /**
     * This is also snake_case, with the same et_router prefix as the black-list key above.
     * Matching on the field name alone would miss both.
     */
    public static final String etRouterOptDisableNotWeex = "et_router_opt_disable_not_weex";
    public static final String vortexEnablePrefetchDisableTabCheck = "vortexEnablePrefetchDisableTabCheck";
    public static final String vortexEnableMultiConfig = "vortexEnableMultiConfig";
    public static final String vortexAppendParamsSupportHash = "vortexAppendParamsSupportHash";

    /**
     * From here the styles mix: this key is a single lower-case word, and the next four values are
     * snake_case forms of their fields, e.g. ltrackerBizCodes holds "ltracker_biz_codes".
     */
    public static final String prefixes = "prefixes";
    public static final String ltrackerNativeEnabled = "ltracker_native_enabled";
    public static final String ltrackerBizCodes = "ltracker_biz_codes";
    public static final String ltrackerGlobalPropList = "ltracker_global_prop_list";
    public static final String trackTorchPass = "track_torch_pass";

    /**
     * These three values share the auto_tran prefix. Nothing but that spelling groups them, since
     * each is an independent string.
     */
    public static final String autoTranSpmurlName = "auto_tran_spmurl_name";
    public static final String autoTranClickProps = "auto_tran_click_props";
    public static final String autoTranEnabled = "auto_tran_enabled";

    /**
     * Every value through lbehaviorPropertyValueLengthLimit is the snake_case form of its field,
     * e.g. lbehaviorSwitchCep holds "lbehavior_switch_cep". The matching length whitelist key is
     * declared further down, apart from its limit.
     */
    public static final String spmUrlSwitchList = "spm_url_switch_list";
    public static final String lbehaviorSwitch = "lbehavior_switch";
    public static final String lbehaviorSwitchCep = "lbehavior_switch_cep";
    public static final String cepSessionCachedEventsLimit = "cep_session_cached_events_limit";
    public static final String uefSwitch = "uef_switch";
    public static final String rtfeatureSwitch = "rtfeature_switch";
    public static final String uefPageStayRunList = "uef_page_stay_run_list";
    public static final String userBehaviorsSwitch = "user_behaviors_switch";
    public static final String hwSwitch = "hw_switch";
    public static final String lbehaviorPropertyValueLengthLimit = "lbehavior_property_value_length_limit";

    /**
     * The two values equal their field names and differ only in the ExpiredTime and WaitTime
     * suffixes, so a typo in either suffix silently reads another key.
     */
    public static final String tabAsyncPreRequestLocateExpiredTime = "tabAsyncPreRequestLocateExpiredTime";
    public static final String tabAsyncPreRequestLocateWaitTime = "tabAsyncPreRequestLocateWaitTime";

    /**
     * The value equals the field name. The "MaxSize" suffix is only part of the key text and
     * carries no bound enforced in this class.
     */
    public static final String etScheduleManifestCacheMaxSize = "etScheduleManifestCacheMaxSize";
    public static final String enableAnswerLocation = "enableAnswerLocation";

    /**
     * In this camelCase block, through isNeedProcessUCSupport, each value is identical to its
     * field name.
     */
    public static final String defaultHomeManifest = "defaultHomeManifest";
    public static final String isCanPreloadFirstChunk = "isCanPreloadFirstChunk";
    public static final String enableShowRecoverSurfaceForWeex = "enableShowRecoverSurfaceForWeex";
    public static final String compensatePagePropertiesParamsEnable = "compensatePagePropertiesParamsEnable";
    public static final String updatePageUrlEnable = "updatePageUrlEnable";
    public static final String updatePageUrlOnResumeEnable = "updatePageUrlOnResumeEnable";
    public static final String enableTabOutLinkPassParams = "enableTabOutLinkPassParams";
    public static final String preloadFirstChunkIntervalTime = "preloadFirstChunkIntervalTime";
    public static final String preloadFirstChunkMaxSize = "preloadFirstChunkMaxSize";
    public static final String preRequestWhiteList = "preRequestWhiteList";
    public static final String isNeedProcessUCSupport = "isNeedProcessUCSupport";

    /**
     * The Elemap spelling in enableElemapHostRegistry differs from the Eleme spelling of its
     * neighbours, and the literal keeps that spelling exactly.
     */
    public static final String enableElemeSearchQueryParams = "enableElemeSearchQueryParams";
    public static final String enableElemeMapStyle = "enableElemeMapStyle";
    public static final String enableElemapHostRegistry = "enableElemapHostRegistry";

    public static final String vortexEnableNavProcessor = "vortexEnableNavProcessor";

    /**
     * The "_v2" suffix is part of the literal, so "et_router_prerender_config_v2" is a distinct
     * key from any unsuffixed prerender config string.
     */
    public static final String etRouterPrefetchScheduleConfig = "et_router_prefetch_schedule_config";
    public static final String etRouterPrerenderConfigV2 = "et_router_prerender_config_v2";

    public static final String etRouterForwardPrefetchInFenavConfig = "et_router_forward_prefetch_in_fenav_config";

    /**
     * These are snake_case forms of the field names, e.g. enableRouterScheduleLaunchSetup holds
     * "enable_router_schedule_launch_setup".
     */
    public static final String enableRequestAfterConfigAsyncUpdate = "enable_request_after_config_async_update";
    public static final String enableRouterScheduleLaunchSetup = "enable_router_schedule_launch_setup";

    public static final String etRouterUrlShouldAddLocation = "et_router_url_should_add_location";
    public static final String etRouterWxSnapshotKeyWhiteList = "et_router_wx_snapshot_key_white_list";

    /**
     * Only enablePreheating keeps camelCase here. The remaining values in this block, down to
     * behaviorsTableRowLimit, are snake_case, such as "in_shop_behaviors_row_limit".
     */
    public static final String enablePreheating = "enablePreheating";
    public static final String lbehaviorPropertyValueLengthWhitelist = "lbehavior_property_value_length_whitelist";
    public static final String uefTaobaoUtWhitelist = "uef_taobao_ut_whitelist";
    public static final String uefTaobaoPageWhitelist = "uef_taobao_page_whitelist";
    public static final String shopBehaviorsSpmWhitelist = "shop_behaviors_spm_whitelist";
    public static final String inShopBehaviorsRowLimit = "in_shop_behaviors_row_limit";
    public static final String shopExtUefConfigList = "shop_ext_uef_config_list";
    public static final String behaviorsTableRowLimit = "behaviors_table_row_limit";

    public static final String userBehaviorsExtEventConfig = "user_behaviors_ext_event_config";

    /**
     * The two values equal their field names in camelCase.
     */
    public static final String userSessionCheckEnable = "userSessionCheckEnable";
    public static final String clearCookieTimeout = "clearCookieTimeout";

    /**
     * Styles alternate within this block: pageSpmConfig keeps camelCase, while
     * performanceExtensionEnable maps to "performance_extension_enable". When matching a key
     * received from elsewhere, compare against the literal.
     */
    public static final String performanceExtensionEnable = "performance_extension_enable";
    public static final String pageSpmConfig = "pageSpmConfig";
    public static final String performanceExtensionConfig = "performance_extension_config";
    public static final String prefetchZcacheWhitelist = "prefetch_zcache_whitelist";
    public static final String readZcacheAfterPrefetchEnable = "read_zcache_after_prefetch_enable";
    public static final String readZcacheGapCount = "read_zcache_gap_count";
    public static final String uefEventDelay = "uef_event_delay";
    public static final String globalPerformanceExtensionConfig = "global_performance_extension_config";
    public static final String prerenderWhiteList = "prerender_white_list";
    public static final String prerenderHookPreRequest = "prerender_hook_pre_request";
    public static final String globalExtensionLifecycle = "global_extension_lifecycle";

    /* 预热相关配置 */
    public static final String enablePreheatingRealtimeMode = "enablePreheatingRealtimeMode";
    /**
     * Like the rest of this group, the value equals the field name, so
     * "testForPreheatingRealtimeMode" is a separate key from enablePreheatingRealtimeMode.
     */
    public static final String testForPreheatingRealtimeMode = "testForPreheatingRealtimeMode";
    public static final String preheatingRealtimeExpireTime = "preheatingRealtimeExpireTime";
    public static final String preheatingCrowdTime = "preheatingCrowdTime";
    public static final String preheatingQuickCrowdTime = "preheatingQuickCrowdTime";
    public static final String preheatingMatchUrlIgnoreKeyList = "preheatingMatchUrlIgnoreKeyList";
    public static final String enablePreheatingH5Version = "enablePreheatingH5Version";
    public static final String preheatingPrepareTime = "preheatingPrepareTime";
    public static final String preheatingLaunchDelay = "preheatingLaunchDelay";
    public static final String enablePreheatingPreLayout = "enablePreheatingPreLayout";

    /**
     * The values equal the field names. The WhiteList and BlackList suffixes are only key text and
     * imply no checks in this class.
     */
    public static final String etSchedulerForTabPreRequestWhiteList = "etSchedulerForTabPreRequestWhiteList";
    public static final String etSchedulerForTabPreRequestH5VersionBlackList = "etSchedulerForTabPreRequestH5VersionBlackList";
    public static final String etPreRequestRealtimeCompensateList = "etPreRequestRealtimeCompensateList";

    /**
     * This pair differs only by the H5Version suffix, and both values equal their field names.
     */
    public static final String enablePrefetchStreamMode = "enablePrefetchStreamMode";
    public static final String enablePrefetchStreamModeH5Version = "enablePrefetchStreamModeH5Version";


    /**
     * The two values equal their field names in camelCase.
     */
    public static final String isNativeLocationEnable = "isNativeLocationEnable";
    public static final String isCwifiEnable = "isCwifiEnable";

    /**
     * The field is spelled Checktime with a lower-case t, and the literal follows suit as
     * "update_fingerprint_checktime". Its snake_case differs from the camelCase keys around it.
     */
    public static final String updateFingerprintChecktime = "update_fingerprint_checktime";

    // mega位置预热 是否启动
    public static final String isMegaPreWarmEnable ="isMegaPreWarmEnable";

    // cwifi位置预热 是否启用
    public static final String isCwifiPreWarmEnable = "isCwifiPreWarmEnable";

    /**
     * This pair shares the localCache stem, and both values equal their field names.
     */
    public static final String localCacheLimit = "localCacheLimit";
    public static final String localCacheEnable = "localCacheEnable";


    /**
     * Both values equal their field names. The Timeout suffix names the key only, and this class
     * defines no default or unit for it.
     */
    public static final String megaCacheTimeout = "megaCacheTimeout";
    public static final String callbackTimeout = "callbackTimeout";
}
