/*
 * Fills a supplied DAGTaskChain with string-named startup tasks, one override per cold-start
 * launch phase, plus two attach graphs in genChannelAttach and genWindmillAttach. Each method only
 * calls createInitialTask, createTaskPair or endWith on the chain it is passed, and the class
 * keeps no state between calls. The same names recur across methods: InitMtop, for example, is the
 * second name of network pairs in several phases. So each method builds its phase's graph on its
 * own, and changing one method leaves the copies in the others as they are. Three phase methods
 * add nothing to their chain.
 */
package me.ele.altriax.launcher.config.impl;

import androidx.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;

/**
 * Task dependency graphs for each cold-start launch phase.
 */
@Keep
public final class AltriaXColdMinNext extends LaunchTaskChainGenerator {

  /**
   * Two pairs end in InitMtop, from InitSecurityManagerV2 and InitElemeCookieManager, and InitMtop
   * then leads three pairs. InitLaunchLog is the second name after both InitAgoo and InitUT. If a
   * pair's second task waits on its first, InitLaunchLog runs only after both of those finish.
   */
  @Override public void genChannelAttach(DAGTaskChain<String> taskChain) {
    // InitCrashReport leads the first pair here and is never the second name of a pair in this
    // method.
    taskChain.createTaskPair("InitCrashReport", "InitSecurityManagerV2");
    taskChain.createTaskPair("InitNetworkStrategy", "InitElemeCookieManager");
    taskChain.createTaskPair("InitSecurityManagerV2", "InitMtop");
    taskChain.createTaskPair("InitElemeCookieManager", "InitMtop");
    taskChain.createTaskPair("InitMtop", "InitAgoo");
    taskChain.createTaskPair("InitMtop", "InitUT");
    taskChain.createTaskPair("InitMtop", "InitTurboBootChannel");
    taskChain.createTaskPair("InitAgoo", "InitLaunchLog");
    taskChain.createTaskPair("InitUT", "InitLaunchLog");
  }

  /**
   * Adds no tasks, so this phase's chain stays as it was passed in.
   */
  @Override public void genMainMinKernelFirstActivityCreate(DAGTaskChain<String> taskChain) {
  }

  @Override public void genMainMinKernelFirstBrushFinish(DAGTaskChain<String> taskChain) {
    // Most tasks here are standalone initial tasks. Only two chains link anything: InitAPFAnswers
    // to InitGandalfAsync, and InitABTestDataChannel through InitUTABTest to InitABTestIdle.
    taskChain.createInitialTask("InitTLog");
    taskChain.createTaskPair("InitAPFAnswers", "InitGandalfAsync");
    taskChain.createInitialTask("InitDowngrade");
    // A three-step chain made from two pairs that share InitUTABTest, its middle task.
    taskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
    taskChain.createTaskPair("InitUTABTest", "InitABTestIdle");
    taskChain.createInitialTask("InitDP2RegisterAsync");
    taskChain.createInitialTask("InitFirstBrushFinishBiz");
    taskChain.createInitialTask("InitCanaryXStart");
  }

  @Override public void genMainMinKernelLaunch(DAGTaskChain<String> taskChain) {
    // All three tasks are initial and no pair links them, so nothing in this method orders them
    // against each other.
    taskChain.createInitialTask("InitFlashSale");
    taskChain.createInitialTask("InitBehaviorRAsync");
    taskChain.createInitialTask("InitShareSubApplication");
  }

  @Override public void genMainMinKernelLaunchVirtual(DAGTaskChain<String> taskChain) {
    // Same calls as the network part of genMainMinKernelNext. InitMtop is the second name after
    // InitSpdyAgent, InitTBNetwork and InitRiskControl, and InitRiskControl itself follows
    // InitPaganiniSo. Editing this block in one method does not change the other.
    taskChain.createTaskPair("InitPaganiniSo", "InitRiskControl");
    taskChain.createInitialTask("InitSSLProvider");
    taskChain.createInitialTask("InitSpdyAgent");
    taskChain.createTaskPair("InitNetworkStrategy", "InitTBNetwork");
    taskChain.createTaskPair("InitSpdyAgent", "InitMtop");
    taskChain.createTaskPair("InitTBNetwork", "InitMtop");
    taskChain.createTaskPair("InitRiskControl", "InitMtop");
    taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
    // This pair shares no name with the InitMtop group above, so it forms its own branch.
    taskChain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
  }

  @Override public void genMainMinKernelNext(DAGTaskChain<String> taskChain) {
    // Eight standalone initial tasks come first. The remaining calls repeat
    // genMainMinKernelLaunchVirtual's network graph and add InitUCC and InitNetService as further
    // pairs after InitMtop.
    taskChain.createInitialTask("InitPrivacyCheck");
    taskChain.createInitialTask("InitLauncherSingleton");
    taskChain.createInitialTask("InitShoppingSubApplication");
    taskChain.createInitialTask("InitAppSubApplication");
    taskChain.createInitialTask("InitAliHardware");
    taskChain.createInitialTask("InitNextLightAggregation");
    taskChain.createInitialTask("InitWindowAdapt");
    taskChain.createInitialTask("InitCanaryX");
    taskChain.createTaskPair("InitPaganiniSo", "InitRiskControl");
    taskChain.createInitialTask("InitSSLProvider");
    taskChain.createInitialTask("InitSpdyAgent");
    taskChain.createTaskPair("InitNetworkStrategy", "InitTBNetwork");
    taskChain.createTaskPair("InitSpdyAgent", "InitMtop");
    taskChain.createTaskPair("InitTBNetwork", "InitMtop");
    taskChain.createTaskPair("InitRiskControl", "InitMtop");
    taskChain.createTaskPair("InitMtop", "InitUCC");
    taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
    taskChain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
    taskChain.createTaskPair("InitMtop", "InitNetService");
  }

  @Override
  public void genMainMinKernelRender(DAGTaskChain<String> taskChain) {
    // InitPreLoadTabInfoV2 stands alone, and the three pairs share no names, so this phase has
    // four separate branches.
    taskChain.createInitialTask("InitPreLoadTabInfoV2");
    taskChain.createTaskPair("InitLMagexConfig", "InitEMagex");
    taskChain.createTaskPair("InitMist", "InitFoundationAsync");
    taskChain.createTaskPair("InitPreparePhenixV2", "InitImageLoaderV2");
  }

  @Override
  public void genMainMinKernelScenesNormalMust(DAGTaskChain<String> taskChain) {
    // These two chains, InitJarvisClientExperiments through InitJarvis and InitMuise through
    // InitWeex, are repeated call for call in genMainMinKernelSecondBrushIdle.
    taskChain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
    taskChain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
    taskChain.createTaskPair("InitMuise", "InitRPC");
    taskChain.createTaskPair("InitRPC", "InitAlipayTransfer");
    taskChain.createTaskPair("InitAlipayTransfer", "InitDynamic");
    taskChain.createTaskPair("InitDynamic", "InitPopLayer");
    taskChain.createTaskPair("InitPopLayer", "InitWeex");
    // InitDynamicFeature heads a chain of four pairs ending at InitNewRetailBehaviorXReceiver. The
    // same chain appears again in the second-brush idle phase.
    taskChain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
    taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
    taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
    taskChain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
    // InitShareSubApplication is also added as an initial task by genMainMinKernelLaunch and
    // genMainMinKernelScenesShoppingMust.
    taskChain.createInitialTask("InitShareSubApplication");
  }

  @Override public void genMainMinKernelScenesShoppingMust(DAGTaskChain<String> taskChain) {
    // Three pairs fan out from InitMtop, but no call in this method pairs anything ahead of
    // InitMtop itself.
    taskChain.createTaskPair("InitMtop", "InitHavanaSubApplication");
    taskChain.createTaskPair("InitMtop", "InitNetService");
    taskChain.createTaskPair("InitMtop", "InitJarvis");
    // Both remaining tasks are standalone and unlinked to the InitMtop fan-out.
    taskChain.createInitialTask("InitCartSubApplication");
    taskChain.createInitialTask("InitShareSubApplication");
  }

  @Override public void genMainMinKernelScenesVirtualMust(DAGTaskChain<String> taskChain) {
    // Unlike the launch-virtual graph, InitRiskControl is added as an initial task with no
    // InitPaganiniSo pair. InitMtop fans out to InitHavanaSubApplication, InitNetService and
    // InitUCC.
    taskChain.createInitialTask("InitRiskControl");
    taskChain.createInitialTask("InitSSLProvider");
    taskChain.createInitialTask("InitSpdyAgent");
    taskChain.createTaskPair("InitNetworkStrategy", "InitTBNetwork");
    taskChain.createTaskPair("InitSpdyAgent", "InitMtop");
    taskChain.createTaskPair("InitTBNetwork", "InitMtop");
    taskChain.createTaskPair("InitRiskControl", "InitMtop");
    taskChain.createTaskPair("InitMtop", "InitHavanaSubApplication");
    taskChain.createTaskPair("InitMtop", "InitNetService");
    taskChain.createTaskPair("InitMtop", "InitUCC");
  }

  @Override public void genMainMinKernelScenesWebMust(DAGTaskChain<String> taskChain) {
    // InitRiver is the second name after both InitWindVane and InitRPC, and InitWebContainer after
    // both InitWindVane and InitUCKernel. InitH5Manager stands alone.
    taskChain.createTaskPair("InitWindVane", "InitRiver");
    taskChain.createTaskPair("InitRPC", "InitRiver");
    taskChain.createTaskPair("InitWindVane", "InitWebContainer");
    taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
    taskChain.createInitialTask("InitH5Manager");
  }

  @Override public void genMainMinKernelUt(DAGTaskChain<String> taskChain) {
    // Five standalone initial tasks with no pairs between them.
    taskChain.createInitialTask("InitUT");
    taskChain.createInitialTask("InitSplashV2");
    taskChain.createInitialTask("InitLTraffic");
    taskChain.createInitialTask("InitLBehavor");
    taskChain.createInitialTask("InitObserveCreatedOrder");
  }

  /**
   * Adds no tasks to this phase's chain.
   */
  @Override public void genMainMinKernelSecondBrushMust(DAGTaskChain<String> taskChain) {
  }

  @Override public void genMainMinKernelSecondBrushFinish(DAGTaskChain<String> taskChain) {
    // Four standalone initial tasks, none paired.
    taskChain.createInitialTask("InitArtX");
    taskChain.createInitialTask("InitDownloadSoFile");
    taskChain.createInitialTask("InitSecondBrushFinishBiz");
    taskChain.createInitialTask("InitCanaryXStop");
  }

  /**
   * Adds no tasks to this phase's chain.
   */
  @Override public void genMainMinKernelSecondBrushIdle5s(DAGTaskChain<String> taskChain) {
  }

  @Override public void genMainMinKernelSecondBrushIdle(DAGTaskChain<String> taskChain) {
    // This is the largest graph. It first repeats genMainMinKernelScenesNormalMust's chains, then
    // hangs the web setup and many later tasks off their ends.
    taskChain.createInitialTask("InitFlashSaleIdle");
    // InitDynamicFeature follows InitUTIdleForceUpload here and leads two pairs, to InitXHider and
    // to InitCartSubApplication.
    taskChain.createTaskPair("InitUTIdleForceUpload", "InitDynamicFeature");
    taskChain.createTaskPair("InitDynamicFeature", "InitXHider");
    taskChain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
    taskChain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
    taskChain.createTaskPair("InitMuise", "InitRPC");
    taskChain.createTaskPair("InitRPC", "InitAlipayTransfer");
    taskChain.createTaskPair("InitAlipayTransfer", "InitDynamic");
    taskChain.createTaskPair("InitDynamic", "InitPopLayer");
    taskChain.createTaskPair("InitPopLayer", "InitWeex");
    taskChain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
    taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
    taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
    taskChain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
    taskChain.createInitialTask("InitTraceGray");
    // InitWindVane, and InitH5Manager below, are each the second name after all three chain ends:
    // InitJarvis, InitWeex and InitNewRetailBehaviorXReceiver.
    taskChain.createTaskPair("InitJarvis", "InitWindVane");
    taskChain.createTaskPair("InitWeex", "InitWindVane");
    taskChain.createTaskPair("InitNewRetailBehaviorXReceiver", "InitWindVane");
    taskChain.createTaskPair("InitJarvis", "InitH5Manager");
    taskChain.createTaskPair("InitWeex", "InitH5Manager");
    taskChain.createTaskPair("InitNewRetailBehaviorXReceiver", "InitH5Manager");
    taskChain.createTaskPair("InitWindVane", "InitRiver");
    taskChain.createTaskPair("InitWindVane", "InitWebContainer");
    taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
    taskChain.createInitialTask("InitH5Manager");
    // InitPhaPrefetch, InitPreLoadTabLottie, InitBFBizRequest, InitDNT and InitAccs are each
    // paired after all three of InitRiver, InitWebContainer and InitH5Manager. That trio is the
    // common join point for five branches.
    taskChain.createTaskPair("InitRiver", "InitPhaPrefetch");
    taskChain.createTaskPair("InitWebContainer", "InitPhaPrefetch");
    taskChain.createTaskPair("InitH5Manager", "InitPhaPrefetch");
    taskChain.createTaskPair("InitRiver", "InitPreLoadTabLottie");
    taskChain.createTaskPair("InitWebContainer", "InitPreLoadTabLottie");
    taskChain.createTaskPair("InitH5Manager", "InitPreLoadTabLottie");
    taskChain.createTaskPair("InitRiver", "InitBFBizRequest");
    taskChain.createTaskPair("InitWebContainer", "InitBFBizRequest");
    taskChain.createTaskPair("InitH5Manager", "InitBFBizRequest");
    taskChain.createTaskPair("InitRiver", "InitDNT");
    taskChain.createTaskPair("InitWebContainer", "InitDNT");
    taskChain.createTaskPair("InitH5Manager", "InitDNT");
    taskChain.createTaskPair("InitRiver", "InitAccs");
    taskChain.createTaskPair("InitWebContainer", "InitAccs");
    taskChain.createTaskPair("InitH5Manager", "InitAccs");
    // Linear tails start from those joins: InitPhaPrefetch to InitProbe, InitPreLoadTabLottie to
    // InitWalle, InitBFBizRequest to InitWMWhiteScreen, InitDNT to InitEMagexDatabase, and
    // InitAccs to InitBehaviorRConfig.
    taskChain.createTaskPair("InitPhaPrefetch", "InitGlobalNaviBar");
    taskChain.createTaskPair("InitGlobalNaviBar", "InitProbe");
    // InitPreLoadTabLottie gains a fourth first name here, InitHavanaSubApplication, which no
    // other call in this method pairs ahead of anything.
    taskChain.createTaskPair("InitHavanaSubApplication", "InitPreLoadTabLottie");
    taskChain.createTaskPair("InitPreLoadTabLottie", "InitPrefetch");
    taskChain.createTaskPair("InitPrefetch", "InitCodeCover");
    taskChain.createTaskPair("InitCodeCover", "InitWalle");
    taskChain.createTaskPair("InitBFBizRequest", "InitStartDownloadPostponedMist");
    taskChain.createTaskPair("InitStartDownloadPostponedMist", "InitWhiteScreenTBConfigure");
    taskChain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
    taskChain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");
    taskChain.createTaskPair("InitDNT", "InitMotuNickName");
    taskChain.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");
    taskChain.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");
    taskChain.createTaskPair("InitAccs", "InitTLogUpload");
    taskChain.createTaskPair("InitTLogUpload", "InitAppPushManager");
    taskChain.createTaskPair("InitAppPushManager", "InitBuildProperties");
    // InitAgoo is in the middle of the InitAccs tail here, while genChannelAttach puts it after
    // InitMtop.
    taskChain.createTaskPair("InitBuildProperties", "InitAgoo");
    taskChain.createTaskPair("InitAgoo", "InitU4KernelSubProcessAsync");
    taskChain.createTaskPair("InitU4KernelSubProcessAsync", "InitIM");
    taskChain.createTaskPair("InitIM", "InitBehaviorRConfig");
    // This is the only endWith call in the class. InitLaunchLog is also the last name paired in
    // genChannelAttach.
    taskChain.endWith("InitLaunchLog");
  }

  @Override public void genWindmillAttach(DAGTaskChain<String> taskChain) {
    // InitCrashReport, InitImageLoaderV2 and InitUT form a separate chain. Network setup starts at
    // InitTBNetwork, which leads pairs into InitNetService and InitNetworkStrategy.
    taskChain.createTaskPair("InitCrashReport", "InitImageLoaderV2");
    taskChain.createTaskPair("InitImageLoaderV2", "InitUT");
    taskChain.createInitialTask("InitTBNetwork");
    taskChain.createInitialTask("InitSoLoader");
    taskChain.createInitialTask("InitAPFAnswers");
    taskChain.createInitialTask("InitPreSharePreferenceAsync");
    taskChain.createInitialTask("InitNetServiceDeviceId");
    // InitNetService is the second name after both InitTBNetwork and InitNetServiceDeviceId, and
    // it then leads to InitNetBird.
    taskChain.createTaskPair("InitTBNetwork", "InitNetService");
    taskChain.createTaskPair("InitNetServiceDeviceId", "InitNetService");
    taskChain.createInitialTask("InitAliHardware");
    taskChain.createInitialTask("InitUtdid");
    taskChain.createTaskPair("InitTBNetwork", "InitNetworkStrategy");
    // InitOrange to InitEconfig and InitAVFS to InitECache share no names with the rest of this
    // graph.
    taskChain.createTaskPair("InitOrange", "InitEconfig");
    taskChain.createTaskPair("InitAVFS", "InitECache");
    taskChain.createTaskPair("InitNetService", "InitNetBird");
    taskChain.createTaskPair("InitNetworkStrategy", "InitSSLProvider");
    taskChain.createTaskPair("InitNetworkStrategy", "InitAppSettingManager");
    // InitMtop is paired after InitSSLProvider and InitAppSettingManager, both of which follow
    // InitNetworkStrategy, so InitTBNetwork sits two steps ahead of InitMtop.
    taskChain.createTaskPair("InitSSLProvider", "InitMtop");
    taskChain.createTaskPair("InitAppSettingManager", "InitMtop");
    taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
    taskChain.createTaskPair("InitHavanaDependenciesSdk", "InitAPM");
    // InitRPC, InitWindVane and InitUCKernel all follow InitMtop here, and they feed InitRiver and
    // InitWebContainer in the same pattern as genMainMinKernelScenesWebMust.
    taskChain.createTaskPair("InitMtop", "InitRPC");
    taskChain.createTaskPair("InitMtop", "InitWindVane");
    taskChain.createTaskPair("InitMtop", "InitUCKernel");
    taskChain.createTaskPair("InitRPC", "InitAlipayTransfer");
    taskChain.createTaskPair("InitWindVane", "InitWebContainer");
    taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
    taskChain.createTaskPair("InitWindVane", "InitRiver");
    taskChain.createTaskPair("InitRPC", "InitRiver");
    taskChain.createTaskPair("InitMtop", "InitUCC");
    taskChain.createTaskPair("InitMtop", "InitMATailAggregation");
    taskChain.createTaskPair("InitMtop", "InitHavanaLoginEnvTypeClInit");
    // InitHavanaUI is the widest fan-out here, leading to InitHavanaSubApplication and six more
    // tasks. InitHavanaSubApplication also follows InitHavanaLoginEnvTypeClInit.
    taskChain.createTaskPair("InitMtop", "InitHavanaUI");
    taskChain.createTaskPair("InitHavanaLoginEnvTypeClInit", "InitHavanaSubApplication");
    taskChain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
    taskChain.createTaskPair("InitHavanaUI", "InitBehaviorR");
    taskChain.createTaskPair("InitHavanaUI", "InitLTraffic");
    taskChain.createTaskPair("InitHavanaUI", "InitLBehavor");
    taskChain.createTaskPair("InitHavanaUI", "InitABTestDataChannel");
    // InitUTABTest is reached only through InitHavanaUI and InitABTestDataChannel, two steps below
    // InitMtop.
    taskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
    taskChain.createTaskPair("InitHavanaUI", "InitAppSubApplication");
    taskChain.createTaskPair("InitHavanaUI", "InitMACAggregation");
  }
}
