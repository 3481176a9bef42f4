/*
 * Process-wide singleton that starts on-device computing (DAI) and behavior tracking
 * (BehaviR/BehaviX) once the native "walle" library is loaded. initWalle is the main entry point.
 * It first runs BehaviR setup and rule registration, which do not depend on the Walle switch. It
 * then checks device support, sets its one-shot flag, checks the remote enable switch, records
 * device level, registers the JS bridge, binds the user adapter, initializes DAI and starts the
 * MNN runtime. Each stage is guarded by its own boolean, and each flag is set before its enable
 * check, so a disabled feature is not retried within the process.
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
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.jsbridge.WalleJsEventHandle;
import com.tmall.android.dai.internal.jsbridge.WalleJsToJavaBridgeRegisterCallBack;
import com.tmall.android.dai.internal.windvane.WVDaiApiPlugin;
import com.tmall.android.dai.internal.windvane.WVMessageChannel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import me.ele.base.AppConfig;
import me.ele.base.BaseApplication;
import me.ele.base.AppLogger;
import me.ele.base.SoLoader;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.AppUtil;
import me.ele.service.account.AccountService;
import me.ele.warlock.walle.adapter.ElemUserAdapter;
import me.ele.warlock.walle.config.DAIConfigCenter;
import me.ele.warlock.walle.edgeComputing.AppInReport;
import me.ele.warlock.walle.edgeComputing.CaculateActivityState;
import me.ele.warlock.walle.util.Monitor;
import me.ele.warlock.walle.util.ScheduleService;

public class Walle {

    private static final String TAG = "Walle";
    private boolean walleInitialized;//针对walle内部初始化
    private boolean behaviRInitialized;//针对behaviR初始化
    private boolean behaviRConfig;//针对behaviR行为规则
    /**
     * Set once initAppInOut has registered activity-state tracking, so that step runs at most once
     * per process.
     */
    private boolean appInOutSet;

    public static Walle get() {
        return Holder.getInstance();
    }

    public boolean isWalleInitialized() {
        return walleInitialized;
    }

    public boolean isBehaviRInitialized() {
        return behaviRInitialized;
    }

    public boolean isBehaviRConfig() {
        return behaviRConfig;
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first used, and JVM class initialization
     * makes that happen exactly once.
     */
    public static class Holder {
        private static final Walle INSTANCE = new Walle();

        private Holder() {
        }

        public static Walle getInstance() {
            return INSTANCE;
        }
    }

    public void initWalle(Context context) {
        // Without the native library nothing runs and no flag is set, so a later call can still
        // initialize.
        if (!SoLoader.isLoaded("walle")) {
            AppLogger.log("ElemWalle", TAG, "initWalle, so has not loaded.");
            return;
        }

        /*behaviR初始化不依赖walle初始化开关*/
        if (context instanceof Application) {
            initBehaviR((Application) context);
        }
        initBehaviRConfig();

        // The device check comes after BehaviR setup, so BehaviR steps are still attempted on
        // devices that fail it.
        if (!isDeviceSupported()) {
            AppLogger.log("ElemWalle", TAG, "This device can't be supported.");
            return;
        }

        if (walleInitialized) {
            AppLogger.log("ElemWalle", TAG, "Walle has been initialized");
            return;
        } else {
            walleInitialized = true;
        }
        // walleInitialized is already true here, so when the switch is off, later calls stop at
        // the check above instead of re-reading the switch.
        if (!DAIConfigCenter.isWalleEnable()) {
            AppLogger.log("ElemWalle", TAG, "Walle was disable");
            return;
        }
        Monitor.realtime("start_init", true, "");

        initDeviceLevel();

        SoLoader.load(context, "walle");
        /** walle jsbridge 注册到windvane中 **/
        WalleJsEventHandle.setWalleJsToJavaBridgeRegisterCallBack("WVDAIHandler", new WalleJsToJavaBridgeRegisterCallBack() {
            @Override
            public void register() {
                WVPluginManager.registerPlugin("WVDAIHandler", WVDaiApiPlugin.class);
            }
        });
        /** jsbridge 远程调用 **/
        WalleJsEventHandle.setJavaToJsHandle(WVMessageChannel.getInstance());
        ElemUserAdapter userAdapter = new ElemUserAdapter();
        AdapterBinder.registerUserAdapter(userAdapter);
        // The same user adapter is registered with AdapterBinder and passed to DAI's
        // configuration. Debug mode follows the app's debug flag.
        DAI.initialize(context, new DAIConfiguration.Builder(context).setUserAdapter(userAdapter).
                setDebugMode(AppConfig.DEBUG).create());

        // The MNN runtime is started after DAI, using the app's ttid.
        MRTTaobaoAdapter.startMNNRuntime(context, AppUtil.getTtid());


        initMnnDebug(context);

    }

    /**
     * Any Throwable, including missing classes, is caught and ignored, so debug setup never aborts
     * initWalle.
     */
    private void initMnnDebug(Context context) {
        try {
            MNNPythonDebug.registerDebugWVPlugin();
            MNNPythonDebug.debugInit(context);
        } catch (Throwable throwable) {
        }
    }

    public void initBehaviR(Application application) {
        if (!SoLoader.isLoaded("walle")) {
            AppLogger.log("ElemWalle", TAG, "initBehaviR, so has not loaded.");
            return;
        }
        // initAppInOut runs before the device and already-initialized checks, so activity-state
        // tracking and the delayed report happen even on unsupported devices.
        initAppInOut();
        try {
            if (!isDeviceSupported()) {
                AppLogger.log("ElemWalle", TAG, "This device can't be supported.");
                return;
            }
            if (behaviRInitialized) {
                AppLogger.log("ElemWalle", TAG, "BehaviR has been initialized");
                return;
            } else {
                // The flag is set before the config update and enable check, so a disabled BehaviR
                // is not retried.
                behaviRInitialized = true;
            }
            DAIConfigCenter.update();
            if (!DAIConfigCenter.isBehaviorREnable()) {
                AppLogger.log("ElemWalle", TAG, "BehaviR was disable");
                return;
            }
            // Registers the broadcast and initializes BehaviX with the app name and ttid. The user
            // id is set only if someone is logged in at this moment.
            ElemBehaviorX.getInstance().registerBRBroadcast(application);
            HashMap<String, Object> options = new HashMap<String, Object>();
            options.put("appName", "eleme");
            options.put("ttid", AppUtil.getTtid());
            BehaviX.init(application, options);

            AccountService accountService = BaseApplication.getInstance(AccountService.class);
            if (accountService != null && accountService.isLogin()) {
                BehaviX.getInstance().updateUserId(accountService.getUserId());
            }
        } catch (Throwable e) {
            // Failures are logged rather than thrown, and behaviRInitialized stays true.
            AppLogger.logErrorThrowable("ElemWalle", TAG, e, "BehaviR initialization failed");
        }
    }

    public void initBehaviRConfig() {
        if (!SoLoader.isLoaded("walle")) {
            AppLogger.log("ElemWalle", TAG, "initBehaviRConfig, so has not loaded.");
            return;
        }
        if (behaviRConfig) {
            AppLogger.log("ElemWalle", TAG, "BehaviRConfig has been initialized");
            return;
        } else {
            behaviRConfig = true;
        }
        // Rules are registered only when the config returns a non-empty string. A failure is
        // logged, and the flag stays true.
        try {
            String brRules = DAIConfigCenter.getBrRules();
            if (!TextUtils.isEmpty(brRules)) {
                BehaviR.getInstance().registerConfig(brRules, "eleme");
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("ElemWalle", TAG, e, "BehaviRConfig initialization failed");
        }
    }

    private void initAppInOut() {
        if (appInOutSet) {
            AppLogger.log("ElemWalle", TAG, "AppInOut has been set.");
            return;
        } else {
            appInOutSet = true;
        }
        new CaculateActivityState().register();
        AccountService accountService = BaseApplication.getInstance(AccountService.class);
        // The report runs 3 seconds later on ScheduleService, and only if the user was logged in
        // when this method ran. An empty or null page name is sent as an empty string.
        if (accountService != null && accountService.isLogin()) {
            //延时上报
            ScheduleService.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    AppInReport report = new AppInReport();
                    String pageName = UTTrackerUtil.getPageName();
                    report.report(TextUtils.isEmpty(pageName) ? "" : pageName);
                }
            }, 3, TimeUnit.SECONDS);

        }
    }


    /**
     * Reads overall, CPU and memory levels from the hardware evaluator and ignores any failure. In
     * debug builds, zero values are set after the measured ones.
     */
    private void initDeviceLevel() {
        try {
            DeviceHelper dh = new DeviceHelper();
            dh.setDeviceLevel(AliHardware.getDeviceLevel());
            dh.setCpuScore(AliHAHardware.getInstance().getCpuInfo().deviceLevel);
            dh.setMemScore(AliHAHardware.getInstance().getMemoryInfo().deviceLevel);
        } catch (Throwable throwable) {
        }
        if (AppConfig.DEBUG) {
            DeviceHelper dh = new DeviceHelper();
            dh.setDeviceLevel(0);
            dh.setCpuScore(0);
            dh.setMemScore(0);
        }
    }

    private boolean isDeviceSupported() {
        // Example: a score of 31 passes and 30 fails. Debug builds pass regardless of score.
        return AppConfig.DEBUG || AliHardware.getDeviceScore() > 30;
    }

}
