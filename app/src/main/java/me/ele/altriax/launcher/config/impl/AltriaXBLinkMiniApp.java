/*
 * Builds fixed sets of string-named tasks into a DAGTaskChain supplied by the caller, one override
 * for each launch phase declared by LaunchTaskChainGenerator. Each override uses three calls:
 * createInitialTask for a single name, createTaskPair for an ordered pair of names, and endWith
 * for a closing name. Every override first reads the static $ipChange field, and when it holds an
 * IpChange, hands the whole call to ipc$dispatch and adds nothing itself. The class holds no
 * instance state, and names such as InitWindVane, InitUCKernel and InitMtop recur across phases as
 * separate string literals.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public final class AltriaXBLinkMiniApp extends LaunchTaskChainGenerator {
    /**
     * Static and volatile, so a value assigned from any thread is seen by every method of every
     * instance. A null value fails each instanceof test below, so the local task lists run.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, when the class is initialized, before any generator method can be called.
        ReportUtil.addClassCallTime(-759078316);
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> taskChain) {
        // The volatile field is read once into a local, so the instanceof test and the dispatch
        // both use the same object even if the field changes between them.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The string gives the method name and its JVM signature (one DAGTaskChain argument,
            // void return), and the array passes this first, then taskChain; the return skips the
            // local body.
            ipChange.ipc$dispatch("genChannelAttach.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }

        taskChain.createInitialTask("InitCrashReport");
        taskChain.createInitialTask("InitAppPushManager");
        taskChain.createInitialTask("InitSecurityManager");
        taskChain.createInitialTask("InitNetworkStrategy");
        taskChain.createInitialTask("InitBuildProperties");
        taskChain.createInitialTask("InitPreEnv");
        taskChain.createTaskPair("InitOrange", "InitSSLProvider");
        taskChain.createInitialTask("InitUtdid");
        taskChain.createInitialTask("InitElemeCookieManager");
        taskChain.createInitialTask("InitAppSettingManager");
        taskChain.createTaskPair("InitSecurityManager", "InitMtop");
        taskChain.createTaskPair("InitNetworkStrategy", "InitMtop");
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitUtdid", "InitMtop");
        taskChain.createTaskPair("InitElemeCookieManager", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");
        // InitAnalyticsMgrInit appears only here. InitUtdid is then the first name of two pairs,
        // one to InitMtop and one to InitUT.
        taskChain.createTaskPair("InitAnalyticsMgrInit", "InitUtdid");
        taskChain.createTaskPair("InitUtdid", "InitUT");
        // Last call of the phase. InitAgoo, InitAppPushManager and InitBuildProperties are linked
        // into a chain in genMainIdle instead.
        taskChain.endWith("InitAgoo");
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainAttachHead.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }

        taskChain.createInitialTask("InitMAHeadAggregation");
        taskChain.createInitialTask("InitEris");
        // InitEris is the first name of two pairs, so two names hang off the one initial task.
        taskChain.createTaskPair("InitEris", "InitNetBird");
        taskChain.createTaskPair("InitEris", "InitENetCore");
        taskChain.createInitialTask("InitAPM");

        taskChain.createInitialTask("InitSSLProvider");
        taskChain.createInitialTask("InitAppSettingManager");
        // Only two pairs lead to InitMtop here, against six in genChannelAttach. InitMtop then
        // leads to InitHavanaDependenciesSdk, which gives a three-step run.
        taskChain.createTaskPair("InitSSLProvider", "InitMtop");
        taskChain.createTaskPair("InitAppSettingManager", "InitMtop");

        taskChain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainAttachTail.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }
        taskChain.createInitialTask("InitPizza");
        taskChain.createInitialTask("InitLMagexConfig");
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createInitialTask("InitUCKernel");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        // InitWebContainer is the second name of two pairs, one from InitWindVane and one from
        // InitUCKernel.
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");

        taskChain.createInitialTask("InitH5Manager");
        taskChain.createInitialTask("InitUCC");
        taskChain.createInitialTask("InitJarvisSetConfigs");
        taskChain.createInitialTask("InitShareSubApplication");

        taskChain.createInitialTask("InitMATailAggregation");

        taskChain.createInitialTask("InitHavanaLoginEnvTypeClInit");
        taskChain.createInitialTask("InitHavanaUI");

        taskChain.createInitialTask("InitPrefThreadAndIO");

        taskChain.endWith("InitLaunchAsyncTasks");
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainBootFinished.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }
        taskChain.createInitialTask("InitRPC");
        // The same InitWindVane/InitUCKernel to InitWebContainer pairs as in genMainAttachTail,
        // but here InitWindVane is also added as an initial task.
        taskChain.createInitialTask("InitWindVane");
        taskChain.createInitialTask("InitUCKernel");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
        taskChain.createInitialTask("InitDowngrade");
        taskChain.createInitialTask("InitABTestIdle");
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainCreate.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }

        taskChain.createInitialTask("InitHavanaSubApplication");

        taskChain.createInitialTask("InitJarvis");
        taskChain.createInitialTask("InitEMagex");
        taskChain.createInitialTask("InitBehaviorR");
        taskChain.createInitialTask("InitLTraffic");
        taskChain.createInitialTask("InitLBehavor");

        taskChain.createInitialTask("InitGandalfAsync");
        // The only pair in this phase; every other name is a single initial task.
        taskChain.createTaskPair("InitABTestDataChannel", "InitUTABTest");

        taskChain.createInitialTask("InitAppSubApplication");

        taskChain.createInitialTask("InitPref");
        // InitAliHardware is also added as an initial task in genMainSecurityGuard.
        taskChain.createInitialTask("InitAliHardware");
        taskChain.createInitialTask("InitMACAggregation");

        taskChain.createInitialTask("InitLegoServiceSingleton");

        taskChain.endWith("InitHomeBizSingleton");
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainFirstActivity.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }
        // A single name with no pairs or closing task.
        taskChain.createInitialTask("InitPrefetchExternalLink");
    }

    @Override
    public void genMainFront(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainFront.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }
        // Ten initial tasks with no pairs and no endWith call.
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
    public void genMainIdle5s(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainIdle5s.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }

        // Three initial tasks with no pairs.
        taskChain.createInitialTask("InitBayonet");
        taskChain.createInitialTask("InitUCLaunchBoost");
        taskChain.createInitialTask("InitSlimLady");
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainIdle.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }
        // This phase uses only createTaskPair. Each pair's second name is the next pair's first,
        // which gives five chains and 26 pairs. This first chain runs from InitMuise to InitWalle
        // across six names.
        taskChain.createTaskPair("InitMuise", "InitPrefetch");
        taskChain.createTaskPair("InitPrefetch", "InitColumbus");
        taskChain.createTaskPair("InitColumbus", "InitCodeCover");
        taskChain.createTaskPair("InitCodeCover", "InitPatrons");
        taskChain.createTaskPair("InitPatrons", "InitWalle");


        // Second chain: five names, from InitBFBizRequest to InitWMWhiteScreen.
        taskChain.createTaskPair("InitBFBizRequest", "InitRiver");
        taskChain.createTaskPair("InitRiver", "InitWhiteScreenTBConfigure");
        taskChain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        taskChain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");


        // Third chain: seven names, from InitDownloadSoFile to InitWeex. It continues across the
        // blank line because InitAlipayTransfer ends one pair and starts the next.
        taskChain.createTaskPair("InitDownloadSoFile", "InitIM");
        taskChain.createTaskPair("InitIM", "InitAlipayTransfer");

        taskChain.createTaskPair("InitAlipayTransfer", "InitH5Manager");
        taskChain.createTaskPair("InitH5Manager", "InitDynamic");
        taskChain.createTaskPair("InitDynamic", "InitPopLayer");
        taskChain.createTaskPair("InitPopLayer", "InitWeex");


        // Fourth chain: five names, from InitLaunchLog to InitEMagexDatabase.
        taskChain.createTaskPair("InitLaunchLog", "InitDNT");
        taskChain.createTaskPair("InitDNT", "InitMotuNickName");
        taskChain.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");
        taskChain.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");

        // Fifth chain: eight names, from InitAccs through InitAgoo to InitBookingSubApplication.
        // The three sub-application names are added as separate initial tasks in
        // genMainSchemaWaked.
        taskChain.createTaskPair("InitAccs", "InitTLogUpload");
        taskChain.createTaskPair("InitTLogUpload", "InitAppPushManager");


        taskChain.createTaskPair("InitAppPushManager", "InitBuildProperties");
        taskChain.createTaskPair("InitBuildProperties", "InitAgoo");

        taskChain.createTaskPair("InitAgoo", "InitCartSubApplication");
        taskChain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        taskChain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainLaunch.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }

        // Eleven initial tasks, then one pair.
        taskChain.createInitialTask("InitTBNetworkMust");
        taskChain.createInitialTask("InitUserAgentMust");
        taskChain.createInitialTask("InitPreLaunch");
        taskChain.createInitialTask("InitGrandClInit");
        taskChain.createInitialTask("InitSecurityComponentAsync");
        taskChain.createInitialTask("InitUtdid");
        taskChain.createInitialTask("InitTBNetwork");
        taskChain.createInitialTask("InitNetworkStrategy");
        taskChain.createInitialTask("InitOrange");

        taskChain.createInitialTask("InitParserConfigClInit");

        taskChain.createInitialTask("InitNetworkDetector");

        // InitAVFS appears only as the first name of this pair and is never added as an initial
        // task in this phase.
        taskChain.createTaskPair("InitAVFS", "InitECache");
    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainSchemaWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }
        // These names sit inside genMainIdle chains but are added here as independent initial
        // tasks.
        taskChain.createInitialTask("InitPrefetch");
        taskChain.createInitialTask("InitDynamic");
        taskChain.createInitialTask("InitPopLayer");
        taskChain.createInitialTask("InitWeex");
        taskChain.createInitialTask("InitIM");
        taskChain.createInitialTask("InitMuise");
        // InitRPC is the first name of two pairs. InitAlipayTransfer and InitColumbus have no
        // other predecessor in this phase.
        taskChain.createTaskPair("InitRPC", "InitAlipayTransfer");
        taskChain.createTaskPair("InitRPC", "InitColumbus");

        taskChain.createInitialTask("InitCartSubApplication");
        taskChain.createInitialTask("InitOrderSubApplication");
        taskChain.createInitialTask("InitBookingSubApplication");
    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainSecurityGuard.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }

        // Two initial tasks with no pairs.
        taskChain.createInitialTask("InitNetServiceAsync");
        taskChain.createInitialTask("InitAliHardware");
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> taskChain) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("genMainSchemaWebWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, taskChain});
            return;
        }
        // InitRiver and InitWebContainer are each the second name of two pairs, and InitWindVane
        // is the first name of both of its pairs. InitH5Manager stands alone as an initial task.
        taskChain.createTaskPair("InitWindVane", "InitRiver");
        taskChain.createTaskPair("InitRPC", "InitRiver");
        taskChain.createTaskPair("InitWindVane", "InitWebContainer");
        taskChain.createTaskPair("InitUCKernel", "InitWebContainer");
        taskChain.createInitialTask("InitH5Manager");
    }
}
