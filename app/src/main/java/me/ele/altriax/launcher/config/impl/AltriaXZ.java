/*
 * Declares, for each launch stage that Generator names, which string-named init tasks go into that
 * stage's DAGTaskChain and how they are paired. Each gen method is handed a chain. It adds names
 * with createInitialTask and passes two names, in a fixed order, to createTaskPair; two methods
 * also call startWith or endWith, and many stages add nothing. The methods read no state and share
 * none, so what each stage gets depends only on the calls in its own method. Several names recur
 * across stages, such as InitMtop, InitAgoo and the web-container set, so each stage's graph is
 * written out in full rather than reused.
 */
package me.ele.altriax.launcher.config.impl;

import android.support.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

@Keep
public final class AltriaXZ implements Generator<String> {
    public AltriaXZ() {
    }

    @Override
    public void genChannelAttach(DAGTaskChain<String> chain) {

        // InitAppPushManager and InitBuildProperties are added here and again in genMainIdle,
        // where both are paired ahead of InitAgoo.
        chain.createInitialTask("InitAppPushManager");
        chain.createInitialTask("InitSecurityManager");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitBuildProperties");
        chain.createInitialTask("InitPreEnv");
        // InitOrange is named in this stage only through this pair, not as an initial task of its
        // own. InitSSLProvider is then the first argument of a pair with InitMtop.
        chain.createTaskPair("InitOrange", "InitSSLProvider");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitElemeCookieManager");
        chain.createInitialTask("InitAppSettingManager");
        // InitMtop is the second argument of six pairs here, one from each of InitSecurityManager,
        // InitNetworkStrategy, InitSSLProvider, InitUtdid, InitElemeCookieManager and
        // InitAppSettingManager.
        chain.createTaskPair("InitSecurityManager", "InitMtop");
        chain.createTaskPair("InitNetworkStrategy", "InitMtop");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitUtdid", "InitMtop");
        chain.createTaskPair("InitElemeCookieManager", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");
        // InitAgoo appears in this stage only through endWith, which is called after all the pairs
        // above have been added.
        chain.endWith("InitAgoo");
    }

    /**
     * Empty generators like this one return without touching the chain.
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
    public void genMainBootFinished(DAGTaskChain<String> chain) {

        // InitWindVane and InitUCKernel both pair into InitWebContainer. genMainSchemaWebWaked
        // repeats exactly this set plus InitH5Manager, so keeping the two stages alike means
        // editing both.
        chain.createInitialTask("InitWindVane");
        chain.createInitialTask("InitUCKernel");
        chain.createInitialTask("InitPrefetch");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createInitialTask("InitAlipayTransfer");
        //点淘二楼初始化
        chain.createInitialTask("InitAVFS");
        // The same InitAVFS to InitEleLiveSubApplication pair is also added in genMainSchemaWaked.
        chain.createTaskPair("InitAVFS", "InitEleLiveSubApplication");
        //初始化h5容器
        chain.createInitialTask("InitH5Manager");
        //动态发布
        chain.createInitialTask("InitDynamic");

        chain.createInitialTask("InitPopLayer");
        //初始化weex
        chain.createInitialTask("InitWeex");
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

        // The five-second idle stage adds five initial tasks and no pairs, so this method links
        // none of them to another.
        chain.createInitialTask("InitBayonet");
        chain.createInitialTask("InitUCLaunchBoost");
        chain.createInitialTask("InitSlimLady");
        chain.createInitialTask("InitABTestIdle");
        chain.createInitialTask("InitLaunchLog");
    }

    /**
     * The two-second idle stage adds nothing.
     */
    @Override
    public void genMainIdle2s(DAGTaskChain<String> chain) {



    }

    @Override
    public void genMainIdle(DAGTaskChain<String> chain) {

        // genMainSchemaWaked adds the same sub-application names as this method, including the
        // share-config-to-share pair. It leaves out the Agoo, MotuNickName and Downgrade entries.
        chain.createInitialTask("InitIM");
        chain.createInitialTask("InitCartSubApplication");//购物车
        chain.createInitialTask("InitOrderSubApplication");//订单
        chain.createInitialTask("InitShareSubApplicationConfig");//分享
        chain.createTaskPair("InitShareSubApplicationConfig", "InitShareSubApplication");
        chain.createInitialTask("InitBookingSubApplication");//预定
        chain.createInitialTask("InitRetailSubApplication");

        //接入agoo SDK，初始化SDK
        chain.createInitialTask("InitAppPushManager");
        chain.createInitialTask("InitBuildProperties");
        // InitAgoo is the second argument of pairs from both InitAppPushManager and
        // InitBuildProperties. These are the same two names that genChannelAttach adds before its
        // endWith("InitAgoo").
        chain.createTaskPair("InitAppPushManager", "InitAgoo");
        chain.createTaskPair("InitBuildProperties", "InitAgoo");

        chain.createInitialTask("InitMotuNickName");
        chain.createInitialTask("InitDowngrade");
    }

    @Override
    public void genMainLogin(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainLogout(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainAttach(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> chain) {
        // 基础库中的Task 齐聚于此
        chain.createInitialTask("InitSecurityManager");
        // The launch stage builds the deepest graph. One traced path is InitSecurityManager,
        // InitUT, InitImageLoader, InitTLogInitializerInit, InitMAHeadAggregation, InitTracker,
        // where each name is the second argument of a pair whose first argument is the name before
        // it.
        chain.createInitialTask("InitPreLaunch");
        chain.createInitialTask("InitUtdid");
        chain.createInitialTask("InitTnet");
        chain.createInitialTask("InitTBNetwork");
        chain.createInitialTask("InitNetworkStrategy");
        chain.createInitialTask("InitElemeCookieManager");
        chain.createInitialTask("InitAPMProxy");
        chain.createInitialTask("InitOrange");
        chain.createInitialTask("InitParserConfigClInit");
        chain.createInitialTask("InitLaunchSharedPreferences");

        chain.createInitialTask("InitUtdid");

        chain.createInitialTask("InitAPMProxy");

        chain.createTaskPair("InitSecurityManager", "InitUT");
        chain.createTaskPair("InitUT", "InitImageLoader");

        chain.createTaskPair("InitImageLoader", "InitTLogInitializerInit");

        // INet模块
        chain.createTaskPair("InitLaunchSharedPreferences", "InitNetBird");
        // InitNetBird, InitPizza and InitENetCore each take the same six first arguments: shared
        // preferences, Tnet, TBNetwork, network strategy, security manager and cookie manager. All
        // three then pair into InitLaunchService, which also takes four of those six directly.
        chain.createTaskPair("InitTnet", "InitNetBird");
        chain.createTaskPair("InitTBNetwork", "InitNetBird");
        chain.createTaskPair("InitNetworkStrategy", "InitNetBird");
        chain.createTaskPair("InitSecurityManager", "InitNetBird");
        chain.createTaskPair("InitElemeCookieManager", "InitNetBird");

        chain.createTaskPair("InitLaunchSharedPreferences", "InitPizza");
        chain.createTaskPair("InitTnet", "InitPizza");
        chain.createTaskPair("InitTBNetwork", "InitPizza");
        chain.createTaskPair("InitNetworkStrategy", "InitPizza");
        chain.createTaskPair("InitSecurityManager", "InitPizza");
        chain.createTaskPair("InitElemeCookieManager", "InitPizza");

        chain.createTaskPair("InitLaunchSharedPreferences", "InitENetCore");
        chain.createTaskPair("InitTnet", "InitENetCore");
        chain.createTaskPair("InitTBNetwork", "InitENetCore");
        chain.createTaskPair("InitNetworkStrategy", "InitENetCore");
        chain.createTaskPair("InitSecurityManager", "InitENetCore");
        chain.createTaskPair("InitElemeCookieManager", "InitENetCore");

        chain.createTaskPair("InitLaunchSharedPreferences", "InitLaunchService");
        chain.createTaskPair("InitTnet", "InitLaunchService");
        chain.createTaskPair("InitTBNetwork", "InitLaunchService");
        chain.createTaskPair("InitNetworkStrategy", "InitLaunchService");
        chain.createTaskPair("InitNetBird", "InitLaunchService");
        chain.createTaskPair("InitPizza", "InitLaunchService");
        chain.createTaskPair("InitENetCore", "InitLaunchService");

        // InitAPM takes InitUtdid and InitAPMProxy as first arguments, and is itself the first
        // argument of the InitWhiteScreen pair further down.
        chain.createTaskPair("InitUtdid", "InitAPM");
        chain.createTaskPair("InitAPMProxy", "InitAPM");

        chain.createTaskPair("InitUtdid", "InitAccs");
        chain.createTaskPair("InitLaunchSharedPreferences", "InitAccs");

        // Unlike genChannelAttach, this stage pairs InitSecurityManager and InitElemeCookieManager
        // into both InitSSLProvider and InitAppSettingManager. As a result, InitMtop here has
        // three direct first arguments rather than six.
        chain.createTaskPair("InitSecurityManager", "InitSSLProvider");
        chain.createTaskPair("InitElemeCookieManager", "InitSSLProvider");

        chain.createTaskPair("InitSecurityManager", "InitAppSettingManager");
        chain.createTaskPair("InitElemeCookieManager", "InitAppSettingManager");

        chain.createTaskPair("InitUtdid", "InitMtop");
        chain.createTaskPair("InitSSLProvider", "InitMtop");
        chain.createTaskPair("InitAppSettingManager", "InitMtop");

        chain.createTaskPair("InitLaunchSharedPreferences", "InitMAHeadAggregation");

        // InitTLogInitializerInit is the second argument of pairs from InitImageLoader,
        // InitLaunchSharedPreferences and InitAccs. It is the first argument of pairs into
        // InitMAHeadAggregation and InitTLog.
        chain.createTaskPair("InitTLogInitializerInit", "InitMAHeadAggregation");

        chain.createTaskPair("InitMAHeadAggregation", "InitTracker");

        chain.createTaskPair("InitLaunchSharedPreferences", "InitTLogInitializerInit");

        chain.createTaskPair("InitAccs", "InitTLogInitializerInit");

        chain.createTaskPair("InitTLogInitializerInit", "InitTLog");

        chain.createTaskPair("InitMAHeadAggregation", "InitTabRenderModelArray");
        chain.createTaskPair("InitMAHeadAggregation", "InitDefaultHomeTabInfoList");

        // InitJarvisClientExperiments gets its two first arguments in separate places, here and
        // next to the InitWhiteScreen pair, before it pairs into InitJarvis.
        chain.createTaskPair("InitLaunchService", "InitJarvisClientExperiments");

        chain.createTaskPair("InitUT", "InitMACSo");
        chain.createTaskPair("InitUtdid", "InitUCC");
        chain.createTaskPair("InitSSLProvider", "InitPref");

        chain.createTaskPair("InitLaunchSharedPreferences", "InitMATailAggregation");
        chain.createTaskPair("InitUtdid", "InitMATailAggregation");
        chain.createTaskPair("InitUT", "InitMATailAggregation");

        // A second path into InitTLog runs InitUT, InitMACSo, InitRiskControl, InitMist, InitTLog.
        // InitTLog is therefore the second argument of pairs from both InitMist and
        // InitTLogInitializerInit.
        chain.createTaskPair("InitMACSo", "InitRiskControl");
        chain.createTaskPair("InitRiskControl", "InitMist");
        chain.createTaskPair("InitMist", "InitTLog");

        chain.createTaskPair("InitUT", "InitAPngDecoderClInit");
        chain.createTaskPair("InitUT", "InitLBehavor");

        chain.createTaskPair("InitAPM", "InitWhiteScreen");
        chain.createTaskPair("InitLaunchSharedPreferences", "InitJarvisClientExperiments");
        chain.createTaskPair("InitJarvisClientExperiments", "InitJarvis");

        // InitHavanaSubApplication, InitAppSubApplication and InitMACAggregation each get the same
        // three first arguments: InitLaunchService, InitLaunchSharedPreferences and InitUT.
        chain.createTaskPair("InitLaunchService", "InitHavanaSubApplication");
        chain.createTaskPair("InitLaunchSharedPreferences", "InitHavanaSubApplication");
        chain.createTaskPair("InitUT", "InitHavanaSubApplication");

        chain.createTaskPair("InitLaunchService", "InitAppSubApplication");
        chain.createTaskPair("InitLaunchSharedPreferences", "InitAppSubApplication");
        chain.createTaskPair("InitUT", "InitAppSubApplication");

        chain.createTaskPair("InitLaunchService", "InitMACAggregation");
        chain.createTaskPair("InitLaunchSharedPreferences", "InitMACAggregation");
        chain.createTaskPair("InitUT", "InitMACAggregation");

        // InitMACAggregation then leads into both InitLaunchAsyncTasks and InitHomeBizSingleton.
        chain.createTaskPair("InitMACAggregation", "InitLaunchAsyncTasks");

        chain.createTaskPair("InitUT", "InitABTestDataChannel");
        chain.createTaskPair("InitABTestDataChannel", "InitUTABTest");

        chain.createTaskPair("InitMACAggregation", "InitHomeBizSingleton");
        // startWith is called after every pair has been added. InitLauncherTrace appears nowhere
        // else in the class.
        chain.startWith("InitLauncherTrace");


    }

    @Override
    public void genMainAttachHead(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainAttachTail(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> chain) {
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> chain) {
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

    /**
     * The schema-wake stage combines the non-web tasks of genMainBootFinished with the
     * sub-application tasks of genMainIdle. It leaves out WindVane, UC kernel, web container and
     * H5 manager, which genMainSchemaWebWaked adds instead.
     */
    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chain) {
        chain.createInitialTask("InitPrefetch");

        chain.createInitialTask("InitDynamic");

        chain.createInitialTask("InitPopLayer");
        //初始化weex
        chain.createInitialTask("InitWeex");

        chain.createInitialTask("InitIM");

        //支付宝
        chain.createInitialTask("InitAlipayTransfer");
        //点淘二楼
        chain.createInitialTask("InitAVFS");

        chain.createTaskPair("InitAVFS", "InitEleLiveSubApplication");
        //购物车
        chain.createInitialTask("InitCartSubApplication");
        //订单
        chain.createInitialTask("InitOrderSubApplication");
        //初始化分享
        chain.createInitialTask("InitShareSubApplicationConfig");
        chain.createTaskPair("InitShareSubApplicationConfig", "InitShareSubApplication");
        //预定
        chain.createInitialTask("InitBookingSubApplication");

        chain.createInitialTask("InitRetailSubApplication");
    }

    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chain) {
        // Holds only the web part of genMainBootFinished: InitWindVane and InitUCKernel paired
        // into InitWebContainer, plus InitH5Manager, without InitPrefetch or the other
        // boot-finished tasks.
        chain.createInitialTask("InitWindVane");
        chain.createInitialTask("InitUCKernel");
        chain.createTaskPair("InitWindVane", "InitWebContainer");
        chain.createTaskPair("InitUCKernel", "InitWebContainer");
        chain.createInitialTask("InitH5Manager");
    }



    /**
     * Safe-mode attach adds no tasks, so the chain holds on return only what it held on entry.
     */
    @Override
    public void genSafeModeAttach(DAGTaskChain<String> chain) {
    }
}
