/*
 * Builds the startup task graphs for one launch setup. Each override of LaunchTaskChainGenerator
 * receives a DAGTaskChain<String> and fills it with task names. It uses createInitialTask for a
 * name given alone, createTaskPair(x, y) for an ordered pair with x first, and endWith for a
 * closing name. Tasks are named only by string, so a name used in several calls of one method is
 * where those calls meet. The class has no fields, and each method's output goes only into the
 * chain it is handed.
 */
package me.ele.altriax.launcher.config.impl;

import androidx.annotation.Keep;

import com.taobao.android.job.core.DAGTaskChain;

@Keep
public final class AltriaXLinkH5 extends LaunchTaskChainGenerator {
    /**
     * Channel-attach phase: eight names joined into two joins and a diamond, with no names given
     * alone.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> chainService) {
        // Only the string values identify tasks. Local letters are reused with other meanings in
        // other methods: taskE is InitMtop here but InitFlashSale in genMainAttachHead.
        final String taskA = "InitCrashReport";
        final String taskB = "InitSecurityManager";
        final String taskC = "InitNetworkStrategy";
        final String taskD = "InitElemeCookieManager";
        final String taskE = "InitMtop";
        final String taskF = "InitAgoo";
        final String taskG = "InitUT";
        final String taskH = "InitLaunchLog";

        // InitCrashReport then InitSecurityManager, and InitNetworkStrategy then
        // InitElemeCookieManager, form two short lines. The next two pairs bring both lines to
        // InitMtop, so InitMtop comes second in two pairs.
        chainService.createTaskPair(taskA, taskB);
        chainService.createTaskPair(taskC, taskD);
        chainService.createTaskPair(taskB, taskE);
        chainService.createTaskPair(taskD, taskE);
        // InitMtop splits to InitAgoo and InitUT, and both meet again at InitLaunchLog. The
        // longest path is therefore A, B, E, F, H: five names.
        chainService.createTaskPair(taskE, taskF);
        chainService.createTaskPair(taskE, taskG);
        chainService.createTaskPair(taskF, taskH);
        chainService.createTaskPair(taskG, taskH);
    }

    /**
     * Attach-head phase: six names registered alone plus two small groups, one of them a join at
     * InitMtop.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> chainService) {
        final String taskA = "InitNetBird";
        final String taskB = "InitSendService";
        final String taskC = "InitAPM";
        final String taskD = "InitTraceGray";
        final String taskE = "InitFlashSale";
        final String taskF = "InitSSLProvider";
        final String taskG = "InitAppSettingManager";
        final String taskH = "InitMtop";
        final String taskI = "InitHavanaDependenciesSdk";
        final String taskJ = "InitPrivacyCheck";

        chainService.createInitialTask(taskA);
        chainService.createInitialTask(taskB);
        // InitAPM then InitTraceGray is the only pair here that touches neither InitSSLProvider
        // nor InitAppSettingManager.
        chainService.createTaskPair(taskC, taskD);
        chainService.createInitialTask(taskE);
        // InitSSLProvider and InitAppSettingManager are registered alone and also appear first in
        // the pairs below. Both lead to InitMtop, which then leads to InitHavanaDependenciesSdk.
        chainService.createInitialTask(taskF);
        chainService.createInitialTask(taskG);
        chainService.createTaskPair(taskF, taskH);
        chainService.createTaskPair(taskG, taskH);
        chainService.createTaskPair(taskH, taskI);
        chainService.createInitialTask(taskJ);
    }

    /**
     * Attach-tail phase: eight names are registered alone and InitLaunchAsyncTasks is passed to
     * endWith.
     */
    @Override
    public void genMainAttachTail(DAGTaskChain<String> chainService) {
        final String taskA = "InitPizza";
        final String taskB = "InitAPMLaunchBizData";
        final String taskC = "InitUCC";
        final String taskD = "InitMATailAggregation";
        final String taskE = "InitHavanaLoginEnvTypeClInit";
        final String taskF = "InitHavanaUI";
        final String taskG = "InitLauncherSingleton";
        final String taskH = "InitShoppingSubApplication";
        final String taskI = "InitLaunchAsyncTasks";

        chainService.createInitialTask(taskA);
        chainService.createInitialTask(taskB);
        chainService.createInitialTask(taskC);
        chainService.createInitialTask(taskD);
        chainService.createInitialTask(taskE);
        chainService.createInitialTask(taskF);
        chainService.createInitialTask(taskG);
        chainService.createInitialTask(taskH);
        // endWith is the last call, made after all eight createInitialTask calls.
        chainService.endWith(taskI);
    }

    /**
     * Security-guard phase: four names, each given alone, and no pairs. This method therefore
     * states no order among InitNetServiceAsync, InitAliHardware, InitWindVaneAsync and
     * InitUCKernelAsync.
     */
    @Override
    public void genMainSecurityGuard(DAGTaskChain<String> chainService) {
        final String taskA = "InitNetServiceAsync";
        final String taskB = "InitAliHardware";
        final String taskC = "InitWindVaneAsync";
        final String taskD = "InitUCKernelAsync";

        chainService.createInitialTask(taskA);

        chainService.createInitialTask(taskB);

        chainService.createInitialTask(taskC);

        chainService.createInitialTask(taskD);
    }

    /**
     * Schema-waked phase: the largest web of pairs outside genWindmillAttach. InitMist heads three
     * lines, and five further groups stand apart from it.
     */
    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> chainService) {
        final String taskA = "InitMist";
        final String taskB = "InitCrashReport";
        final String taskC = "InitImageLoader";
        final String taskD = "InitTLog";
        final String taskE = "InitLMagexConfig";
        final String taskF = "InitEMagex";
        final String taskG = "InitGandalfAsync";
        final String taskH = "InitBehaviorR";
        final String taskI = "InitBehaviorRConfig";
        final String taskJ = "InitShareSubApplication";
        final String taskK = "InitAPFAnswers";
        final String taskL = "InitAVFS";
        final String taskM = "InitECache";
        final String taskN = "InitABTestDataChannel";
        final String taskO = "InitUTABTest";
        final String taskP = "InitABTestIdle";
        final String taskQ = "InitJarvisClientExperiments";
        final String taskR = "InitJarvisSetConfigs";
        final String taskS = "InitJarvis";
        final String taskT = "InitMuise";
        final String taskU = "InitRPC";
        final String taskV = "InitAlipayTransfer";
        final String taskW = "InitDynamic";
        final String taskX = "InitPopLayer";
        final String taskY = "InitWeex";
        final String taskZ = "InitDynamicFeature";
        final String taskaa1 = "InitCartSubApplication";
        final String taskab1 = "InitOrderSubApplication";
        final String taskac1 = "InitBookingSubApplication";
        final String taskad1 = "InitNewRetailBehaviorXReceiver";

        // InitMist is first in three pairs: to InitCrashReport here, to InitLMagexConfig and to
        // InitMuise below. The first line runs InitMist, InitCrashReport, InitImageLoader,
        // InitTLog.
        chainService.createTaskPair(taskA, taskB);
        chainService.createTaskPair(taskB, taskC);
        chainService.createTaskPair(taskC, taskD);

        //MagexConfig-MagexMist-Gandalf-BehavorR-BehavorRConfig
        chainService.createTaskPair(taskA, taskE);
        chainService.createTaskPair(taskE, taskF);
        chainService.createTaskPair(taskF, taskG);
        chainService.createTaskPair(taskG, taskH);
        chainService.createTaskPair(taskH, taskI);

        // InitShareSubApplication extends the Magex line after InitBehaviorRConfig, making it
        // seven names long counting InitMist. InitAPFAnswers is the only name in this method given
        // alone.
        chainService.createTaskPair(taskI, taskJ);
        chainService.createInitialTask(taskK);

        // InitAVFS then InitECache, and the three ABTest names below, share no name with the
        // InitMist lines.
        chainService.createTaskPair(taskL, taskM);

        chainService.createTaskPair(taskN, taskO);
        chainService.createTaskPair(taskO, taskP);

        //Jarvis
        chainService.createTaskPair(taskQ, taskR);
        chainService.createTaskPair(taskR, taskS);

        // Second branch from InitMist: InitMuise, InitRPC, InitAlipayTransfer, then, continuing
        // below, InitDynamic, InitPopLayer and InitWeex. That makes seven names counting InitMist.
        chainService.createTaskPair(taskA, taskT);
        chainService.createTaskPair(taskT, taskU);
        chainService.createTaskPair(taskU, taskV);

        chainService.createTaskPair(taskV, taskW);
        chainService.createTaskPair(taskW, taskX);
        chainService.createTaskPair(taskX, taskY);

        // A separate five-name line from InitDynamicFeature through the cart, order and booking
        // sub-applications to InitNewRetailBehaviorXReceiver. None of these names appears
        // elsewhere in this method.
        chainService.createTaskPair(taskZ, taskaa1);
        chainService.createTaskPair(taskaa1, taskab1);
        chainService.createTaskPair(taskab1, taskac1);
        chainService.createTaskPair(taskac1, taskad1);
    }

    /**
     * Windmill-attach phase: the most connected graph in the class. Most of it hangs off InitMtop
     * (taskak1), which is reached from InitTBNetwork through InitNetworkStrategy.
     */
    @Override
    public void genWindmillAttach(DAGTaskChain<String> chainService) {
        final String taskaf1 = "InitCrashReport";
        final String taskag1 = "InitImageLoader";
        final String taskah1 = "InitNetBird";
        final String taskai1 = "InitSSLProvider";
        final String taskaj1 = "InitAppSettingManager";
        final String taskak1 = "InitMtop";
        final String taskal1 = "InitHavanaDependenciesSdk";
        final String taskam1 = "InitAPM";
        final String taskan1 = "InitTBNetwork";
        final String taskao1 = "InitSoLoader";
        final String taskap1 = "InitAPFAnswers";
        final String taskaq1 = "InitPreSharePreferenceAsync";
        final String taskar1 = "InitNetServiceDeviceId";
        final String taskas1 = "InitNetService";
        final String taskat1 = "InitAliHardware";
        final String taskau1 = "InitUtdid";
        final String taskav1 = "InitNetworkStrategy";
        final String taskaw1 = "InitOrange";
        final String taskax1 = "InitEconfig";
        final String taskay1 = "InitRPC";
        final String taskaz1 = "InitWindVane";
        final String taskba1 = "InitUCKernel";
        final String taskbb1 = "InitWebContainer";
        final String taskbc1 = "InitRiver";
        final String taskbd1 = "InitUT";
        final String taskbe1 = "InitAlipayTransfer";
        final String taskbf1 = "InitHavanaSubApplication";
        final String taskbg1 = "InitUCC";
        final String taskbh1 = "InitMATailAggregation";
        final String taskbi1 = "InitHavanaLoginEnvTypeClInit";
        final String taskbj1 = "InitHavanaUI";
        final String taskbk1 = "InitBehaviorR";
        final String taskbl1 = "InitABTestDataChannel";
        final String taskbm1 = "InitUTABTest";
        final String taskbn1 = "InitAVFS";
        final String taskbo1 = "InitECache";
        final String taskbp1 = "InitLTraffic";
        final String taskbq1 = "InitLBehavor";
        final String taskbr1 = "InitAppSubApplication";
        final String taskbs1 = "InitMACAggregation";

        // InitCrashReport, InitImageLoader, InitUT forms a line that shares no name with the
        // network part of this method.
        chainService.createTaskPair(taskaf1, taskag1);
        chainService.createTaskPair(taskag1, taskbd1);

        // Seven names are registered alone across these calls. InitTBNetwork and
        // InitNetServiceDeviceId also come first in the two pairs that meet at InitNetService.
        chainService.createInitialTask(taskan1);
        chainService.createInitialTask(taskao1);
        chainService.createInitialTask(taskap1);
        chainService.createInitialTask(taskaq1);
        chainService.createInitialTask(taskar1);
        chainService.createTaskPair(taskan1, taskas1);
        chainService.createTaskPair(taskar1, taskas1);

        chainService.createInitialTask(taskat1);
        chainService.createInitialTask(taskau1);

        //NetWork
        chainService.createTaskPair(taskan1, taskav1);
        // InitOrange then InitEconfig, and InitAVFS then InitECache, link to no other name in this
        // method. InitNetService then leads to InitNetBird.
        chainService.createTaskPair(taskaw1, taskax1);

        chainService.createTaskPair(taskbn1, taskbo1);
        chainService.createTaskPair(taskas1, taskah1);

        // InitNetworkStrategy splits to InitSSLProvider and InitAppSettingManager, and the next
        // two pairs join them again at InitMtop. Example path: InitTBNetwork, InitNetworkStrategy,
        // InitSSLProvider, InitMtop.
        chainService.createTaskPair(taskav1, taskai1);
        chainService.createTaskPair(taskav1, taskaj1);

        chainService.createTaskPair(taskai1, taskak1);
        chainService.createTaskPair(taskaj1, taskak1);

        //Mtop
        chainService.createTaskPair(taskak1, taskal1);
        // From InitMtop: InitHavanaDependenciesSdk, then InitAPM. InitMtop also fans out to
        // InitRPC, InitWindVane and InitUCKernel, and InitRPC leads on to InitAlipayTransfer.
        chainService.createTaskPair(taskal1, taskam1);
        chainService.createTaskPair(taskak1, taskay1);
        chainService.createTaskPair(taskak1, taskaz1);
        chainService.createTaskPair(taskak1, taskba1);
        chainService.createTaskPair(taskay1, taskbe1);

        //WebContainer
        chainService.createTaskPair(taskaz1, taskbb1);
        // Together with the pair above, InitWebContainer comes second in two pairs, so it sits
        // below both InitWindVane and InitUCKernel.
        chainService.createTaskPair(taskba1, taskbb1);

        //River
        chainService.createTaskPair(taskaz1, taskbc1);
        // InitRiver likewise has two first elements, InitWindVane and InitRPC, and both come from
        // InitMtop.
        chainService.createTaskPair(taskay1, taskbc1);

        //UCC
        chainService.createTaskPair(taskak1, taskbg1);
        chainService.createTaskPair(taskak1, taskbh1);

        //HAVANA
        chainService.createTaskPair(taskak1, taskbi1);
        chainService.createTaskPair(taskak1, taskbj1);
        // InitHavanaSubApplication comes second in two pairs: after InitHavanaLoginEnvTypeClInit
        // and after InitHavanaUI.
        chainService.createTaskPair(taskbi1, taskbf1);
        chainService.createTaskPair(taskbj1, taskbf1);
        // InitHavanaUI is first in seven pairs. One of its successors, InitABTestDataChannel,
        // leads on to InitUTABTest. That gives the longest line here, seven names: InitTBNetwork,
        // InitNetworkStrategy, InitSSLProvider, InitMtop, InitHavanaUI, InitABTestDataChannel,
        // InitUTABTest.
        chainService.createTaskPair(taskbj1, taskbk1);
        chainService.createTaskPair(taskbj1, taskbp1);
        chainService.createTaskPair(taskbj1, taskbq1);


        chainService.createTaskPair(taskbj1, taskbl1);
        chainService.createTaskPair(taskbl1, taskbm1);
        chainService.createTaskPair(taskbj1, taskbr1);
        chainService.createTaskPair(taskbj1, taskbs1);
    }

    /**
     * Create phase: mostly names given alone, plus one join and two single pairs.
     */
    @Override
    public void genMainCreate(DAGTaskChain<String> chainService) {
        final String taskD = "InitHavanaSubApplication";
        final String taskE = "InitHavanaSNSAuth";
        final String taskG = "InitAPMSecondPart";
        final String taskI = "InitWindVaneMust";
        final String taskJ = "InitUCKernelMust";
        final String taskK = "InitWebContainer";
        final String taskL = "InitH5Manager";
        final String taskM = "InitLTraffic";
        final String taskN = "InitLBehavor";
        final String taskO = "InitFlexa";
        final String taskP = "InitAppSubApplication";
        final String taskQ = "InitMACAggregation";
        final String taskR = "InitSplashUsecaseNewAdCache";
        final String taskS = "InitSoLoaderMust";
        final String taskT = "InitAliHardware";
        final String taskU = "InitWindowAdapt";

        chainService.createInitialTask(taskD);
        chainService.createInitialTask(taskE);
        chainService.createInitialTask(taskG);
        // InitWindVaneMust and InitUCKernelMust are registered alone and then both put first in
        // pairs leading to InitWebContainer. In genWindmillAttach that same name follows
        // InitWindVane and InitUCKernel instead.
        chainService.createInitialTask(taskI);
        chainService.createInitialTask(taskJ);
        chainService.createTaskPair(taskI, taskK);
        chainService.createTaskPair(taskJ, taskK);
        chainService.createInitialTask(taskL);
        chainService.createInitialTask(taskM);
        // InitLBehavor then InitFlexa, and InitAliHardware then InitWindowAdapt, are the only
        // other pairs. Neither pair touches the WebContainer join.
        chainService.createTaskPair(taskN, taskO);
        chainService.createInitialTask(taskP);
        chainService.createInitialTask(taskQ);
        chainService.createInitialTask(taskR);
        chainService.createInitialTask(taskS);
        chainService.createTaskPair(taskT, taskU);
    }

    /**
     * First-activity phase: two names given alone, with no order stated between them.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> chainService) {
        final String taskA = "InitPrefetchExternalLink";
        final String taskB = "InitDP2RegisterAsync";

        chainService.createInitialTask(taskA);
        chainService.createInitialTask(taskB);
    }

    /**
     * Launch phase: seven names given alone, and one pair, InitOrange then InitEconfig, matching
     * the unlinked pair in genWindmillAttach.
     */
    @Override
    public void genMainLaunch(DAGTaskChain<String> chainService) {
        final String taskA = "InitTBNetworkMust";
        final String taskB = "InitPreLaunch";
        final String taskC = "InitSecurityComponentAsync";
        final String taskD = "InitUtdid";
        final String taskE = "InitNetworkStrategy";
        final String taskF = "InitOrange";
        final String taskG = "InitEconfig";
        final String taskH = "InitParserConfigClInit";
        final String taskI = "InitNetworkDetector";

        chainService.createInitialTask(taskA);
        chainService.createInitialTask(taskB);
        chainService.createInitialTask(taskC);
        chainService.createInitialTask(taskD);
        chainService.createInitialTask(taskE);
        chainService.createTaskPair(taskF, taskG);
        chainService.createInitialTask(taskH);
        chainService.createInitialTask(taskI);
    }

    /**
     * Front phase: five names given alone and no pairs. taskC is not declared, and the names are
     * registered in declaration order.
     */
    @Override
    public void genMainFront(DAGTaskChain<String> chainService) {
        final String taskA = "InitTBNetworkAsync";
        final String taskB = "InitAPMProxy";
        final String taskD = "InitSoLoader";
        final String taskE = "InitPreSharePreferenceAsync";
        final String taskF = "InitNetServiceDeviceId";

        chainService.createInitialTask(taskA);
        chainService.createInitialTask(taskB);
        chainService.createInitialTask(taskD);
        chainService.createInitialTask(taskE);
        chainService.createInitialTask(taskF);
    }

    /**
     * Idle phase: InitFlashSaleIdle alone, seven separate lines of pairs, and InitLaunchLog passed
     * to endWith. Locals are declared in batches beside the calls that use them, and that
     * placement has no effect on the chain.
     */
    @Override
    public void genMainIdle(DAGTaskChain<String> chainService) {
        final String taskA = "InitFlashSaleIdle";

        chainService.createInitialTask(taskA);

        final String taskB = "InitUTIdleForceUpload";
        final String taskC = "InitRiver";
        final String taskD = "InitAlipayTransfer";
        final String taskPRE = "InitPhaPrefetch";
        final String taskGLOBAL = "InitGlobalNaviBar";
        final String taskE = "InitProbe";
        final String taskF = "InitJarvisClientExperiments";
        final String taskG = "InitJarvisSetConfigs";
        final String taskH = "InitJarvis";
        final String taskI = "InitMuise";
        final String taskJ = "InitPrefetch";
        final String taskK = "InitCodeCover";
        final String taskL = "InitPreLoadTabLottie";
        final String taskM = "InitBFBizRequest";

        // First line, six names: InitUTIdleForceUpload, InitRiver, InitAlipayTransfer,
        // InitPhaPrefetch, InitGlobalNaviBar, InitProbe.
        chainService.createTaskPair(taskB, taskC);
        chainService.createTaskPair(taskC, taskD);
        chainService.createTaskPair(taskD, taskPRE);
        chainService.createTaskPair(taskPRE, taskGLOBAL);
        chainService.createTaskPair(taskGLOBAL, taskE);
        // The three Jarvis names lead on to InitMuise, InitPrefetch and InitCodeCover, six names
        // in all.
        chainService.createTaskPair(taskF, taskG);
        chainService.createTaskPair(taskG, taskH);
        chainService.createTaskPair(taskH, taskI);
        chainService.createTaskPair(taskI, taskJ);
        chainService.createTaskPair(taskJ, taskK);


        // InitPreLoadTabLottie then InitBFBizRequest starts a line that continues below through
        // the three white-screen names. taskM is reused there, so the line holds five names.
        chainService.createTaskPair(taskL, taskM);

        final String taskN = "InitWhiteScreenTBConfigure";
        final String taskO = "InitWhiteScreen";
        final String taskP = "InitWMWhiteScreen";

        chainService.createTaskPair(taskM, taskN);
        chainService.createTaskPair(taskN, taskO);
        chainService.createTaskPair(taskO, taskP);

        final String taskQ = "InitDownloadSoFile";
        final String taskR = "InitIM";
        final String taskS = "InitDynamic";
        final String taskT = "InitPopLayer";
        final String taskU = "InitWeex";
        final String taskaa = "InitDNT";
        final String taskab = "InitMotuNickName";
        final String taskac = "InitOrangeRestIdle";
        final String taskad = "InitEMagexDatabase";
        final String taskae = "InitNewRetailBehaviorXReceiver";


        // Two five-name lines follow. One runs from InitDownloadSoFile to InitWeex, the other from
        // InitDNT to InitNewRetailBehaviorXReceiver.
        chainService.createTaskPair(taskQ, taskR);
        chainService.createTaskPair(taskR, taskS);
        chainService.createTaskPair(taskS, taskT);
        chainService.createTaskPair(taskT, taskU);
        chainService.createTaskPair(taskaa, taskab);
        chainService.createTaskPair(taskab, taskac);
        chainService.createTaskPair(taskac, taskad);
        chainService.createTaskPair(taskad, taskae);

        final String taskaf = "InitDynamicFeature";
        final String taskag = "InitAccs";
        final String taskah = "InitTLogUpload";
        final String taskai = "InitAppPushManager";
        final String taskaj = "InitBuildProperties";
        final String taskak = "InitAgoo";
        final String taskal = "InitCartSubApplication";
        final String taskam = "InitOrderSubApplication";
        final String taskan = "InitBookingSubApplication";
        final String taskao = "InitU4KernelSubProcessAsync";



        // The longest line in this method, ten names, running from InitDynamicFeature to
        // InitU4KernelSubProcessAsync.
        chainService.createTaskPair(taskaf, taskag);
        chainService.createTaskPair(taskag, taskah);
        chainService.createTaskPair(taskah, taskai);
        chainService.createTaskPair(taskai, taskaj);
        chainService.createTaskPair(taskaj, taskak);
        chainService.createTaskPair(taskak, taskal);
        chainService.createTaskPair(taskal, taskam);
        chainService.createTaskPair(taskam, taskan);
        chainService.createTaskPair(taskan, taskao);

        final String taskap = "InitLMagexConfig";
        final String taskar = "InitEMagex";
        final String taskas = "InitGandalfAsync";
        final String taskat = "InitBehaviorR";
        final String taskau = "InitBehaviorRConfig";
        final String taskav = "InitWalle";
        final String taskaw = "InitShareSubApplication";
        final String taskax = "InitAMapAndroid11MapDir";

        // An eight-name line from InitLMagexConfig through InitWalle and InitShareSubApplication
        // to InitAMapAndroid11MapDir.
        chainService.createTaskPair(taskap, taskar);
        chainService.createTaskPair(taskar, taskas);
        chainService.createTaskPair(taskas, taskat);
        chainService.createTaskPair(taskat, taskau);
        chainService.createTaskPair(taskau, taskav);
        chainService.createTaskPair(taskav, taskaw);
        chainService.createTaskPair(taskaw, taskax);

        // The closing name is passed as a literal, not a local, and endWith is the last call in
        // this method.
        chainService.endWith("InitLaunchLog");
    }

    /**
     * The empty body adds nothing to the chain for this phase.
     */
    @Override
    public void genMainIdle5s(DAGTaskChain<String> chainService) {
    }

    /**
     * Boot-finished phase: three names given alone and four groups of pairs.
     */
    @Override
    public void genMainBootFinished(DAGTaskChain<String> chainService) {
        final String taskA = "InitRPC";
        final String taskB = "InitDowngrade";
        final String taskC = "InitABTestDataChannel";
        final String taskD = "InitUTABTest";
        final String taskE = "InitABTestIdle";
        final String taskF = "InitMist";
        final String taskG = "InitCrashReport";
        final String taskH = "InitImageLoader";
        final String taskI = "InitTLog";
        final String taskJ = "InitPreAddress";
        final String taskK = "InitAPFAnswers";
        final String taskL = "InitAVFS";
        final String taskM = "InitECache";

        // InitRPC and InitDowngrade are registered alone. The three ABTest names follow as a line,
        // as in genMainSchemaWaked.
        chainService.createInitialTask(taskA);
        chainService.createInitialTask(taskB);

        chainService.createTaskPair(taskC, taskD);
        chainService.createTaskPair(taskD, taskE);

        // InitMist leads to InitCrashReport, InitImageLoader, InitTLog, and also to
        // InitPreAddress, so InitMist is first in two pairs here.
        chainService.createTaskPair(taskF, taskG);
        chainService.createTaskPair(taskG, taskH);
        chainService.createTaskPair(taskH, taskI);

        chainService.createTaskPair(taskF, taskJ);

        // InitAPFAnswers alone and InitAVFS then InitECache repeat groups also built in
        // genMainSchemaWaked.
        chainService.createInitialTask(taskK);

        chainService.createTaskPair(taskL, taskM);
    }

    /**
     * Web schema-waked phase: a single pair, InitRPC then InitRiver, and nothing else.
     */
    @Override
    public void genMainSchemaWebWaked(DAGTaskChain<String> chainService) {
        final String taskA = "InitRPC";
        final String taskB = "InitRiver";

        chainService.createTaskPair(taskA, taskB);
    }
}
