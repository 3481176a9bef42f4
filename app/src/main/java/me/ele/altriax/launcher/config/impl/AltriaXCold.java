/*
 * Builds the startup-task dependency graph for each cold-launch stage by overriding one generator
 * callback per stage. Each callback fills the DAGTaskChain it receives with task names.
 * createTaskPair links a first name to a second, createInitialTask adds a name with no predecessor
 * given here, and endWith closes some stages on one final task. Tasks are matched only by the
 * spelling of their string names, so a name used in several stages must be spelled the same in
 * each. The class keeps no state of its own.
 */
package me.ele.altriax.launcher.config.impl;

import androidx.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;

/**
 * 冷启动各阶段的启动任务依赖关系。
 */
@Keep
public final class AltriaXCold extends LaunchTaskChainGenerator {

    /**
     * Two branches merge on InitMtop. InitCrashReport runs to InitSecurityManager, and
     * InitNetworkStrategy runs to InitElemeCookieManager, and InitMtop follows both. InitMtop then
     * fans out to InitAgoo, InitUT and InitTurboBootChannel. InitLaunchLog follows both InitAgoo
     * and InitUT. InitTurboBootChannel has no successor in this stage.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        chain.createTaskPair("InitCrashReport", "InitSecurityManager");
        chain.createTaskPair("InitNetworkStrategy", "InitElemeCookieManager");
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitAgoo");
        chain.createTaskPair("InitMtop", "InitUT");
        chain.createTaskPair("InitMtop", "InitTurboBootChannel");
        chain.createTaskPair("InitAgoo", "InitLaunchLog");
        chain.createTaskPair("InitUT", "InitLaunchLog");
    }

    /**
     * InitMtop follows InitSSLProvider and InitAppSettingManager, which are registered as initial
     * tasks just before they are paired. InitHavanaDependenciesSdk follows InitMtop. The InitAPM
     * to InitTraceGray pair is separate from the Mtop branch. The other initial tasks have no
     * links in this stage.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitNetBird");
        chain.createInitialTask("InitSendService");
        chain.createTaskPair("InitAPM", "InitTraceGray");
        chain.createInitialTask("InitSSLProvider");
        chain.createInitialTask("InitAppSettingManager");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        chain.createInitialTask("InitBehaviorRAsync");
        chain.createInitialTask("InitPrivacyCheck");
    }

    /**
     * Compared with the full head, this drops InitNetBird, InitSSLProvider, InitMtop,
     * InitHavanaDependenciesSdk and InitBehaviorRAsync, and adds InitFlashSale. The only link left
     * is InitAPM to InitTraceGray.
     */
    @Override
    public void genMainAttachMiniHead(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitSendService");
        chain.createTaskPair("InitAPM", "InitTraceGray");
        chain.createInitialTask("InitFlashSale");
        chain.createInitialTask("InitAppSettingManager");
        chain.createInitialTask("InitPrivacyCheck");
    }

    /**
     * Has the same task list as genMainAttachTail except for InitPizza and InitHavanaUI. The
     * initial tasks have no links to each other. endWith makes InitLaunchAsyncTasks the closing
     * task of the stage.
     */
    @Override
    public void genMainAttachMiniTail(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitLMagexConfig");
        chain.createInitialTask("InitAPMLaunchBizData");
        chain.createInitialTask("InitUCC");
        chain.createInitialTask("InitShareSubApplication");
        chain.createInitialTask("InitMATailAggregation");
        chain.createInitialTask("InitHavanaLoginEnvTypeClInit");
        chain.createInitialTask("InitLauncherSingleton");
        chain.createInitialTask("InitShoppingSubApplication");
        chain.endWith("InitLaunchAsyncTasks");
    }

    /**
     * Ten tasks with no links to each other, then endWith closes the stage on
     * InitLaunchAsyncTasks. Any task added to this stage should stay above the endWith call so
     * that it comes before the closing task.
     */
    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitLMagexConfig");
        chain.createInitialTask("InitPizza");
        chain.createInitialTask("InitAPMLaunchBizData");
        chain.createInitialTask("InitUCC");
        chain.createInitialTask("InitShareSubApplication");
        chain.createInitialTask("InitMATailAggregation");
        chain.createInitialTask("InitHavanaLoginEnvTypeClInit");
        chain.createInitialTask("InitHavanaUI");
        chain.createInitialTask("InitLauncherSingleton");
        chain.createInitialTask("InitShoppingSubApplication");
        chain.endWith("InitLaunchAsyncTasks");
    }

    /**
     * Three tasks with no links between them. InitRPC also appears in the idle and schema stages,
     * where it has predecessors.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitRPC");
        chain.createInitialTask("InitDowngrade");
        chain.createInitialTask("InitABTestIdle");
    }

    /**
     * Three short chains: InitAPMSecondPart to InitABTestDataChannel to InitUTABTest,
     * InitGandalfAsync to InitFlexa, and InitAliHardware to InitWindowAdapt. The other tasks have
     * no links, and endWith closes the stage on InitEMagex.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitHavanaSubApplication");
        chain.createInitialTask("InitHavanaSNSAuth");
        chain.createTaskPair("InitAPMSecondPart", "InitABTestDataChannel");
        chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        chain.createInitialTask("InitBehaviorRMust");
        chain.createInitialTask("InitLTraffic");
        chain.createInitialTask("InitLBehavor");
        chain.createTaskPair("InitGandalfAsync", "InitFlexa");
        chain.createInitialTask("InitAppSubApplication");
        chain.createInitialTask("InitMACAggregation");
        chain.createInitialTask("InitSplashUsecaseNewAdCache");
        chain.createInitialTask("InitSoLoaderMust");
        chain.createTaskPair("InitAliHardware", "InitWindowAdapt");
        chain.createInitialTask("InitHomeBizSingleton");
        chain.endWith("InitEMagex");
    }

    /**
     * The same graph as genMainCreate without InitHavanaSubApplication and InitBehaviorRMust, and
     * still closed by InitEMagex.
     */
    @Override
    public void genMainMiniCreate(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitHavanaSNSAuth");
        chain.createTaskPair("InitAPMSecondPart", "InitABTestDataChannel");
        chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        chain.createInitialTask("InitLTraffic");
        chain.createInitialTask("InitLBehavor");
        chain.createTaskPair("InitGandalfAsync", "InitFlexa");
        chain.createInitialTask("InitAppSubApplication");
        chain.createInitialTask("InitMACAggregation");
        chain.createInitialTask("InitSplashUsecaseNewAdCache");
        chain.createInitialTask("InitSoLoaderMust");
        chain.createTaskPair("InitAliHardware", "InitWindowAdapt");
        chain.createInitialTask("InitHomeBizSingleton");
        chain.endWith("InitEMagex");
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitDP2RegisterAsync");
    }

    /**
     * Adds InitNetWorkAsync beside the InitDP2RegisterAsync task used by the full first-activity
     * stage.
     */
    @Override
    public void genMainFirstMiniActivity(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitDP2RegisterAsync");
        chain.createInitialTask("InitNetWorkAsync");
    }

    /**
     * Adds no tasks.
     */
    @Override
    public void genMainFront(DAGTaskChain<String> chain) {
    }

    /**
     * The largest stage, built in layers. Three lines run in parallel: the Jarvis line from
     * InitUTIdleForceUpload, the line from InitMuise to InitWeex, and the line from
     * InitDynamicFeature to InitNewRetailBehaviorXReceiver. All three merge on both InitWindVane
     * and InitH5Manager.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitFlashSaleIdle");
        chain.createTaskPair("InitUTIdleForceUpload", "InitJarvisClientExperiments");
        chain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        chain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        chain.createTaskPair("InitMuise", "InitRPC");
        chain.createTaskPair("InitRPC", "InitAlipayTransfer");
        chain.createTaskPair("InitAlipayTransfer", "InitDynamic");
        chain.createTaskPair("InitDynamic", "InitPopLayer");
        chain.createTaskPair("InitPopLayer", "InitWeex");
        chain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
        chain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        chain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        chain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
        // InitWindVane and InitH5Manager each need all three of InitJarvis, InitWeex and
        // InitNewRetailBehaviorXReceiver, so neither runs until every line has finished.
        chain.createTaskPair("InitJarvis", "InitWindVane");
        chain.createTaskPair("InitWeex", "InitWindVane");
        chain.createTaskPair("InitNewRetailBehaviorXReceiver", "InitWindVane");
        chain.createTaskPair("InitJarvis", "InitH5Manager");
        chain.createTaskPair("InitWeex", "InitH5Manager");
        chain.createTaskPair("InitNewRetailBehaviorXReceiver", "InitH5Manager");
        // InitRiver follows only InitWindVane here. InitWebContainer also needs InitUCKernel,
        // which has no predecessor in this stage.
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createInitialTask("InitH5Manager");
        // Each of the six tasks from InitPhaPrefetch to InitAccs follows all three of InitRiver,
        // InitWebContainer and InitH5Manager. For example, InitPhaPrefetch waits for InitRiver,
        // and InitRiver in turn waits for InitWindVane, which waits for InitJarvis, InitWeex and
        // InitNewRetailBehaviorXReceiver.
        chain.createTaskPair("InitRiver", "InitPhaPrefetch");
        chain.createTaskPair("InitWebContainer", "InitPhaPrefetch");
        chain.createTaskPair("InitH5Manager", "InitPhaPrefetch");
        chain.createTaskPair("InitRiver", "InitPreLoadTabLottie");
        chain.createTaskPair("InitWebContainer", "InitPreLoadTabLottie");
        chain.createTaskPair("InitH5Manager", "InitPreLoadTabLottie");
        chain.createTaskPair("InitRiver", "InitBFBizRequest");
        chain.createTaskPair("InitWebContainer", "InitBFBizRequest");
        chain.createTaskPair("InitH5Manager", "InitBFBizRequest");
        chain.createTaskPair("InitRiver", "InitDownloadSoFile");
        chain.createTaskPair("InitWebContainer", "InitDownloadSoFile");
        chain.createTaskPair("InitH5Manager", "InitDownloadSoFile");
        chain.createTaskPair("InitRiver", "InitDNT");
        chain.createTaskPair("InitWebContainer", "InitDNT");
        chain.createTaskPair("InitH5Manager", "InitDNT");
        chain.createTaskPair("InitRiver", "InitAccs");
        chain.createTaskPair("InitWebContainer", "InitAccs");
        chain.createTaskPair("InitH5Manager", "InitAccs");
        // From here each of the six joined tasks heads its own linear tail, for example
        // InitPhaPrefetch to InitGlobalNaviBar to InitProbe.
        chain.createTaskPair("InitPhaPrefetch", "InitGlobalNaviBar");
        chain.createTaskPair("InitGlobalNaviBar", "InitProbe");
        // InitHavanaSubApplication is added as a second predecessor of InitPreLoadTabLottie. It
        // has no other link in this stage and is also added in genMainCreate.
        chain.createTaskPair("InitHavanaSubApplication", "InitPreLoadTabLottie");
        chain.createTaskPair("InitPreLoadTabLottie", "InitPrefetch");
        chain.createTaskPair("InitPrefetch", "InitCodeCover");
        chain.createTaskPair("InitCodeCover", "InitWalle");
        chain.createTaskPair("InitBFBizRequest", "InitStartDownloadPostponedMist");
        chain.createTaskPair("InitStartDownloadPostponedMist", "InitWhiteScreenTBConfigure");
        chain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        chain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");
        chain.createTaskPair("InitDownloadSoFile", "InitIM");
        chain.createTaskPair("InitIM", "InitBehaviorRConfig");
        chain.createTaskPair("InitDNT", "InitMotuNickName");
        chain.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");
        chain.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");
        // InitAgoo sits mid-chain here, after InitBuildProperties, while in genChannelAttach it
        // follows InitMtop.
        chain.createTaskPair("InitAccs", "InitTLogUpload");
        chain.createTaskPair("InitTLogUpload", "InitAppPushManager");
        chain.createTaskPair("InitAppPushManager", "InitBuildProperties");
        chain.createTaskPair("InitBuildProperties", "InitAgoo");
        chain.createTaskPair("InitAgoo", "InitU4KernelSubProcessAsync");
        // InitLaunchLog closes the idle stage. Tasks meant to run before it have to be added above
        // this call.
        chain.endWith("InitLaunchLog");
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {
    }

    /**
     * Mostly tasks with no links between them. The only orderings are InitOrange before
     * InitEconfig and InitAVFS before InitECache.
     */
    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitTBNetworkMust");
        chain.createInitialTask("InitPreLaunch");
        chain.createInitialTask("InitSecurityComponentAsync");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createTaskPair("InitOrange", "InitEconfig");
        chain.createInitialTask("InitParserConfigClInit");
        chain.createTaskPair("InitAVFS", "InitECache");
    }

    /**
     * The full launch stage without InitTBNetworkMust, InitSecurityComponentAsync and
     * InitNetworkStrategy. The two pairs are kept unchanged.
     */
    @Override
    public void genMainMiniLaunch(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitPreLaunch");
        chain.createInitialTask("InitUtdid");
        chain.createTaskPair("InitOrange", "InitEconfig");
        chain.createInitialTask("InitParserConfigClInit");
        chain.createTaskPair("InitAVFS", "InitECache");
    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> chain) {
    }

    /**
     * Repeats the three parallel lines from genMainIdle. Two differences: there is no
     * InitUTIdleForceUpload link into InitJarvisClientExperiments, and the lines do not merge on
     * InitWindVane or InitH5Manager, so the three end tasks have no successors.
     */
    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {
        chain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        chain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        chain.createTaskPair("InitMuise", "InitRPC");
        chain.createTaskPair("InitRPC", "InitAlipayTransfer");
        chain.createTaskPair("InitAlipayTransfer", "InitDynamic");
        chain.createTaskPair("InitDynamic", "InitPopLayer");
        chain.createTaskPair("InitPopLayer", "InitWeex");
        chain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
        chain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        chain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        chain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
    }

    /**
     * Unlike genMainIdle, InitRiver here follows both InitWindVane and InitRPC. InitWebContainer
     * again needs both InitWindVane and InitUCKernel, and InitH5Manager stands alone.
     */
    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chain) {
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitRPC", "InitRiver");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createInitialTask("InitH5Manager");
    }

    /**
     * Builds one connected graph with no closing endWith. Network setup comes first, InitMtop is
     * the central hub, and InitHavanaUI is a second hub that fans out to the business tasks.
     */
    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {
        chain.createTaskPair("InitCrashReport", "InitImageLoader");
        chain.createTaskPair("InitImageLoader", "InitUT");
        chain.createInitialTask("InitTBNetwork");
        chain.createInitialTask("InitSoLoader");
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitPreSharePreferenceAsync");
        chain.createInitialTask("InitNetServiceDeviceId");
        // InitNetService follows both InitTBNetwork and InitNetServiceDeviceId. InitNetBird
        // follows it further down.
        chain.createTaskPair("InitTBNetwork", "InitNetService");
        chain.createTaskPair("InitNetServiceDeviceId", "InitNetService");
        chain.createInitialTask("InitAliHardware");
        chain.createInitialTask("InitUtdid");
        // InitMtop is reached along the path InitTBNetwork, then InitNetworkStrategy, then both
        // InitSSLProvider and InitAppSettingManager, then InitMtop. So InitMtop waits on the whole
        // network branch, not just the two tasks that directly precede it.
        chain.createTaskPair("InitTBNetwork", "InitNetworkStrategy");
        chain.createTaskPair("InitOrange", "InitEconfig");
        chain.createTaskPair("InitAVFS", "InitECache");
        chain.createTaskPair("InitNetService", "InitNetBird");
        chain.createTaskPair("InitNetworkStrategy", "InitSSLProvider");
        chain.createTaskPair("InitNetworkStrategy", "InitAppSettingManager");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        chain.createTaskPair("InitHavanaDependenciesSdk", "InitAPM");
        chain.createTaskPair("InitMtop", "InitRPC");
        chain.createTaskPair("InitMtop", "InitWindVane");
        chain.createTaskPair("InitMtop", "InitUCKernel");
        chain.createTaskPair("InitRPC", "InitAlipayTransfer");
        // InitWebContainer waits for InitWindVane and InitUCKernel, both of which follow InitMtop.
        // InitRiver waits for InitWindVane and InitRPC.
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitRPC", "InitRiver");
        chain.createTaskPair("InitMtop", "InitUCC");
        chain.createTaskPair("InitMtop", "InitMATailAggregation");
        chain.createTaskPair("InitMtop", "InitHavanaLoginEnvTypeClInit");
        chain.createTaskPair("InitMtop", "InitHavanaUI");
        // InitHavanaSubApplication follows both InitHavanaLoginEnvTypeClInit and InitHavanaUI, so
        // it waits for both Mtop branches.
        chain.createTaskPair("InitHavanaLoginEnvTypeClInit", "InitHavanaSubApplication");
        chain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
        // Every task from here to the end of the method follows InitHavanaUI, directly or through
        // InitABTestDataChannel.
        chain.createTaskPair("InitHavanaUI", "InitBehaviorR");
        chain.createTaskPair("InitHavanaUI", "InitLTraffic");
        chain.createTaskPair("InitHavanaUI", "InitLBehavor");
        chain.createTaskPair("InitHavanaUI", "InitABTestDataChannel");
        chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        chain.createTaskPair("InitHavanaUI", "InitAppSubApplication");
        chain.createTaskPair("InitHavanaUI", "InitMACAggregation");
    }
}
