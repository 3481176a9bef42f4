/*
 * Fills launcher task chains for one startup configuration. Each overridden gen method receives a
 * DAGTaskChain and registers task names on it with createInitialTask, links two names with
 * createTaskPair, and in some methods marks a name with startWith or endWith. The methods keep no
 * state of their own and do not call each other, so the caller decides the order in which they
 * run. Every method first reads the static $ipChange; when it is non-null, the call is forwarded
 * to it and the method returns before touching the chain. Many task names recur across methods,
 * such as InitUtdid, InitWebContainer and InitH5Manager.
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
public final class AltriaXBLinkH5Old extends LaunchTaskChainGenerator {
    /**
     * When this holds a non-null IpChange, every method of this class hands its call to that
     * object instead of running its own body; volatile makes a write from one thread visible to
     * the others.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once when the class is initialized and passes a fixed integer identifier to
        // ReportUtil.
        ReportUtil.addClassCallTime(-2053911388);
    }

    public AltriaXBLinkH5Old() {
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        // The field is read once into a local, so the null check and the dispatch below use the
        // same object even if another thread changes $ipChange in between.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The key is the method name followed by its JVM descriptor, here one DAGTaskChain
            // parameter and a void result, and the array carries the receiver and the chain; the
            // early return means this method adds no tasks to the chain when it forwards.
            change.ipc$dispatch("genChannelAttach.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // The chain is built from here on only when the call was not forwarded;
        // InitSecurityManager and InitNetworkStrategy are registered here and paired with InitMtop
        // further down.
        chain.createInitialTask("InitCrashReport");
        chain.createInitialTask("InitAppPushManager");
        chain.createInitialTask("InitSecurityManager");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitBuildProperties");
        chain.createInitialTask("InitPreEnv");

        // InitSSLProvider first appears as the second name of this pair, and is later the first
        // name of a pair with InitMtop.
        chain.createTaskPair("InitOrange", "InitSSLProvider");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitElemeCookieManager");
        chain.createInitialTask("InitAppSettingManager");

        // Six pairs share InitMtop as their second name: InitSecurityManager, InitNetworkStrategy,
        // InitSSLProvider, InitUtdid, InitElemeCookieManager and InitAppSettingManager.
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitNetworkStrategy", "InitMtop");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitUtdid", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");

        // InitUtdid sits in the middle: it is the second name of this pair and the first name of
        // the pairs with InitMtop and InitUT, so InitAnalyticsMgrInit, InitUtdid, InitUT form one
        // path of three names.
        chain.createTaskPair("InitAnalyticsMgrInit", "InitUtdid");

        chain.createTaskPair("InitUtdid", "InitUT");

        // endWith is called last, after every other name in this method has been added.
        chain.endWith("InitAgoo");
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainAttachHead.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // InitMAHeadAggregation is registered on its own and has no pair in this method.
        chain.createInitialTask("InitMAHeadAggregation");

        // InitEris is the first name of two pairs, so both InitNetBird and InitENetCore hang off
        // it.
        chain.createInitialTask("InitEris");
        chain.createTaskPair("InitEris", "InitNetBird");
        chain.createTaskPair("InitEris", "InitENetCore");

        chain.createInitialTask("InitAPM");
        chain.createInitialTask("InitSSLProvider");
        chain.createInitialTask("InitAppSettingManager");
        // Follows the same pattern as genChannelAttach but with only two names paired into
        // InitMtop; InitMtop is then the first name of a further pair, which makes
        // InitSSLProvider, InitMtop, InitHavanaDependenciesSdk a path of three.
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");

        // startWith is called after all other tasks and names InitUtdid, which this method does
        // not otherwise register.
        chain.startWith("InitUtdid");
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainAttachTail.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Most tasks here stand alone; the only pairings are the InitWindVane and InitUCKernel
        // links below.
        chain.createInitialTask("InitPizza");
        chain.createInitialTask("InitLMagexConfig");

        // InitWindVane is never passed to createInitialTask in this method and enters the chain
        // only through its two pairs.
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createInitialTask("InitUCKernel");
        // InitWebContainer is the second name of two pairs, one from InitWindVane and one from
        // InitUCKernel; genMainBootFinished and genMainSchemaWebWaked make the same two pairs.
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");

        chain.createInitialTask("InitH5Manager");

        chain.createInitialTask("InitTracker");

        chain.createInitialTask("InitUCC");
        chain.createInitialTask("InitJarvisSetConfigs");
        chain.createInitialTask("InitShareSubApplication");
        chain.createInitialTask("InitMATailAggregation");

        chain.createInitialTask("InitHavanaLoginEnvTypeClInit");
        chain.createInitialTask("InitHavanaUI");

        chain.createInitialTask("InitPrefThreadAndIO");

        // endWith comes last, after all other names in this method.
        chain.endWith("InitLaunchAsyncTasks");
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainBootFinished.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Unlike genMainAttachTail, this method registers InitWindVane with createInitialTask
        // before pairing it with InitWebContainer, and it makes no InitRiver pair.
        chain.createInitialTask("InitRPC");
        chain.createInitialTask("InitWindVane");

        chain.createInitialTask("InitUCKernel");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createInitialTask("InitDowngrade");
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainCreate.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Seven standalone names come first, followed by the single pair from
        // InitABTestDataChannel to InitUTABTest.
        chain.createInitialTask("InitHavanaSubApplication");
        chain.createInitialTask("InitJarvis");
        chain.createInitialTask("InitEMagex");
        chain.createInitialTask("InitBehaviorR");
        chain.createInitialTask("InitLTraffic");
        chain.createInitialTask("InitLBehavor");
        chain.createInitialTask("InitGandalfAsync");

        chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
        chain.createInitialTask("InitAppSubApplication");
        chain.createInitialTask("InitPref");
        // genMainSecurityGuard also registers InitAliHardware.
        chain.createInitialTask("InitAliHardware");

        chain.createInitialTask("InitMACAggregation");
        chain.createInitialTask("InitLegoServiceSingleton");

        // endWith is again the final call.
        chain.endWith("InitHomeBizSingleton");
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainFirstActivity.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // The shortest method: it adds a single standalone task.
        chain.createInitialTask("InitPrefetchExternalLink");
    }

    @Override
    public void genMainFront(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainFront.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Ten standalone tasks and no pairs, so this method adds no links between names.
        chain.createInitialTask("InitTBNetworkAsync");
        chain.createInitialTask("InitUserAgentAsync");
        chain.createInitialTask("InitAPMProxy");
        chain.createInitialTask("InitJarvisClientExperiments");

        chain.createInitialTask("InitTabRenderModelArray");
        chain.createInitialTask("InitDefaultHomeTabInfoList");
        chain.createInitialTask("InitSoLoader");
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitPreSharePreferenceAsync");
        chain.createInitialTask("InitNetServiceDeviceId");
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainIdle5s.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Four standalone tasks and no pairs.
        chain.createInitialTask("InitBayonet");
        chain.createInitialTask("InitUCLaunchBoost");
        chain.createInitialTask("InitSlimLady");
        chain.createInitialTask("InitABTestIdle");
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainIdle.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Only pairs and no createInitialTask calls. Within each run, a pair's second name is the
        // next pair's first name, so the 25 pairs form five separate sequences that share no
        // names, 4, 5, 7, 5 and 9 names long.
        chain.createTaskPair("InitPrefetch", "InitColumbus");
        chain.createTaskPair("InitColumbus", "InitCodeCover");
        chain.createTaskPair("InitCodeCover", "InitPatrons");
        chain.createTaskPair("InitBFBizRequest", "InitRiver");
        chain.createTaskPair("InitRiver", "InitWhiteScreenTBConfigure");
        chain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
        chain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");
        // InitH5Manager, InitDynamic, InitPopLayer and InitWeex are linked here, but
        // genMainSchemaWaked registers several of them as standalone tasks.
        chain.createTaskPair("InitDownloadSoFile", "InitIM");
        chain.createTaskPair("InitIM", "InitAlipayTransfer");
        chain.createTaskPair("InitAlipayTransfer", "InitH5Manager");
        chain.createTaskPair("InitH5Manager", "InitDynamic");
        chain.createTaskPair("InitDynamic", "InitPopLayer");
        chain.createTaskPair("InitPopLayer", "InitWeex");
        chain.createTaskPair("InitLaunchLog", "InitDNT");
        chain.createTaskPair("InitDNT", "InitMotuNickName");
        chain.createTaskPair("InitMotuNickName", "InitOrangeRestIdle");
        chain.createTaskPair("InitOrangeRestIdle", "InitEMagexDatabase");
        // The longest sequence runs from InitAccs to InitBookingSubApplication, nine names;
        // genChannelAttach also registers InitAppPushManager and InitBuildProperties as standalone
        // tasks.
        chain.createTaskPair("InitAccs", "InitTLogUpload");
        chain.createTaskPair("InitTLogUpload", "InitAppPushManager");
        chain.createTaskPair("InitAppPushManager", "InitBuildProperties");
        chain.createTaskPair("InitBuildProperties", "InitAgoo");
        chain.createTaskPair("InitAgoo", "InitWalle");

        // These three pairs continue the InitAccs sequence from InitWalle rather than starting a
        // new one.
        chain.createTaskPair("InitWalle", "InitCartSubApplication");
        chain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
        chain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainLaunch.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Ten standalone tasks and then one pair; genChannelAttach also uses InitUtdid,
        // InitNetworkStrategy and InitOrange.
        chain.createInitialTask("InitTBNetworkMust");
        chain.createInitialTask("InitUserAgentMust");
        chain.createInitialTask("InitPreLaunch");
        chain.createInitialTask("InitGrandClInit");

        chain.createInitialTask("InitSecurityComponentAsync");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitOrange");
        chain.createInitialTask("InitParserConfigClInit");
        chain.createInitialTask("InitNetworkDetector");
        // The only pairing in this method.
        chain.createTaskPair("InitAVFS", "InitECache");
    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainSchemaWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Several names that genMainIdle links into sequences are registered here without those
        // links.
        chain.createInitialTask("InitPrefetch");
        chain.createInitialTask("InitDynamic");
        chain.createInitialTask("InitPopLayer");
        chain.createInitialTask("InitWeex");
        chain.createInitialTask("InitIM");
        // InitRPC is the first name of two pairs, so both InitAlipayTransfer and InitColumbus
        // follow it.
        chain.createTaskPair("InitRPC", "InitAlipayTransfer");
        chain.createTaskPair("InitRPC", "InitColumbus");

        chain.createInitialTask("InitCartSubApplication");
        chain.createInitialTask("InitOrderSubApplication");
        chain.createInitialTask("InitBookingSubApplication");
    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainSecurityGuard.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // Two standalone tasks and no pairs.
        chain.createInitialTask("InitNetServiceAsync");
        chain.createInitialTask("InitAliHardware");
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainSchemaWebWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
            return;
        }
        // InitRiver is the second name of two pairs here, from InitWindVane and from InitRPC,
        // while InitWebContainer has the same two-pair shape as in genMainBootFinished.
        chain.createTaskPair("InitWindVane", "InitRiver");
        chain.createTaskPair("InitRPC", "InitRiver");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        // InitH5Manager ends the method as a standalone task with no pair.
        chain.createInitialTask("InitH5Manager");
    }
}
