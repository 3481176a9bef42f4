/*
 * Starts on-device computing (DAI and the MNN runtime) and the BehaviR behavior pipeline, each at
 * most once per process. initWalle first runs initBehaviR, when given an Application, and
 * initBehaviRConfig, then its own setup. Each stage requires the loaded "walle" native library,
 * claims its AtomicBoolean guard, checks the device score and a remote switch, and only then sets
 * the initialized flag that callers such as ElemeJarvis read. The device check runs once and its
 * score is cached for all stages. Model listeners and app-in/out reporting are set up inside
 * initBehaviR ahead of its checks, so they run even when BehaviR is disabled.
 */
package me.ele.warlock.walle;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.ali.alihadeviceevaluator.AliHardware;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.mnndebug.workbench.MNNPythonDebug;
import com.taobao.application.common.data.DeviceHelper;
import com.taobao.dai.adapter.MRTTaobaoAdapter;
import com.taobao.mrt.task.listener.MRTListener;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.jsbridge.WalleJsEventHandle;
import com.tmall.android.dai.internal.jsbridge.WalleJsToJavaBridgeRegisterCallBack;
import com.tmall.android.dai.internal.windvane.WVDaiApiPlugin;
import com.tmall.android.dai.internal.windvane.WVMessageChannel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.base.BuildEnv;
import me.ele.base.ElemLogger;
import me.ele.base.NativeLibChecker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.DeviceUtils;
import me.ele.service.account.AccountService;
import me.ele.warlock.walle.adapter.ElemUserAdapter;
import me.ele.warlock.walle.edgeComputing.AppInReport;
import me.ele.warlock.walle.edgeComputing.CaculateActivityState;
import me.ele.warlock.walle.jsbridge.EWVEdgeCompute;
import me.ele.warlock.walle.util.ELMModelListener;
import me.ele.warlock.walle.util.Monitor;
import me.ele.warlock.walle.util.ScheduleService;
import me.ele.warlock.walle.util.Switcher;

/**
 * The entrance of walle and behaviR.
 *
 */
public class ElemeWalle {

    private static final String TAG = "ElemeWalle";

    /**
     * Guards registerModelListeners so that the four MRT listeners are added only once.
     */
    private AtomicBoolean modelListenersRegistered = new AtomicBoolean();
    private final ELMModelListener getListener = new ELMModelListener("get");
    private final ELMModelListener parseListener = new ELMModelListener("parse");
    private final ELMModelListener invokeListener = new ELMModelListener("invoke");
    private final ELMModelListener runListener = new ELMModelListener("run");

    private AtomicBoolean deviceChecked = new AtomicBoolean();
    /**
     * Holds -1 until the first device check stores a score; later checks read this cached value.
     */
    private float deviceScore = -1;
    /**
     * Set only after a stage finishes. The matching *Initializing guard is claimed before the
     * device and switch checks, so a stage rejected by those checks is not retried on later calls
     * and its flag stays false.
     */
    private boolean walleInitialized;
    private boolean behaviRInitialized;
    private boolean behaviRConfigInitialized;
    private AtomicBoolean walleInitializing = new AtomicBoolean();
    private AtomicBoolean behaviRInitializing = new AtomicBoolean();
    private AtomicBoolean behaviRConfigInitializing = new AtomicBoolean();
    private AtomicBoolean appInOutInitializing = new AtomicBoolean();

    public static ElemeWalle get() {
        return ElemeWalle.Holder.getInstance();
    }

    public boolean isWalleInitialized() {
        return walleInitialized;
    }

    public boolean isBehaviRInitialized() {
        return behaviRInitialized;
    }

    public boolean isBehaviRConfigInitialized() {
        return behaviRConfigInitialized;
    }

    /**
     * BehaviR and its config are attempted before the Walle guard, so repeated calls still reach
     * them, and they have their own guards. The Walle part runs only on the first call that gets
     * past the library check.
     */
    public void initWalle(Context context) {
        if (!NativeLibChecker.isLoaded("walle")) {
            ElemLogger.e("eleme_walle", TAG, "initWalle, so has not loaded.");
            return;
        }
        if (context instanceof Application) {
            initBehaviR((Application) context);
        }
        initBehaviRConfig();
        if (!walleInitializing.compareAndSet(false, true)) {
            ElemLogger.e("eleme_walle", TAG, "ElemeWalle has been initialized");
            return;
        }
        if (!checkDeviceSupported()) {
            ElemLogger.e("eleme_walle", TAG, "This device can't be supported.");
            return;
        }
        if (!Switcher.get().isWalleEnable()) {
            ElemLogger.e("eleme_walle", TAG, "ElemeWalle was disable");
            return;
        }
        Monitor.environment("start", "env_walle", true);
        Monitor.environment("start", "env_jarvis", true);
        NativeLibChecker.load(context, "walle");
        // 注册开关
        OrangeSwitchManager.getInstance().registerSwitchConfig(context);
        // 注册表示Walle独有的JSBridge
        WVPluginManager.registerPlugin("EWVEdgeCompute", EWVEdgeCompute.class);
        // The WVDAIHandler plugin is not registered here; it is registered when the JS event
        // handler calls this callback.
        WalleJsEventHandle.setWalleJsToJavaBridgeRegisterCallBack("WVDAIHandler", new WalleJsToJavaBridgeRegisterCallBack() {
            @Override
            public void register() {
                WVPluginManager.registerPlugin("WVDAIHandler", WVDaiApiPlugin.class);
            }
        });
        WalleJsEventHandle.setJavaToJsHandle(WVMessageChannel.getInstance());
        ElemUserAdapter adapter = new ElemUserAdapter();
        AdapterBinder.registerUserAdapter(adapter);
        // Python debug setup is best effort. If it succeeds, DAI debug mode is turned on, as it is
        // for debug builds.
        boolean debugMode = initPythonDebug(context);
        // DAI gets the same user adapter that was just bound to AdapterBinder.
        DAI.initialize(context, new DAIConfiguration.Builder(context).setUserAdapter(adapter).setDebugMode(BuildEnv.isDebug || debugMode).create());
        MRTTaobaoAdapter.startMNNRuntime(context, DeviceUtils.getTtid());
        // Set last, so ElemeJarvis forwards events only after DAI and the MNN runtime have been
        // started.
        walleInitialized = true;
        ElemLogger.i("eleme_walle", TAG, "Walle initialized successfully");
    }

    /**
     * Returns false on any Throwable, such as a missing class or a native error, so a failed debug
     * setup does not stop Walle init.
     */
    private boolean initPythonDebug(Context context) {
        try {
            MNNPythonDebug.registerDebugWVPlugin();
            MNNPythonDebug.debugInit(context);
            ElemLogger.i("eleme_walle", TAG, "MNNPythonDebug initialized successfully");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Model listeners are registered before every check, and app-in/out before the guard, device
     * check and switch, so both run even when BehaviR is switched off.
     */
    public void initBehaviR(Application application) {
        registerModelListeners();
        if (!NativeLibChecker.isLoaded("walle")) {
            ElemLogger.e("eleme_walle", TAG, "initBehaviR, so has not loaded.");
            return;
        }
        initAppInOut();
        if (!behaviRInitializing.compareAndSet(false, true)) {
            ElemLogger.e("eleme_walle", TAG, "BehaviR has been initialized");
            return;
        }
        if (!checkDeviceSupported()) {
            ElemLogger.e("eleme_walle", TAG, "This device can't be supported.");
            return;
        }
        if (!Switcher.get().isBehaviorREnable()) {
            ElemLogger.e("eleme_walle", TAG, "BehaviR was disable");
            return;
        }
        Monitor.environment("start", "env_br", true);
        // Failures during BehaviX start-up are only logged; behaviRInitialized is still set to
        // true below.
        try {
            // 注册BehaviR的广播接收器。
            ElemeBehaviX.get().registerBRReceiver(application);
            HashMap<String, Object> startupParams = new HashMap<>();
            startupParams.put("appName", "eleme");
            startupParams.put("ttid", DeviceUtils.getTtid());
            BehaviX.init(application, startupParams);
            // If a user is already logged in, BehaviX gets the user id immediately.
            AccountService accountService = BaseApplication.getInstance(AccountService.class);
            if (accountService != null && accountService.isLogin()) {
                BehaviX.getInstance().updateUserId(accountService.getUserId());
            }
            Monitor.environment("end", "env_br", true);
        } catch (Throwable t) {
            ElemLogger.e("eleme_walle", TAG, t, "BehaviR initialization failed");
        }
        behaviRInitialized = true;
        ElemLogger.i("eleme_walle", TAG, "BehaviR initialized successfully");
    }

    /**
     * Registers the remote BehaviR rules under "eleme". Empty rules skip the registration, and
     * both an empty rule set and a thrown exception still mark the config as initialized.
     */
    public void initBehaviRConfig() {
        if (!NativeLibChecker.isLoaded("walle")) {
            ElemLogger.e("eleme_walle", TAG, "initBehaviRConfig, so has not loaded.");
            return;
        }
        if (!behaviRConfigInitializing.compareAndSet(false, true)) {
            ElemLogger.e("eleme_walle", TAG, "BehaviRConfig has been initialized");
            return;
        }
        if (!checkDeviceSupported()) {
            ElemLogger.e("eleme_walle", TAG, "This device can't be supported.");
            return;
        }
        if (!Switcher.get().isBehaviorREnable()) {
            ElemLogger.e("eleme_walle", TAG, "BehaviR was disable");
            return;
        }
        try {
            String brRules = Switcher.get().getBrRules();
            if (!TextUtils.isEmpty(brRules))
                BehaviR.getInstance().registerConfig(brRules, "eleme");
        } catch (Throwable t) {
            ElemLogger.e("eleme_walle", TAG, t, "BehaviRConfig initialization failed");
        }
        behaviRConfigInitialized = true;
        ElemLogger.i("eleme_walle", TAG, "BehaviRConfig initialized successfully");
    }

    /**
     * Runs once per process. reportAppIn is scheduled 3 seconds later, and only when a user is
     * logged in at this moment.
     */
    private void initAppInOut() {
        if (!appInOutInitializing.compareAndSet(false, true)) {
            ElemLogger.e("eleme_walle", TAG, "AppInOut has been initialized.");
            return;
        }
        new CaculateActivityState().register();
        AccountService accountService = BaseApplication.getInstance(AccountService.class);
        if (accountService != null && accountService.isLogin()) {
            ScheduleService.getInstance().schedule(ElemeWalle::reportAppIn, 3, TimeUnit.SECONDS);
        }
        ElemLogger.i("eleme_walle", TAG, "AppInOut initialized successfully");
    }

    /**
     * A null or empty current page name is reported as an empty string.
     */
    private static final void reportAppIn() {
        AppInReport appInReport = new AppInReport();
        String pageName = UTTrackerUtil.getPageName();
        pageName = TextUtils.isEmpty(pageName) ? "" : pageName;
        appInReport.report(pageName);
    }

    /**
     * The first call computes and caches the score, and later calls reuse it. The pass mark is
     * strictly above 30: a score of 30 fails and 31 passes, while debug builds use 100. A later
     * call made while deviceScore is still -1 returns true.
     */
    private boolean checkDeviceSupported() {
        if (!deviceChecked.compareAndSet(false, true)) {
            return deviceScore == -1 || deviceScore > 30;
        }
        reportDeviceInfo();
        deviceScore = BuildEnv.isDebug ? 100 : AliHardware.getDeviceScore();
        ElemLogger.i("eleme_walle", TAG, "The device score is: %s", deviceScore);
        boolean pass = deviceScore > 30;
        Monitor.available(pass);
        return pass;
    }

    /**
     * Debug builds report level 0 and zero CPU and memory scores without querying hardware.
     * Release builds fill DeviceHelper from AliHardware and AliHAHardware. Only the device level
     * is sent to Monitor.
     */
    private void reportDeviceInfo() {
        int deviceLevel = 0;
        DeviceHelper deviceHelper = new DeviceHelper();
        if (BuildEnv.isDebug) {
            deviceHelper.setDeviceLevel(0);
            deviceHelper.setCpuScore(0);
            deviceHelper.setMemScore(0);
        } else {
            deviceLevel = AliHardware.getDeviceLevel();
            deviceHelper.setDeviceLevel(deviceLevel);
            deviceHelper.setCpuScore(AliHAHardware.getInstance().getCpuInfo().deviceLevel);
            deviceHelper.setMemScore(AliHAHardware.getInstance().getMemoryInfo().deviceLevel);

        }
        Monitor.device(deviceLevel);
    }

    private void registerModelListeners() {
        if (modelListenersRegistered.compareAndSet(false, true)) {
            MRTListener.get().addModelGetListener(getListener);
            MRTListener.get().addModelParseListener(parseListener);
            MRTListener.get().addModelInvokeListener(invokeListener);
            MRTListener.get().addModelRunListener(runListener);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first used, so every stage shares the flags
     * and the cached device score of one instance.
     */
    public static class Holder {
        private static final ElemeWalle INSTANCE = new ElemeWalle();

        private Holder() {
        }

        public static ElemeWalle getInstance() {
            return Holder.INSTANCE;
        }
    }
}
