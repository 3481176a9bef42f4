/*
 * Holds string constants that name launch init tasks and launch timing keys. As interface fields
 * they are implicitly public static final compile-time constants, so each using class gets the
 * literal copied in and must be recompiled after a value changes. Task classes such as
 * MinNextPreloadInitTask pass one of these as the task name to LaunchTask. A value need not match
 * its field name: initApmAsync holds "InitAPMAsync" and initECacheAlt holds "InitECache".
 */
package me.ele.altriax.init.names;

public interface InitTaskNames {

    /**
     * SPDY
     */
    String initSpdyAgent = "InitSpdyAgent";

    /**
     * 安全组件
     */
    String initSecurityCoreComponent = "InitSecurityCoreComponent";

    /**
     * Crash
     */
    String initCrashReport = "InitCrashReport";

    String initCrashReportSo = "InitCrashReportSo";

    /**
     * 帕格尼尼
     */
    String initPaganini = "InitPaganini";

    /**
     * 图片库
     */
    String initImage = "InitImage";

    /**
     * initPreparePhenix, initBuildPhenix, initPhenix and initPhenixBaseSo are four distinct
     * strings, so each names a separate step.
     */
    String initPreparePhenix = "InitPreparePhenix";


    /**
     * Phenix - 构建
     */
    String initBuildPhenix = "InitBuildPhenix";

    /**
     * APNG
     */
    String initAPngDecoderClInit = "InitAPngDecoderClInit";

    /**
     * UT
     */
    String initUT = "InitUT";

    /**
     * RiskControl
     */
    String initRiskControl = "InitRiskControl";

    String initTLog = "InitTLog";


    String initDownloader = "InitDownloader";

    /**
     * Mist So
     */
    String initMistSo = "InitMistSo";

    String initMist = "InitMist";

    /**
     * ErrorHandler
     */
    String initRxJavaPluginsErrorHandler = "InitRxJavaPluginsErrorHandler";

    /**
     * ECache
     */
    String initECache = "InitECache";

    /**
     * AVFS
     */
    String initAVFS = "InitAVFS";

    String initPhenix = "InitPhenix";

    /**
     * base so load
     */
    String initPhenixBaseSo = "InitPhenixBaseSo";

    /**
     * preload base data X
     */
    String initPreBaseDataX = "InitPreBaseDataX";

    /**
     * preload base data Y
     */
    String initPreBaseDataY = "InitPreBaseDataY";

    /**
     * APMAsync
     */
    String initApmAsync = "InitAPMAsync";
    /**
     * This is a separate name from initApmAsync; ApmInitTask uses initApmAsync, not this V2 name.
     */
    String initApmAsyncV2 = "InitAPMAsyncV2";

    /**
     * Holds the same string as initECache, so anything keyed by the string value sees both fields
     * as one name.
     */
    String initECacheAlt = "InitECache";

    String initOrange = "InitOrange";

    String applicationAttach = "ApplicationAttach";

    String initBehaviorRConfig = "InitBehaviorRConfig";

    String aliPrivacy = "AliPrivacy";

    String runtimePermission = "RuntimePermission";

    /**
     * So Loader
     */
    String initSoLoader = "InitSoLoader";

    /**
     * WalleContext
     */
    String walleContext = "WalleContext";

    /**
     * LTrackerTorchConfig
     */
    String initLTrackerTorchConfig = "InitLTrackerTorchConfig";

    String initLMagexConfig = "InitLMagexConfig";

    /**
     * Distinct from initMinNextPreloadService, which is the name MinNextPreloadInitTask uses.
     */
    String initPreloadServiceAsync = "InitPreloadServiceAsync";

    /**
     * MinNextPreloadService
     */
    String initMinNextPreloadService = "InitMinNextPreloadService";

    String initTbNetworkAsync = "InitTBNetworkAsync";

    String initUserAgentAsync = "InitUserAgentAsync";

    /**
     * Name used by ApmProxyInitTask; its value writes APM in capitals, unlike the field name.
     */
    String initApmProxyAsync = "InitAPMProxyAsync";
    /**
     * 初始化Send
     **/
    String initSendService = "InitSendService";

    /**
     * so库加载
     **/
    String initPexcoreSoAsync = "InitPexcoreSoAsync";

    /**
     * 贾维斯加载实验
     **/
    String initJarvisClientExperimentsAsync = "InitJarvisClientExperimentsAsync";

    /**
     * 预加载tab信息
     **/
    String initTabRenderModelArrayAsync = "InitTabRenderModelArrayAsync";

    /**
     * 预加载home tab
     **/
    String initDefaultHomeTabInfoListAsync = "InitDefaultHomeTabInfoListAsync";

    /**
     * 预加载tab信息
     **/
    String initPreLoadTabInfoV2Async = "InitPreLoadTabInfoV2Async";

    /**
     * 加载SO库
     **/
    String initSoLoaderAsync = "InitSoLoaderAsync";

    /**
     * 加载apfanswers
     **/
    String initApfAnswersAsync = "InitAPFAnswersAsync";

    /**
     * 预加载preference
     **/
    String initPreSharePreferenceAsync = "InitPreSharePreferenceAsync";

    /**
     * 加载netserviceDeviceId
     **/
    String initNetServiceDeviceIdAsync = "InitNetServiceDeviceIdAsync";

    /**
     * 加载utdid
     **/
    String initUtdidAsync = "InitUtdidAsync";

    /**
     * Name given to NetworkStrategyInitTask's shared instance; here the value keeps the field's
     * spelling with a capital first letter.
     */
    String initNetworkStrategyAsync = "InitNetworkStrategyAsync";

    /**
     * 加载snapshot
     **/
    String initSnapshotCacheAsync = "InitSnapshotCacheAsync";

    /**
     * 加载netservice
     **/
    String initNetServiceAsync = "InitNetServiceAsync";

    /**
     * 加载hardwareAli
     **/
    String initAliHardwareAsync = "InitAliHardwareAsync";

    /**
     * 加载Windvane
     **/
    String initWindVaneAsync = "InitWindVaneAsync";

    /**
     * 加载UcKernel
     **/
    String initUcKernelAsync = "InitUCKernelAsync";

    /**
     * 加载mtop
     **/
    String initMtopAsync = "InitMtopAsync";

    /**
     * A separate string from initBehaviorRConfig, so the two stay different names.
     */
    String initBehaviorR = "InitBehaviorR";
    /**
     * Application的onCreate耗时
     */
    String applicationCreate = "ApplicationCreate";
    String applicationCreateInner = "ApplicationCreateInner";

    /**
     * From here the values are lowerCamel keys that drop the Key suffix of their field names,
     * unlike the capitalized task names above; for example launcherStartTimeKey holds
     * "launcherStartTime".
     */
    String cacheKingKongExposureTimeKey = "cacheKingKongExposureTime";
    String mistTimeKey = "mistTime";
    String lmagexTimeKey = "lmagexTime";
    String emagexTimeKey = "emagexTime";
    String schemeRouteStartTimeKey = "schemeRouteStartTime";
    String schemeRouteEndTimeKey = "schemeRouteEndTime";
    String launcherStartTimeKey = "launcherStartTime";
    String launcherResumeTimeKey = "launcherResumeTime";
    String schemeRouteHandleLTrafficKey = "schemeRouteHandleLTraffic";
    String schemeRouteWindvaneSchemeUpgradeKey = "schemeRouteWindvaneSchemeUpgrade";

    String initNetBird = "InitNetBird";

    String initPizza = "InitPizza";

    /**
     * Task names resume in the capitalized Init form. "InitNetService" differs from
     * initNetServiceAsync ("InitNetServiceAsync") and from initNetServiceDeviceIdAsync, so each of
     * the three is its own name.
     */
    String initNetService = "InitNetService";

    String initInstantFix = "InitInstantFix";

    String initAus = "InitAUS";

    String initCodeCoverRelease = "InitCodeCoverRelease";

    String initCodeCoverDebug = "InitCodeCoverDebug";

    String initHost = "InitHost";

    String initMultiDex = "InitMultiDex";

    String initLoadHighResolution = "InitLoadHighResolution";

    String initHawk = "InitHawk";

    String initSecurityGuardManager = "InitSecurityGuardManager";

    String initElemeCookieManager = "InitElemeCookieManager";

}
