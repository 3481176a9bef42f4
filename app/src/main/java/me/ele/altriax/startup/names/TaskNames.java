/*
 * Holds the string keys the startup code uses to name tasks and timing points. Each field is
 * implicitly public, static and final, so the values are compile-time constants inlined into
 * callers, and changing a value needs those callers recompiled. The task classes in init2 pass one
 * of these keys as their StartupTask name; for example, ApmAsyncTask uses INIT_APM_ASYNC, whose
 * value is "InitAPMAsync".
 */
package me.ele.altriax.startup.names;

public interface TaskNames {
    /**
     * Values here are exact strings, so "mistTime" and "MistTime" would be different keys. Keep
     * spelling and case when moving a name.
     */
    String APPLICATION_ATTACH = "ApplicationAttach";
    String APPLICATION_CREATE = "ApplicationCreate";
    String APPLICATION_CREATE_INNER = "ApplicationCreateInner";
    String CACHE_KING_KONG_EXPOSURE_TIME = "cacheKingKongExposureTime";
    String MIST_TIME = "mistTime";
    String LMAGEX_TIME = "lmagexTime";
    String EMAGEX_TIME = "emagexTime";
    String SCHEME_ROUTE_START_TIME = "schemeRouteStartTime";
    String SCHEME_ROUTE_END_TIME = "schemeRouteEndTime";
    String LAUNCHER_START_TIME = "launcherStartTime";
    String LAUNCHER_RESUME_TIME = "launcherResumeTime";
    String SCHEME_ROUTE_HANDLE_L_TRAFFIC = "schemeRouteHandleLTraffic";
    String SCHEME_ROUTE_WINDVANE_SCHEME_UPGRADE = "schemeRouteWindvaneSchemeUpgrade";

    /**
     * Most values from here on start with Init, but a few near the end, such as AliPrivacy, do
     * not.
     */
    String INIT_NET_BIRD = "InitNetBird";
    String INIT_PIZZA = "InitPizza";
    String INIT_NET_SERVICE = "InitNetService";
    String INIT_INSTANT_FIX = "InitInstantFix";
    String INIT_AUS = "InitAUS";
    String INIT_CODE_COVER_RELEASE = "InitCodeCoverRelease";
    String INIT_CODE_COVER_DEBUG = "InitCodeCoverDebug";
    String INIT_HOST = "InitHost";

    String INIT_MULTI_DEX = "InitMultiDex";
    String INIT_LOAD_HIGH_RESOLUTION = "InitLoadHighResolution";
    String INIT_HAWK = "InitHawk";
    String INIT_SECURITY_GUARD_MANAGER = "InitSecurityGuardManager";
    String INIT_ELEME_COOKIE_MANAGER = "InitElemeCookieManager";
    String INIT_SPDY_AGENT = "InitSpdyAgent";
    String INIT_SECURITY_CORE_COMPONENT = "InitSecurityCoreComponent";
    String INIT_CRASH_REPORT = "InitCrashReport";
    String INIT_CRASH_REPORT_SO = "InitCrashReportSo";
    String INIT_PAGANINI = "InitPaganini";
    String INIT_IMAGE = "InitImage";
    String INIT_PREPARE_PHENIX = "InitPreparePhenix";
    String INIT_BUILD_PHENIX = "InitBuildPhenix";
    String INIT_APNG_DECODER_CL_INIT = "InitAPngDecoderClInit";
    String INIT_UT = "InitUT";
    String INIT_RISK_CONTROL = "InitRiskControl";
    String INIT_TLOG = "InitTLog";
    String INIT_APM_FULLTRACE_DUMP_SO = "InitAPMFulltraceDumpSo";
    String INIT_MIST_SO = "InitMistSo";
    String INIT_MIST = "InitMist";
    String INIT_RX_JAVA_PLUGINS_ERROR_HANDLER = "InitRxJavaPluginsErrorHandler";
    String INIT_PERF_KNIFE_SO = "InitPerfKnifeSo";
    String INIT_ECACHE = "InitECache";

    String INIT_AVFS = "InitAVFS";
    String INIT_PHENIX = "InitPhenix";


    String INIT_PHENIX_BASE_SO = "InitPhenixBaseSo";
    String INIT_PRE_BASE_DATA_X = "InitPreBaseDataX";
    String INIT_PRE_BASE_DATA_Y = "InitPreBaseDataY";
    /**
     * ApmAsyncTask registers under INIT_APM_ASYNC, and the V2 key beside it has a different value.
     */
    String INIT_APM_ASYNC = "InitAPMAsync";
    String INIT_APM_ASYNC_V2 = "InitAPMAsyncV2";
    /**
     * Holds the same value as INIT_ECACHE, so any code keyed by the string cannot tell the two
     * names apart.
     */
    String INIT_ECACHE_SECONDARY = "InitECache";
    String INIT_ORANGE = "InitOrange";
    String INIT_L_TRACKER_TORCH_CONFIG = "InitLTrackerTorchConfig";
    String INIT_L_MAGEX_CONFIG = "InitLMagexConfig";
    String INIT_PRELOAD_SERVICE_ASYNC = "InitPreloadServiceAsync";
    /**
     * Used by MinNextPreloadTask, and distinct in value from INIT_PRELOAD_SERVICE_ASYNC above.
     */
    String INIT_MIN_NEXT_PRELOAD_SERVICE = "InitMinNextPreloadService";
    String INIT_TB_NETWORK_ASYNC = "InitTBNetworkAsync";
    String INIT_USER_AGENT_ASYNC = "InitUserAgentAsync";
    /**
     * The matching init2 task's getInstance passes each of these keys: INIT_APM_PROXY_ASYNC,
     * INIT_PEXCORE_SO_ASYNC, INIT_PRE_LOAD_TAB_INFO_V2_ASYNC, INIT_APF_ANSWERS_ASYNC,
     * INIT_PRE_SHARE_PREFERENCE_ASYNC, INIT_NET_SERVICE_DEVICE_ID_ASYNC and
     * INIT_NETWORK_STRATEGY_ASYNC.
     */
    String INIT_APM_PROXY_ASYNC = "InitAPMProxyAsync";
    String INIT_SEND_SERVICE = "InitSendService";
    String INIT_PEXCORE_SO_ASYNC = "InitPexcoreSoAsync";
    String INIT_JARVIS_CLIENT_EXPERIMENTS_ASYNC = "InitJarvisClientExperimentsAsync";
    String INIT_TAB_RENDER_MODEL_ARRAY_ASYNC = "InitTabRenderModelArrayAsync";
    String INIT_DEFAULT_HOME_TAB_INFO_LIST_ASYNC = "InitDefaultHomeTabInfoListAsync";
    String INIT_PRE_LOAD_TAB_INFO_V2_ASYNC = "InitPreLoadTabInfoV2Async";
    String INIT_SO_LOADER_ASYNC = "InitSoLoaderAsync";
    String INIT_APF_ANSWERS_ASYNC = "InitAPFAnswersAsync";
    String INIT_PRE_SHARE_PREFERENCE_ASYNC = "InitPreSharePreferenceAsync";
    String INIT_NET_SERVICE_DEVICE_ID_ASYNC = "InitNetServiceDeviceIdAsync";
    String INIT_UTDID_ASYNC = "InitUtdidAsync";
    String INIT_NETWORK_STRATEGY_ASYNC = "InitNetworkStrategyAsync";
    String INIT_SNAPSHOT_CACHE_ASYNC = "InitSnapshotCacheAsync";
    /**
     * INIT_NET_SERVICE_ASYNC is a separate key from INIT_NET_SERVICE and from
     * INIT_NET_SERVICE_DEVICE_ID_ASYNC, which NetServiceDeviceIdAsyncTask uses.
     */
    String INIT_NET_SERVICE_ASYNC = "InitNetServiceAsync";
    String INIT_ALI_HARDWARE_ASYNC = "InitAliHardwareAsync";
    String INIT_WIND_VANE_ASYNC = "InitWindVaneAsync";
    String INIT_UC_KERNEL_ASYNC = "InitUCKernelAsync";
    String INIT_MTOP_ASYNC = "InitMtopAsync";
    String INIT_BEHAVIOR_R = "InitBehaviorR";
    String INIT_BEHAVIOR_R_CONFIG = "InitBehaviorRConfig";
    String ALI_PRIVACY = "AliPrivacy";
    String RUNTIME_PERMISSION = "RuntimePermission";
    /**
     * INIT_SO_LOADER differs from INIT_SO_LOADER_ASYNC in value as well as in name, so the two are
     * separate keys.
     */
    String INIT_SO_LOADER = "InitSoLoader";
    String ART_RUNTIME_VERIFY_MUTE = "ArtRuntimeVerifyMute";
}
