/*
 * Fills a launcher's task graphs with init steps named by strings, one generator method per launch
 * phase. Each method adds tasks to the given DAGTaskChain through createInitialTask, and links two
 * names through createTaskPair. genChannelAttach and genMainAttachHead also call endWith or
 * startWith, each once. Four phases receive tasks: channel attach, main attach head, main create
 * and main idle. Every other method leaves its chain untouched. @Keep marks the class to be kept
 * through code shrinking.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

@Keep
public final class AltriaAGenerator implements Generator<String> {

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        // Channel attach adds eight initial tasks and pairs InitOrange with InitSSLProvider. Six
        // names are paired into InitMtop, and the chain ends with InitAgoo.
        chain.createInitialTask("InitAppPushManager");
        chain.createInitialTask("InitSecurityManager");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitBuildProperties");
        chain.createInitialTask("InitPreEnv");
        // InitOrange is named only through this pair and is never passed to createInitialTask in
        // this phase.
        chain.createTaskPair("InitOrange", "InitSSLProvider");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitElemeCookieManager");
        chain.createInitialTask("InitAppSettingManager");
        // Six pairs share InitMtop as their second name, and InitSSLProvider is among them. That
        // links InitOrange, InitSSLProvider and InitMtop as one run of pairs.
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitNetworkStrategy", "InitMtop");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitUtdid", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        // InitAgoo is passed to endWith here, and genMainIdle adds it again as a plain initial
        // task.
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
    public void genMainAttach(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
        // Main attach head adds five tasks first, InitAPM, InitAccs, InitAVFS, InitAPFAnswers and
        // InitSlimLady, plus a pair from InitAPM to InitWhiteScreen. It then repeats the whole
        // channel-attach set, tasks and pairs alike, so a change to that shared set has to be made
        // in both methods to keep them alike.
        chain.createInitialTask("InitAPM");
        chain.createInitialTask("InitAccs");
        chain.createInitialTask("InitAVFS");
        chain.createInitialTask("InitAPFAnswers");
        chain.createInitialTask("InitSlimLady");
        chain.createTaskPair("InitAPM", "InitWhiteScreen");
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
        // Unlike channel attach, this phase ends with startWith on InitCrashReport rather than
        // endWith on InitAgoo. The call comes after every task and pair is added.
        chain.startWith("InitCrashReport");
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {
        // Main idle adds just two initial tasks and no pairs.
        chain.createInitialTask("InitAgoo");
        chain.createInitialTask("InitBayonet");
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
    public void genMainCreate(DAGTaskChain<String> chain) {
        // Main create adds twenty initial tasks, then five pairs, and ends with
        // InitSubApplicationOnCreate.
        chain.createInitialTask("InitImageLoader");
        chain.createInitialTask("InitAliPrivacy");
        chain.createInitialTask("InitElemeConfig");
        chain.createInitialTask("InitDynamic");
        chain.createInitialTask("InitMist");
        chain.createInitialTask("InitUT");
        chain.createInitialTask("InitTLog");
        chain.createInitialTask("InitRiskControl");
        chain.createInitialTask("InitPref");
        chain.createInitialTask("InitFoundation");
        chain.createInitialTask("InitWebContainer");
        chain.createInitialTask("InitH5Manager");
        chain.createInitialTask("InitWeex");
        chain.createInitialTask("InitUCC");
        chain.createInitialTask("InitUBT");
        chain.createInitialTask("InitTracker");
        chain.createInitialTask("InitElemeAppRuntime");
        chain.createInitialTask("InitAUS");
        chain.createInitialTask("InitMotuWatch");
        chain.createInitialTask("InitPopLayer");
        // InitTracker is the first name in two pairs. InitJarvis is the second name in pairs from
        // InitTLog and from InitNetService, so it is linked to InitTracker through InitNetService.
        chain.createTaskPair("InitTracker", "InitNaiveToast");
        chain.createTaskPair("InitTracker", "InitNetService");
        chain.createTaskPair("InitTLog", "InitJarvis");
        chain.createTaskPair("InitNetService", "InitJarvis");
        // InitElemeAdapter is named only through this pair.
        chain.createTaskPair("InitImageLoader", "InitElemeAdapter");
        chain.endWith("InitSubApplicationOnCreate");
    }

    @Override
    public void genMainCreateEnd(DAGTaskChain<String> chain) {

    }

    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chain) {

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

}
