/*
 * Declares, for each startup phase the launcher defines, which initialization tasks that phase's
 * DAGTaskChain holds and which of them are linked in pairs. The launcher calls each gen method
 * with the chain for one phase. This class only adds entries to the chain it is given and keeps no
 * fields, so the methods do not depend on each other or on call order. Tasks are named by plain
 * strings, so a registration and a link line up only when the spellings match exactly. Methods
 * left empty add nothing to their phase.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

/**
 * Keep stops code shrinking from removing or renaming the class, which is needed because nothing
 * here refers to it by type.
 */
@Keep
public final class AltriaXA implements Generator<String> {

    /**
     * Does no setup; all work happens when the launcher calls the gen methods.
     */
    public AltriaXA() {
    }

    /**
     * Registers five names with no links, then builds a small graph whose links all lead toward
     * InitMtop, and closes it with InitAgoo.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> channelAttachDAGTaskChain) {
        //运营渠道启动
        channelAttachDAGTaskChain.createInitialTask("InitAppPushManager");
        channelAttachDAGTaskChain.createInitialTask("InitSecurityManager");
        channelAttachDAGTaskChain.createInitialTask("InitNetworkStrategy");
        channelAttachDAGTaskChain.createInitialTask("InitBuildProperties");
        channelAttachDAGTaskChain.createInitialTask("InitPreEnv");

        // Together with the later InitSSLProvider to InitMtop link, this forms the three-name
        // chain InitOrange, InitSSLProvider, InitMtop. InitSSLProvider is never registered alone
        // and enters this chain only through these pairs.
        channelAttachDAGTaskChain.createTaskPair("InitOrange","InitSSLProvider");
        channelAttachDAGTaskChain.createInitialTask("InitUtdid");
        channelAttachDAGTaskChain.createInitialTask("InitElemeCookieManager");
        channelAttachDAGTaskChain.createInitialTask("InitAppSettingManager");

        // Six links in this method lead to InitMtop: from InitSecurityManager,
        // InitNetworkStrategy, InitSSLProvider, InitUtdid, InitElemeCookieManager and
        // InitAppSettingManager. InitMtop is never passed to createInitialTask and appears only as
        // the second name of these pairs.
        channelAttachDAGTaskChain.createTaskPair("InitSecurityManager","InitMtop");
        channelAttachDAGTaskChain.createTaskPair("InitNetworkStrategy", "InitMtop");

        channelAttachDAGTaskChain.createTaskPair("InitSSLProvider", "InitMtop");
        channelAttachDAGTaskChain.createTaskPair("InitUtdid", "InitMtop");
        channelAttachDAGTaskChain.createTaskPair("InitElemeCookieManager","InitMtop");
        channelAttachDAGTaskChain.createTaskPair("InitAppSettingManager","InitMtop");

        // Called after every registration above, so it names the closing task of a chain that is
        // already complete. The same name is also registered in genMainIdle.
        channelAttachDAGTaskChain.endWith("InitAgoo");

    }

    /**
     * This and the following empty overrides leave their phase's chain untouched, so those phases
     * get no tasks from this generator.
     */
    @Override
    public void genWindmillAttach(DAGTaskChain<String> windmillAttachDAGTaskChain) {
    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> windmillCreateDAGTaskChain) {

    }

    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> windmillActivityFistDAGTaskChain) {

    }

    @Override
    public void genUCAttach(DAGTaskChain<String> ucAttachDAGTaskChain) {

    }

    /**
     * Repeats much of genChannelAttach's graph for the main attach head, with added tasks that
     * have no links.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> mainHeadDAGTaskChain) {
        mainHeadDAGTaskChain.createInitialTask("InitAPFAnswers");
        // 其余的启动链
        mainHeadDAGTaskChain.createInitialTask("InitReadTabContainerConfig");
        mainHeadDAGTaskChain.createInitialTask("InitPrefPackageInfo");
        mainHeadDAGTaskChain.createInitialTask("InitDeviceInfoForUserAgent");
        mainHeadDAGTaskChain.createInitialTask("InitNetBird");
        mainHeadDAGTaskChain.createInitialTask("InitSlimLady");
        mainHeadDAGTaskChain.createInitialTask("InitNetworkStrategy");
        mainHeadDAGTaskChain.createInitialTask("InitAppPushManager");
        mainHeadDAGTaskChain.createInitialTask("InitUTApplicationInstance");
        mainHeadDAGTaskChain.createInitialTask("InitAPM");
        mainHeadDAGTaskChain.createInitialTask("InitAccs");
        mainHeadDAGTaskChain.createInitialTask("InitENetCore");

        mainHeadDAGTaskChain.createInitialTask("InitMotuWatch");
        mainHeadDAGTaskChain.createInitialTask("InitElemeAppRuntime");
        mainHeadDAGTaskChain.createInitialTask("InitTLogInitializerInit");
        mainHeadDAGTaskChain.createInitialTask("InitSecurityUMIDComp");
        mainHeadDAGTaskChain.createInitialTask("InitPreEnv");
        mainHeadDAGTaskChain.createTaskPair("InitOrange","InitSSLProvider");
        mainHeadDAGTaskChain.createInitialTask("InitUtdid");
        mainHeadDAGTaskChain.createInitialTask("InitAppSettingManager");
        // Five links lead to InitMtop here, one fewer than in genChannelAttach, because
        // InitElemeCookieManager is not linked. InitSecurityManager also appears only in this pair
        // and is not registered alone in this method.
        mainHeadDAGTaskChain.createTaskPair("InitSecurityManager", "InitMtop");
        mainHeadDAGTaskChain.createTaskPair("InitNetworkStrategy", "InitMtop");
        mainHeadDAGTaskChain.createTaskPair("InitSSLProvider", "InitMtop");
        mainHeadDAGTaskChain.createTaskPair("InitUtdid", "InitMtop");
        mainHeadDAGTaskChain.createTaskPair("InitAppSettingManager","InitMtop");
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> mainTailDAGTaskChain) {

        // Most of these names are registered with no links. The only links are around InitPizza
        // and InitNetService, plus one separate pair.
        mainTailDAGTaskChain.createInitialTask("InitWindVane");
        mainTailDAGTaskChain.createInitialTask("InitUCKernel");
        mainTailDAGTaskChain.createInitialTask("InitTLog");
        mainTailDAGTaskChain.createInitialTask("InitTracker");

        mainTailDAGTaskChain.createInitialTask("InitPizza");
        mainTailDAGTaskChain.createInitialTask("InitNetService");
        // InitPizza and InitNetService are registered alone first and then linked. InitNetService
        // then links out to both InitLaunchService and InitLaunchAsyncTasks, which occur only in
        // these pairs.
        mainTailDAGTaskChain.createTaskPair("InitPizza", "InitNetService");
        mainTailDAGTaskChain.createTaskPair("InitNetService", "InitLaunchService");
        mainTailDAGTaskChain.createTaskPair("InitNetService", "InitLaunchAsyncTasks");

        mainTailDAGTaskChain.createInitialTask("InitPrefetch");

        // InitUT and InitLBehavor occur only in this pair and are not linked to anything else in
        // this chain.
        mainTailDAGTaskChain.createTaskPair("InitUT", "InitLBehavor");

        mainTailDAGTaskChain.createInitialTask("InitTabRenderModelArray");
        mainTailDAGTaskChain.createInitialTask("InitDefaultHomeTabInfoList");

        mainTailDAGTaskChain.createInitialTask("InitShareSubApplicationConfig");
        mainTailDAGTaskChain.createInitialTask("InitBuildProperties");
        mainTailDAGTaskChain.createInitialTask("InitJarvisClientExperiments");
        mainTailDAGTaskChain.createInitialTask("InitRiskControl");
        mainTailDAGTaskChain.createInitialTask("InitUCC");
        mainTailDAGTaskChain.createInitialTask("InitUBT");
        mainTailDAGTaskChain.createInitialTask("InitMist");
        mainTailDAGTaskChain.createInitialTask("InitPref");
        mainTailDAGTaskChain.createInitialTask("InitTracker");
        mainTailDAGTaskChain.createInitialTask("InitAliPrivacy");
        mainTailDAGTaskChain.createInitialTask("InitImageLoader");
        mainTailDAGTaskChain.createInitialTask("InitElemeConfig");
    }

    /**
     * Left empty, so this phase gets no tasks, even though its parameter shares the tail chain's
     * name.
     */
    @Override
    public void genMainAttachDebug(DAGTaskChain<String> mainTailDAGTaskChain) {

    }

    /**
     * Links three names in a row: InitDowngrade to InitDNT, then InitDNT to InitBFBizRequest.
     * InitDowngrade and InitDNT are also registered, with no links, in genMainFirstActivity.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> bootFinishDAGTaskChain) {
        bootFinishDAGTaskChain.createTaskPair("InitDowngrade", "InitDNT");
        bootFinishDAGTaskChain.createTaskPair("InitDNT", "InitBFBizRequest");
    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> coldLoginDAGTaskChain) {

    }

    @Override
    public void genMainForeground(DAGTaskChain<String> mainForegroundDAGTaskChain) {

    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> genMainIdle10sDAGTaskChain) {

    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> genMainIdle15sDAGTaskChain) {

    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> genMainIdle30sDAGTaskChain) {

    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> genMainIdle5sDAGTaskChain) {

    }

    @Override
    public void genMainIdle2s(DAGTaskChain<String> genMainIdle2sDAGTaskChain) {

    }

    /**
     * Registers the sub-application and singleton tasks with no links. The two pairs at the end
     * are the only links in this phase.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> mainCreateDAGTaskChain) {
        mainCreateDAGTaskChain.createInitialTask("InitWebContainer");
        mainCreateDAGTaskChain.createInitialTask("InitHavanaSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitAppSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitCartSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitOrderSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitShoppingSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitShareSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitEleLiveSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitBookingSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitRetailSubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitPops2SubApplication");
        mainCreateDAGTaskChain.createInitialTask("InitSplashUsecaseNewAdCache");
        mainCreateDAGTaskChain.createInitialTask("InitLauncherSingleton");
        mainCreateDAGTaskChain.createInitialTask("InitLegoServiceSingleton");
        mainCreateDAGTaskChain.createInitialTask("InitNewUserServiceSingleton");
        mainCreateDAGTaskChain.createInitialTask("InitWhiteScreen");
        mainCreateDAGTaskChain.createInitialTask("InitJarvis");

        mainCreateDAGTaskChain.createInitialTask("InitNaiveToast");

        mainCreateDAGTaskChain.createInitialTask("InitElemeAdapter");
        mainCreateDAGTaskChain.createInitialTask("InitFoundation");
        mainCreateDAGTaskChain.createInitialTask("InitAUS");
        mainCreateDAGTaskChain.createInitialTask("InitIM");
        mainCreateDAGTaskChain.createInitialTask("InitAlipayTransfer");

        // InitUTABTest is the second name of the first pair and the first name of the second,
        // giving the chain InitABTestDataChannel, InitUTABTest, InitABTestIdle.
        mainCreateDAGTaskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        mainCreateDAGTaskChain.createTaskPair("InitUTABTest", "InitABTestIdle");

    }

    @Override
    public void genMainCreateEnd(DAGTaskChain<String> mainCreateEndDAGTaskChain) {

    }

    /**
     * Five names are registered with no links. Two of them reappear as linked names in
     * genMainBootFinished.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> mainFirstActivityDAGTaskChain) {
        mainFirstActivityDAGTaskChain.createInitialTask("InitWeex");
        mainFirstActivityDAGTaskChain.createInitialTask("InitDynamic");
        mainFirstActivityDAGTaskChain.createInitialTask("InitH5Manager");
        mainFirstActivityDAGTaskChain.createInitialTask("InitDowngrade");
        mainFirstActivityDAGTaskChain.createInitialTask("InitDNT");
    }

    @Override
    public void genMainBackground(DAGTaskChain<String> mainBackgroundDAGTaskChain) {

    }

    /**
     * InitPopLayer, InitAgoo and InitBayonet have no links. InitWalle starts the only chain in
     * this phase.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> mainIdleDAGTaskChain) {

        mainIdleDAGTaskChain.createInitialTask("InitPopLayer");
        mainIdleDAGTaskChain.createInitialTask("InitAgoo");

        mainIdleDAGTaskChain.createInitialTask("InitBayonet");
        mainIdleDAGTaskChain.createInitialTask("InitWalle");

        // Builds the four-name chain InitWalle, InitMotuNickName, InitLaunchLog,
        // InitUCLaunchBoost. Only InitWalle is also registered alone.
        mainIdleDAGTaskChain.createTaskPair("InitWalle", "InitMotuNickName");
        mainIdleDAGTaskChain.createTaskPair("InitMotuNickName", "InitLaunchLog");
        mainIdleDAGTaskChain.createTaskPair("InitLaunchLog", "InitUCLaunchBoost");
    }

    @Override
    public void genMainLogin(DAGTaskChain<String> mainLoginDAGTaskChain) {

    }

    @Override
    public void genMainLogout(DAGTaskChain<String> mainLogoutDAGTaskChain) {

    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> mainSchemaWakedDAGTaskChain) {

    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> mainSchemaWebWakedDAGTaskChain) {

    }

    @Override
    public void genSafeModeAttach(DAGTaskChain<String> safeModeAttachDAGTaskChain) {

    }

    @Override
    public void genMainAttach(DAGTaskChain<String> mainAttachDAGTaskChain) {

    }

    /**
     * Most names in this phase are registered with no links. The exceptions are one pair starting
     * at InitHawkRegistryCentral and one separate pair at the end.
     */
    @Override
    public void genMainLaunch(DAGTaskChain<String> mainLauncherDAGTaskChain) {

        mainLauncherDAGTaskChain.createInitialTask("InitElemeCookieManager");
        mainLauncherDAGTaskChain.createInitialTask("InitHawkRegistryCentral");

        mainLauncherDAGTaskChain.createInitialTask("InitBizService");
        mainLauncherDAGTaskChain.createInitialTask("InitSecurityManager");

        // InitHawkRegistryCentral is registered alone above and then linked to InitCrashReport,
        // which occurs only in this pair.
        mainLauncherDAGTaskChain.createTaskPair("InitHawkRegistryCentral", "InitCrashReport");

        // These names are registered one by one with no links between them.
        mainLauncherDAGTaskChain.createInitialTask("InitJSONClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitParserConfigClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitGrandClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitDeadpoolClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitApmLoggerClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitNetworkDetector");
        mainLauncherDAGTaskChain.createInitialTask("InitFoundationOkHttp");
        mainLauncherDAGTaskChain.createInitialTask("InitDiaplayNodeClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitAPngDecoderClInit");

        mainLauncherDAGTaskChain.createInitialTask("InitTrackerManagerClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitDisplayFlexNodeClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitPexodeSingletonClInit");
        mainLauncherDAGTaskChain.createInitialTask("InitDynamicFileCacheClInit");


        mainLauncherDAGTaskChain.createInitialTask("InitTLogProcessName");
        mainLauncherDAGTaskChain.createInitialTask("InitContextImplFilesDir");
        mainLauncherDAGTaskChain.createInitialTask("InitAPFAnswersCurrentProcess");
        mainLauncherDAGTaskChain.createInitialTask("InitUTSettingSharedPreferencesImpl");

        mainLauncherDAGTaskChain.createInitialTask("InitAnalyticsMgrInit");

        // InitAVFS and InitECache occur only in this pair, so this one call adds both names to the
        // phase.
        mainLauncherDAGTaskChain.createTaskPair("InitAVFS", "InitECache");
    }

}
