/*
 * Builds the startup task graph for each launch stage by adding fixed string task names to the
 * DAGTaskChain the caller passes in, with one overridden gen method per stage. Each method first
 * reads the static $ipChange field. When that field is set, the call and its arguments are
 * forwarded to it and the method's own registrations are skipped. Otherwise the method calls
 * createInitialTask, createTaskPair and endWith with literal names, so what a stage adds depends
 * only on those calls and their order. Apart from $ipChange the class holds no state, and several
 * names such as InitMtop, InitUtdid and InitRPC recur across stages.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Keeps shrinking tools such as R8 or ProGuard from removing or renaming this class, so its name
 * and overridden methods stay as written.
 */
@Keep
public final class AltriaXB extends LaunchTaskChainGenerator {
    /**
     * Shared by all instances and read once per call into a local. Volatile makes a value set on
     * another thread visible to the next call, and transient leaves it out of Java serialization.
     * While it is null, every gen method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class is initialized, before any gen method, and passes a fixed
        // integer to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-774482692);
    }

    /**
     * InitAgoo is handed to endWith after all initial tasks and pairs have been added, so it is
     * the last call made on the chain in this stage.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> taskChain) {
        // Hot-patch hook: a patched implementation replaces this method body
        IpChange ipChange = $ipChange;
        // Copying the field to a local first means the null test and the dispatch below use the
        // same reference even if the field changes concurrently.
        if (ipChange != null && ipChange instanceof IpChange) {
            // The string names the method plus its JVM descriptor: one DAGTaskChain parameter and
            // a void result. The array carries the receiver first, then the argument, so the
            // replacement works on this instance and the same chain.
            ipChange.ipc$dispatch("genChannelAttach.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            // Returning here skips every registration below, so after a dispatch the chain holds
            // only what the replacement added.
            return;
        }

        // Init InitCrashReport
        taskChain.createInitialTask("InitCrashReport");

        // Init InitAppPushManager
        taskChain.createInitialTask("InitAppPushManager");

        // Init InitSecurityManager
        taskChain.createInitialTask("InitSecurityManager");


        // Registered here so it can be the first name of its InitMtop pair further down;
        // genMainLaunch registers the same name on its own chain.
        taskChain.createInitialTask("InitNetworkStrategy");

        // Init InitBuildProperties
        taskChain.createInitialTask("InitBuildProperties");

        // Init InitPreEnv
        taskChain.createInitialTask("InitPreEnv");

        // Init InitOrange
        taskChain.createTaskPair("InitOrange", "InitSSLProvider");

        // Init InitUtdid
        taskChain.createInitialTask("InitUtdid");

        taskChain.createInitialTask("InitElemeCookieManager");

        taskChain.createInitialTask("InitAppSettingManager");

        // All six pairs have InitMtop as the second name. Five of the first names were registered
        // above with createInitialTask. InitSSLProvider entered the chain only as the second name
        // of the InitOrange pair. Deleting one line removes only that single link.
        taskChain.createTaskPair("InitSecurityManager", "InitMtop");
        taskChain.createTaskPair("InitNetworkStrategy", "InitMtop");
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitUtdid", "InitMtop");
        taskChain.createTaskPair("InitElemeCookieManager", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");

        // InitAnalyticsMgrInit appears nowhere else in this class. Its pair, together with the
        // InitUT pair below, gives the sequence InitAnalyticsMgrInit, InitUtdid, InitUT.
        taskChain.createTaskPair("InitAnalyticsMgrInit", "InitUtdid");

        // Init InitUT
        taskChain.createTaskPair("InitUtdid", "InitUT");

        // Init InitAgoo
        taskChain.endWith("InitAgoo");
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainAttachHead.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Registered first in this stage and not paired with anything here.
        taskChain.createInitialTask("InitMAHeadAggregation");

        // Init InitEris
        taskChain.createInitialTask("InitEris");
        // InitEris is the first name of two pairs, so InitNetBird and InitENetCore both hang off
        // the task registered just above.
        taskChain.createTaskPair("InitEris", "InitNetBird");
        taskChain.createTaskPair("InitEris", "InitENetCore");

        // Init InitAPM
        taskChain.createInitialTask("InitAPM");

        // Init InitSSLProvider
        taskChain.createInitialTask("InitSSLProvider");

        // Init InitAppSettingManager
        taskChain.createInitialTask("InitAppSettingManager");

        // Both first names were registered above. InitMtop is then the first name of the
        // InitHavanaDependenciesSdk pair, giving InitSSLProvider or InitAppSettingManager, then
        // InitMtop, then InitHavanaDependenciesSdk.
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");

        // Init InitHavanaDependenciesSdk
        taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
    }

    /**
     * Adds nine initial tasks and no pairs, then finishes with endWith on InitLaunchAsyncTasks.
     */
    @Override
    public void genMainAttachTail(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainAttachTail.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Init InitPizza
        taskChain.createInitialTask("InitPizza");

        // Init InitLMagexConfig
        taskChain.createInitialTask("InitLMagexConfig");

        // Init InitUCC
        taskChain.createInitialTask("InitUCC");

        // Init InitJarvisSetConfigs
        taskChain.createInitialTask("InitJarvisSetConfigs");

        // Init InitShareSubApplication
        taskChain.createInitialTask("InitShareSubApplication");

        // Init InitMATailAggregation
        taskChain.createInitialTask("InitMATailAggregation");

        // Init InitHavanaLoginEnvTypeClInit
        taskChain.createInitialTask("InitHavanaLoginEnvTypeClInit");

        // Init InitHavanaUI
        taskChain.createInitialTask("InitHavanaUI");

        // Init InitPrefThreadAndIO
        taskChain.createInitialTask("InitPrefThreadAndIO");

        // Init InitLaunchAsyncTasks
        taskChain.endWith("InitLaunchAsyncTasks");
   }

    /**
     * InitRPC is registered here as an initial task; genMainSchemaWaked and genMainSchemaWebWaked
     * use it only as the first name of pairs.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainBootFinished.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Init InitRPC
        taskChain.createInitialTask("InitRPC");

        // InitWindVane and InitUCKernel are both initial tasks and both pair with
        // InitWebContainer. That gives InitWebContainer two first names, the same two pairs
        // genMainSchemaWebWaked adds.
        taskChain.createInitialTask("InitWindVane");
        taskChain.createInitialTask("InitUCKernel");
        taskChain.createTaskPair("InitWindVane","InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");

        // Neither InitDowngrade nor InitABTestIdle is paired in this stage.
        taskChain.createInitialTask("InitDowngrade");

        // Init InitABTestIdle
        taskChain.createInitialTask("InitABTestIdle");
    }

    /**
     * main线程onCreate
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> taskChain) {
        // Adds eleven initial tasks and a single pair, then ends with endWith on
        // InitHomeBizSingleton.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainCreate.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Init InitHavanaSubApplication
        taskChain.createInitialTask("InitHavanaSubApplication");

        // Init InitJarvis
        taskChain.createInitialTask("InitJarvis");

        // Init InitEMagex
        taskChain.createInitialTask("InitEMagex");

        // Init InitBehaviorR
        taskChain.createInitialTask("InitBehaviorR");

        // Init InitLTraffic
        taskChain.createInitialTask("InitLTraffic");

        // Init InitLBehavor
        taskChain.createInitialTask("InitLBehavor");

        // Init InitGandalfAsync
        taskChain.createInitialTask("InitGandalfAsync");
        // InitABTestDataChannel is registered nowhere else in this class, so it enters the chain
        // only through this pair, with InitUTABTest as the second name.
        taskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");

        // Init InitAppSubApplication
        taskChain.createInitialTask("InitAppSubApplication");

        // Init InitPref
        taskChain.createInitialTask("InitPref");

        // Init InitMACAggregation
        taskChain.createInitialTask("InitMACAggregation");

        // Init InitLegoServiceSingleton
        taskChain.createInitialTask("InitLegoServiceSingleton");

        // Init InitHomeBizSingleton
        taskChain.endWith("InitHomeBizSingleton");
    }

    /**
     * main首屏
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> taskChain) {
        // This method has no registrations of its own, so the missing return changes nothing.
        // Without a dispatch target the chain is left exactly as it was received.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainFirstActivity.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
        }
    }

    @Override
    public void genMainFront(DAGTaskChain<String> taskChain){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainFront.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Ten names, all added through createInitialTask, with no pairs and no endWith call.
        taskChain.createInitialTask("InitTBNetworkAsync");
        taskChain.createInitialTask("InitUserAgentAsync");
        taskChain.createInitialTask("InitAPMProxy");
        taskChain.createInitialTask("InitJarvisClientExperiments");
        taskChain.createInitialTask("InitTabRenderModelArray");
        taskChain.createInitialTask("InitDefaultHomeTabInfoList");
        taskChain.createInitialTask("InitSoLoader");
        taskChain.createInitialTask("InitAPFAnswers");
        taskChain.createInitialTask("InitPreSharePreferenceAsync");
        taskChain.createInitialTask("InitNetServiceDeviceId");
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> taskChain){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainIdle5s.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Three initial tasks with no pairs between them.
        taskChain.createInitialTask("InitBayonet");
        taskChain.createInitialTask("InitUCLaunchBoost");
        taskChain.createInitialTask("InitSlimLady");
    }

    /**
     * Uses only createTaskPair, and consecutive pairs share a name, which forms five chains in
     * first-to-second order. First: InitMuise, InitPrefetch, InitColumbus, InitCodeCover,
     * InitPatrons, InitWalle. Second: InitBFBizRequest, InitRiver, InitStartDownloadPostponedMist,
     * InitWhiteScreenTBConfigure, InitWhiteScreen, InitWMWhiteScreen. Third: InitDownloadSoFile,
     * InitIM, InitAlipayTransfer, InitH5Manager, InitDynamic, InitPopLayer, InitWeex. Fourth:
     * InitLaunchLog, InitDNT, InitMotuNickName, InitOrangeRestIdle, InitEMagexDatabase. Fifth:
     * InitAccs, InitTLogUpload, InitAppPushManager, InitBuildProperties, InitAgoo,
     * InitCartSubApplication, InitOrderSubApplication, InitBookingSubApplication.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainIdle.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            // Several of these names are unpaired in other stages. InitAppPushManager and
            // InitBuildProperties are initial tasks in genChannelAttach, and InitAgoo is its
            // endWith name. InitPrefetch, InitDynamic, InitPopLayer, InitWeex, InitIM and
            // InitMuise are plain initial tasks in genMainSchemaWaked.
            return;
        }

        // Init InitMuise
        taskChain.createTaskPair("InitMuise", "InitPrefetch");

        // Init InitPrefetch
        taskChain.createTaskPair("InitPrefetch", "InitColumbus");

        // Init InitColumbus
        taskChain.createTaskPair("InitColumbus", "InitCodeCover");

        // Init InitCodeCover
        taskChain.createTaskPair("InitCodeCover", "InitPatrons");

        // Init InitPatrons
        taskChain.createTaskPair("InitPatrons", "InitWalle");

        // Init InitRiver
        taskChain.createTaskPair("InitBFBizRequest", "InitRiver");

        // Init InitStartDownloadPostponedMist
       taskChain.createTaskPair("InitRiver", "InitStartDownloadPostponedMist");

        // InitWhiteScreenTBConfigure
        taskChain.createTaskPair("InitStartDownloadPostponedMist", "InitWhiteScreenTBConfigure");

        // Init InitWhiteScreen
        taskChain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        // Init InitWMWhiteScreen
        taskChain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");

        // Init InitIM
        taskChain.createTaskPair("InitDownloadSoFile", "InitIM");

        // Init InitAlipayTransfer
        taskChain.createTaskPair("InitIM", "InitAlipayTransfer");

        // Init InitH5Manager
        taskChain.createTaskPair("InitAlipayTransfer", "InitH5Manager");

        // Init InitDynamic
        taskChain.createTaskPair("InitH5Manager", "InitDynamic");

        // Init InitPopLayer
        taskChain.createTaskPair("InitDynamic", "InitPopLayer");

        // Init InitWeex
        taskChain.createTaskPair("InitPopLayer", "InitWeex");

        // Init InitLaunchLog
        taskChain.createTaskPair("InitLaunchLog", "InitDNT");

        // Init InitDNT
        taskChain.createTaskPair("InitDNT", "InitMotuNickName");

        // Init InitMotuNickName
        taskChain.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");

        // Init InitOrangeRestIdle
        taskChain.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");

        // Init InitAccs
        taskChain.createTaskPair("InitAccs", "InitTLogUpload");

        // Init InitTLogUpload
        taskChain.createTaskPair("InitTLogUpload", "InitAppPushManager");

        // Init InitAppPushManager
        taskChain.createTaskPair("InitAppPushManager", "InitBuildProperties");

        // Init InitBuildProperties
        taskChain.createTaskPair("InitBuildProperties", "InitAgoo");

        // Init InitAgoo
        taskChain.createTaskPair("InitAgoo", "InitCartSubApplication");

        // Init InitCartSubApplication
        taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");

        // Init InitOrderSubApplication
        taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainLaunch.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Thirteen names in all: nine initial tasks here, then the single pair at the end.
        taskChain.createInitialTask("InitTBNetworkMust");
        taskChain.createInitialTask("InitUserAgentMust");
        taskChain.createInitialTask("InitPreLaunch");
        taskChain.createInitialTask("InitGrandClInit");

        taskChain.createInitialTask("InitSecurityComponentAsync");

        // In genChannelAttach these three names are linked to InitMtop or InitSSLProvider; here
        // they are only initial tasks with no links.
        taskChain.createInitialTask("InitUtdid");
        taskChain.createInitialTask("InitNetworkStrategy");
        taskChain.createInitialTask("InitOrange");
        taskChain.createInitialTask("InitParserConfigClInit");

        // InitAVFS and InitECache appear only in this pair within this class.
        taskChain.createTaskPair("InitAVFS", "InitECache");
    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainSecurityGuard.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // Two initial tasks, not paired with each other.
        taskChain.createInitialTask("InitNetServiceAsync");
        taskChain.createInitialTask("InitAliHardware");
    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainSchemaWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        taskChain.createInitialTask("InitPrefetch");
        taskChain.createInitialTask("InitDynamic");
        taskChain.createInitialTask("InitPopLayer");
        taskChain.createInitialTask("InitWeex");
        taskChain.createInitialTask("InitIM");
        taskChain.createInitialTask("InitMuise");

        // InitRPC is not registered as an initial task in this method, so it enters this chain
        // only as the first name of these two pairs.
        taskChain.createTaskPair("InitRPC","InitAlipayTransfer");
        taskChain.createTaskPair("InitRPC", "InitColumbus");

        // Three initial tasks that genMainIdle instead places at the end of its last chain.
        taskChain.createInitialTask("InitCartSubApplication");
        taskChain.createInitialTask("InitOrderSubApplication");
        taskChain.createInitialTask("InitBookingSubApplication");
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainSchemaWebWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, taskChain});
            return;
        }

        // InitRiver gets two first names, InitWindVane and InitRPC. Neither is added here with
        // createInitialTask, so both enter this chain through their pairs.
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createTaskPair("InitRPC", "InitRiver");

        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");

        // InitH5Manager is the only initial task in this stage and is not paired here, though
        // genMainIdle places it after InitAlipayTransfer.
        taskChain.createInitialTask("InitH5Manager");
    }
}
