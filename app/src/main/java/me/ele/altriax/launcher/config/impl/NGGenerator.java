/*
 * Defines the app's launcher task graphs. Each gen method receives a DAGTaskChain for one launch
 * stage and adds tasks to it by string name. Only genChannelAttach, genMainAttachHead, genMainIdle
 * and genMainCreate add tasks; every other stage returns its chain untouched. A task enters a
 * chain on its own through createInitialTask or as one of two names through createTaskPair, and
 * some stages add one more name through startWith or endWith.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

/**
 * Component execution generator for AltriaX of application
 */
@Keep
public final class NGGenerator implements Generator<String> {
    /**
     * From InitAppPushManager to the last InitMtop pair, this block matches genMainAttachHead line
     * for line, so a change to one usually belongs in both. Here the chain closes with
     * endWith("InitAgoo") rather than opening with InitCrashReport.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitAppPushManager");
        chain.createInitialTask("InitSecurityManager");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitBuildProperties");
        chain.createInitialTask("InitPreEnv");
        // InitOrange appears only as the first name of this pair and is never added through
        // createInitialTask.
        chain.createTaskPair("InitOrange", "InitSSLProvider");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitElemeCookieManager");
        chain.createInitialTask("InitAppSettingManager");
        // Six pairs share "InitMtop" as their second name: InitSecurityManager,
        // InitNetworkStrategy, InitSSLProvider, InitUtdid, InitElemeCookieManager and
        // InitAppSettingManager.
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitNetworkStrategy", "InitMtop");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitUtdid", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        chain.endWith("InitAgoo");
    }

    /**
     * Empty overrides leave their stage's chain as passed in; they exist only because the
     * Generator interface declares every stage.
     */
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
        // InitAPM is added here as an initial task and then named again as the first of a pair
        // with InitWhiteScreen.
        chain.createInitialTask("InitAPM");
        chain.createInitialTask("InitAccs");
        chain.createInitialTask("InitAVFS");
        chain.createInitialTask("InitAPFAnswers");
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
        // startWith is called after all other tasks are added, just as endWith closes
        // genChannelAttach.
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
        // InitAgoo is added here as an initial task, while genChannelAttach names it through
        // endWith.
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
        // Twenty-one tasks are added through createInitialTask, followed by four pairs.
        chain.createInitialTask("InitImageLoader");
        chain.createInitialTask("InitAliPrivacy");
        chain.createInitialTask("InitElemeConfig");
        chain.createInitialTask("InitButterMess");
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
        // InitTracker is the first name in two pairs. The second names, InitNaiveToast,
        // InitNetService, InitJarvis and InitElemeAdapter, appear nowhere else in this method.
        chain.createTaskPair("InitTracker", "InitNaiveToast");
        chain.createTaskPair("InitTracker", "InitNetService");
        chain.createTaskPair("InitTLog", "InitJarvis");
        chain.createTaskPair("InitImageLoader", "InitElemeAdapter");
        // InitSubApplicationOnCreate is named only through endWith, once every other task of this
        // stage has been added.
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
