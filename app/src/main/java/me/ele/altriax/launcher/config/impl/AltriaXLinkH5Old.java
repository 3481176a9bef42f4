/*
 * Builds the launch task graphs. Each override of LaunchTaskChainGenerator receives a
 * DAGTaskChain<String> for one launch phase and registers tasks in it by string name:
 * createInitialTask for single entries, createTaskPair for two-name links, and startWith or
 * endWith in some phases. The class holds no state and each method writes only into the chain it
 * is handed, so the caller decides when, and in what order, the phases are built. Several names
 * recur across phases, such as InitMtop, InitRPC, InitH5Manager, InitAgoo and InitLaunchLog, so a
 * name must be spelled identically wherever it is meant to be the same task.
 */
package me.ele.altriax.launcher.config.impl;

import androidx.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;

@Keep
public final class AltriaXLinkH5Old extends LaunchTaskChainGenerator {

    /**
     * Forms a diamond around InitMtop: two pairs lead into it, it pairs out to InitAgoo and
     * InitUT, and both of those pair into InitLaunchLog.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> taskChain) {
        // InitCrashReport and InitNetworkStrategy appear only as first names in this method's
        // pairs, so they start its two branches.
        taskChain.createTaskPair("InitCrashReport", "InitSecurityManager");
        taskChain.createTaskPair("InitNetworkStrategy", "InitElemeCookieManager");
        taskChain.createTaskPair("InitSecurityManager", "InitMtop");
        taskChain.createTaskPair("InitElemeCookieManager", "InitMtop");
        taskChain.createTaskPair("InitMtop", "InitAgoo");
        taskChain.createTaskPair("InitMtop", "InitUT");
        taskChain.createTaskPair("InitAgoo", "InitLaunchLog");
        taskChain.createTaskPair("InitUT", "InitLaunchLog");
    }

    /**
     * Registers the attach-head tasks, mostly as initial tasks; only InitAPM, InitSSLProvider,
     * InitAppSettingManager and InitMtop take part in pairs.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitNetBird");
        taskChain.createInitialTask("InitSendService");
        taskChain.createTaskPair("InitAPM", "InitTraceGray");
        taskChain.createInitialTask("InitSSLProvider");
        taskChain.createInitialTask("InitAppSettingManager");
        // InitSSLProvider and InitAppSettingManager are each created as initial tasks and then
        // both paired with InitMtop, so InitMtop is the shared second name of two pairs.
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");
        taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        taskChain.createInitialTask("InitBehaviorRAsync");
        taskChain.createInitialTask("InitPrivacyCheck");
        // startWith is called after every other registration here. InitUtdid is also created as an
        // initial task in genMainLaunch and genWindmillAttach.
        taskChain.startWith("InitUtdid");
    }

    /**
     * Sets up the web part of the graph. InitWindVane pairs with both InitRiver and
     * InitWebContainer, and InitWebContainer also pairs with InitUCKernel.
     */
    @Override
    public void genMainAttachTail(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitPizza");
        taskChain.createInitialTask("InitLMagexConfig");
        taskChain.createInitialTask("InitAPMLaunchBizData");
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        // InitUCKernel is created as an initial task here before its pair, unlike in
        // genMainSchemaWebWaked, which pairs it without creating it first.
        taskChain.createInitialTask("InitUCKernel");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
        taskChain.createInitialTask("InitH5Manager");
        taskChain.createInitialTask("InitTracker");
        taskChain.createInitialTask("InitUCC");
        taskChain.createInitialTask("InitShareSubApplication");
        taskChain.createInitialTask("InitMATailAggregation");
        taskChain.createInitialTask("InitHavanaLoginEnvTypeClInit");
        taskChain.createInitialTask("InitHavanaUI");
        taskChain.createInitialTask("InitLauncherSingleton");
        taskChain.createInitialTask("InitShoppingSubApplication");
        // endWith names InitLaunchAsyncTasks, a name no other method in this class uses.
        taskChain.endWith("InitLaunchAsyncTasks");
    }

    /**
     * Adds only two initial tasks and no pairs. InitRPC appears in pairs in the idle-free schema,
     * web and windmill phases.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitRPC");
        taskChain.createInitialTask("InitDowngrade");
    }

    /**
     * InitAliHardware begins a pair here, yet it is created as a plain initial task in
     * genMainSecurityGuard and genWindmillAttach.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitHavanaSubApplication");
        taskChain.createInitialTask("InitHavanaSNSAuth");
        taskChain.createTaskPair("InitAPMSecondPart", "InitABTestDataChannel");
        taskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        taskChain.createInitialTask("InitEMagex");
        taskChain.createInitialTask("InitBehaviorRMust");
        taskChain.createInitialTask("InitLTraffic");
        taskChain.createInitialTask("InitLBehavor");
        taskChain.createTaskPair("InitGandalfAsync", "InitFlexa");
        taskChain.createInitialTask("InitAppSubApplication");
        taskChain.createInitialTask("InitMACAggregation");
        taskChain.createInitialTask("InitSplashUsecaseNewAdCache");
        taskChain.createInitialTask("InitSoLoaderMust");
        taskChain.createTaskPair("InitAliHardware", "InitWindowAdapt");
        // endWith InitHomeBizSingleton is called after all of this phase's other tasks are
        // registered.
        taskChain.endWith("InitHomeBizSingleton");
    }

    /**
     * Adds two initial tasks with no pairs.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitPrefetchExternalLink");
        taskChain.createInitialTask("InitDP2RegisterAsync");
    }

    /**
     * Four of these names also appear as initial tasks in genWindmillAttach. InitTBNetworkAsync is
     * a different name from the InitTBNetwork used there.
     */
    @Override
    public void genMainFront(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitTBNetworkAsync");
        taskChain.createInitialTask("InitAPMProxy");
        taskChain.createInitialTask("InitSoLoader");
        taskChain.createInitialTask("InitAPFAnswers");
        taskChain.createInitialTask("InitPreSharePreferenceAsync");
        taskChain.createInitialTask("InitNetServiceDeviceId");
    }

    /**
     * Adds five independent initial tasks with no pairs between them.
     */
    @Override
    public void genMainIdle5s(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitBayonet");
        taskChain.createInitialTask("InitUCLaunchBoost");
        taskChain.createInitialTask("InitSlimLady");
        taskChain.createInitialTask("InitABTestIdle");
        taskChain.createInitialTask("InitXHider");
    }

    /**
     * Builds six separate linear chains. In each one, a pair's second name is the next pair's
     * first, and no name is shared between chains.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> taskChain) {
        // Chain one runs InitRiver, InitAlipayTransfer, InitColumbus, InitPhaPrefetch,
        // InitGlobalNaviBar. InitRiver is paired after InitWindVane in other phases.
        taskChain.createTaskPair("InitRiver", "InitAlipayTransfer");
        taskChain.createTaskPair("InitAlipayTransfer", "InitColumbus");
        taskChain.createTaskPair("InitColumbus", "InitPhaPrefetch");
        taskChain.createTaskPair("InitPhaPrefetch", "InitGlobalNaviBar");
        // Chain two starts at InitJarvisClientExperiments and links InitJarvis on to InitMuise,
        // ending at InitCodeCover.
        taskChain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        taskChain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        taskChain.createTaskPair("InitJarvis", "InitMuise");
        taskChain.createTaskPair("InitMuise", "InitPrefetch");
        taskChain.createTaskPair("InitPrefetch", "InitCodeCover");
        // Chain three runs the five white-screen and tab tasks from InitPreLoadTabLottie to
        // InitWMWhiteScreen.
        taskChain.createTaskPair("InitPreLoadTabLottie", "InitBFBizRequest");
        taskChain.createTaskPair("InitBFBizRequest", "InitWhiteScreenTBConfigure");
        taskChain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        taskChain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");
        // Chain four runs from InitDownloadSoFile through InitH5Manager to InitWeex. InitH5Manager
        // is a plain initial task in genMainAttachTail and genMainSchemaWebWaked.
        taskChain.createTaskPair("InitDownloadSoFile", "InitIM");
        taskChain.createTaskPair("InitIM", "InitBehaviorRConfig");
        taskChain.createTaskPair("InitBehaviorRConfig", "InitH5Manager");
        taskChain.createTaskPair("InitH5Manager", "InitDynamic");
        taskChain.createTaskPair("InitDynamic", "InitPopLayer");
        taskChain.createTaskPair("InitPopLayer", "InitWeex");
        // Chain five runs from InitDNT to InitNewRetailBehaviorXReceiver.
        taskChain.createTaskPair("InitDNT", "InitMotuNickName");
        taskChain.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");
        taskChain.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");
        taskChain.createTaskPair("InitEMagexDatabase", "InitNewRetailBehaviorXReceiver");
        // Chain six is the longest, with twelve names from InitDynamicFeature to
        // InitU4KernelSubProcessAsync. It passes through InitAgoo, which genChannelAttach pairs
        // after InitMtop.
        taskChain.createTaskPair("InitDynamicFeature", "InitAccs");
        taskChain.createTaskPair("InitAccs", "InitTLogUpload");
        taskChain.createTaskPair("InitTLogUpload", "InitAppPushManager");
        taskChain.createTaskPair("InitAppPushManager", "InitBuildProperties");
        taskChain.createTaskPair("InitBuildProperties", "InitAgoo");
        taskChain.createTaskPair("InitAgoo", "InitWalle");
        taskChain.createTaskPair("InitWalle", "InitCartSubApplication");
        taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        taskChain.createTaskPair("InitBookingSubApplication", "InitAMapAndroid11MapDir");
        taskChain.createTaskPair("InitAMapAndroid11MapDir", "InitU4KernelSubProcessAsync");
        // InitLaunchLog is also the last name in genChannelAttach, where InitAgoo and InitUT both
        // pair into it.
        taskChain.endWith("InitLaunchLog");
    }

    /**
     * Registers eight initial tasks and two pairs. InitNetworkStrategy is created here, while
     * genChannelAttach and genWindmillAttach use it as a pair's first name.
     */
    @Override
    public void genMainLaunch(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitTBNetworkMust");
        taskChain.createInitialTask("InitPreLaunch");
        taskChain.createInitialTask("InitSecurityComponentAsync");
        taskChain.createInitialTask("InitUtdid");
        taskChain.createInitialTask("InitNetworkStrategy");
        taskChain.createTaskPair("InitOrange", "InitEconfig");
        taskChain.createInitialTask("InitParserConfigClInit");
        taskChain.createInitialTask("InitNetworkDetector");
        taskChain.createTaskPair("InitAVFS", "InitECache");
    }

    /**
     * Reuses parts of genMainIdle's chains. InitJarvis pairs with nothing further here, and
     * InitMuise starts a separate chain through InitRPC to InitWeex.
     */
    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> taskChain) {
        taskChain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        taskChain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        taskChain.createTaskPair("InitMuise", "InitRPC");
        taskChain.createTaskPair("InitRPC", "InitAlipayTransfer");
        taskChain.createTaskPair("InitAlipayTransfer", "InitDynamic");
        taskChain.createTaskPair("InitDynamic", "InitPopLayer");
        taskChain.createTaskPair("InitPopLayer", "InitWeex");
        // The sub-application chain here ends at InitNewRetailBehaviorXReceiver and skips the
        // InitAccs to InitWalle tasks that genMainIdle places before InitCartSubApplication.
        taskChain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
        taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        taskChain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
    }

    /**
     * Adds two initial tasks with no pairs.
     */
    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitNetServiceAsync");
        taskChain.createInitialTask("InitAliHardware");
    }

    /**
     * Repeats the web pairs of genMainAttachTail and adds InitRPC to InitRiver, so InitRiver is
     * the second name of two pairs.
     */
    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> taskChain) {
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createTaskPair("InitRPC", "InitRiver");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
        taskChain.createInitialTask("InitH5Manager");
    }

    /**
     * Builds the whole windmill graph in one phase. The pairs reach from InitCrashReport and
     * InitTBNetwork down to the sub-application tasks.
     */
    @Override
    public void genWindmillAttach(DAGTaskChain<String> taskChain) {
        // InitCrashReport pairs into InitImageLoader and then InitUT, a different route to InitUT
        // than genChannelAttach's InitMtop pair.
        taskChain.createTaskPair("InitCrashReport", "InitImageLoader");
        taskChain.createTaskPair("InitImageLoader", "InitUT");
        taskChain.createInitialTask("InitTBNetwork");
        taskChain.createInitialTask("InitSoLoader");
        taskChain.createInitialTask("InitAPFAnswers");
        taskChain.createInitialTask("InitPreSharePreferenceAsync");
        taskChain.createInitialTask("InitNetServiceDeviceId");
        // InitNetService is the second name of two pairs, from InitTBNetwork and
        // InitNetServiceDeviceId. It then pairs into InitNetBird.
        taskChain.createTaskPair("InitTBNetwork", "InitNetService");
        taskChain.createTaskPair("InitNetServiceDeviceId", "InitNetService");
        taskChain.createInitialTask("InitAliHardware");
        taskChain.createInitialTask("InitUtdid");
        // InitTBNetwork pairs out twice, to InitNetService and InitNetworkStrategy.
        // InitNetworkStrategy then pairs with both InitSSLProvider and InitAppSettingManager.
        taskChain.createTaskPair("InitTBNetwork", "InitNetworkStrategy");
        taskChain.createTaskPair("InitOrange", "InitEconfig");
        taskChain.createTaskPair("InitAVFS", "InitECache");
        taskChain.createTaskPair("InitNetService", "InitNetBird");
        taskChain.createTaskPair("InitNetworkStrategy", "InitSSLProvider");
        taskChain.createTaskPair("InitNetworkStrategy", "InitAppSettingManager");
        // InitMtop is the hub: it is the second name of these two pairs and the first name of
        // eight more, including InitRPC, InitWindVane, InitUCKernel and InitHavanaUI.
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");
        taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        taskChain.createTaskPair("InitHavanaDependenciesSdk", "InitAPM");
        taskChain.createTaskPair("InitMtop", "InitRPC");
        taskChain.createTaskPair("InitMtop", "InitWindVane");
        taskChain.createTaskPair("InitMtop", "InitUCKernel");
        // InitRPC and InitWindVane each pair with InitRiver, and InitRPC also pairs with
        // InitAlipayTransfer.
        taskChain.createTaskPair("InitRPC", "InitAlipayTransfer");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createTaskPair("InitRPC", "InitRiver");
        taskChain.createTaskPair("InitMtop", "InitUCC");
        taskChain.createTaskPair("InitMtop", "InitMATailAggregation");
        taskChain.createTaskPair("InitMtop", "InitHavanaLoginEnvTypeClInit");
        taskChain.createTaskPair("InitMtop", "InitHavanaUI");
        // InitHavanaSubApplication is the second name of two pairs, from
        // InitHavanaLoginEnvTypeClInit and InitHavanaUI.
        taskChain.createTaskPair("InitHavanaLoginEnvTypeClInit", "InitHavanaSubApplication");
        taskChain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
        // InitHavanaUI is the first name of seven pairs. InitABTestDataChannel then pairs into
        // InitUTABTest, as in genMainCreate.
        taskChain.createTaskPair("InitHavanaUI", "InitBehaviorR");
        taskChain.createTaskPair("InitHavanaUI", "InitLTraffic");
        taskChain.createTaskPair("InitHavanaUI", "InitLBehavor");
        taskChain.createTaskPair("InitHavanaUI", "InitABTestDataChannel");
        taskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        taskChain.createTaskPair("InitHavanaUI", "InitAppSubApplication");
        taskChain.createTaskPair("InitHavanaUI", "InitMACAggregation");
    }
}
