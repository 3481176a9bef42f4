/*
 * Fills the DAGTaskChain handed to each launch-stage hook with named startup tasks. Standalone
 * tasks are added with createInitialTask, links between two names with createTaskPair, and a
 * closing name with endWith. The class keeps no fields, and each method touches only the chain it
 * is given. Tasks are named only by strings, so a name that appears in several pairs becomes the
 * point where those pairs meet; a misspelled name would no longer match the others. Two hooks add
 * nothing at all.
 */
package me.ele.altriax.launcher.config.impl;

import androidx.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;

/**
 * The androidx Keep annotation keeps this class and its members through code shrinking, so it can
 * still be found if it is looked up by name.
 */
@Keep
public final class AltriaXLinkMiniApp extends LaunchTaskChainGenerator {

    /**
     * The pairs form a diamond around InitMtop. InitSecurityManager (after InitCrashReport) and
     * InitElemeCookieManager (after InitNetworkStrategy) both pair into InitMtop. InitMtop then
     * pairs out to InitAgoo and InitUT, and both of those pair into InitLaunchLog.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        chain.createTaskPair("InitCrashReport", "InitSecurityManager");
        chain.createTaskPair("InitNetworkStrategy", "InitElemeCookieManager");
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitAgoo");
        chain.createTaskPair("InitMtop", "InitUT");
        chain.createTaskPair("InitAgoo", "InitLaunchLog");
        chain.createTaskPair("InitUT", "InitLaunchLog");
    }

    /**
     * Only two pair links appear in this stage. InitAPM pairs with InitTraceGray, and InitMtop
     * joins InitSSLProvider and InitAppSettingManager on one side and InitHavanaDependenciesSdk on
     * the other. InitSSLProvider and InitAppSettingManager are also added as initial tasks before
     * being paired.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitNetBird");
        chain.createInitialTask("InitRPC");
        chain.createInitialTask("InitSendService");
        chain.createTaskPair("InitAPM", "InitTraceGray");
        chain.createInitialTask("InitFlashSale");
        chain.createInitialTask("InitSSLProvider");
        chain.createInitialTask("InitAppSettingManager");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        chain.createInitialTask("InitBehaviorRAsync");
        chain.createInitialTask("InitPrivacyCheck");
    }

    /**
     * InitWebContainer is paired from both InitWindVane and InitUCKernel, and InitWindVane also
     * pairs into InitRiver. Every other name here is a standalone task until endWith adds
     * InitLaunchAsyncTasks as the closing task of this stage.
     */
    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitPizza");

        chain.createInitialTask("InitLMagexConfig");
        chain.createInitialTask("InitAPMLaunchBizData");

        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createInitialTask("InitUCKernel");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createInitialTask("InitH5Manager");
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
     * Two standalone tasks with no links between them.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitDowngrade");
        chain.createInitialTask("InitABTestIdle");
    }

    /**
     * There are three short chains: InitAPMSecondPart to InitABTestDataChannel to InitUTABTest,
     * InitGandalfAsync to InitFlexa, and InitAliHardware to InitWindowAdapt. The rest are
     * standalone tasks, and endWith closes the stage on InitHomeBizSingleton. InitAliHardware is
     * also added as an initial task in genMainSecurityGuard and genWindmillAttach.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitHavanaSubApplication");
        chain.createInitialTask("InitHavanaSNSAuth");
        chain.createTaskPair("InitAPMSecondPart", "InitABTestDataChannel");
        chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");

        chain.createInitialTask("InitEMagex");
        chain.createInitialTask("InitBehaviorRMust");
        chain.createInitialTask("InitLTraffic");
        chain.createInitialTask("InitLBehavor");
        chain.createTaskPair("InitGandalfAsync", "InitFlexa");

        chain.createInitialTask("InitAppSubApplication");
        chain.createInitialTask("InitMACAggregation");
        chain.createInitialTask("InitSplashUsecaseNewAdCache");
        chain.createInitialTask("InitSoLoaderMust");

        chain.createTaskPair("InitAliHardware", "InitWindowAdapt");
        chain.endWith("InitHomeBizSingleton");
    }

    /**
     * Two standalone tasks, not linked to each other.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitPrefetchExternalLink");
        chain.createInitialTask("InitDP2RegisterAsync");
    }

    /**
     * Six standalone tasks and no pairs, so nothing in this stage is linked to anything else.
     */
    @Override
    public void genMainFront(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitTBNetworkAsync");
        chain.createInitialTask("InitAPMProxy");
        chain.createInitialTask("InitSoLoader");
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitPreSharePreferenceAsync");
        chain.createInitialTask("InitNetServiceDeviceId");
    }

    /**
     * This stage builds the longest chains. Apart from InitFlashSaleIdle, every name sits on a
     * single-file run built by reusing each pair's second name as the next pair's first. The first
     * run links ten names, from InitUTIdleForceUpload through InitGlobalNaviBar.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitFlashSaleIdle");
        chain.createTaskPair("InitUTIdleForceUpload", "InitJarvisClientExperiments");

        chain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        chain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        chain.createTaskPair("InitJarvis", "InitMuise");
        chain.createTaskPair("InitMuise", "InitPrefetch");
        chain.createTaskPair("InitPrefetch", "InitCodeCover");
        chain.createTaskPair("InitCodeCover", "InitWalle");

        chain.createTaskPair("InitWalle", "InitPhaPrefetch");
        chain.createTaskPair("InitPhaPrefetch", "InitGlobalNaviBar");

        // A second run of six names, InitPreLoadTabLottie through InitProbe, that shares no name
        // with the first run.
        chain.createTaskPair("InitPreLoadTabLottie", "InitBFBizRequest");
        chain.createTaskPair("InitBFBizRequest", "InitWhiteScreenTBConfigure");
        chain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        chain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");
        chain.createTaskPair("InitWMWhiteScreen", "InitProbe");

        // A third run of eight names, InitDownloadSoFile through InitWeex. InitH5Manager is in its
        // middle here, although genMainAttachTail adds the same name as a standalone task.
        chain.createTaskPair("InitDownloadSoFile", "InitIM");
        chain.createTaskPair("InitIM", "InitBehaviorRConfig");
        chain.createTaskPair("InitBehaviorRConfig", "InitAlipayTransfer");
        chain.createTaskPair("InitAlipayTransfer", "InitH5Manager");
        chain.createTaskPair("InitH5Manager", "InitDynamic");
        chain.createTaskPair("InitDynamic", "InitPopLayer");

        chain.createTaskPair("InitPopLayer", "InitWeex");
        // InitDNT starts a fourth run of five names, ending at InitNewRetailBehaviorXReceiver.
        chain.createTaskPair("InitDNT", "InitMotuNickName");
        chain.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");
        chain.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");
        chain.createTaskPair("InitEMagexDatabase", "InitNewRetailBehaviorXReceiver");
        // InitDynamicFeature starts the last run, eleven names ending at
        // InitU4KernelSubProcessAsync. It passes through InitAgoo, which genChannelAttach pairs in
        // the opposite role, after InitMtop.
        chain.createTaskPair("InitDynamicFeature", "InitAccs");
        chain.createTaskPair("InitAccs", "InitTLogUpload");
        chain.createTaskPair("InitTLogUpload", "InitAppPushManager");
        chain.createTaskPair("InitAppPushManager", "InitBuildProperties");
        chain.createTaskPair("InitBuildProperties", "InitAgoo");
        chain.createTaskPair("InitAgoo", "InitCartSubApplication");
        chain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        chain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        chain.createTaskPair("InitBookingSubApplication", "InitAMapAndroid11MapDir");
        chain.createTaskPair("InitAMapAndroid11MapDir", "InitU4KernelSubProcessAsync");

        // endWith closes this stage on InitLaunchLog, the same name genChannelAttach reaches
        // through InitAgoo and InitUT.
        chain.endWith("InitLaunchLog");
    }

    /**
     * Only InitOrange to InitEconfig and InitAVFS to InitECache are linked. The rest, including
     * InitTBNetwork and InitNetworkStrategy, are standalone, whereas genWindmillAttach pairs those
     * two names.
     */
    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitTBNetworkMust");
        chain.createInitialTask("InitPreLaunch");
        chain.createInitialTask("InitSecurityComponentAsync");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitTBNetwork");

        chain.createInitialTask("InitNetworkStrategy");
        chain.createTaskPair("InitOrange", "InitEconfig");
        chain.createInitialTask("InitParserConfigClInit");
        chain.createInitialTask("InitNetworkDetector");
        chain.createTaskPair("InitAVFS", "InitECache");
    }

    /**
     * This reuses names from genMainIdle in a different order. The Jarvis run stops at InitJarvis
     * and does not reach InitMuise. InitMuise instead leads through InitRPC and InitAlipayTransfer
     * to InitWeex, and the sub-application run starts at InitDynamicFeature and ends at
     * InitNewRetailBehaviorXReceiver.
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

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chain) {
        // No tasks for this stage.
    }

    /**
     * Two standalone tasks. InitAliHardware here has no pair, unlike in genMainCreate.
     */
    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitNetServiceAsync");
        chain.createInitialTask("InitAliHardware");
    }

    /**
     * The largest graph, held together by two hubs. InitMtop is reached by InitTBNetwork, then
     * InitNetworkStrategy, then InitSSLProvider and InitAppSettingManager. It fans out to eight
     * names: InitHavanaDependenciesSdk, InitRPC, InitWindVane, InitUCKernel, InitUCC,
     * InitMATailAggregation, InitHavanaLoginEnvTypeClInit and InitHavanaUI. InitHavanaUI then fans
     * out to seven names.
     */
    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {
        chain.createTaskPair("InitCrashReport", "InitImageLoader");
        chain.createTaskPair("InitImageLoader", "InitUT");
        // InitTBNetwork is added here as an initial task and is also the first name of two later
        // pairs, into InitNetService and InitNetworkStrategy.
        chain.createInitialTask("InitTBNetwork");
        chain.createInitialTask("InitSoLoader");
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitPreSharePreferenceAsync");
        chain.createInitialTask("InitNetServiceDeviceId");
        // InitNetService is joined from both InitTBNetwork and InitNetServiceDeviceId before it
        // pairs into InitNetBird.
        chain.createTaskPair("InitTBNetwork", "InitNetService");
        chain.createTaskPair("InitNetServiceDeviceId", "InitNetService");
        chain.createInitialTask("InitAliHardware");
        chain.createInitialTask("InitUtdid");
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
        // Two names are each reached from two sides. InitWebContainer is reached from InitWindVane
        // and InitUCKernel, and InitRiver from InitWindVane and InitRPC.
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitRPC", "InitRiver");
        chain.createTaskPair("InitMtop", "InitUCC");
        chain.createTaskPair("InitMtop", "InitMATailAggregation");
        chain.createTaskPair("InitMtop", "InitHavanaLoginEnvTypeClInit");
        chain.createTaskPair("InitMtop", "InitHavanaUI");
        // InitHavanaSubApplication is joined from both InitHavanaLoginEnvTypeClInit and
        // InitHavanaUI. InitABTestDataChannel continues one step further, to InitUTABTest.
        chain.createTaskPair("InitHavanaLoginEnvTypeClInit", "InitHavanaSubApplication");
        chain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
        chain.createTaskPair("InitHavanaUI", "InitBehaviorR");
        chain.createTaskPair("InitHavanaUI", "InitLTraffic");
        chain.createTaskPair("InitHavanaUI", "InitLBehavor");
        chain.createTaskPair("InitHavanaUI", "InitABTestDataChannel");
        chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        chain.createTaskPair("InitHavanaUI", "InitAppSubApplication");
        chain.createTaskPair("InitHavanaUI", "InitMACAggregation");
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {
        // No tasks for this stage.
    }
}
