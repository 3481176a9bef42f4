/*
 * Fills the same Generator<String> phases as AltriaAGenerator, with largely the same task names
 * spread over more phases. Channel attach matches AltriaAGenerator. The main-process tasks are
 * split among attach head, attach tail, create, first activity, idle and launch, so seven phases
 * receive tasks and the rest stay empty. No main-process phase here calls startWith or endWith.
 * Several names move between phases: for example, InitWeex, InitDynamic and InitH5Manager, which
 * AltriaAGenerator adds in main create, are added here in main first activity. @Keep marks the
 * class to be kept through code shrinking.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

@Keep
public final class AltriaBGenerator implements Generator<String> {

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        // This phase has the same initial tasks, the same pairs and the same endWith on InitAgoo
        // as the channel-attach phase of AltriaAGenerator.
        chain.createInitialTask("InitAppPushManager");
        chain.createInitialTask("InitSecurityManager");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitBuildProperties");
        chain.createInitialTask("InitPreEnv");
        chain.createTaskPair("InitOrange", "InitSSLProvider");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitElemeCookieManager");
        chain.createInitialTask("InitAppSettingManager");
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitNetworkStrategy", "InitMtop");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitUtdid", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.endWith("InitAgoo");
    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> chain) {

    }

    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> chain) {

    }

    @Override
    public void genUCAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        // Main attach head has no startWith call. InitCrashReport appears instead as the second
        // name of a pair in genMainLaunch. InitBuildProperties and InitElemeCookieManager, both in
        // AltriaAGenerator's attach head, are added in genMainAttachTail and genMainLaunch here.
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitReadTabContainerConfig");
        chain.createInitialTask("InitPrefPackageInfo");
        chain.createInitialTask("InitDeviceInfoForUserAgent");
        chain.createInitialTask("InitNetBird");
        chain.createInitialTask("InitSlimLady");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitAppPushManager");
        chain.createInitialTask("InitUTApplicationInstance");
        chain.createInitialTask("InitAPM");
        chain.createInitialTask("InitAccs");
        chain.createInitialTask("InitAVFS");
        chain.createInitialTask("InitENetCore");
        chain.createInitialTask("InitMotuWatch");
        chain.createInitialTask("InitElemeAppRuntime");
        chain.createInitialTask("InitTLogInitializerInit");
        chain.createInitialTask("InitSecurityUMIDComp");
        chain.createInitialTask("InitPreEnv");
        chain.createTaskPair("InitOrange", "InitSSLProvider");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitAppSettingManager");
        // In this phase InitSecurityManager is named only through this pair, and its
        // createInitialTask call is in genMainLaunch. InitElemeCookieManager, paired into InitMtop
        // in AltriaAGenerator, has no pair here.
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitNetworkStrategy", "InitMtop");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitUtdid", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
        // Main attach tail pulls in tasks that AltriaAGenerator adds in main create, among them
        // InitTLog, InitTracker, InitUT, InitImageLoader and InitElemeConfig. It also adds the
        // build-properties task that AltriaAGenerator runs at attach head.
        chain.createInitialTask("InitWindVane");
        chain.createInitialTask("InitUCKernel");
        chain.createInitialTask("InitTLog");
        chain.createInitialTask("InitTracker");
        chain.createInitialTask("InitPizza");
        chain.createInitialTask("InitNetService");
        // InitNetService is both an initial task and the second name of the InitPizza pair. It is
        // then the first name for InitLaunchService and InitLaunchAsyncTasks, so those two are
        // linked to InitPizza through it.
        chain.createTaskPair("InitPizza", "InitNetService");
        chain.createTaskPair("InitNetService", "InitLaunchService");
        chain.createTaskPair("InitNetService", "InitLaunchAsyncTasks");
        chain.createInitialTask("InitPrefetch");
        chain.createInitialTask("InitUT");
        chain.createInitialTask("InitTabRenderModelArray");
        chain.createInitialTask("InitDefaultHomeTabInfoList");
        chain.createInitialTask("InitShareSubApplicationConfig");
        chain.createInitialTask("InitBuildProperties");
        chain.createInitialTask("InitJarvisClientExperiments");
        chain.createInitialTask("InitRiskControl");
        chain.createInitialTask("InitUCC");
        chain.createInitialTask("InitUBT");
        chain.createInitialTask("InitMist");
        chain.createInitialTask("InitPref");
        chain.createInitialTask("InitTracker");
        chain.createInitialTask("InitAliPrivacy");
        chain.createInitialTask("InitImageLoader");
        chain.createInitialTask("InitElemeConfig");
    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        // Main create adds only initial tasks: no pairs and no endWith.
        // InitSubApplicationOnCreate, the endWith task in AltriaAGenerator, is an ordinary initial
        // task here. InitWhiteScreen, InitJarvis, InitNaiveToast and InitElemeAdapter, each
        // reached through a pair in AltriaAGenerator, are also added without any pair.
        chain.createInitialTask("InitWebContainer");
        chain.createInitialTask("InitHavanaSubApplication");
        chain.createInitialTask("InitAppSubApplication");
        chain.createInitialTask("InitCartSubApplication");
        chain.createInitialTask("InitOrderSubApplication");
        chain.createInitialTask("InitShoppingSubApplication");
        chain.createInitialTask("InitShareSubApplication");
        chain.createInitialTask("InitEleLiveSubApplication");
        chain.createInitialTask("InitSubApplicationOnCreate");
        chain.createInitialTask("InitSplashUsecaseNewAdCache");
        chain.createInitialTask("InitLauncherSingleton");
        chain.createInitialTask("InitLegoServiceSingleton");
        chain.createInitialTask("InitNewUserServiceSingleton");
        chain.createInitialTask("InitWhiteScreen");
        chain.createInitialTask("InitJarvis");
        chain.createInitialTask("InitNaiveToast");
        chain.createInitialTask("InitElemeAdapter");
        chain.createInitialTask("InitFoundation");
        chain.createInitialTask("InitAUS");
    }

    @Override
    public void genMainCreateEnd(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        // Weex, dynamic and H5 set-up are added in the first-activity phase here instead of main
        // create.
        chain.createInitialTask("InitWeex");
        chain.createInitialTask("InitDynamic");
        chain.createInitialTask("InitH5Manager");
    }

    @Override
    public void genMainBackground(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainForeground(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        // Main idle keeps InitAgoo and InitBayonet from AltriaAGenerator and adds InitPopLayer,
        // moved from its main create. It also adds InitMotuNickName and InitUCLaunchBoost, which
        // AltriaAGenerator does not name.
        chain.createInitialTask("InitPopLayer");
        chain.createInitialTask("InitAgoo");
        chain.createInitialTask("InitBayonet");
        chain.createInitialTask("InitMotuNickName");
        chain.createInitialTask("InitUCLaunchBoost");
    }

    @Override
    public void genMainLogin(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLogout(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {

    }

    @Override
    public void genSafeModeAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        // Main launch is empty in AltriaAGenerator and receives tasks only here.
        // InitElemeCookieManager and InitSecurityManager, added at attach time there, are added in
        // this phase.
        chain.createInitialTask("InitElemeCookieManager");
        chain.createInitialTask("InitHawkRegistryCentral");
        chain.createInitialTask("InitBizService");
        chain.createInitialTask("InitSecurityManager");
        // InitCrashReport, the startWith task in AltriaAGenerator, is reached here only as the
        // second name of this pair with InitHawkRegistryCentral.
        chain.createTaskPair("InitHawkRegistryCentral", "InitCrashReport");
        // The remaining eighteen calls add unpaired initial tasks, so none of them is linked to
        // another name in this phase.
        chain.createInitialTask("InitJSONClInit");
        chain.createInitialTask("InitParserConfigClInit");
        chain.createInitialTask("InitGrandClInit");
        chain.createInitialTask("InitDeadpoolClInit");
        chain.createInitialTask("InitApmLoggerClInit");
        chain.createInitialTask("InitNetworkDetector");
        chain.createInitialTask("InitFoundationOkHttp");
        chain.createInitialTask("InitDiaplayNodeClInit");
        chain.createInitialTask("InitAPngDecoderClInit");
        chain.createInitialTask("InitTrackerManagerClInit");
        chain.createInitialTask("InitDisplayFlexNodeClInit");
        chain.createInitialTask("InitPexodeSingletonClInit");
        chain.createInitialTask("InitDynamicFileCacheClInit");
        chain.createInitialTask("InitTLogProcessName");
        chain.createInitialTask("InitContextImplFilesDir");
        chain.createInitialTask("InitAPFAnswersCurrentProcess");
        chain.createInitialTask("InitUTSettingSharedPreferencesImpl");
        chain.createInitialTask("InitAnalyticsMgrInit");
    }

}
