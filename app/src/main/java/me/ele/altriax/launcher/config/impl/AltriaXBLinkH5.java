/*
 * Declares, for each launch phase, which named startup tasks go into a DAGTaskChain<String> and
 * which pairs of names are linked in argument order. Every hook first reads the static $ipChange;
 * when it is set, the call is forwarded with the method's signature string and an array holding
 * this and the chain, and otherwise the body builds the graph. The hooks keep no instance state,
 * and all of their effect lands on the chain passed in. Task names are plain string literals, so a
 * misspelled name is a different name to the chain, not a compile error.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public final class AltriaXBLinkH5 extends LaunchTaskChainGenerator {
    /**
     * Static, so one value is shared by every instance and every hook in the class. It is
     * volatile, so a value set on one thread is seen by the others without locking, and transient,
     * so serialization skips it.
     */
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, when the class is initialized, and passes a fixed integer to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1089128829);
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        // A hot patch, when installed, replaces the method body.
        if (change != null && change instanceof IpChange) {
            // The key is the method name followed by its JVM descriptor: one DAGTaskChain argument
            // and a void (V) return. It must match this method exactly, and the argument array
            // puts the receiver first and the chain second.
            change.ipc$dispatch("genChannelAttach.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {

            chain.createInitialTask("InitCrashReport");

            chain.createInitialTask("InitAppPushManager");

            chain.createInitialTask("InitSecurityManager");
            chain.createInitialTask("InitNetworkStrategy");
            chain.createInitialTask("InitBuildProperties");
            chain.createInitialTask("InitPreEnv");

            // InitOrange is paired ahead of InitSSLProvider, and InitSSLProvider is later paired
            // ahead of InitMtop, giving a two-step path from InitOrange to InitMtop.
            chain.createTaskPair("InitOrange", "InitSSLProvider");

            chain.createInitialTask("InitUtdid");

            chain.createInitialTask("InitElemeCookieManager");

            chain.createInitialTask("InitAppSettingManager");

            // Six pairs all end at InitMtop, so in this chain it has six predecessors:
            // InitSecurityManager, InitNetworkStrategy, InitSSLProvider, InitUtdid,
            // InitElemeCookieManager and InitAppSettingManager.
            chain.createTaskPair("InitSecurityManager", "InitMtop");
            chain.createTaskPair("InitNetworkStrategy", "InitMtop");
            chain.createTaskPair("InitSSLProvider", "InitMtop");
            chain.createTaskPair("InitUtdid", "InitMtop");
            chain.createTaskPair("InitElemeCookieManager", "InitMtop");
            chain.createTaskPair("InitAppSettingManager", "InitMtop");

            // InitAnalyticsMgrInit is linked ahead of InitUtdid, and InitUtdid then leads to both
            // InitMtop and InitUT. Removing this pair drops the only link into InitUtdid.
            chain.createTaskPair("InitAnalyticsMgrInit", "InitUtdid");
            chain.createTaskPair("InitUtdid", "InitUT");
            // Passes InitAgoo to endWith, the only end call in this hook, after all the initial
            // tasks and pairs above have been added.
            chain.endWith("InitAgoo");
        }
    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        // Same dispatch guard as genChannelAttach; only the method name in the signature string
        // differs.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainAttachHead.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            chain.createInitialTask("InitMAHeadAggregation");

            chain.createInitialTask("InitNetBird");
            chain.createInitialTask("InitENetCore");
            chain.createInitialTask("InitAPM");
            chain.createInitialTask("InitSSLProvider");
            chain.createInitialTask("InitAppSettingManager");

            // InitSSLProvider and InitAppSettingManager both feed InitMtop, which in turn feeds
            // InitHavanaDependenciesSdk, a three-level path through this chain.
            chain.createTaskPair("InitSSLProvider", "InitMtop");
            chain.createTaskPair("InitAppSettingManager", "InitMtop");

            chain.createTaskPair("InitMtop", "InitHavanaDependenciesSdk");
        }
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainAttachTail.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            chain.createInitialTask("InitPizza");
            chain.createInitialTask("InitUCC");
            chain.createInitialTask("InitJarvisSetConfigs");
            chain.createInitialTask("InitMATailAggregation");

            chain.createInitialTask("InitHavanaLoginEnvTypeClInit");
            chain.createInitialTask("InitHavanaUI");

            chain.createInitialTask("InitPrefThreadAndIO");
            // Seven initial tasks are added first, then InitLaunchAsyncTasks is passed to endWith
            // as the closing name of this phase.
            chain.endWith("InitLaunchAsyncTasks");
        }
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainBootFinished.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            chain.createInitialTask("InitRPC");
            chain.createInitialTask("InitDowngrade");
            chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
            chain.createTaskPair("InitUTABTest", "InitABTestIdle");
            // InitMist starts two branches: InitCrashReport to InitImageLoader to InitTLog, and
            // InitPreAddress from the pair added four lines below.
            chain.createTaskPair("InitMist", "InitCrashReport");

            chain.createTaskPair("InitCrashReport", "InitImageLoader");
            chain.createTaskPair("InitImageLoader", "InitTLog");
            chain.createTaskPair("InitMist", "InitPreAddress");
            chain.createInitialTask("InitAPFAnswers");
            // InitAVFS is linked ahead of InitECache; the same pair is added again in
            // genMainSchemaWaked.
            chain.createTaskPair("InitAVFS", "InitECache");
        }
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainCreate.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            chain.createInitialTask("InitHavanaSubApplication");

            chain.createInitialTask("InitWindVaneMust");
            chain.createInitialTask("InitUCKernelMust");
            // InitWebContainer appears only as the second name of two pairs, so it follows both
            // InitWindVaneMust and InitUCKernelMust.
            chain.createTaskPair("InitWindVaneMust", "InitWebContainer");
            chain.createTaskPair("InitUCKernelMust", "InitWebContainer");
            chain.createInitialTask("InitH5Manager");

            chain.createInitialTask("InitJarvis");
            chain.createInitialTask("InitLTraffic");
            chain.createInitialTask("InitLBehavor");
            chain.createInitialTask("InitAppSubApplication");
            chain.createInitialTask("InitPref");
            chain.createInitialTask("InitMACAggregation");
        }
    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainFirstActivity.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            // The phase adds a single initial task and no pairs.
            chain.createInitialTask("InitPrefetchExternalLink");
        }
    }

    @Override
    public void genMainFront(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainFront.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, chain});
        } else {
            // Seven initial tasks are added with no pairs, so nothing in this hook orders them
            // against each other.
            chain.createInitialTask("InitTBNetworkAsync");
            chain.createInitialTask("InitUserAgentAsync");
            chain.createInitialTask("InitAPMProxy");
            chain.createInitialTask("InitJarvisClientExperiments");
            chain.createInitialTask("InitSoLoader");
            chain.createInitialTask("InitPreSharePreferenceAsync");
            chain.createInitialTask("InitNetServiceDeviceId");
        }
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainIdle5s.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            // Three initial tasks with no pairs between them.
            chain.createInitialTask("InitBayonet");
            chain.createInitialTask("InitUCLaunchBoost");
            chain.createInitialTask("InitSlimLady");
        }
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainIdle.(Lcom/taobao/android/job/core/DAGTaskChain;)V", new Object[]{this, chain});
        } else {
            // Four pairs form a five-name line: InitMuise, InitPrefetch, InitColumbus,
            // InitCodeCover, InitPatrons. Each name after the first depends only on the one before
            // it.
            chain.createTaskPair("InitMuise", "InitPrefetch");
            chain.createTaskPair("InitPrefetch", "InitColumbus");
            chain.createTaskPair("InitColumbus", "InitCodeCover");
            chain.createTaskPair("InitCodeCover", "InitPatrons");
            chain.createTaskPair("InitBFBizRequest", "InitRiver");
            chain.createTaskPair("InitRiver", "InitWhiteScreenTBConfigure");
            chain.createTaskPair("InitWhiteScreenTBConfigure", "InitWhiteScreen");
            chain.createTaskPair("InitWhiteScreen", "InitWMWhiteScreen");
            // A line of six names from InitDownloadSoFile through InitIM, InitAlipayTransfer,
            // InitH5Manager and InitDynamic to InitWeex.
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

            // These seven pairs chain eight names: InitAccs, InitTLogUpload, InitAppPushManager,
            // InitBuildProperties, InitAgoo, InitCartSubApplication, InitOrderSubApplication and
            // InitBookingSubApplication.
            chain.createTaskPair("InitAccs", "InitTLogUpload");
            chain.createTaskPair("InitTLogUpload", "InitAppPushManager");
            chain.createTaskPair("InitAppPushManager", "InitBuildProperties");
            chain.createTaskPair("InitBuildProperties", "InitAgoo");

            chain.createTaskPair("InitAgoo", "InitCartSubApplication");
            chain.createTaskPair("InitCartSubApplication", "InitOrderSubApplication");
            chain.createTaskPair("InitOrderSubApplication", "InitBookingSubApplication");

            // A six-name line: InitLMagexConfig, InitEMagex, InitGandalfAsync, InitBehaviorR,
            // InitWalle and InitShareSubApplication.
            chain.createTaskPair("InitLMagexConfig", "InitEMagex");
            chain.createTaskPair("InitEMagex", "InitGandalfAsync");
            chain.createTaskPair("InitGandalfAsync", "InitBehaviorR");
            chain.createTaskPair("InitBehaviorR", "InitWalle");

            chain.createTaskPair("InitWalle", "InitShareSubApplication");
            // Unlike in genMainSchemaWaked, this pair is not linked to InitShareSubApplication, so
            // it stands apart from the chains above it.
            chain.createTaskPair("InitTabRenderModelArray", "InitDefaultHomeTabInfoList");
        }
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainLaunch.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            // Ten initial tasks with no pairs in this phase.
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
        }
    }

    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainSchemaWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            // Several names that genMainIdle places inside ordered lines are added here as initial
            // tasks, for example InitPrefetch, InitDynamic, InitPopLayer, InitWeex and InitIM.
            chain.createInitialTask("InitPrefetch");
            chain.createInitialTask("InitDynamic");
            chain.createInitialTask("InitPopLayer");
            chain.createInitialTask("InitWeex");
            chain.createInitialTask("InitIM");
            chain.createInitialTask("InitMuise");
            // InitRPC is the first name of two pairs, leading to both InitAlipayTransfer and
            // InitColumbus.
            chain.createTaskPair("InitRPC", "InitAlipayTransfer");
            chain.createTaskPair("InitRPC", "InitColumbus");
            chain.createInitialTask("InitCartSubApplication");
            chain.createInitialTask("InitOrderSubApplication");
            chain.createInitialTask("InitBookingSubApplication");
            chain.createTaskPair("InitMist", "InitCrashReport");
            chain.createTaskPair("InitCrashReport", "InitImageLoader");
            chain.createTaskPair("InitImageLoader", "InitTLog");
            // InitMist leads to InitLMagexConfig, and from there the line runs InitEMagex,
            // InitGandalfAsync, InitWalle, InitShareSubApplication, InitTabRenderModelArray and
            // InitDefaultHomeTabInfoList. It goes straight from InitGandalfAsync to InitWalle,
            // while genMainIdle puts InitBehaviorR between them.
            chain.createTaskPair("InitMist", "InitLMagexConfig");
            chain.createTaskPair("InitLMagexConfig", "InitEMagex");
            chain.createTaskPair("InitEMagex", "InitGandalfAsync");
            chain.createTaskPair("InitGandalfAsync", "InitWalle");
            chain.createTaskPair("InitWalle", "InitShareSubApplication");
            chain.createTaskPair("InitShareSubApplication", "InitTabRenderModelArray");
            chain.createTaskPair("InitTabRenderModelArray", "InitDefaultHomeTabInfoList");
            chain.createInitialTask("InitAPFAnswers");
            chain.createTaskPair("InitAVFS", "InitECache");
            // The pair that links InitABTestDataChannel to InitUTABTest, and the next one, repeat
            // genMainBootFinished's chain ending at InitABTestIdle.
            chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");
            chain.createTaskPair("InitUTABTest", "InitABTestIdle");
        }
    }

    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainSecurityGuard.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            // Four initial tasks with no pairs.
            chain.createInitialTask("InitNetServiceAsync");
            chain.createInitialTask("InitAliHardware");
            chain.createInitialTask("InitWindVaneAsync");
            chain.createInitialTask("InitUCKernelAsync");
        }
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chain) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("genMainSchemaWebWaked.(Lcom/taobao/android/job/core/DAGTaskChain;)V",
                    new Object[]{this, chain});
        } else {
            // One pair, with InitRPC ahead of InitRiver, and no initial tasks.
            chain.createTaskPair("InitRPC", "InitRiver");
        }
    }
}
