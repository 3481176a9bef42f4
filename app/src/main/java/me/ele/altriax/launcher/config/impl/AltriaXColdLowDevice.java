/*
 * Builds the task graphs that decide which named startup tasks run during each launch phase of a
 * cold start on low-end devices. Each override gets a DAGTaskChain of task-name strings and fills
 * it by pairing a source task with a follower via createTaskPair, marking tasks with no
 * predecessor via createInitialTask, and naming a final task via endWith. Overrides with empty
 * bodies add nothing to their phase's chain. The class keeps no state of its own, so each method's
 * result depends only on the chain it is handed. Task names are plain strings, so a misspelt name
 * still compiles.
 */
package me.ele.altriax.launcher.config.impl;

import androidx.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;

/**
 * Task dependency chains for cold launch on low-end devices.
 */
@Keep
public final class AltriaXColdLowDevice extends LaunchTaskChainGenerator {

    /**
     * Empty, so this phase gets no tasks from this generator.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> taskChain) {

    }

    /**
     * Builds a single three-step line: InitAgoo, then InitUT, then InitTurboBootChannel.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> taskChain) {
        taskChain.createTaskPair("InitAgoo", "InitUT");
        taskChain.createTaskPair("InitUT","InitTurboBootChannel");

    }

    /**
     * Empty, like the other attach head and tail phases below, so these phases add nothing on
     * low-end cold launch.
     */
    @Override
    public void genMainAttachMiniHead(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genMainAttachMiniTail(DAGTaskChain<String> taskChain) {

    }


    /**
     * Builds the largest attach-phase graph, in which the networking tasks lead into InitMtop, and
     * InitMtop and InitHavanaUI each fan out to many followers.
     */
    @Override
    public void genWindmillAttach(DAGTaskChain<String> taskChain) {
        // Crash reporting comes first in a three-step line that ends at InitUT.
        taskChain.createTaskPair("InitCrashReport", "InitImageLoader");
        taskChain.createTaskPair("InitImageLoader", "InitUT");

        // These five tasks are marked initial; the first two and the fifth also act as sources for
        // pairs below.
        taskChain.createInitialTask("InitTBNetwork");
        taskChain.createInitialTask("InitSoLoader");
        taskChain.createInitialTask("InitAPFAnswers");
        taskChain.createInitialTask("InitPreSharePreferenceAsync");
        taskChain.createInitialTask("InitNetServiceDeviceId");
        // InitNetService has two sources, InitTBNetwork and InitNetServiceDeviceId, so it is
        // paired after both.
        taskChain.createTaskPair("InitTBNetwork", "InitNetService");
        taskChain.createTaskPair("InitNetServiceDeviceId", "InitNetService");
        taskChain.createInitialTask("InitAliHardware");
        taskChain.createInitialTask("InitUtdid");
        // InitTBNetwork also feeds InitNetworkStrategy, which then splits into InitSSLProvider and
        // InitAppSettingManager before both rejoin at InitMtop, forming a diamond.
        taskChain.createTaskPair("InitTBNetwork", "InitNetworkStrategy");
        taskChain.createTaskPair("InitOrange", "InitEconfig");
        taskChain.createTaskPair("InitEconfig", "InitPrivacyCheck");
        taskChain.createTaskPair("InitAVFS", "InitECache");
        taskChain.createTaskPair("InitNetService", "InitNetBird");
        taskChain.createTaskPair("InitNetworkStrategy", "InitSSLProvider");
        taskChain.createTaskPair("InitNetworkStrategy", "InitAppSettingManager");
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");
        // From here InitMtop is the source of eight pairs: InitHavanaDependenciesSdk, InitRPC,
        // InitWindVane, InitUCKernel, InitUCC, InitMATailAggregation, InitHavanaLoginEnvTypeClInit
        // and InitHavanaUI.
        taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        taskChain.createTaskPair("InitHavanaDependenciesSdk", "InitAPM");
        taskChain.createTaskPair("InitMtop", "InitRPC");
        taskChain.createTaskPair("InitMtop", "InitWindVane");
        taskChain.createTaskPair("InitMtop", "InitUCKernel");
        taskChain.createTaskPair("InitRPC", "InitAlipayTransfer");
        // InitWebContainer is paired after both InitWindVane and InitUCKernel, and InitRiver after
        // both InitWindVane and InitRPC.
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createTaskPair("InitRPC", "InitRiver");
        taskChain.createTaskPair("InitMtop", "InitUCC");
        taskChain.createTaskPair("InitMtop", "InitMATailAggregation");
        taskChain.createTaskPair("InitMtop", "InitHavanaLoginEnvTypeClInit");
        taskChain.createTaskPair("InitMtop", "InitHavanaUI");
        // InitHavanaSubApplication has two sources, the login env-type task and InitHavanaUI.
        taskChain.createTaskPair("InitHavanaLoginEnvTypeClInit", "InitHavanaSubApplication");
        taskChain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
        taskChain.createTaskPair("InitHavanaUI", "InitBehaviorR");
        taskChain.createTaskPair("InitHavanaUI", "InitLTraffic");
        taskChain.createTaskPair("InitHavanaUI", "InitLBehavor");
        // InitUTABTest sits two steps below InitHavanaUI, with InitABTestDataChannel between them.
        taskChain.createTaskPair("InitHavanaUI", "InitABTestDataChannel");
        taskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        taskChain.createTaskPair("InitHavanaUI", "InitAppSubApplication");
        taskChain.createTaskPair("InitHavanaUI", "InitMACAggregation");
    }

    /**
     * Empty, as are the other create, front, idle-5s, security-guard and mini-create phases that
     * follow.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genMainFront(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genMainMiniCreate(DAGTaskChain<String> taskChain) {

    }

    /**
     * Builds the idle-phase graph. A chain of app sub-application tasks and the Jarvis, RPC and
     * Weex tasks feed into the web stack. The web stack then fans out to six tasks, and each of
     * those heads its own line of follow-up work. The chain ends with InitLaunchLog.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> taskChain) {
        // InitFlashSaleIdle takes part in no pair in this method.
        taskChain.createInitialTask("InitFlashSaleIdle");
        // These eleven pairs also appear, in the same order, in genMainSchemaWaked.
        taskChain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        taskChain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        taskChain.createTaskPair("InitMuise", "InitRPC");
        taskChain.createTaskPair("InitRPC","InitAlipayTransfer");
        taskChain.createTaskPair("InitAlipayTransfer","InitDynamic");
        taskChain.createTaskPair("InitDynamic", "InitPopLayer");
        taskChain.createTaskPair("InitPopLayer", "InitWeex");
        taskChain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
        taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        taskChain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
        // Three tails, InitJarvis, InitWeex and InitNewRetailBehaviorXReceiver, all feed into both
        // InitWindVane and InitH5Manager.
        taskChain.createTaskPair("InitJarvis", "InitWindVane");
        taskChain.createTaskPair("InitWeex", "InitWindVane");
        taskChain.createTaskPair("InitNewRetailBehaviorXReceiver", "InitWindVane");
        taskChain.createTaskPair("InitJarvis","InitH5Manager");
        taskChain.createTaskPair("InitWeex","InitH5Manager");
        taskChain.createTaskPair("InitNewRetailBehaviorXReceiver","InitH5Manager");
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel","InitWebContainer");
        taskChain.createInitialTask("InitH5Manager");

        // A grid of eighteen pairs follows: each of six tasks (InitPhaPrefetch,
        // InitPreLoadTabLottie, InitBFBizRequest, InitDownloadSoFile, InitDNT, InitAccs) is paired
        // after all three of InitRiver, InitWebContainer and InitH5Manager, giving 6 × 3 = 18
        // calls.
        taskChain.createTaskPair("InitRiver", "InitPhaPrefetch");
        taskChain.createTaskPair("InitWebContainer", "InitPhaPrefetch");
        taskChain.createTaskPair("InitH5Manager", "InitPhaPrefetch");
        taskChain.createTaskPair("InitRiver", "InitPreLoadTabLottie");
        taskChain.createTaskPair("InitWebContainer", "InitPreLoadTabLottie");
        taskChain.createTaskPair("InitH5Manager", "InitPreLoadTabLottie");
        taskChain.createTaskPair("InitRiver", "InitBFBizRequest");
        taskChain.createTaskPair("InitWebContainer", "InitBFBizRequest");
        taskChain.createTaskPair("InitH5Manager", "InitBFBizRequest");
        taskChain.createTaskPair("InitRiver", "InitDownloadSoFile");
        taskChain.createTaskPair("InitWebContainer", "InitDownloadSoFile");
        taskChain.createTaskPair("InitH5Manager", "InitDownloadSoFile");
        taskChain.createTaskPair("InitRiver", "InitDNT");
        taskChain.createTaskPair("InitWebContainer", "InitDNT");
        taskChain.createTaskPair("InitH5Manager", "InitDNT");
        taskChain.createTaskPair("InitRiver", "InitAccs");
        taskChain.createTaskPair("InitWebContainer", "InitAccs");
        taskChain.createTaskPair("InitH5Manager", "InitAccs");

        // Each of the six grid tasks now starts its own line. InitPhaPrefetch leads to
        // InitGlobalNaviBar and then InitProbe.
        taskChain.createTaskPair("InitPhaPrefetch", "InitGlobalNaviBar");
        taskChain.createTaskPair("InitGlobalNaviBar", "InitProbe");
        // InitPreLoadTabLottie gains a fourth source here, InitHavanaSubApplication, and then
        // leads through InitPrefetch, InitCodeCover, InitWalle and InitAPFAnswers to
        // InitGandalfAsync.
        taskChain.createTaskPair("InitHavanaSubApplication", "InitPreLoadTabLottie");
        taskChain.createTaskPair("InitPreLoadTabLottie", "InitPrefetch");
        taskChain.createTaskPair("InitPrefetch","InitCodeCover");
        taskChain.createTaskPair("InitCodeCover","InitWalle");
        taskChain.createTaskPair("InitWalle","InitAPFAnswers");
        taskChain.createTaskPair("InitAPFAnswers","InitGandalfAsync");
        // InitBFBizRequest leads through three white-screen tasks, ending at InitWMWhiteScreen.
        taskChain.createTaskPair("InitBFBizRequest", "InitStartDownloadPostponedMist");
        taskChain.createTaskPair("InitStartDownloadPostponedMist", "InitWhiteScreenTBConfigure");
        taskChain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        taskChain.createTaskPair("InitWhiteScreen","InitWMWhiteScreen");
        // InitDownloadSoFile leads to InitIM, then InitBehaviorR and its config task.
        taskChain.createTaskPair("InitDownloadSoFile", "InitIM");
        taskChain.createTaskPair("InitIM", "InitBehaviorR");
        taskChain.createTaskPair("InitBehaviorR", "InitBehaviorRConfig");
        // InitDNT leads through four tasks, ending at InitShareSubApplication.
        taskChain.createTaskPair("InitDNT","InitMotuNickName");
        taskChain.createTaskPair("InitMotuNickName","InitOrangeRestIdle");
        taskChain.createTaskPair("InitOrangeRestIdle","InitEMagexDatabase");
        taskChain.createTaskPair("InitEMagexDatabase","InitShareSubApplication");
        // InitAccs heads the longest line: ten tasks joined by nine pairs, through logging, push,
        // Agoo and A/B testing, ending at InitU4KernelSubProcessAsync.
        taskChain.createTaskPair("InitAccs","InitTLog");
        taskChain.createTaskPair("InitTLog","InitTLogUpload");
        taskChain.createTaskPair("InitTLogUpload","InitAppPushManager");
        taskChain.createTaskPair("InitAppPushManager","InitBuildProperties");
        taskChain.createTaskPair("InitBuildProperties","InitAgoo");
        taskChain.createTaskPair("InitAgoo","InitABTestDataChannel");
        taskChain.createTaskPair("InitABTestDataChannel","InitUTABTest");
        taskChain.createTaskPair("InitUTABTest","InitABTestIdle");
        taskChain.createTaskPair("InitABTestIdle", "InitU4KernelSubProcessAsync");

        // InitLaunchLog is passed to endWith, making it the closing task of the idle chain.
        taskChain.endWith("InitLaunchLog");
    }

    /**
     * Builds the main launch graph. InitMtop is reached once InitSSLProvider and
     * InitAppSettingManager have run, and many business tasks are then paired after InitMtop and
     * InitUT.
     */
    @Override
    public void genMainLaunch(DAGTaskChain<String> taskChain) {
        // Login setup is a four-step line below InitMtop, and InitHavanaUI then splits into the
        // sub-application and SNS auth tasks.
        taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        taskChain.createTaskPair("InitHavanaDependenciesSdk", "InitHavanaLoginEnvTypeClInit");
        taskChain.createTaskPair("InitHavanaLoginEnvTypeClInit", "InitHavanaUI");
        taskChain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
        taskChain.createTaskPair("InitHavanaUI", "InitHavanaSNSAuth");
        // InitUT leads to InitRiskControl and then to asynchronous crash reporting.
        taskChain.createTaskPair("InitUT", "InitRiskControl");
        taskChain.createTaskPair("InitRiskControl", "InitCrashReportAsync");
        // Both tasks are marked initial and are the only sources paired into InitMtop here.
        taskChain.createInitialTask("InitSSLProvider");
        taskChain.createInitialTask("InitAppSettingManager");
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");
        taskChain.createInitialTask("InitSecurityComponent");
        taskChain.createTaskPair("InitAVFS", "InitECache");
        taskChain.createTaskPair("InitOrange", "InitEconfig");
        taskChain.createTaskPair("InitEconfig", "InitFlexa");


        // A seven-task line joined by six pairs, from InitPreLaunch to InitShoppingSubApplication.
        // The same line is repeated in genMainMiniLaunch.
        taskChain.createTaskPair("InitPreLaunch","InitParserConfigClInit");
        taskChain.createTaskPair("InitParserConfigClInit","InitLaunchAsyncTasks");
        taskChain.createTaskPair("InitLaunchAsyncTasks","InitMATailAggregation");
        taskChain.createTaskPair("InitMATailAggregation","InitHomeBizSingleton");
        taskChain.createTaskPair("InitHomeBizSingleton","InitAppSubApplication");
        taskChain.createTaskPair("InitAppSubApplication","InitLauncherSingleton");
        taskChain.createTaskPair("InitLauncherSingleton","InitShoppingSubApplication");

        // InitNetBird waits on both InitMtop and InitRiskControl, and InitPizza is paired after
        // InitMtop both directly and through InitNetBird.
        taskChain.createTaskPair("InitMtop", "InitNetBird");
        taskChain.createTaskPair("InitRiskControl", "InitNetBird");
        taskChain.createTaskPair("InitMtop", "InitPizza");
        taskChain.createTaskPair("InitNetBird", "InitPizza");
        taskChain.createTaskPair("InitMtop","InitLMagexConfig");
        taskChain.createTaskPair("InitLMagexConfig","InitLMagexConfig");
        // InitEMagex follows InitLMagexConfig, which itself follows InitMtop.
        taskChain.createTaskPair("InitLMagexConfig","InitEMagex");
        taskChain.createTaskPair("InitMtop", "InitUCC");
        // InitLTraffic and InitLBehavor are each paired after both InitUT and InitMtop.
        taskChain.createTaskPair("InitUT", "InitLTraffic");
        taskChain.createTaskPair("InitMtop", "InitLTraffic");
        taskChain.createTaskPair("InitUT", "InitLBehavor");
        taskChain.createTaskPair("InitMtop", "InitLBehavor");

        //dp2相应依赖集合
        taskChain.createTaskPair("InitUT", "InitDP2RegisterAsync");
        // With the InitUT pair above, this gives InitDP2RegisterAsync two sources.
        taskChain.createTaskPair("InitMtop", "InitDP2RegisterAsync");

        // The next three lines, ending at InitWindowAdapt, InitTraceGray and
        // InitSplashUsecaseNewAdCache, each start from InitMtop.
        taskChain.createTaskPair("InitMtop", "InitAliHardware");
        taskChain.createTaskPair("InitAliHardware", "InitWindowAdapt");
        taskChain.createTaskPair("InitMtop", "InitAPMLaunchBizData");
        taskChain.createTaskPair("InitAPMLaunchBizData", "InitAPMSecondPart");
        taskChain.createTaskPair("InitAPMSecondPart", "InitTraceGray");
        taskChain.createTaskPair("InitMtop", "InitMACAggregation");
        taskChain.createTaskPair("InitMACAggregation", "InitSplashUsecaseNewAdCache");
    }

    /**
     * Builds a reduced form of genMainLaunch in which InitMtop does not appear. Tasks that follow
     * InitMtop there either become initial tasks here (such as the login env-type task, InitUCC
     * and InitAppSettingManager) or keep only their InitUT pair.
     */
    @Override
    public void genMainMiniLaunch(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitHavanaLoginEnvTypeClInit");
        taskChain.createInitialTask("InitHavanaSNSAuth");
        taskChain.createTaskPair("InitUT", "InitRiskControl");
        taskChain.createTaskPair("InitRiskControl", "InitCrashReportAsync");
        taskChain.createInitialTask("InitAppSettingManager");
        taskChain.createTaskPair("InitAVFS", "InitECache");
        taskChain.createTaskPair("InitOrange", "InitEconfig");
        taskChain.createTaskPair("InitEconfig", "InitFlexa");

        // Same seven-task line as in genMainLaunch.
        taskChain.createTaskPair("InitPreLaunch","InitParserConfigClInit");
        taskChain.createTaskPair("InitParserConfigClInit","InitLaunchAsyncTasks");
        taskChain.createTaskPair("InitLaunchAsyncTasks","InitMATailAggregation");
        taskChain.createTaskPair("InitMATailAggregation","InitHomeBizSingleton");
        taskChain.createTaskPair("InitHomeBizSingleton","InitAppSubApplication");
        taskChain.createTaskPair("InitAppSubApplication","InitLauncherSingleton");
        taskChain.createTaskPair("InitLauncherSingleton","InitShoppingSubApplication");

        taskChain.createInitialTask("InitRiskControl");
        taskChain.createTaskPair("InitLMagexConfig","InitLMagexConfig");
        taskChain.createInitialTask("InitUCC");
        // Unlike genMainLaunch, these two and the DP2 task below are paired only after InitUT.
        taskChain.createTaskPair("InitUT", "InitLTraffic");
        taskChain.createTaskPair("InitUT", "InitLBehavor");

        //dp2相应依赖集合
        taskChain.createTaskPair("InitUT", "InitDP2RegisterAsync");

        // The sources of these lines (InitAliHardware, InitAPMLaunchBizData, InitMACAggregation)
        // have no predecessor in this method, whereas in genMainLaunch each follows InitMtop.
        taskChain.createTaskPair("InitAliHardware", "InitWindowAdapt");
        taskChain.createTaskPair("InitAPMLaunchBizData", "InitAPMSecondPart");
        taskChain.createTaskPair("InitAPMSecondPart", "InitTraceGray");

        taskChain.createTaskPair("InitMACAggregation", "InitSplashUsecaseNewAdCache");

        // InitEMagex is passed to endWith, making it the closing task of the mini launch chain.
        taskChain.endWith("InitEMagex");
    }

    /**
     * Repeats the web part of the idle graph, with one addition: InitRiver is also paired after
     * InitRPC, as in the attach-phase graph.
     */
    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> taskChain) {
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createTaskPair("InitRPC","InitRiver");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel","InitWebContainer");
        taskChain.createInitialTask("InitH5Manager");
    }

    /**
     * Contains exactly the eleven opening pairs of genMainIdle, from the Jarvis line through
     * InitNewRetailBehaviorXReceiver, but not the rest of that graph.
     */
    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> taskChain) {
        taskChain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        taskChain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        taskChain.createTaskPair("InitMuise", "InitRPC");
        taskChain.createTaskPair("InitRPC","InitAlipayTransfer");
        taskChain.createTaskPair("InitAlipayTransfer","InitDynamic");
        taskChain.createTaskPair("InitDynamic", "InitPopLayer");
        taskChain.createTaskPair("InitPopLayer", "InitWeex");
        taskChain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
        taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        taskChain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
    }

    /**
     * Empty, so the full first-activity phase adds no tasks.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> taskChain) {

    }

    /**
     * A single initial task, InitNetWorkAsync.
     */
    @Override
    public void genMainFirstMiniActivity(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitNetWorkAsync");
    }


    /**
     * Three tasks marked initial, with no pair linking any of them.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitRPC");
        taskChain.createInitialTask("InitDowngrade");
        taskChain.createInitialTask("InitABTestIdle");
    }
}
