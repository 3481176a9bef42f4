/*
 * Shared string names for startup tasks and timing points, kept as interface constants so that
 * each task class can pass its name to the TimedTask constructor. For example, APMTask.getInstance
 * uses initAPMAsync. Most values are the field name with its first letter capitalized. The group
 * from cacheKingKongExposureTime to schemeRouteWindvaneSchemeUpgrade instead repeats the field
 * name exactly, starting in lowercase.
 */
package me.ele.altriax.startup;

public interface StartupTaskNames {
    /**
     * Interface fields are implicitly public static final compile-time constants, so Java inlines
     * their values into callers, and changing a value requires recompiling every class that uses
     * it.
     */
    String initSpdyAgent = "InitSpdyAgent";
    String initSecurityCoreComponent = "InitSecurityCoreComponent";
    String initCrashReport = "InitCrashReport";
    String initPaganini = "InitPaganini";
    String initImage = "InitImage";
    String initPreparePhenix = "InitPreparePhenix";
    String initBuildPhenix = "InitBuildPhenix";
    String initAPngDecoderClInit = "InitAPngDecoderClInit";
    String initUT = "InitUT";
    String initRiskControl = "InitRiskControl";
    String initTLog = "InitTLog";
    String initAPMFulltraceDumpSo = "InitAPMFulltraceDumpSo";
    String initMistSo = "InitMistSo";
    String initMist = "InitMist";
    String initRxJavaPluginsErrorHandler = "InitRxJavaPluginsErrorHandler";
    /**
     * The nine Async names used by this document's task classes are spread through this block,
     * each class passing its own. Examples are initPreloadServiceAsync for PreloadServiceTask and
     * initNetworkStrategyAsync for NetworkStrategyTask.
     */
    String initPreloadServiceAsync = "InitPreloadServiceAsync";
    String initTBNetworkAsync = "InitTBNetworkAsync";
    String initUserAgentAsync = "InitUserAgentAsync";
    String initAPMProxyAsync = "InitAPMProxyAsync";
    String initAPMAsync = "InitAPMAsync";
    String initSendServiceAsync = "InitSendServiceAsync";
    String initPexcoreSoAsync = "InitPexcoreSoAsync";
    String initJarvisClientExperimentsAsync = "InitJarvisClientExperimentsAsync";
    String initTabRenderModelArrayAsync = "InitTabRenderModelArrayAsync";
    String initDefaultHomeTabInfoListAsync = "InitDefaultHomeTabInfoListAsync";
    String initPreLoadTabInfoV2Async = "InitPreLoadTabInfoV2Async";
    /**
     * No two constants here share a value. Keep any new name distinct, so that names from
     * different tasks cannot be confused.
     */
    String applicationAttach = "ApplicationAttach";
    String initSoLoaderAsync = "InitSoLoaderAsync";
    String initAPFAnswersAsync = "InitAPFAnswersAsync";
    String initPreSharePreferenceAsync = "InitPreSharePreferenceAsync";
    String initNetServiceDeviceIdAsync = "InitNetServiceDeviceIdAsync";
    String initUtdidAsync = "InitUtdidAsync";
    String initNetworkStrategyAsync = "InitNetworkStrategyAsync";
    String initSnapshotCacheAsync = "InitSnapshotCacheAsync";
    /**
     * "InitNetServiceAsync" differs from initNetService below by its suffix only, so both can
     * appear without clashing.
     */
    String initNetServiceAsync = "InitNetServiceAsync";
    String initAliHardwareAsync = "InitAliHardwareAsync";
    String initWindVaneAsync = "InitWindVaneAsync";
    String initUCKernelAsync = "InitUCKernelAsync";
    String initMtopAsync = "InitMtopAsync";
    String initBehaviorR = "InitBehaviorR";
    String initBehaviorRConfig = "InitBehaviorRConfig";
    /**
     * applicationCreate and applicationCreateInner are separate names with separate values.
     */
    String applicationCreate = "ApplicationCreate";
    String applicationCreateInner = "ApplicationCreateInner";
    /**
     * From here to schemeRouteWindvaneSchemeUpgrade, values keep the lowercase field name and end
     * in Time or name scheme-route steps, rather than following the Init prefix pattern.
     */
    String cacheKingKongExposureTime = "cacheKingKongExposureTime";
    String mistTime = "mistTime";
    String lmagexTime = "lmagexTime";
    String emagexTime = "emagexTime";
    String schemeRouteStartTime = "schemeRouteStartTime";
    String schemeRouteEndTime = "schemeRouteEndTime";
    String launcherStartTime = "launcherStartTime";
    String launcherResumeTime = "launcherResumeTime";
    String schemeRouteHandleLTraffic = "schemeRouteHandleLTraffic";
    String schemeRouteWindvaneSchemeUpgrade = "schemeRouteWindvaneSchemeUpgrade";
    /**
     * Non-Async Init names resume here after the lowercase group and follow the capitalized
     * pattern again.
     */
    String initNetBird = "InitNetBird";
    String initPizza = "InitPizza";
    String initNetService = "InitNetService";
    String initInstantFix = "InitInstantFix";
    String initAUS = "InitAUS";
    String initCodeCoverRelease = "InitCodeCoverRelease";
    String initCodeCoverDebug = "InitCodeCoverDebug";
    String initHost = "InitHost";
    String initMultiDex = "InitMultiDex";
    String initLoadHighResolution = "InitLoadHighResolution";
    String initHawk = "InitHawk";
    String initSecurityGuardManager = "InitSecurityGuardManager";
    String initElemeCookieManager = "InitElemeCookieManager";
}
