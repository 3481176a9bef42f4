/*
 * Builds, once per provider instance, a lookup table from launch-task names to ready-made Task
 * objects, and hands them out through the TaskProvider callback. Constructing the provider fills
 * the map at once, so every task object exists before the first lookup. provideTask only casts its
 * argument and delegates to getTask, which reads the map, while clear empties it for good. Both
 * getTask and clear first ask AndroidInstantRuntime whether the static $ipChange handler takes
 * over their method id, and if so forward the call there instead of touching the map.
 */
package me.ele.altriax.launcher.tasks;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.altriax.launcher.biz.init.InitABTestDataChannel;
import me.ele.altriax.launcher.biz.init.ABTestIdleInitTask;
import me.ele.altriax.launcher.biz.init.AMapMapDirInitTask;
import me.ele.altriax.launcher.biz.init.InitAPMLaunchBizDataTask;
import me.ele.altriax.launcher.biz.init.InitBehaviorRMust;
import me.ele.altriax.launcher.biz.init.InitBizService;
import me.ele.altriax.launcher.biz.init.InitBookingSubApplication;
import me.ele.altriax.launcher.biz.init.InitBuildPhenix;
import me.ele.altriax.launcher.biz.init.InitBuildProperties;
import me.ele.altriax.launcher.biz.init.InitCartSubApplication;
import me.ele.altriax.launcher.biz.init.InitCodeCover;
import me.ele.altriax.launcher.biz.init.InitColumbus;
import me.ele.altriax.launcher.biz.init.InitCookieManager;
import me.ele.altriax.launcher.biz.init.InitCrashReport;
import me.ele.altriax.launcher.biz.init.InitCrashReportAsync;
import me.ele.altriax.launcher.biz.init.InitDNT;
import me.ele.altriax.launcher.biz.init.InitDP2RegisterAsync;
import me.ele.altriax.launcher.biz.init.InitDeviceInfoForUserAgent;
import me.ele.altriax.launcher.biz.init.InitDiaplayNodeClInit;
import me.ele.altriax.launcher.biz.init.InitDisplayFlexNodeClInit;
import me.ele.altriax.launcher.biz.init.InitDowngrade;
import me.ele.altriax.launcher.biz.init.InitDownloadSoFile;
import me.ele.altriax.launcher.biz.init.DynamicInitTask;
import me.ele.altriax.launcher.biz.init.ECacheInitTask;
import me.ele.altriax.launcher.biz.init.EMagexInitTask;
import me.ele.altriax.launcher.biz.init.EMagexDatabaseInitTask;
import me.ele.altriax.launcher.biz.init.ENetCoreInitTask;
import me.ele.altriax.launcher.biz.init.EleLiveSubApplicationInitTask;
import me.ele.altriax.launcher.biz.init.ElemeAdapterInitTask;
import me.ele.altriax.launcher.biz.init.ElemeConfigInitTask;
import me.ele.altriax.launcher.biz.init.ElemeCookieManagerInitTask;
import me.ele.altriax.launcher.biz.init.FoundationInitTask;
import me.ele.altriax.launcher.biz.init.GandalfInitTask;
import me.ele.altriax.launcher.biz.init.GandalfAsyncInitTask;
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
import me.ele.altriax.launcher.biz.init.LauncherTraceInitTask;
import me.ele.altriax.launcher.biz.init.MacAggregationInitTask;
import me.ele.altriax.launcher.biz.init.MacSoInitTask;
import me.ele.altriax.launcher.biz.init.HeadAggregationInitTask;
import me.ele.altriax.launcher.biz.init.TailAggregationInitTask;
import me.ele.altriax.launcher.biz.init.TailSoInitTask;
import me.ele.altriax.launcher.biz.init.LaunchEndLightweightInitTask;
import me.ele.altriax.launcher.biz.init.MistInitTask;
import me.ele.altriax.launcher.biz.init.MistAsyncInitTask;
import me.ele.altriax.launcher.biz.init.MistSoInitTask;
import me.ele.altriax.launcher.biz.init.MotuNickNameInitTask;
import me.ele.altriax.launcher.biz.init.MotuWatchInitTask;
import me.ele.altriax.launcher.biz.init.MtopInitTask;
import me.ele.altriax.launcher.biz.init.MuiseInitTask;
import me.ele.altriax.launcher.biz.init.NaiveToastInitTask;
import me.ele.altriax.launcher.biz.init.NetBirdInitTask;
import me.ele.altriax.launcher.biz.init.NetServiceInitTask;
import me.ele.altriax.launcher.biz.init.NetServiceAsyncInitTask;
import me.ele.altriax.launcher.biz.init.NetServiceDeviceIdInitTask;
import me.ele.altriax.launcher.biz.init.NetworkDetectorInitTask;
import me.ele.altriax.launcher.biz.init.NetworkStrategyInitTask;
import me.ele.altriax.launcher.biz.init.NewRetailBehaviorXReceiverInitTask;
import me.ele.altriax.launcher.biz.init.NewUserServiceSingletonInitTask;
import me.ele.altriax.launcher.biz.init.APFAnswersInitTask;
import me.ele.altriax.launcher.biz.init.OrangeInitTask;
import me.ele.altriax.launcher.biz.init.OrangeRestIdleInitTask;
import me.ele.altriax.launcher.biz.init.OrderSubApplicationInit;
import me.ele.altriax.launcher.biz.init.PaganiniSoInit;
import me.ele.altriax.launcher.biz.init.ParserConfigInit;
import me.ele.altriax.launcher.biz.init.PexodeSingletonInit;
import me.ele.altriax.launcher.biz.init.PizzaInit;
import me.ele.altriax.launcher.biz.init.PizzaSecondaryInit;
import me.ele.altriax.launcher.biz.init.PopLayerInit;
import me.ele.altriax.launcher.biz.init.Pops2SubApplicationInit;
import me.ele.altriax.launcher.biz.init.PreAddressInit;
import me.ele.altriax.launcher.biz.init.PreLaunchInit;
import me.ele.altriax.launcher.biz.init.PreLoadTabLottieInit;
import me.ele.altriax.launcher.biz.init.PreSharePreferenceInit;
import me.ele.altriax.launcher.biz.init.PreSharePreferenceAsyncInit;
import me.ele.altriax.launcher.biz.init.PreSoInitializer;
import me.ele.altriax.launcher.biz.init.PrefetchInitializer;
import me.ele.altriax.launcher.biz.init.PrefetchExternalLinkInitializer;
import me.ele.altriax.launcher.biz.init.PreparePhenixInitializer;
import me.ele.altriax.launcher.biz.init.QigsawInitializer;
import me.ele.altriax.launcher.biz.init.RpcInitializer;
import me.ele.altriax.launcher.biz.init.RestReqSendListenerInitializer;
import me.ele.altriax.launcher.biz.init.RetailSubApplicationInitializer;
import me.ele.altriax.launcher.biz.init.RiskControlInitializer;
import me.ele.altriax.launcher.biz.init.RiverInitializer;
import me.ele.altriax.launcher.biz.init.SslProviderInitializer;
import me.ele.altriax.launcher.biz.init.ApmInitializer;
import me.ele.altriax.launcher.biz.init.SecurityComponentInitializer;
import me.ele.altriax.launcher.biz.init.SecurityComponentAsyncInit;
import me.ele.altriax.launcher.biz.init.SecurityManagerInit;
import me.ele.altriax.launcher.biz.init.SecurityManagerAsyncInit;
import me.ele.altriax.launcher.biz.init.SecurityUmidComponentInit;
import me.ele.altriax.launcher.biz.init.SendServiceInit;
import me.ele.altriax.launcher.biz.init.ShareSubApplicationInit;
import me.ele.altriax.launcher.biz.init.ShareSubApplicationConfigInit;
import me.ele.altriax.launcher.biz.init.ShoppingSubApplicationInit;
import me.ele.altriax.launcher.biz.init.SlimLadyInit;
import me.ele.altriax.launcher.biz.init.SoLoaderInit;
import me.ele.altriax.launcher.biz.init.SoLoaderMustInit;
import me.ele.altriax.launcher.biz.init.SplashUsecaseNewAdCacheInit;
import me.ele.altriax.launcher.biz.init.StartDownloadPostponedMistInit;
import me.ele.altriax.launcher.biz.init.InitSubApplicationTask;
import me.ele.altriax.launcher.biz.init.InitTBNetworkTask;
import me.ele.altriax.launcher.biz.init.InitTBNetworkAsyncTask;
import me.ele.altriax.launcher.biz.init.InitTBNetworkMustTask;
import me.ele.altriax.launcher.biz.init.InitTLogTask;
import me.ele.altriax.launcher.biz.init.InitTLogInitializerTask;
import me.ele.altriax.launcher.biz.init.InitTLogInitializerAsyncTask;
import me.ele.altriax.launcher.biz.init.InitTLogProcessNameTask;
import me.ele.altriax.launcher.biz.init.InitTLogUploadTask;
import me.ele.altriax.launcher.biz.init.InitTnetTask;
import me.ele.altriax.launcher.biz.init.InitTrackerTask;
import me.ele.altriax.launcher.biz.init.InitTrackerManagerClInitTask;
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
import me.ele.altriax.launcher.biz.init.UTSettingSharedPreferencesImplInit;
import me.ele.altriax.launcher.biz.init.UcLaunchBoostStartInit;
import me.ele.altriax.launcher.biz.init.UserAgentAsyncInit;
import me.ele.altriax.launcher.biz.init.UserAgentInitTask;
import me.ele.altriax.launcher.biz.init.UtdidInitTask;
import me.ele.altriax.launcher.biz.init.WmWhiteScreenInitTask;
import me.ele.altriax.launcher.biz.init.WVUCWebViewClientInitTask;
import me.ele.altriax.launcher.biz.init.WalleInitTask;
import me.ele.altriax.launcher.biz.init.WebContainerInitTask;
import me.ele.altriax.launcher.biz.init.WeexInitTask;
import me.ele.altriax.launcher.biz.init.WhiteScreenInitTask;
import me.ele.altriax.launcher.biz.init.WhiteScreenTBConfigureInitTask;
import me.ele.altriax.launcher.biz.init.WindVaneInitTask;
import me.ele.altriax.launcher.biz.init.WindVaneAsyncInitTask;
import me.ele.altriax.launcher.biz.init.WindVaneMustInitTask;
import me.ele.altriax.launcher.biz.init.ZCacheInitTask;
import me.ele.altriax.launcher.biz.init.APMProxyInit;
import me.ele.altriax.launcher.biz.init.ApmSecondPartInit;
import me.ele.altriax.launcher.biz.init.PngDecoderInit;
import me.ele.altriax.launcher.biz.init.AusInit;
import me.ele.altriax.launcher.biz.init.AvfsInit;
import me.ele.altriax.launcher.biz.init.AccsInit;
import me.ele.altriax.launcher.biz.init.AgooInit;
import me.ele.altriax.launcher.biz.init.AliHardwareInit;
import me.ele.altriax.launcher.biz.init.AlipayTransferInit;
import me.ele.altriax.launcher.biz.init.AnalyticsMgrInit;
import me.ele.altriax.launcher.biz.init.AppPushManagerInit;
import me.ele.altriax.launcher.biz.init.AppRegistryInit;
import me.ele.altriax.launcher.biz.init.AppSettingManagerInit;
import me.ele.altriax.launcher.biz.init.InitAppSubApplication;
import me.ele.altriax.launcher.biz.init.InitApplications;
import me.ele.altriax.launcher.biz.init.InitBFBizRequest;
import me.ele.altriax.launcher.biz.init.InitBayonet;
import me.ele.altriax.launcher.biz.init.InitBehaviorR;
import me.ele.altriax.launcher.biz.init.InitBehaviorRAsync;
import me.ele.altriax.launcher.biz.init.InitBehaviorRConfig;

/**
 * 启动任务生成器
 */
public class LaunchTaskProvider implements TaskProvider {
    /**
     * Static handler checked at the top of getTask and clear. When AndroidInstantRuntime.support
     * reports true for a method id, that method's body is skipped and the call goes to
     * ipc$dispatch on this handler. Because the field is static, one handler covers every provider
     * instance, and both methods read it fresh on each call.
     */
    private static transient IpChange $ipChange;

    /**
     * 启动器需要的任务
     */
    private final Map<String, Task<String, Void>> tasks = new HashMap() {
        static {
            // Runs once, when the anonymous HashMap subclass is first loaded, which is the first
            // time any provider is constructed. It reports that class's load to ReportUtil with
            // its own fixed id, separately from the two calls made for the outer class.
            ReportUtil.addClassCallTime(550925214);
        }

        {
            // Each entry is keyed by a name, and its task is constructed with that same string, so
            // key and task name match for every entry below. Lookups go by these keys, not by
            // class name. All entries are built here in the instance initializer, so constructing
            // one provider instantiates every task class listed, 182 of them, whether or not they
            // are later requested. Keys in this list are all distinct. A repeated key would make
            // HashMap.put silently replace the earlier task.
            put("InitABTestDataChannel", new InitABTestDataChannel("InitABTestDataChannel"));
            put("InitABTestIdle", new ABTestIdleInitTask("InitABTestIdle"));
            put("InitAMapAndroid11MapDir", new AMapMapDirInitTask("InitAMapAndroid11MapDir"));
            put("InitAPFAnswers", new APFAnswersInitTask("InitAPFAnswers"));
            // The APM entries are four separate keys with four separate objects. Asking for one
            // never yields or triggers another, and the map imposes no order among them because it
            // is only read by exact key.
            put("InitAPM", new ApmInitializer("InitAPM"));
            put("InitAPMLaunchBizData", new InitAPMLaunchBizDataTask("InitAPMLaunchBizData"));
            put("InitAPMProxy", new APMProxyInit("InitAPMProxy"));
            put("InitAPMSecondPart", new ApmSecondPartInit("InitAPMSecondPart"));
            put("InitAPngDecoderClInit", new PngDecoderInit("InitAPngDecoderClInit"));
            put("InitAUS", new AusInit("InitAUS"));
            put("InitAVFS", new AvfsInit("InitAVFS"));
            put("InitAccs", new AccsInit("InitAccs"));
            put("InitAgoo", new AgooInit("InitAgoo"));
            put("InitAliHardware", new AliHardwareInit("InitAliHardware"));
            put("InitAlipayTransfer", new AlipayTransferInit("InitAlipayTransfer"));
            put("InitAnalyticsMgrInit", new AnalyticsMgrInit("InitAnalyticsMgrInit"));
            put("InitAppPushManager", new AppPushManagerInit("InitAppPushManager"));
            put("InitAppRegistry", new AppRegistryInit("InitAppRegistry"));
            put("InitAppSettingManager", new AppSettingManagerInit("InitAppSettingManager"));
            put("InitAppSubApplication", new InitAppSubApplication("InitAppSubApplication"));
            put("InitApplications", new InitApplications("InitApplications"));
            put("InitBFBizRequest", new InitBFBizRequest("InitBFBizRequest"));
            put("InitBayonet", new InitBayonet("InitBayonet"));
            // The BehaviorR variants (plain, Async, Config, Must) are independent entries. Each is
            // its own instance, so a scheduler can request any subset. Nothing in this class links
            // them or fixes the order in which they run.
            put("InitBehaviorR", new InitBehaviorR("InitBehaviorR"));
            put("InitBehaviorRAsync", new InitBehaviorRAsync("InitBehaviorRAsync"));
            put("InitBehaviorRConfig", new InitBehaviorRConfig("InitBehaviorRConfig"));
            put("InitBehaviorRMust", new InitBehaviorRMust("InitBehaviorRMust"));
            put("InitBizService", new InitBizService("InitBizService"));
            put("InitBookingSubApplication", new InitBookingSubApplication("InitBookingSubApplication"));
            put("InitBuildPhenix", new InitBuildPhenix("InitBuildPhenix"));
            put("InitBuildProperties", new InitBuildProperties("InitBuildProperties"));
            put("InitCartSubApplication", new InitCartSubApplication("InitCartSubApplication"));
            put("InitCodeCover", new InitCodeCover("InitCodeCover"));
            put("InitColumbus", new InitColumbus("InitColumbus"));
            put("InitCookieManager", new InitCookieManager("InitCookieManager"));
            put("InitCrashReport", new InitCrashReport("InitCrashReport"));
            put("InitCrashReportAsync", new InitCrashReportAsync("InitCrashReportAsync"));
            put("InitDNT", new InitDNT("InitDNT"));
            put("InitDP2RegisterAsync", new InitDP2RegisterAsync("InitDP2RegisterAsync"));
            put("InitDeviceInfoForUserAgent", new InitDeviceInfoForUserAgent("InitDeviceInfoForUserAgent"));
            // The key is spelled InitDiaplayNodeClInit, like its class, while the next key uses
            // Display. Lookups compare whole strings with equals, so a request using the other
            // spelling returns null rather than either task.
            put("InitDiaplayNodeClInit", new InitDiaplayNodeClInit("InitDiaplayNodeClInit"));
            put("InitDisplayFlexNodeClInit", new InitDisplayFlexNodeClInit("InitDisplayFlexNodeClInit"));
            put("InitDowngrade", new InitDowngrade("InitDowngrade"));
            put("InitDownloadSoFile", new InitDownloadSoFile("InitDownloadSoFile"));
            put("InitDynamic", new DynamicInitTask("InitDynamic"));
            put("InitECache", new ECacheInitTask("InitECache"));
            put("InitEMagex", new EMagexInitTask("InitEMagex"));
            put("InitEMagexDatabase", new EMagexDatabaseInitTask("InitEMagexDatabase"));
            put("InitENetCore", new ENetCoreInitTask("InitENetCore"));
            put("InitEleLiveSubApplication", new EleLiveSubApplicationInitTask("InitEleLiveSubApplication"));
            put("InitElemeAdapter", new ElemeAdapterInitTask("InitElemeAdapter"));
            put("InitElemeConfig", new ElemeConfigInitTask("InitElemeConfig"));
            put("InitElemeCookieManager", new ElemeCookieManagerInitTask("InitElemeCookieManager"));
            put("InitFoundation", new FoundationInitTask("InitFoundation"));
            put("InitGandalf", new GandalfInitTask("InitGandalf"));
            put("InitGandalfAsync", new GandalfAsyncInitTask("InitGandalfAsync"));
            put("InitH5Manager", new H5ManagerInitTask("InitH5Manager"));
            // The key carries an Sdk suffix that the class name lacks. Callers must use the key
            // string exactly as written here, since matching is case-sensitive and covers the full
            // string.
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
            put("InitJSONClInit", new JsonInitTask("InitJSONClInit"));
            put("InitJarvis", new JarvisInitTask("InitJarvis"));
            put("InitJarvisClientExperiments", new JarvisClientExperimentsInitTask("InitJarvisClientExperiments"));
            put("InitJarvisSetConfigs", new JarvisConfigInitTask("InitJarvisSetConfigs"));
            put("InitLBehavor", new LBehavorInitTask("InitLBehavor"));
            put("InitLMagex", new MagexInitTask("InitLMagex"));
            put("InitLMagexConfig", new MagexConfigInitTask("InitLMagexConfig"));
            put("InitLTraffic", new TrafficInitTask("InitLTraffic"));
            put("InitLaunchAsyncTasks", new LaunchAsyncTasksInitTask("InitLaunchAsyncTasks"));
            put("InitLaunchLog", new InitLaunchLogTask("InitLaunchLog"));
            put("InitLaunchService", new InitLaunchServiceTask("InitLaunchService"));
            put("InitLaunchSharedPreferences", new InitLaunchSharedPreferencesTask("InitLaunchSharedPreferences"));
            put("InitLauncherSingleton", new InitLauncherSingletonTask("InitLauncherSingleton"));
            put("InitLauncherTrace", new LauncherTraceInitTask("InitLauncherTrace"));
            put("InitMACAggregation", new MacAggregationInitTask("InitMACAggregation"));
            put("InitMACSo", new MacSoInitTask("InitMACSo"));
            put("InitMAHeadAggregation", new HeadAggregationInitTask("InitMAHeadAggregation"));
            put("InitMATailAggregation", new TailAggregationInitTask("InitMATailAggregation"));
            put("InitMATailSo", new TailSoInitTask("InitMATailSo"));
            put("InitMLaunchEndLightweight", new LaunchEndLightweightInitTask("InitMLaunchEndLightweight"));
            put("InitMist", new MistInitTask("InitMist"));
            put("InitMistAsync", new MistAsyncInitTask("InitMistAsync"));
            put("InitMistSo", new MistSoInitTask("InitMistSo"));
            put("InitMotuNickName", new MotuNickNameInitTask("InitMotuNickName"));
            put("InitMotuWatch", new MotuWatchInitTask("InitMotuWatch"));
            put("InitMtop", new MtopInitTask("InitMtop"));
            put("InitMuise", new MuiseInitTask("InitMuise"));
            put("InitNaiveToast", new NaiveToastInitTask("InitNaiveToast"));
            put("InitNetBird", new NetBirdInitTask("InitNetBird"));
            put("InitNetService", new NetServiceInitTask("InitNetService"));
            put("InitNetServiceAsync", new NetServiceAsyncInitTask("InitNetServiceAsync"));
            put("InitNetServiceDeviceId", new NetServiceDeviceIdInitTask("InitNetServiceDeviceId"));
            put("InitNetworkDetector", new NetworkDetectorInitTask("InitNetworkDetector"));
            put("InitNetworkStrategy", new NetworkStrategyInitTask("InitNetworkStrategy"));
            put("InitNewRetailBehaviorXReceiver", new NewRetailBehaviorXReceiverInitTask("InitNewRetailBehaviorXReceiver"));
            put("InitNewUserServiceSingleton", new NewUserServiceSingletonInitTask("InitNewUserServiceSingleton"));
            put("InitOrange", new OrangeInitTask("InitOrange"));
            put("InitOrangeRestIdle", new OrangeRestIdleInitTask("InitOrangeRestIdle"));
            put("InitOrderSubApplication", new OrderSubApplicationInit("InitOrderSubApplication"));
            put("InitPaganiniSo", new PaganiniSoInit("InitPaganiniSo"));
            put("InitParserConfigClInit", new ParserConfigInit("InitParserConfigClInit"));
            put("InitPexodeSingletonClInit", new PexodeSingletonInit("InitPexodeSingletonClInit"));
            // The key InitPhaPrefetch holds a PizzaInit, while InitPizza on the next line holds a
            // PizzaSecondaryInit. A request for InitPizza therefore returns the secondary class,
            // and swapping or renaming either key changes which object the scheduler receives.
            put("InitPhaPrefetch", new PizzaInit("InitPhaPrefetch"));
            put("InitPizza", new PizzaSecondaryInit("InitPizza"));
            put("InitPopLayer", new PopLayerInit("InitPopLayer"));
            put("InitPops2SubApplication", new Pops2SubApplicationInit("InitPops2SubApplication"));
            put("InitPreAddress", new PreAddressInit("InitPreAddress"));
            put("InitPreLaunch", new PreLaunchInit("InitPreLaunch"));
            put("InitPreLoadTabLottie", new PreLoadTabLottieInit("InitPreLoadTabLottie"));
            put("InitPreSharePreference", new PreSharePreferenceInit("InitPreSharePreference"));
            put("InitPreSharePreferenceAsync", new PreSharePreferenceAsyncInit("InitPreSharePreferenceAsync"));
            put("InitPreSo", new PreSoInitializer("InitPreSo"));
            put("InitPrefetch", new PrefetchInitializer("InitPrefetch"));
            put("InitPrefetchExternalLink", new PrefetchExternalLinkInitializer("InitPrefetchExternalLink"));
            put("InitPreparePhenix", new PreparePhenixInitializer("InitPreparePhenix"));
            put("InitQigsaw", new QigsawInitializer("InitQigsaw"));
            put("InitRPC", new RpcInitializer("InitRPC"));
            put("InitRestReqSendListener", new RestReqSendListenerInitializer("InitRestReqSendListener"));
            put("InitRetailSubApplication", new RetailSubApplicationInitializer("InitRetailSubApplication"));
            put("InitRiskControl", new RiskControlInitializer("InitRiskControl"));
            put("InitRiver", new RiverInitializer("InitRiver"));
            put("InitSSLProvider", new SslProviderInitializer("InitSSLProvider"));
            put("InitSecurityComponent", new SecurityComponentInitializer("InitSecurityComponent"));
            put("InitSecurityComponentAsync", new SecurityComponentAsyncInit("InitSecurityComponentAsync"));
            put("InitSecurityManager", new SecurityManagerInit("InitSecurityManager"));
            put("InitSecurityManagerAsync", new SecurityManagerAsyncInit("InitSecurityManagerAsync"));
            put("InitSecurityUMIDComp", new SecurityUmidComponentInit("InitSecurityUMIDComp"));
            put("InitSendService", new SendServiceInit("InitSendService"));
            put("InitShareSubApplication", new ShareSubApplicationInit("InitShareSubApplication"));
            put("InitShareSubApplicationConfig", new ShareSubApplicationConfigInit("InitShareSubApplicationConfig"));
            put("InitShoppingSubApplication", new ShoppingSubApplicationInit("InitShoppingSubApplication"));
            put("InitSlimLady", new SlimLadyInit("InitSlimLady"));
            put("InitSoLoader", new SoLoaderInit("InitSoLoader"));
            put("InitSoLoaderMust", new SoLoaderMustInit("InitSoLoaderMust"));
            put("InitSplashUsecaseNewAdCache", new SplashUsecaseNewAdCacheInit("InitSplashUsecaseNewAdCache"));
            put("InitStartDownloadPostponedMist", new StartDownloadPostponedMistInit("InitStartDownloadPostponedMist"));
            // The key and the name passed to InitSubApplicationTask are the longer string
            // InitSubApplicationOnAttachBaseContext. That string, not the class name, is what
            // getTask must be given.
            put("InitSubApplicationOnAttachBaseContext", new InitSubApplicationTask("InitSubApplicationOnAttachBaseContext"));
            // The TBNetwork group has three entries, plain, Async and Must, each a distinct
            // object. The same pattern repeats for TLog, UCKernel, UserAgent and WindVane further
            // down. Which variant runs, and when, is decided by whoever requests the names.
            put("InitTBNetwork", new InitTBNetworkTask("InitTBNetwork"));
            put("InitTBNetworkAsync", new InitTBNetworkAsyncTask("InitTBNetworkAsync"));
            put("InitTBNetworkMust", new InitTBNetworkMustTask("InitTBNetworkMust"));
            put("InitTLog", new InitTLogTask("InitTLog"));
            put("InitTLogInitializer", new InitTLogInitializerTask("InitTLogInitializer"));
            put("InitTLogInitializerAsync", new InitTLogInitializerAsyncTask("InitTLogInitializerAsync"));
            put("InitTLogProcessName", new InitTLogProcessNameTask("InitTLogProcessName"));
            put("InitTLogUpload", new InitTLogUploadTask("InitTLogUpload"));
            put("InitTnet", new InitTnetTask("InitTnet"));
            put("InitTracker", new InitTrackerTask("InitTracker"));
            put("InitTrackerManagerClInit", new InitTrackerManagerClInitTask("InitTrackerManagerClInit"));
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
            put("InitUTSettingSharedPreferencesImpl", new UTSettingSharedPreferencesImplInit("InitUTSettingSharedPreferencesImpl"));
            // The plain key InitUserAgent resolves to a UcLaunchBoostStartInit. The
            // UserAgentInitTask class is reachable only under InitUserAgentMust, two lines down. A
            // request for InitUserAgent never returns a UserAgentInitTask, so edits here must keep
            // the key-to-class pairing the requesters expect.
            put("InitUserAgent", new UcLaunchBoostStartInit("InitUserAgent"));
            put("InitUserAgentAsync", new UserAgentAsyncInit("InitUserAgentAsync"));
            put("InitUserAgentMust", new UserAgentInitTask("InitUserAgentMust"));
            put("InitUtdid", new UtdidInitTask("InitUtdid"));
            put("InitWMWhiteScreen", new WmWhiteScreenInitTask("InitWMWhiteScreen"));
            put("InitWVUCWebViewClInit", new WVUCWebViewClientInitTask("InitWVUCWebViewClInit"));
            put("InitWalle", new WalleInitTask("InitWalle"));
            put("InitWebContainer", new WebContainerInitTask("InitWebContainer"));
            put("InitWeex", new WeexInitTask("InitWeex"));
            put("InitWhiteScreen", new WhiteScreenInitTask("InitWhiteScreen"));
            put("InitWhiteScreenTBConfigure", new WhiteScreenTBConfigureInitTask("InitWhiteScreenTBConfigure"));
            put("InitWindVane", new WindVaneInitTask("InitWindVane"));
            put("InitWindVaneAsync", new WindVaneAsyncInitTask("InitWindVaneAsync"));
            put("InitWindVaneMust", new WindVaneMustInitTask("InitWindVaneMust"));
            // Last entry. The initializer runs only during construction, so once clear empties the
            // map, nothing refills it for this provider's lifetime.
            put("InitZCache", new ZCacheInitTask("InitZCache"));
        }
    };

    static {
        // The outer class's static block runs once, when LaunchTaskProvider itself is loaded. It
        // makes two ReportUtil.addClassCallTime calls with fixed ids, independent of how many
        // providers are later created.
        ReportUtil.addClassCallTime(-2095513775);
        ReportUtil.addClassCallTime(-920576971);
    }

    /**
     * Entry point the task framework calls through TaskProvider. The name arrives typed as Object,
     * so the cast below decides what callers may pass, and this method adds no logic of its own
     * beyond that cast.
     */
    @Override
    public Task<String, Void> provideTask(Object s) {
        // A non-String argument throws ClassCastException here, before any lookup. A null passes
        // the cast and reaches getTask, where the map holds no null key, so the map lookup yields
        // null. For example, provideTask("InitMtop") returns the single MtopInitTask built at
        // construction.
        return getTask((String) s);
    }

    /**
     * Returns the task registered under the given name.
     *
     * @param taskName name of the launch task
     * @return the task, or null if none is registered under that name
     **/
    public Task<String, Void> getTask(String taskName) {
        // Copies the static handler into a local once, so the support check and the dispatch below
        // use the same reference even if the field is reassigned in between.
        IpChange ipChange = $ipChange;
        // The string is this method's id for the runtime check. When support returns true, the map
        // is never consulted, and the result comes entirely from the handler.
        if (AndroidInstantRuntime.support(ipChange, "154806")) {
            // The dispatch receives this provider and the name packed in an Object array, and its
            // untyped result is cast back. Generics are erased, so the cast only checks for Task:
            // anything else throws ClassCastException here, while null passes through as a missing
            // task.
            return (Task<String, Void>) ipChange.ipc$dispatch("154806", new Object[]{this, taskName});
        }

        // Plain HashMap lookup with exact, case-sensitive key matching. The same instance comes
        // back on every call, so all requesters share that task's state. For example,
        // getTask("InitWeex") twice yields one WeexInitTask object, and getTask("initweex") yields
        // null. After clear, every name yields null.
        return tasks.get(taskName);
    }

    /**
     * Drops all task references the provider holds. Since nothing rebuilds the map, callers must
     * finish requesting tasks before calling this. HashMap has no synchronization, so a clear on
     * one thread alongside a lookup on another needs ordering supplied by the caller.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        // Same pattern as getTask, with this method's own id. When the handler takes over, the map
        // is left untouched and all tasks remain available.
        if (AndroidInstantRuntime.support(ipChange, "154796")) {
            ipChange.ipc$dispatch("154796", new Object[]{this});
        } else {
            // HashMap.clear removes every entry but keeps the map object itself, which is final
            // and never replaced. Task objects already handed out stay usable by whoever holds
            // them, because clearing only removes the provider's own references.
            tasks.clear();
        }
    }
}
