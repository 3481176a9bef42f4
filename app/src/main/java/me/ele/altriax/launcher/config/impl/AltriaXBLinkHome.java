/*
 * Builds string-keyed startup task graphs, one override per launch-phase hook inherited from
 * LaunchTaskChainGenerator. Each method only adds task names and links to the DAGTaskChain it is
 * given, using three calls: standalone initial tasks, two-name pairs, and an endWith closing task.
 * The class keeps no state of its own. Some names recur across phases (InitMtop, InitUtdid,
 * InitRPC, InitWebContainer), and each phase wires them with its own links.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public final class AltriaXBLinkHome extends LaunchTaskChainGenerator {

    static {
        // Runs once when the class is initialized, before any generator method is called, and
        // reports the class with a fixed number.
        ReportUtil.addClassCallTime(1319274773);
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> graph) {
        // Crash reporting and the push manager join this phase as starting tasks with no links in
        // this method.
        graph.createInitialTask("InitCrashReport");
        graph.createInitialTask("InitAppPushManager");

        graph.createInitialTask("InitSecurityManager");
        graph.createInitialTask("InitNetworkStrategy");
        graph.createInitialTask("InitBuildProperties");
        graph.createInitialTask("InitPreEnv");

        // InitSSLProvider later also links into InitMtop, giving the chain InitOrange,
        // InitSSLProvider, InitMtop.
        graph.createTaskPair("InitOrange", "InitSSLProvider");

        graph.createInitialTask("InitUtdid");

        graph.createInitialTask("InitElemeCookieManager");
        graph.createInitialTask("InitAppSettingManager");
        // InitMtop is the join point of this phase: security, network strategy, SSL, Utdid, cookie
        // manager and settings are each paired ahead of it, so it waits on all six.
        graph.createTaskPair("InitSecurityManager", "InitMtop");
        graph.createTaskPair("InitNetworkStrategy", "InitMtop");
        graph.createTaskPair("InitSSLProvider", "InitMtop");
        graph.createTaskPair("InitUtdid", "InitMtop");
        graph.createTaskPair("InitElemeCookieManager", "InitMtop");
        graph.createTaskPair("InitAppSettingManager", "InitMtop");

        // InitUtdid sits in the middle of the chain InitAnalyticsMgrInit, InitUtdid, InitUT, and
        // also feeds InitMtop above.
        graph.createTaskPair("InitAnalyticsMgrInit", "InitUtdid");
        graph.createTaskPair("InitUtdid", "InitUT");
        // Closes the channel-attach graph with InitAgoo as its final task.
        graph.endWith("InitAgoo");
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> graph) {
        graph.createInitialTask("InitMAHeadAggregation");

        graph.createInitialTask("InitEris");
        // InitEris fans out to two tasks, InitNetBird and InitENetCore.
        graph.createTaskPair("InitEris", "InitNetBird");
        graph.createTaskPair("InitEris", "InitENetCore");
        graph.createInitialTask("InitAPM");

        // MTOP 相关依赖
        graph.createInitialTask("InitSSLProvider");
        // Only SSL and settings feed InitMtop in this phase, and InitMtop then leads to the Havana
        // dependencies SDK task.
        graph.createInitialTask("InitAppSettingManager");
        graph.createTaskPair("InitSSLProvider", "InitMtop");
        graph.createTaskPair("InitAppSettingManager", "InitMtop");
        graph.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> graph) {
        graph.createInitialTask("InitPizza");
        graph.createInitialTask("InitLMagexConfig");
        graph.createInitialTask("InitUCC");
        graph.createInitialTask("InitJarvisSetConfigs");
        graph.createInitialTask("InitPizza");
        graph.createInitialTask("InitShareSubApplication");
        graph.createInitialTask("InitMATailAggregation");
        graph.createInitialTask("InitHavanaLoginEnvTypeClInit");
        graph.createInitialTask("InitHavanaUI");
        graph.createInitialTask("InitPrefThreadAndIO");
        // Marks InitLaunchAsyncTasks as the closing task after the standalone tasks above.
        graph.endWith("InitLaunchAsyncTasks");
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> graph) {
        graph.createInitialTask("InitRPC");
        graph.createInitialTask("InitWindVane");
        graph.createInitialTask("InitUCKernel");
        // InitWebContainer joins two predecessors, WindVane and UCKernel, while RPC, Downgrade and
        // ABTestIdle stay unlinked.
        graph.createTaskPair("InitWindVane", "InitWebContainer");
        graph.createTaskPair("InitUCKernel", "InitWebContainer");
        graph.createInitialTask("InitDowngrade");
        graph.createInitialTask("InitABTestIdle");
    }

    @Override
    public void genMainCreate(DAGTaskChain<String > graph) {
        graph.createInitialTask("InitHavanaSubApplication");
        graph.createInitialTask("InitJarvis");
        graph.createInitialTask("InitEMagex");
        graph.createInitialTask("InitBehaviorR");
        graph.createInitialTask("InitLTraffic");
        graph.createInitialTask("InitLBehavor");
        graph.createInitialTask("InitGandalfAsync");
        // The only pair in this phase puts the AB test data channel ahead of the UT AB test task.
        graph.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        graph.createInitialTask("InitAppSubApplication");
        graph.createInitialTask("InitPref");
        graph.createInitialTask("InitMACAggregation");
        graph.createInitialTask("InitLegoServiceSingleton");
        // Closes the create phase with InitHomeBizSingleton.
        graph.endWith("InitHomeBizSingleton");
    }

    /**
     * Adds nothing, so the first-activity graph is left exactly as it was passed in.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> graph) {

    }

    @Override
    public void genMainFront(DAGTaskChain<String> graph) {
        // Every task in this phase is an unlinked initial task.
        graph.createInitialTask("InitTBNetworkAsync");
        graph.createInitialTask("InitUserAgentAsync");
        graph.createInitialTask("InitAPMProxy");
        graph.createInitialTask("InitJarvisClientExperiments");
        graph.createInitialTask("InitTabRenderModelArray");
        graph.createInitialTask("InitDefaultHomeTabInfoList");
        graph.createInitialTask("InitSoLoader");
        graph.createInitialTask("InitAPFAnswers");
        graph.createInitialTask("InitPreSharePreferenceAsync");
        graph.createInitialTask("InitNetServiceDeviceId");
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> graph) {
        // Three unlinked tasks for the phase named for five seconds of idle.
        graph.createInitialTask("InitBayonet");
        graph.createInitialTask("InitUCLaunchBoost");
        graph.createInitialTask("InitSlimLady");
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> graph) {
        // Links here form chains in which each pair's second name starts the next pair; the first
        // chain runs Muise, Prefetch, Columbus, CodeCover, Patrons, Walle.
        graph.createTaskPair("InitMuise", "InitPrefetch");
        graph.createTaskPair("InitPrefetch", "InitColumbus");
        graph.createTaskPair("InitColumbus","InitCodeCover");
        graph.createTaskPair("InitCodeCover","InitPatrons");
        graph.createTaskPair("InitPatrons", "InitWalle");
        // Second chain: BFBizRequest, River, postponed Mist download, white-screen configure,
        // WhiteScreen, WMWhiteScreen.
        graph.createTaskPair("InitBFBizRequest", "InitRiver");
        graph.createTaskPair("InitRiver", "InitStartDownloadPostponedMist");
        graph.createTaskPair("InitStartDownloadPostponedMist",
                "InitWhiteScreenTBConfigure");
        graph.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        graph.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");
        // Third chain: DownloadSoFile, IM, AlipayTransfer, H5Manager, Dynamic, PopLayer, Weex.
        graph.createTaskPair("InitDownloadSoFile", "InitIM");
        graph.createTaskPair("InitIM", "InitAlipayTransfer");
        graph.createTaskPair("InitAlipayTransfer", "InitH5Manager");
        graph.createTaskPair("InitH5Manager", "InitDynamic");
        graph.createTaskPair("InitDynamic", "InitPopLayer");
        graph.createTaskPair("InitPopLayer", "InitWeex");
        // Fourth chain: LaunchLog, DNT, MotuNickName, OrangeRestIdle, EMagexDatabase.
        graph.createTaskPair("InitLaunchLog", "InitDNT");
        graph.createTaskPair("InitDNT", "InitMotuNickName");
        graph.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");
        graph.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");
        // Fifth chain: Accs, TLogUpload, AppPushManager, BuildProperties, Agoo, continuing below
        // into the cart, order and booking sub-applications.
        graph.createTaskPair("InitAccs", "InitTLogUpload");
        graph.createTaskPair("InitTLogUpload", "InitAppPushManager");
        graph.createTaskPair("InitAppPushManager", "InitBuildProperties");
        graph.createTaskPair("InitBuildProperties", "InitAgoo");

        graph.createTaskPair("InitAgoo", "InitCartSubApplication");
        graph.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        graph.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");

    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> graph) {
        // Ten unlinked initial tasks, plus one pair placing AVFS ahead of ECache.
        graph.createInitialTask("InitTBNetworkMust");
        graph.createInitialTask("InitUserAgentMust");
        graph.createInitialTask("InitPreLaunch");
        graph.createInitialTask("InitGrandClInit");
        graph.createInitialTask("InitSecurityComponentAsync");
        graph.createInitialTask("InitUtdid");
        graph.createInitialTask("InitNetworkStrategy");
        graph.createInitialTask("InitOrange");
        graph.createInitialTask("InitParserConfigClInit");
        graph.createInitialTask("InitNetworkDetector");

        graph.createTaskPair("InitAVFS","InitECache");

    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> graph) {
        // Several tasks that are chained in the idle phase enter here as unlinked initial tasks,
        // so this graph does not carry their idle-phase order.
        graph.createInitialTask("InitPrefetch");
        graph.createInitialTask("InitDynamic");
        graph.createInitialTask("InitPopLayer");
        graph.createInitialTask("InitWeex");
        graph.createInitialTask("InitIM");
        graph.createInitialTask("InitMuise");
        // InitRPC fans out to AlipayTransfer and Columbus.
        graph.createTaskPair("InitRPC","InitAlipayTransfer");
        graph.createTaskPair("InitRPC","InitColumbus");

        // The cart, order and booking sub-applications are unlinked here, unlike their chain after
        // InitAgoo in the idle phase.
        graph.createInitialTask("InitCartSubApplication");
        graph.createInitialTask("InitOrderSubApplication");
        graph.createInitialTask("InitBookingSubApplication");
    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> graph) {
        // Two unlinked tasks for the security-guard phase.
        graph.createInitialTask("InitNetServiceAsync");
        graph.createInitialTask("InitAliHardware");
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> graph) {
        // InitRiver waits on WindVane and RPC, and InitWebContainer repeats the two pairs used in
        // the boot-finished phase.
        graph.createTaskPair("InitWindVane", "InitRiver");
        graph.createTaskPair("InitRPC", "InitRiver");
        graph.createTaskPair("InitWindVane", "InitWebContainer");
        graph.createTaskPair("InitUCKernel", "InitWebContainer");
        graph.createInitialTask("InitH5Manager");
    }

}
