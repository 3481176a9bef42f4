/*
 * Fills a DAGTaskChain<String> with named initialization tasks, one override per startup stage
 * inherited from LaunchTaskChainGenerator. Each gen* method first offers the call to the IpChange
 * held in $ipChange. If that check declines, the method adds tasks to the chain it was given using
 * createInitialTask for lone tasks, createTaskPair for linked pairs and endWith for a final task.
 * Tasks are referred to only by these string names, and several stages reuse the same names and
 * pairs. Apart from $ipChange, the class keeps no state; every method writes only into the chain
 * passed in.
 */
package me.ele.altriax.launcher.config.impl;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGTaskChain;

/**
 * Builds the launch task dependency graph for each startup stage.
 */
@Keep
public final class AltriaXLinkHome extends LaunchTaskChainGenerator {
    /**
     * Static and transient, so it is shared by every instance and left out of Java serialization;
     * each gen* method reads it before doing anything else.
     */
    private static transient IpChange $ipChange;

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        // Copying the field to a local makes the support check and the dispatch use the same
        // reference, even if the static field changes between them.
        IpChange change = $ipChange;
        // Each method uses its own id string here; when support accepts it, the method's own task
        // list below is never added.
        if (AndroidInstantRuntime.support(change, "231989")) {
            // The dispatched call receives the receiver and the chain packed into an Object array,
            // in that order.
            change.ipc$dispatch("231989", new Object[]{this, chain});
            return;
        }
        // Two separate branches meet at InitMtop: InitCrashReport then InitSecurityManager, and
        // InitNetworkStrategy then InitElemeCookieManager.
        chain.createTaskPair("InitCrashReport", "InitSecurityManager");
        chain.createTaskPair("InitNetworkStrategy", "InitElemeCookieManager");
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        // InitMtop fans out to InitAgoo and InitUT, and both of these pair into InitLaunchLog, so
        // the stage ends in a four-pair diamond.
        chain.createTaskPair("InitMtop", "InitAgoo");
        chain.createTaskPair("InitMtop", "InitUT");
        chain.createTaskPair("InitAgoo", "InitLaunchLog");
        chain.createTaskPair("InitUT", "InitLaunchLog");
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232003")) {
            change.ipc$dispatch("232003", new Object[]{this, chain});
            return;
        }
        // Most tasks here are registered alone; InitSSLProvider and InitAppSettingManager are
        // registered this way and are then also named in pairs below.
        chain.createInitialTask("InitNetBird");
        chain.createInitialTask("InitSendService");
        // InitAPM and InitTraceGray form the only pair in this stage that does not touch InitMtop.
        chain.createTaskPair("InitAPM", "InitTraceGray");
        chain.createInitialTask("InitFlashSale");
        chain.createInitialTask("InitSSLProvider");
        chain.createInitialTask("InitAppSettingManager");
        // InitMtop takes two first-position partners here, and InitHavanaDependenciesSdk follows
        // it as its single second-position partner.
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        chain.createInitialTask("InitBehaviorRAsync");
        chain.createInitialTask("InitPrivacyCheck");
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232011")) {
            change.ipc$dispatch("232011", new Object[]{this, chain});
            return;
        }
        // This stage uses only createInitialTask, so none of these names are linked to each other
        // within this method.
        chain.createInitialTask("InitPizza");
        chain.createInitialTask("InitLMagexConfig");
        chain.createInitialTask("InitAPMLaunchBizData");
        chain.createInitialTask("InitUCC");
        chain.createInitialTask("InitPizza");
        chain.createInitialTask("InitShareSubApplication");
        chain.createInitialTask("InitMATailAggregation");
        chain.createInitialTask("InitHavanaLoginEnvTypeClInit");
        chain.createInitialTask("InitHavanaUI");
        chain.createInitialTask("InitLauncherSingleton");
        chain.createInitialTask("InitShoppingSubApplication");
        // endWith is called after every other task of this stage has been added, and it takes
        // InitLaunchAsyncTasks as its name.
        chain.endWith("InitLaunchAsyncTasks");
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232025")) {
            change.ipc$dispatch("232025", new Object[]{this, chain});
            return;
        }
        // InitRPC is unpaired in this stage, but genMainIdle, genMainSchemaWaked and
        // genWindmillAttach each name it in pairs.
        chain.createInitialTask("InitRPC");
        chain.createInitialTask("InitDowngrade");
        chain.createInitialTask("InitABTestIdle");
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232033")) {
            change.ipc$dispatch("232033", new Object[]{this, chain});
            return;
        }
        // Lone tasks are mixed with three separate pair chains; the pairs share no names with each
        // other.
        chain.createInitialTask("InitHavanaSubApplication");
        chain.createInitialTask("InitHavanaSNSAuth");
        // This forms a three-step chain: InitAPMSecondPart, then InitABTestDataChannel, then
        // InitUTABTest.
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
        // InitAliHardware is registered alone in genMainSecurityGuard and genWindmillAttach; in
        // this stage it appears only as the first name of a pair.
        chain.createTaskPair("InitAliHardware", "InitWindowAdapt");
        // endWith is called last, after all of this stage's tasks have been added.
        chain.endWith("InitHomeBizSingleton");
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232042")) {
            change.ipc$dispatch("232042", new Object[]{this, chain});
            return;
        }
        // The stage contains a single task and no pairs.
        chain.createInitialTask("InitDP2RegisterAsync");
    }

    @Override
    public void genMainFront(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232048")) {
            change.ipc$dispatch("232048", new Object[]{this, chain});
            return;
        }
        // This stage adds only unlinked tasks. Apart from InitAPMProxy, genWindmillAttach
        // registers all of them alone too, and it also pairs InitNetServiceDeviceId into
        // InitNetService.
        chain.createInitialTask("InitTBNetworkAsync");
        chain.createInitialTask("InitAPMProxy");
        chain.createInitialTask("InitSoLoader");
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitPreSharePreferenceAsync");
        chain.createInitialTask("InitNetServiceDeviceId");
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232055")) {
            change.ipc$dispatch("232055", new Object[]{this, chain});
            return;
        }
        // InitFlashSaleIdle is the only task in this stage with no partner.
        chain.createInitialTask("InitFlashSaleIdle");
        // InitUTIdleForceUpload leads a four-name chain that reaches InitJarvis;
        // genMainSchemaWaked repeats this chain without its first pair.
        chain.createTaskPair("InitUTIdleForceUpload", "InitJarvisClientExperiments");
        chain.createTaskPair("InitJarvisClientExperiments", "InitJarvisSetConfigs");
        chain.createTaskPair("InitJarvisSetConfigs", "InitJarvis");
        // Two further chains begin here: InitMuise through InitWeex, and InitDynamicFeature
        // through InitNewRetailBehaviorXReceiver.
        chain.createTaskPair("InitMuise", "InitRPC");
        chain.createTaskPair("InitRPC", "InitAlipayTransfer");
        chain.createTaskPair("InitAlipayTransfer", "InitDynamic");
        chain.createTaskPair("InitDynamic", "InitPopLayer");
        chain.createTaskPair("InitPopLayer", "InitWeex");
        chain.createTaskPair("InitDynamicFeature", "InitCartSubApplication");
        chain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        chain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
        chain.createTaskPair("InitBookingSubApplication", "InitNewRetailBehaviorXReceiver");
        // Each of the three chain ends (InitJarvis, InitWeex, InitNewRetailBehaviorXReceiver) is
        // paired into both InitWindVane and InitH5Manager, giving 3 x 2 = 6 pairs.
        chain.createTaskPair("InitJarvis", "InitWindVane");
        chain.createTaskPair("InitWeex", "InitWindVane");
        chain.createTaskPair("InitNewRetailBehaviorXReceiver", "InitWindVane");
        chain.createTaskPair("InitJarvis", "InitH5Manager");
        chain.createTaskPair("InitWeex", "InitH5Manager");
        chain.createTaskPair("InitNewRetailBehaviorXReceiver", "InitH5Manager");
        // InitWindVane leads to InitRiver and InitWebContainer; InitUCKernel is a second
        // first-position partner for InitWebContainer.
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        // InitH5Manager is already the second name of three pairs above, and it is also registered
        // here as a lone task.
        chain.createInitialTask("InitH5Manager");
        // InitRiver, InitWebContainer and InitH5Manager are each paired with the same six names,
        // from InitPhaPrefetch to InitAccs, making 3 x 6 = 18 pairs. Adding a seventh name to the
        // group needs three new pairs.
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
        // From here, each of those six names starts its own linear tail; for example,
        // InitPhaPrefetch then InitGlobalNaviBar then InitProbe.
        chain.createTaskPair("InitPhaPrefetch", "InitGlobalNaviBar");
        chain.createTaskPair("InitGlobalNaviBar", "InitProbe");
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
        // The InitAccs tail is the longest one: InitTLogUpload, InitAppPushManager,
        // InitBuildProperties, InitAgoo, then InitU4KernelSubProcessAsync.
        chain.createTaskPair("InitAccs", "InitTLogUpload");
        chain.createTaskPair("InitTLogUpload", "InitAppPushManager");
        chain.createTaskPair("InitAppPushManager", "InitBuildProperties");
        chain.createTaskPair("InitBuildProperties", "InitAgoo");
        chain.createTaskPair("InitAgoo", "InitU4KernelSubProcessAsync");
        // endWith comes after every pair of this stage, and InitLaunchLog is not named anywhere
        // else in this method.
        chain.endWith("InitLaunchLog");
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232083")) {
            change.ipc$dispatch("232083", new Object[]{this, chain});
            return;
        }
        // Seven lone tasks and two independent pairs are added; the same two pairs, InitOrange to
        // InitEconfig and InitAVFS to InitECache, recur in genWindmillAttach.
        chain.createInitialTask("InitTBNetworkMust");
        chain.createInitialTask("InitPreLaunch");
        chain.createInitialTask("InitSecurityComponentAsync");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createTaskPair("InitOrange", "InitEconfig");
        chain.createInitialTask("InitParserConfigClInit");
        chain.createInitialTask("InitNetworkDetector");
        chain.createTaskPair("InitAVFS", "InitECache");
    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232093")) {
            change.ipc$dispatch("232093", new Object[]{this, chain});
            return;
        }
        // These are the same pairs genMainIdle adds for the Jarvis, Muise and DynamicFeature
        // chains, minus InitUTIdleForceUpload and minus the later joins into InitWindVane and
        // InitH5Manager.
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
    public void genMainSecurityGuard(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232106")) {
            change.ipc$dispatch("232106", new Object[]{this, chain});
            return;
        }
        // Two unlinked tasks; both are also registered alone in other stages, in genMainAttachTail
        // and genWindmillAttach.
        chain.createInitialTask("InitNetServiceAsync");
        chain.createInitialTask("InitAliHardware");
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232096")) {
            change.ipc$dispatch("232096", new Object[]{this, chain});
            return;
        }
        // InitRiver gets two first-position partners (InitWindVane and InitRPC), and so does
        // InitWebContainer (InitWindVane and InitUCKernel). genWindmillAttach repeats these four
        // pairs.
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitRPC", "InitRiver");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        // InitH5Manager is added without any partner in this stage.
        chain.createInitialTask("InitH5Manager");
    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232116")) {
            change.ipc$dispatch("232116", new Object[]{this, chain});
            return;
        }
        // A short chain runs from InitCrashReport through InitImageLoader to InitUT.
        chain.createTaskPair("InitCrashReport", "InitImageLoader");
        chain.createTaskPair("InitImageLoader", "InitUT");
        chain.createInitialTask("InitTBNetwork");
        chain.createInitialTask("InitSoLoader");
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitPreSharePreferenceAsync");
        chain.createInitialTask("InitNetServiceDeviceId");
        // InitNetService has two first-position partners, InitTBNetwork and
        // InitNetServiceDeviceId, and it then leads to InitNetBird.
        chain.createTaskPair("InitTBNetwork", "InitNetService");
        chain.createTaskPair("InitNetServiceDeviceId", "InitNetService");
        chain.createInitialTask("InitAliHardware");
        chain.createInitialTask("InitUtdid");
        // InitTBNetwork also starts the InitNetworkStrategy path. That path splits into
        // InitSSLProvider and InitAppSettingManager, which both pair into InitMtop.
        chain.createTaskPair("InitTBNetwork", "InitNetworkStrategy");
        chain.createTaskPair("InitOrange", "InitEconfig");
        chain.createTaskPair("InitAVFS", "InitECache");
        chain.createTaskPair("InitNetService", "InitNetBird");
        chain.createTaskPair("InitNetworkStrategy", "InitSSLProvider");
        chain.createTaskPair("InitNetworkStrategy", "InitAppSettingManager");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        // InitMtop is the main hub of this stage: it is the first name in eight pairs here and
        // below.
        chain.createTaskPair("InitHavanaDependenciesSdk", "InitAPM");
        // InitRPC leads to both InitAlipayTransfer and InitRiver, while InitWindVane and
        // InitUCKernel together lead to InitWebContainer.
        chain.createTaskPair("InitMtop", "InitRPC");
        chain.createTaskPair("InitMtop", "InitWindVane");
        chain.createTaskPair("InitMtop", "InitUCKernel");
        chain.createTaskPair("InitRPC", "InitAlipayTransfer");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitRPC", "InitRiver");
        chain.createTaskPair("InitMtop", "InitUCC");
        chain.createTaskPair("InitMtop", "InitMATailAggregation");
        chain.createTaskPair("InitMtop", "InitHavanaLoginEnvTypeClInit");
        chain.createTaskPair("InitMtop", "InitHavanaUI");
        // InitHavanaSubApplication has two first-position partners, InitHavanaLoginEnvTypeClInit
        // and InitHavanaUI.
        chain.createTaskPair("InitHavanaLoginEnvTypeClInit", "InitHavanaSubApplication");
        chain.createTaskPair("InitHavanaUI", "InitHavanaSubApplication");
        // InitHavanaUI then fans out to six more tasks. Only InitABTestDataChannel continues
        // further, to InitUTABTest.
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
        IpChange change = $ipChange;
        // This stage adds no tasks of its own, so the chain is left unchanged whenever support
        // declines.
        if (AndroidInstantRuntime.support(change, "232068")) {
            change.ipc$dispatch("232068", new Object[]{this, chain});
        }
    }
}
