/*
 * Builds a fixed table of launcher initialization tasks when the object is constructed, storing
 * each instance under a string key, and hands those tasks out by key to the job framework through
 * the TaskProvider interface. The framework calls provideTask with a piece id, which is cast to
 * String and forwarded to getTask, a plain map lookup that yields null for an unknown name. Both
 * getTask and clear first offer the call to an instant-runtime hook held in a static field; when
 * the hook takes the call, the map is not touched. clear empties the map for good, since nothing
 * shown adds entries after construction.
 */
package me.ele.altriax.launcher.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.HashMap;
import java.util.Map;

import me.ele.altriax.launcher.biz.init.InitBehaviorRAsync;
import me.ele.altriax.launcher.biz.init.InitBehaviorRConfig;
import me.ele.altriax.launcher.biz.init.InitBehaviorRMust;
import me.ele.altriax.launcher.biz.init.InitBizService;
import me.ele.altriax.launcher.biz.init.InitBookingSubApplication;
import me.ele.altriax.launcher.biz.init.InitBuildPhenix;
import me.ele.altriax.launcher.biz.init.InitBuildPhenixV2;
import me.ele.altriax.launcher.biz.init.InitBuildProperties;
import me.ele.altriax.launcher.biz.init.InitCanaryX;
import me.ele.altriax.launcher.biz.init.InitCanaryXStart;
import me.ele.altriax.launcher.biz.init.CanaryXStopInit;
import me.ele.altriax.launcher.biz.init.CartSubAppInit;
import me.ele.altriax.launcher.biz.init.CodeCoverInit;
import me.ele.altriax.launcher.biz.init.CookieManagerInit;
import me.ele.altriax.launcher.biz.init.CrashReportInit;
import me.ele.altriax.launcher.biz.init.CrashReportAsyncInit;
import me.ele.altriax.launcher.biz.init.DntInit;
import me.ele.altriax.launcher.biz.init.Dp2RegisterAsyncInit;
import me.ele.altriax.launcher.biz.init.DisplayNodeClInit;
import me.ele.altriax.launcher.biz.init.DisplayFlexNodeClInit;
import me.ele.altriax.launcher.biz.init.DowngradeInit;
import me.ele.altriax.launcher.biz.init.DownloadSoFileInit;
import me.ele.altriax.launcher.biz.init.DynamicInit;
import me.ele.altriax.launcher.biz.init.InitDynamicFeature;
import me.ele.altriax.launcher.biz.init.InitECache;
import me.ele.altriax.launcher.biz.init.InitEMagex;
import me.ele.altriax.launcher.biz.init.InitEMagexDatabase;
import me.ele.altriax.launcher.biz.init.InitEconfig;
import me.ele.altriax.launcher.biz.init.InitEleLiveSubApplication;
import me.ele.altriax.launcher.biz.init.InitElemeAdapter;
import me.ele.altriax.launcher.biz.init.InitElemeConfig;
import me.ele.altriax.launcher.biz.init.InitElemeCookieManager;
import me.ele.altriax.launcher.biz.init.InitFirstBrushFinishBiz;
import me.ele.altriax.launcher.biz.init.InitFlashSale;
import me.ele.altriax.launcher.biz.init.InitFlashSaleIdle;
import me.ele.altriax.launcher.biz.init.InitFlexa;
import me.ele.altriax.launcher.biz.init.FoundationInitTask;
import me.ele.altriax.launcher.biz.init.InitFoundationAsync;
import me.ele.altriax.launcher.biz.init.GandalfInitTask;
import me.ele.altriax.launcher.biz.init.GandalfAsyncInitTask;
import me.ele.altriax.launcher.biz.init.InitGlobalNaviBar;
import me.ele.altriax.launcher.biz.init.H5ManagerInitTask;
import me.ele.altriax.launcher.biz.init.HavanaDependenciesInitTask;
import me.ele.altriax.launcher.biz.init.HavanaLoginEnvTypeInitTask;
import me.ele.altriax.launcher.biz.init.HavanaSnsAuthInitTask;
import me.ele.altriax.launcher.biz.init.HavanaSubApplicationInitTask;
import me.ele.altriax.launcher.biz.init.HavanaUiInitTask;
import me.ele.altriax.launcher.biz.init.HawkInitTask;
import me.ele.altriax.launcher.biz.init.HawkRcMapInitTask;
import me.ele.altriax.launcher.biz.init.HawkRegistryCentralInitTask;
import me.ele.altriax.launcher.biz.init.HomeBizSingletonInitTask;
import me.ele.altriax.launcher.biz.init.ImInitTask;
import me.ele.altriax.launcher.biz.init.ImageLoaderInitTask;
import me.ele.altriax.launcher.biz.init.ImageLoaderV2InitTask;
import me.ele.altriax.launcher.biz.init.JsonInitTask;
import me.ele.altriax.launcher.biz.init.JarvisInitTask;
import me.ele.altriax.launcher.biz.init.JarvisClientExperimentsInitTask;
import me.ele.altriax.launcher.biz.init.JarvisConfigInitTask;
import me.ele.altriax.launcher.biz.init.LBehavorInitTask;
import me.ele.altriax.launcher.biz.init.MagexInitTask;
import me.ele.altriax.launcher.biz.init.MagexConfigInitTask;
import me.ele.altriax.launcher.biz.init.TrafficInitTask;
import me.ele.altriax.launcher.biz.init.LaunchAsyncTasksInitTask;
import me.ele.altriax.launcher.biz.init.InitLaunchLogTask;
import me.ele.altriax.launcher.biz.init.InitLaunchServiceTask;
import me.ele.altriax.launcher.biz.init.InitLaunchSharedPreferencesTask;
import me.ele.altriax.launcher.biz.init.InitLauncherSingletonTask;
import me.ele.altriax.launcher.biz.init.InitLauncherTraceTask;
import me.ele.altriax.launcher.biz.init.InitMACAggregationTask;
import me.ele.altriax.launcher.biz.init.InitMACSoTask;
import me.ele.altriax.launcher.biz.init.InitMAHeadAggregationTask;
import me.ele.altriax.launcher.biz.init.InitMATailAggregationTask;
import me.ele.altriax.launcher.biz.init.InitMATailSoTask;
import me.ele.altriax.launcher.biz.init.InitMLaunchEndLightweightTask;
import me.ele.altriax.launcher.biz.init.InitMistTask;
import me.ele.altriax.launcher.biz.init.InitMistAsyncTask;
import me.ele.altriax.launcher.biz.init.InitMistSoTask;
import me.ele.altriax.launcher.biz.init.InitMotuNickNameTask;
import me.ele.altriax.launcher.biz.init.InitMotuWatchTask;
import me.ele.altriax.launcher.biz.init.InitMtopTask;
import me.ele.altriax.launcher.biz.init.InitMuiseTask;
import me.ele.altriax.launcher.biz.init.InitNaiveToastTask;
import me.ele.altriax.launcher.biz.init.InitNetBirdTask;
import me.ele.altriax.launcher.biz.init.InitNetServiceTask;
import me.ele.altriax.launcher.biz.init.InitNetServiceAsyncTask;
import me.ele.altriax.launcher.biz.init.InitNetServiceDeviceIdTask;
import me.ele.altriax.launcher.biz.init.InitNetWorkAsyncTask;
import me.ele.altriax.launcher.biz.init.InitNetworkDetectorTask;
import me.ele.altriax.launcher.biz.init.InitNetworkStrategyTask;
import me.ele.altriax.launcher.biz.init.InitNewRetailBehaviorXReceiverTask;
import me.ele.altriax.launcher.biz.init.NewUserServiceSingletonInitTask;
import me.ele.altriax.launcher.biz.init.InitLightAggregationTask;
import me.ele.altriax.launcher.biz.init.InitObserveCreatedOrderTask;
import me.ele.altriax.launcher.biz.init.InitOpenCVTask;
import me.ele.altriax.launcher.biz.init.OrangeInitTask;
import me.ele.altriax.launcher.biz.init.OrangeRestIdleInitTask;
import me.ele.altriax.launcher.biz.init.OrderSubApplicationInit;
import me.ele.altriax.launcher.biz.init.PaganiniSoInit;
import me.ele.altriax.launcher.biz.init.ParserConfigInit;
import me.ele.altriax.launcher.biz.init.PexodeSingletonInit;
import me.ele.altriax.launcher.biz.init.InitPexodeSingletonClInitV2Task;
import me.ele.altriax.launcher.biz.init.PizzaInitTask;
import me.ele.altriax.launcher.biz.init.PizzaInit;
import me.ele.altriax.launcher.biz.init.PopLayerInit;
import me.ele.altriax.launcher.biz.init.InitPops2SubApplication;
import me.ele.altriax.launcher.biz.init.InitPreAddress;
import me.ele.altriax.launcher.biz.init.InitPreLaunch;
import me.ele.altriax.launcher.biz.init.InitPreLoadTabInfoV2;
import me.ele.altriax.launcher.biz.init.InitPreLoadTabLottie;
import me.ele.altriax.launcher.biz.init.InitPreSharePreference;
import me.ele.altriax.launcher.biz.init.InitPreSharePreferenceAsync;
import me.ele.altriax.launcher.biz.init.InitPreSo;
import me.ele.altriax.launcher.biz.init.InitPrefetch;
import me.ele.altriax.launcher.biz.init.InitPrefetchExternalLink;
import me.ele.altriax.launcher.biz.init.InitPreparePhenix;
import me.ele.altriax.launcher.biz.init.InitPreparePhenixV2;
import me.ele.altriax.launcher.biz.init.InitPrivacyCheck;
import me.ele.altriax.launcher.biz.init.InitProbeTask;
import me.ele.altriax.launcher.biz.init.RpcInitializer;
import me.ele.altriax.launcher.biz.init.InitRestReqSendListenerTask;
import me.ele.altriax.launcher.biz.init.InitRetailSubApplicationTask;
import me.ele.altriax.launcher.biz.init.InitRiskControlTask;
import me.ele.altriax.launcher.biz.init.InitRiverTask;
import me.ele.altriax.launcher.biz.init.SslProviderInitializer;
import me.ele.altriax.launcher.biz.init.InitSecondBrushFinishBizTask;
import me.ele.altriax.launcher.biz.init.SecurityComponentInitializer;
import me.ele.altriax.launcher.biz.init.SecurityComponentAsyncInit;
import me.ele.altriax.launcher.biz.init.InitSecurityComponentAsyncV2Task;
import me.ele.altriax.launcher.biz.init.InitSecurityComponentV2Task;
import me.ele.altriax.launcher.biz.init.InitSecurityManagerTask;
import me.ele.altriax.launcher.biz.init.SecurityManagerAsyncInitTask;
import me.ele.altriax.launcher.biz.init.SecurityManagerAsyncV2InitTask;
import me.ele.altriax.launcher.biz.init.SecurityManagerInitTask;
import me.ele.altriax.launcher.biz.init.SecurityUmidCompInitTask;
import me.ele.altriax.launcher.biz.init.SendServiceInitTask;
import me.ele.altriax.launcher.biz.init.ShareSubApplicationInitTask;
import me.ele.altriax.launcher.biz.init.ShareSubApplicationConfigInitTask;
import me.ele.altriax.launcher.biz.init.ShoppingSubApplicationInitTask;
import me.ele.altriax.launcher.biz.init.SlimLadyInitTask;
import me.ele.altriax.launcher.biz.init.SoLoaderInitTask;
import me.ele.altriax.launcher.biz.init.SoLoaderMustInitTask;
import me.ele.altriax.launcher.biz.init.SecurityManagerBootInitTask;
import me.ele.altriax.launcher.biz.init.SplashUsecaseNewAdCacheInitTask;
import me.ele.altriax.launcher.biz.init.SplashV2InitTask;
import me.ele.altriax.launcher.biz.init.StartDownloadPostponedMistInit;
import me.ele.altriax.launcher.biz.init.SubApplicationOnAttachInit;
import me.ele.altriax.launcher.biz.init.TBNetworkInit;
import me.ele.altriax.launcher.biz.init.TBNetworkAsyncInit;
import me.ele.altriax.launcher.biz.init.TBNetworkMustInit;
import me.ele.altriax.launcher.biz.init.TLogInit;
import me.ele.altriax.launcher.biz.init.TLogInitializerInit;
import me.ele.altriax.launcher.biz.init.TLogInitializerAsyncInit;
import me.ele.altriax.launcher.biz.init.TLogProcessNameInit;
import me.ele.altriax.launcher.biz.init.TLogUploadInit;
import me.ele.altriax.launcher.biz.init.TnetInit;
import me.ele.altriax.launcher.biz.init.TraceGrayInit;
import me.ele.altriax.launcher.biz.init.APMProxyInit;
import me.ele.altriax.launcher.biz.init.TrackerInit;
import me.ele.altriax.launcher.biz.init.TrackerManagerInit;
import me.ele.altriax.launcher.biz.init.TurboBootChannelInit;
import me.ele.altriax.launcher.biz.init.U4KernelSubProcessAsyncInit;
import me.ele.altriax.launcher.biz.init.UBTInit;
import me.ele.altriax.launcher.biz.init.UCCInit;
import me.ele.altriax.launcher.biz.init.UCKernelInit;
import me.ele.altriax.launcher.biz.init.UCKernelAsyncInit;
import me.ele.altriax.launcher.biz.init.UCKernelMustInit;
import me.ele.altriax.launcher.biz.init.UCLaunchBoostInit;
import me.ele.altriax.launcher.biz.init.UTInit;
import me.ele.altriax.launcher.biz.init.UTABTestInit;
import me.ele.altriax.launcher.biz.init.UTApplicationInstanceInit;
import me.ele.altriax.launcher.biz.init.UTIdleForceUploadInit;
import me.ele.altriax.launcher.biz.init.UTSettingSharedPreferencesImplInit;
import me.ele.altriax.launcher.biz.init.UtdidInitTask;
import me.ele.altriax.launcher.biz.init.WmWhiteScreenInitTask;
import me.ele.altriax.launcher.biz.init.WvucWebViewInitTask;
import me.ele.altriax.launcher.biz.init.WalleInitTask;
import me.ele.altriax.launcher.biz.init.WebContainerInitTask;
import me.ele.altriax.launcher.biz.init.WeexInitTask;
import me.ele.altriax.launcher.biz.init.WhiteScreenInitTask;
import me.ele.altriax.launcher.biz.init.WhiteScreenConfigInitTask;
import me.ele.altriax.launcher.biz.init.WindVaneInitTask;
import me.ele.altriax.launcher.biz.init.WindVaneAsyncInitTask;
import me.ele.altriax.launcher.biz.init.WindVaneMustInitTask;
import me.ele.altriax.launcher.biz.init.WindowAdaptInitTask;
import me.ele.altriax.launcher.biz.init.OpenCvInitTask2;
import me.ele.altriax.launcher.biz.init.ZCacheInitTask;
import me.ele.altriax.launcher.biz.init.ApmSecondPartInitTask;
import me.ele.altriax.launcher.biz.init.APngDecoderInitTask;
import me.ele.altriax.launcher.biz.init.APngDecoderV2InitTask;
import me.ele.altriax.launcher.biz.init.AusInitTask;
import me.ele.altriax.launcher.biz.init.AvfsInitTask;
import me.ele.altriax.launcher.biz.init.AccsInitTask;
import me.ele.altriax.launcher.biz.init.AgooInitTask;
import me.ele.altriax.launcher.biz.init.AliHardwareInitTask;
import me.ele.altriax.launcher.biz.init.AlipayTransferInitTask;
import me.ele.altriax.launcher.biz.init.AnalyticsMgrInitTask;
import me.ele.altriax.launcher.biz.init.AppPushManagerInitTask;
import me.ele.altriax.launcher.biz.init.AppRegistryInitTask;
import me.ele.altriax.launcher.biz.init.AppSettingManagerInitTask;
import me.ele.altriax.launcher.biz.init.AppSubApplicationInitTask;
import me.ele.altriax.launcher.biz.init.InitApplicationsTask;
import me.ele.altriax.launcher.biz.init.InitArtXTask;
import me.ele.altriax.launcher.biz.init.InitBFBizRequestTask;
import me.ele.altriax.launcher.biz.init.InitBayonetTask;
import me.ele.altriax.launcher.biz.init.InitBehaviorRTask;

/**
 * {@link TaskRegistry} holds all launcher tasks, keyed by task name, and provides them by name.
 */
public class TaskRegistry implements TaskProvider {
    /**
     * Static and transient, so one value is shared by every registry instance and is skipped by
     * Java serialization. Nothing in the shown code assigns it; it is only read into a local at
     * the start of getTask and clear and passed to the runtime check.
     */
    private static transient IpChange $ipChange;
    /**
     * Filled by double-brace initialization: the outer braces create an anonymous HashMap subclass
     * and the inner braces are its instance initializer, so every put below runs while each
     * TaskRegistry is being constructed, and all task objects exist before the first lookup. As a
     * non-static anonymous class, the map also keeps a reference to the registry that built it.
     * The field is final, so the map object is never replaced and only clear changes its contents.
     * If a key were put twice, HashMap.put would keep only the later task.
     */
    private final Map<String, Task<String, Void>> tasks = new HashMap<String, Task<String, Void>>() {{
        // Each entry passes its own key as the task's constructor argument, so the name a task
        // carries matches the name it is found by; keep the two strings equal when adding an
        // entry. These first few entries spell out the full package because their classes are not
        // in the import list.
        put("InitABTestDataChannel", new me.ele.altriax.launcher.biz.init.InitABTestDataChannel("InitABTestDataChannel"));
        put("InitABTestIdle", new me.ele.altriax.launcher.biz.init.InitABTestIdle("InitABTestIdle"));
        // Key and class name differ here: callers look up InitAMapAndroid11MapDir, while the
        // stored instance is an AMapMapDirInitTask. Searching the source for the class name alone
        // will not show this key, and the key is what callers must pass.
        put("InitAMapAndroid11MapDir", new me.ele.altriax.launcher.biz.init.AMapMapDirInitTask("InitAMapAndroid11MapDir"));
        put("InitAPFAnswers", new me.ele.altriax.launcher.biz.init.InitAPFAnswersTask("InitAPFAnswers"));
        put("InitAPM", new me.ele.altriax.launcher.biz.init.InitApm("InitAPM"));
        put("InitAPMLaunchBizData", new me.ele.altriax.launcher.biz.init.InitAPMLaunchBizDataTask("InitAPMLaunchBizData"));
        // From here on the classes are imported, so short names are used. A HashMap keeps no
        // order, so the order of these lines has no effect on lookups or on iteration order.
        put("InitAPMProxy", new APMProxyInit("InitAPMProxy"));
        put("InitAPMSecondPart", new ApmSecondPartInitTask("InitAPMSecondPart"));
        put("InitAPngDecoderClInit", new APngDecoderInitTask("InitAPngDecoderClInit"));
        put("InitAPngDecoderClInitV2", new APngDecoderV2InitTask("InitAPngDecoderClInitV2"));
        put("InitAUS", new AusInitTask("InitAUS"));
        put("InitAVFS", new AvfsInitTask("InitAVFS"));
        put("InitAccs", new AccsInitTask("InitAccs"));
        put("InitAgoo", new AgooInitTask("InitAgoo"));
        put("InitAliHardware", new AliHardwareInitTask("InitAliHardware"));
        put("InitAlipayTransfer", new AlipayTransferInitTask("InitAlipayTransfer"));
        put("InitAnalyticsMgrInit", new AnalyticsMgrInitTask("InitAnalyticsMgrInit"));
        put("InitAppPushManager", new AppPushManagerInitTask("InitAppPushManager"));
        put("InitAppRegistry", new AppRegistryInitTask("InitAppRegistry"));
        put("InitAppSettingManager", new AppSettingManagerInitTask("InitAppSettingManager"));
        put("InitAppSubApplication", new AppSubApplicationInitTask("InitAppSubApplication"));
        put("InitApplications", new InitApplicationsTask("InitApplications"));
        put("InitArtX", new InitArtXTask("InitArtX"));
        put("InitBFBizRequest", new InitBFBizRequestTask("InitBFBizRequest"));
        put("InitBayonet", new InitBayonetTask("InitBayonet"));
        // InitBehaviorR and its Async, Config and Must variants are four separate keys holding
        // four separate instances. Which of them runs depends only on which names the caller asks
        // for; the registry links none of them to the others.
        put("InitBehaviorR", new InitBehaviorRTask("InitBehaviorR"));
        put("InitBehaviorRAsync", new InitBehaviorRAsync("InitBehaviorRAsync"));
        put("InitBehaviorRConfig", new InitBehaviorRConfig("InitBehaviorRConfig"));
        put("InitBehaviorRMust", new InitBehaviorRMust("InitBehaviorRMust"));
        put("InitBizService", new InitBizService("InitBizService"));
        put("InitBookingSubApplication", new InitBookingSubApplication("InitBookingSubApplication"));
        put("InitBuildPhenix", new InitBuildPhenix("InitBuildPhenix"));
        put("InitBuildPhenixV2", new InitBuildPhenixV2("InitBuildPhenixV2"));
        put("InitBuildProperties", new InitBuildProperties("InitBuildProperties"));
        put("InitCanaryX", new InitCanaryX("InitCanaryX"));
        put("InitCanaryXStart", new InitCanaryXStart("InitCanaryXStart"));
        put("InitCanaryXStop", new CanaryXStopInit("InitCanaryXStop"));
        put("InitCartSubApplication", new CartSubAppInit("InitCartSubApplication"));
        put("InitCodeCover", new CodeCoverInit("InitCodeCover"));
        put("InitCookieManager", new CookieManagerInit("InitCookieManager"));
        put("InitCrashReport", new CrashReportInit("InitCrashReport"));
        put("InitCrashReportAsync", new CrashReportAsyncInit("InitCrashReportAsync"));
        put("InitDNT", new DntInit("InitDNT"));
        put("InitDP2RegisterAsync", new Dp2RegisterAsyncInit("InitDP2RegisterAsync"));
        // Lookup is by exact string, so a caller must use this key precisely as spelled here,
        // InitDiaplayNodeClInit, and the task receives that same spelling as its name.
        put("InitDiaplayNodeClInit", new DisplayNodeClInit("InitDiaplayNodeClInit"));
        put("InitDisplayFlexNodeClInit", new DisplayFlexNodeClInit("InitDisplayFlexNodeClInit"));
        put("InitDowngrade", new DowngradeInit("InitDowngrade"));
        put("InitDownloadSoFile", new DownloadSoFileInit("InitDownloadSoFile"));
        put("InitDynamic", new DynamicInit("InitDynamic"));
        put("InitDynamicFeature", new InitDynamicFeature("InitDynamicFeature"));
        put("InitECache", new InitECache("InitECache"));
        put("InitEMagex", new InitEMagex("InitEMagex"));
        put("InitEMagexDatabase", new InitEMagexDatabase("InitEMagexDatabase"));
        put("InitEconfig", new InitEconfig("InitEconfig"));
        put("InitEleLiveSubApplication", new InitEleLiveSubApplication("InitEleLiveSubApplication"));
        put("InitElemeAdapter", new InitElemeAdapter("InitElemeAdapter"));
        put("InitElemeConfig", new InitElemeConfig("InitElemeConfig"));
        put("InitElemeCookieManager", new InitElemeCookieManager("InitElemeCookieManager"));
        put("InitFirstBrushFinishBiz", new InitFirstBrushFinishBiz("InitFirstBrushFinishBiz"));
        put("InitFlashSale", new InitFlashSale("InitFlashSale"));
        put("InitFlashSaleIdle", new InitFlashSaleIdle("InitFlashSaleIdle"));
        put("InitFlexa", new InitFlexa("InitFlexa"));
        put("InitFoundation", new FoundationInitTask("InitFoundation"));
        put("InitFoundationAsync", new InitFoundationAsync("InitFoundationAsync"));
        // InitGandalf and InitGandalfAsync use different classes and different instances. Asking
        // for one neither creates nor returns the other, and the same holds for every Async, Must
        // or V2 pair in this map.
        put("InitGandalf", new GandalfInitTask("InitGandalf"));
        put("InitGandalfAsync", new GandalfAsyncInitTask("InitGandalfAsync"));
        put("InitGlobalNaviBar", new InitGlobalNaviBar("InitGlobalNaviBar"));
        put("InitH5Manager", new H5ManagerInitTask("InitH5Manager"));
        put("InitHavanaDependenciesSdk", new HavanaDependenciesInitTask("InitHavanaDependenciesSdk"));
        put("InitHavanaLoginEnvTypeClInit", new HavanaLoginEnvTypeInitTask("InitHavanaLoginEnvTypeClInit"));
        put("InitHavanaSNSAuth", new HavanaSnsAuthInitTask("InitHavanaSNSAuth"));
        put("InitHavanaSubApplication", new HavanaSubApplicationInitTask("InitHavanaSubApplication"));
        put("InitHavanaUI", new HavanaUiInitTask("InitHavanaUI"));
        put("InitHawk", new HawkInitTask("InitHawk"));
        put("InitHawkRCMap", new HawkRcMapInitTask("InitHawkRCMap"));
        put("InitHawkRegistryCentral", new HawkRegistryCentralInitTask("InitHawkRegistryCentral"));
        put("InitHomeBizSingleton", new HomeBizSingletonInitTask("InitHomeBizSingleton"));
        put("InitIM", new ImInitTask("InitIM"));
        put("InitImageLoader", new ImageLoaderInitTask("InitImageLoader"));
        put("InitImageLoaderV2", new ImageLoaderV2InitTask("InitImageLoaderV2"));
        // Keys with the ClInit suffix, such as InitJSONClInit, map to classes without it, here
        // JsonInitTask. The registry treats the suffix as plain text in the key and gives it no
        // meaning of its own.
        put("InitJSONClInit", new JsonInitTask("InitJSONClInit"));
        put("InitJarvis", new JarvisInitTask("InitJarvis"));
        put("InitJarvisClientExperiments", new JarvisClientExperimentsInitTask("InitJarvisClientExperiments"));
        put("InitJarvisSetConfigs", new JarvisConfigInitTask("InitJarvisSetConfigs"));
        put("InitLBehavor", new LBehavorInitTask("InitLBehavor"));
        // Three keys carry an L prefix their classes lack: InitLMagex maps to MagexInitTask,
        // InitLMagexConfig to MagexConfigInitTask and InitLTraffic to TrafficInitTask. Renaming
        // either side must leave the key string unchanged for existing callers.
        put("InitLMagex", new MagexInitTask("InitLMagex"));
        put("InitLMagexConfig", new MagexConfigInitTask("InitLMagexConfig"));
        put("InitLTraffic", new TrafficInitTask("InitLTraffic"));
        put("InitLaunchAsyncTasks", new LaunchAsyncTasksInitTask("InitLaunchAsyncTasks"));
        put("InitLaunchLog", new InitLaunchLogTask("InitLaunchLog"));
        put("InitLaunchService", new InitLaunchServiceTask("InitLaunchService"));
        put("InitLaunchSharedPreferences", new InitLaunchSharedPreferencesTask("InitLaunchSharedPreferences"));
        put("InitLauncherSingleton", new InitLauncherSingletonTask("InitLauncherSingleton"));
        put("InitLauncherTrace", new InitLauncherTraceTask("InitLauncherTrace"));
        put("InitMACAggregation", new InitMACAggregationTask("InitMACAggregation"));
        put("InitMACSo", new InitMACSoTask("InitMACSo"));
        put("InitMAHeadAggregation", new InitMAHeadAggregationTask("InitMAHeadAggregation"));
        put("InitMATailAggregation", new InitMATailAggregationTask("InitMATailAggregation"));
        put("InitMATailSo", new InitMATailSoTask("InitMATailSo"));
        put("InitMLaunchEndLightweight", new InitMLaunchEndLightweightTask("InitMLaunchEndLightweight"));
        put("InitMist", new InitMistTask("InitMist"));
        put("InitMistAsync", new InitMistAsyncTask("InitMistAsync"));
        put("InitMistSo", new InitMistSoTask("InitMistSo"));
        put("InitMotuNickName", new InitMotuNickNameTask("InitMotuNickName"));
        put("InitMotuWatch", new InitMotuWatchTask("InitMotuWatch"));
        put("InitMtop", new InitMtopTask("InitMtop"));
        put("InitMuise", new InitMuiseTask("InitMuise"));
        put("InitNaiveToast", new InitNaiveToastTask("InitNaiveToast"));
        put("InitNetBird", new InitNetBirdTask("InitNetBird"));
        put("InitNetService", new InitNetServiceTask("InitNetService"));
        put("InitNetServiceAsync", new InitNetServiceAsyncTask("InitNetServiceAsync"));
        put("InitNetServiceDeviceId", new InitNetServiceDeviceIdTask("InitNetServiceDeviceId"));
        put("InitNetWorkAsync", new InitNetWorkAsyncTask("InitNetWorkAsync"));
        put("InitNetworkDetector", new InitNetworkDetectorTask("InitNetworkDetector"));
        put("InitNetworkStrategy", new InitNetworkStrategyTask("InitNetworkStrategy"));
        put("InitNewRetailBehaviorXReceiver", new InitNewRetailBehaviorXReceiverTask("InitNewRetailBehaviorXReceiver"));
        put("InitNewUserServiceSingleton", new NewUserServiceSingletonInitTask("InitNewUserServiceSingleton"));
        // InitNextLightAggregation is served by InitLightAggregationTask; the word Next appears
        // only in the key and in the name the task is given.
        put("InitNextLightAggregation", new InitLightAggregationTask("InitNextLightAggregation"));
        put("InitObserveCreatedOrder", new InitObserveCreatedOrderTask("InitObserveCreatedOrder"));
        // InitOpenCV and InitXHider, further down, use two different classes, InitOpenCVTask and
        // OpenCvInitTask2, each stored as its own instance under its own key.
        put("InitOpenCV", new InitOpenCVTask("InitOpenCV"));
        put("InitOrange", new OrangeInitTask("InitOrange"));
        put("InitOrangeRestIdle", new OrangeRestIdleInitTask("InitOrangeRestIdle"));
        put("InitOrderSubApplication", new OrderSubApplicationInit("InitOrderSubApplication"));
        put("InitPaganiniSo", new PaganiniSoInit("InitPaganiniSo"));
        put("InitParserConfigClInit", new ParserConfigInit("InitParserConfigClInit"));
        put("InitPexodeSingletonClInit", new PexodeSingletonInit("InitPexodeSingletonClInit"));
        // InitPexodeSingletonClInit and this V2 key use different classes, PexodeSingletonInit and
        // InitPexodeSingletonClInitV2Task. Switching between them is purely a matter of which key
        // is requested.
        put("InitPexodeSingletonClInitV2", new InitPexodeSingletonClInitV2Task("InitPexodeSingletonClInitV2"));
        // "InitPhaPrefetch" is served by PizzaInitTask, while "InitPizza" on the next line uses
        // PizzaInit.
        put("InitPhaPrefetch", new PizzaInitTask("InitPhaPrefetch"));
        // Each of the two keys yields its own object, so getTask never returns the same instance
        // for InitPhaPrefetch and InitPizza.
        put("InitPizza", new PizzaInit("InitPizza"));
        put("InitPopLayer", new PopLayerInit("InitPopLayer"));
        put("InitPops2SubApplication", new InitPops2SubApplication("InitPops2SubApplication"));
        put("InitPreAddress", new InitPreAddress("InitPreAddress"));
        put("InitPreLaunch", new InitPreLaunch("InitPreLaunch"));
        put("InitPreLoadTabInfoV2", new InitPreLoadTabInfoV2("InitPreLoadTabInfoV2"));
        put("InitPreLoadTabLottie", new InitPreLoadTabLottie("InitPreLoadTabLottie"));
        put("InitPreSharePreference", new InitPreSharePreference("InitPreSharePreference"));
        put("InitPreSharePreferenceAsync", new InitPreSharePreferenceAsync("InitPreSharePreferenceAsync"));
        put("InitPreSo", new InitPreSo("InitPreSo"));
        put("InitPrefetch", new InitPrefetch("InitPrefetch"));
        put("InitPrefetchExternalLink", new InitPrefetchExternalLink("InitPrefetchExternalLink"));
        put("InitPreparePhenix", new InitPreparePhenix("InitPreparePhenix"));
        put("InitPreparePhenixV2", new InitPreparePhenixV2("InitPreparePhenixV2"));
        put("InitPrivacyCheck", new InitPrivacyCheck("InitPrivacyCheck"));
        put("InitProbe", new InitProbeTask("InitProbe"));
        put("InitRPC", new RpcInitializer("InitRPC"));
        put("InitRestReqSendListener", new InitRestReqSendListenerTask("InitRestReqSendListener"));
        put("InitRetailSubApplication", new InitRetailSubApplicationTask("InitRetailSubApplication"));
        put("InitRiskControl", new InitRiskControlTask("InitRiskControl"));
        put("InitRiver", new InitRiverTask("InitRiver"));
        put("InitSSLProvider", new SslProviderInitializer("InitSSLProvider"));
        put("InitSecondBrushFinishBiz", new InitSecondBrushFinishBizTask("InitSecondBrushFinishBiz"));
        put("InitSecurityComponent", new SecurityComponentInitializer("InitSecurityComponent"));
        put("InitSecurityComponentAsync", new SecurityComponentAsyncInit("InitSecurityComponentAsync"));
        put("InitSecurityComponentAsyncV2", new InitSecurityComponentAsyncV2Task("InitSecurityComponentAsyncV2"));
        put("InitSecurityComponentV2", new InitSecurityComponentV2Task("InitSecurityComponentV2"));
        // InitSecurityManager uses InitSecurityManagerTask, while InitSecurityManagerV2 further
        // down uses SecurityManagerInitTask. The V2 key does not map to a class named V2, so check
        // the class, not the key, when changing either one.
        put("InitSecurityManager", new InitSecurityManagerTask("InitSecurityManager"));
        put("InitSecurityManagerAsync", new SecurityManagerAsyncInitTask("InitSecurityManagerAsync"));
        put("InitSecurityManagerAsyncV2", new SecurityManagerAsyncV2InitTask("InitSecurityManagerAsyncV2"));
        put("InitSecurityManagerV2", new SecurityManagerInitTask("InitSecurityManagerV2"));
        put("InitSecurityUMIDComp", new SecurityUmidCompInitTask("InitSecurityUMIDComp"));
        put("InitSendService", new SendServiceInitTask("InitSendService"));
        put("InitShareSubApplication", new ShareSubApplicationInitTask("InitShareSubApplication"));
        put("InitShareSubApplicationConfig", new ShareSubApplicationConfigInitTask("InitShareSubApplicationConfig"));
        put("InitShoppingSubApplication", new ShoppingSubApplicationInitTask("InitShoppingSubApplication"));
        put("InitSlimLady", new SlimLadyInitTask("InitSlimLady"));
        put("InitSoLoader", new SoLoaderInitTask("InitSoLoader"));
        put("InitSoLoaderMust", new SoLoaderMustInitTask("InitSoLoaderMust"));
        // InitSpdyAgent is served by SecurityManagerBootInitTask, and this is the only entry that
        // uses that class, so a lookup for it must use this key.
        put("InitSpdyAgent", new SecurityManagerBootInitTask("InitSpdyAgent"));
        put("InitSplashUsecaseNewAdCache", new SplashUsecaseNewAdCacheInitTask("InitSplashUsecaseNewAdCache"));
        put("InitSplashV2", new SplashV2InitTask("InitSplashV2"));
        put("InitStartDownloadPostponedMist", new StartDownloadPostponedMistInit("InitStartDownloadPostponedMist"));
        // The key InitSubApplicationOnAttachBaseContext is longer than its class name
        // SubApplicationOnAttachInit; only the full key string finds the task.
        put("InitSubApplicationOnAttachBaseContext", new SubApplicationOnAttachInit("InitSubApplicationOnAttachBaseContext"));
        put("InitTBNetwork", new TBNetworkInit("InitTBNetwork"));
        put("InitTBNetworkAsync", new TBNetworkAsyncInit("InitTBNetworkAsync"));
        put("InitTBNetworkMust", new TBNetworkMustInit("InitTBNetworkMust"));
        put("InitTLog", new TLogInit("InitTLog"));
        put("InitTLogInitializer", new TLogInitializerInit("InitTLogInitializer"));
        put("InitTLogInitializerAsync", new TLogInitializerAsyncInit("InitTLogInitializerAsync"));
        put("InitTLogProcessName", new TLogProcessNameInit("InitTLogProcessName"));
        put("InitTLogUpload", new TLogUploadInit("InitTLogUpload"));
        put("InitTnet", new TnetInit("InitTnet"));
        put("InitTraceGray", new TraceGrayInit("InitTraceGray"));
        put("InitTracker", new TrackerInit("InitTracker"));
        put("InitTrackerManagerClInit", new TrackerManagerInit("InitTrackerManagerClInit"));
        put("InitTurboBootChannel", new TurboBootChannelInit("InitTurboBootChannel"));
        put("InitU4KernelSubProcessAsync", new U4KernelSubProcessAsyncInit("InitU4KernelSubProcessAsync"));
        put("InitUBT", new UBTInit("InitUBT"));
        put("InitUCC", new UCCInit("InitUCC"));
        put("InitUCKernel", new UCKernelInit("InitUCKernel"));
        put("InitUCKernelAsync", new UCKernelAsyncInit("InitUCKernelAsync"));
        put("InitUCKernelMust", new UCKernelMustInit("InitUCKernelMust"));
        put("InitUCLaunchBoost", new UCLaunchBoostInit("InitUCLaunchBoost"));
        put("InitUT", new UTInit("InitUT"));
        put("InitUTABTest", new UTABTestInit("InitUTABTest"));
        put("InitUTApplicationInstance", new UTApplicationInstanceInit("InitUTApplicationInstance"));
        put("InitUTIdleForceUpload", new UTIdleForceUploadInit("InitUTIdleForceUpload"));
        put("InitUTSettingSharedPreferencesImpl", new UTSettingSharedPreferencesImplInit("InitUTSettingSharedPreferencesImpl"));
        put("InitUtdid", new UtdidInitTask("InitUtdid"));
        put("InitWMWhiteScreen", new WmWhiteScreenInitTask("InitWMWhiteScreen"));
        put("InitWVUCWebViewClInit", new WvucWebViewInitTask("InitWVUCWebViewClInit"));
        put("InitWalle", new WalleInitTask("InitWalle"));
        put("InitWebContainer", new WebContainerInitTask("InitWebContainer"));
        put("InitWeex", new WeexInitTask("InitWeex"));
        put("InitWhiteScreen", new WhiteScreenInitTask("InitWhiteScreen"));
        put("InitWhiteScreenTBConfigure", new WhiteScreenConfigInitTask("InitWhiteScreenTBConfigure"));
        put("InitWindVane", new WindVaneInitTask("InitWindVane"));
        put("InitWindVaneAsync", new WindVaneAsyncInitTask("InitWindVaneAsync"));
        put("InitWindVaneMust", new WindVaneMustInitTask("InitWindVaneMust"));
        put("InitWindowAdapt", new WindowAdaptInitTask("InitWindowAdapt"));
        // InitXHider maps to OpenCvInitTask2. The key shares no text with the class, so searching
        // by class name will not show that this key exists.
        put("InitXHider", new OpenCvInitTask2("InitXHider"));
        // Last entry; the initializer ends after it and the map holds one instance per key above.
        // A new task is added with another put in this block, using an imported or a fully
        // qualified class as at the top.
        put("InitZCache", new ZCacheInitTask("InitZCache"));
    }};


    /**
     * Entry point the job framework uses through TaskProvider. It returns the raw Task type, while
     * getTask keeps the String and Void type arguments.
     */
    @Override
    public Task provideTask(Object pieceId) {
        // The piece id must be a String or null. A String is looked up as a task name, so
        // provideTask("InitUT") yields the UTInit instance. Null casts without error, and
        // HashMap.get(null) finds nothing because no null key is ever put, so the result is null.
        // Any other type, such as an Integer, throws ClassCastException here before the map is
        // read.
        return getTask((String) pieceId);
    }

    /**
     * Returns the task stored under taskName, or null when there is none. For example,
     * getTask("InitTnet") gives the TnetInit built at construction, the same object on every call
     * until clear runs, while getTask("InitMissing") gives null. Callers must handle the null
     * themselves; nothing here logs or throws.
     */
    public Task<String, Void> getTask(String taskName) {
        // Read into a local once, so the check and the dispatch below use the same value even if
        // the static field changes between them.
        IpChange ipChange = $ipChange;
        // getTask passes one string id and clear passes another, so the runtime check for each
        // method is made separately.
        if (AndroidInstantRuntime.support(ipChange, "232524")) {
            // When the runtime takes the call, this and taskName are packed into an Object array
            // in that order and the result is cast to Task. The map is not read on this path, so
            // what is returned depends entirely on the dispatcher.
            return (Task) ipChange.ipc$dispatch("232524", new Object[]{this, taskName});
        }
        // Normal path: a HashMap lookup with exact, case-sensitive matching, so "inittnet" or a
        // key with extra spaces returns null.
        return tasks.get(taskName);
    }

    /**
     * Removes all registered tasks.
     */
    public void clear() {
        // Same runtime hook as in getTask, but with only this in the argument array, since clear
        // takes no parameters, and with no result to return.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232504")) {
            ipChange.ipc$dispatch("232504", new Object[]{this});
        } else {
            // Removes every entry but keeps the map object. Afterwards getTask and provideTask
            // return null for every name, and nothing shown refills the map, so tasks are
            // available again only from a new TaskRegistry. Task objects already handed out stay
            // usable by whoever holds them.
            tasks.clear();
        }
    }

}
