/*
 * Holds process-wide setup and status for the on-device compute stack. The builder copies the
 * application, config, user session, scheduler and logger into static fields, registers the
 * EWVEdgeCompute plugin and adds four model task listeners. build should run before init, because
 * init passes the raw application field to OrangeSwitchManager, while the other getters fall back
 * to DEFAULT objects when nothing was set. init and initBehaviR are each gated by a remote switch
 * and an AtomicBoolean so that each runs its body at most once, and both share the once-only
 * initDeviceInfo. The three status flags are changed only through package-level setters, each of
 * which reports to WalleTracker and notifies the configured WalleConfig.
 */
package me.ele.android.lwalle;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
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
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lwalle.jsbridge.EWVEdgeCompute;
import me.ele.android.lwalle.monitor.WalleTracker;

public class WalleInitializer {
    private static final String TAG = "LWalle";

    private static Application application;
    private static WalleConfig walleConfig;
    private static UserSession userProvider;
    private static TaskExecutor2 scheduler;
    private static Logger2 logger;
    /**
     * Bound to the main looper, so anything posted through getMainHandler runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean walleInitialized;
    private static boolean jarvisInitialized;
    private static boolean behaviRInitialized;

    /**
     * Once-only guards: compareAndSet flips each from false to true for exactly one caller, even
     * with concurrent calls.
     */
    private static AtomicBoolean deviceInfoInitialized = new AtomicBoolean();
    private static AtomicBoolean walleInitStarted = new AtomicBoolean();
    private static AtomicBoolean behaviRInitStarted = new AtomicBoolean();

    public static InitBuilder builder(Application application) {
        return new InitBuilder(application);
    }

    private static void applyBuilder(InitBuilder builder) {
        application = builder.application;
        walleConfig = builder.walleConfig;
        userProvider = builder.userProvider;
        scheduler = builder.scheduler;
        logger = builder.logger;
        WVPluginManager.registerPlugin("EWVEdgeCompute", EWVEdgeCompute.class);

        // Each listener is labeled by the model stage it is registered for: get, parse, invoke and
        // run.
        MRTListener.get().addModelGetListener(new ModelTaskListener("model_get"));
        MRTListener.get().addModelParseListener(new ModelTaskListener("model_parse"));
        MRTListener.get().addModelInvokeListener(new ModelTaskListener("model_invoke"));
        MRTListener.get().addModelRunListener(new ModelTaskListener("model_run"));
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Application getApplication() {
        return application;
    }

    public static WalleConfig getWalleConfig() {
        // The getters return the builder's value or a DEFAULT instance, so callers never need a
        // null check even if build was never called.
        return walleConfig == null ? WalleConfig.DEFAULT : walleConfig;
    }

    public static UserSession getUserProvider() {
        return userProvider == null ? UserSession.DEFAULT : userProvider;
    }

    public static TaskExecutor2 getScheduler() {
        return scheduler == null ? TaskExecutor2.DEFAULT : scheduler;
    }

    public static Logger2 getLogger() {
        return logger == null ? Logger2.DEFAULT : logger;
    }

    public static void init() {
        // This WalleConfig is the monitor package's class, a different type from the walleConfig
        // field; it decides whether init runs at all.
        if (!me.ele.android.lwalle.monitor.WalleConfig.getInstance().isWalleEnabled()) {
            getLogger().logWarn(TAG, "Walle has benn disable");
            return;
        }

        // Set before any work starts, so a second call returns even while the first is still in
        // progress or if it failed part-way.
        if (!walleInitStarted.compareAndSet(false, true)) {
            getLogger().logWarn(TAG, "Walle has been initialized");
            return;
        }

        getLogger().logInfo(TAG, "Walle is being initialized");

        initDeviceInfo();

        // Both tasks run on the main thread 7000 ms after init; init itself returns without
        // waiting for them.
        getMainHandler().postDelayed(InitializeReceiver.walleInitTask, 7000);
        getMainHandler().postDelayed(InitializeReceiver.jarvisInitTask, 7000);

        OrangeSwitchManager.getInstance().registerSwitchConfig(application);
        WalleJsEventHandle.setWalleJsToJavaBridgeRegisterCallBack("WVDAIHandler", new
            WalleJsToJavaBridgeRegisterCallBack() {
                @Override
                public void register() {
                    WVPluginManager.registerPlugin("WVDAIHandler", WVDaiApiPlugin.class);
                }
            });
        WalleJsEventHandle.setJavaToJsHandle(WVMessageChannel.getInstance());
        LwalleUserAdapter userAdapter = new LwalleUserAdapter();

        AdapterBinder.registerUserAdapter(userAdapter);
        // Debug mode is enabled if the host config asks for it or if the MNN debug plugin could be
        // registered.
        boolean registered = registerDebugPlugin();

        boolean debug = getWalleConfig().isDebug() || registered;
        DAI.initialize(getApplication(),
                new DAIConfiguration.Builder(getApplication())
                        .setUserAdapter(userAdapter)
                        .setBizAdapter(new ModelBroadcastAdapter())
                        .setDebugMode(debug)
                        .create());

        // Starts the MNN runtime with the configured TTID after DAI has been initialized above.
        MRTTaobaoAdapter.startMNNRuntime(getApplication(), getWalleConfig().getTTID());
    }

    /**
     * Returns true only when the registration call does not throw; any Throwable, such as a
     * missing class, gives false.
     */
    private static boolean registerDebugPlugin() {
        try {
            MNNPythonDebug.registerDebugWVPlugin();
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    public static void initBehaviR() {
        if (!me.ele.android.lwalle.monitor.WalleConfig.getInstance().isBehaviorEnabled()) {
            getLogger().logWarn(TAG, "BehaviR has benn disable");
            return;
        }

        if (!behaviRInitStarted.compareAndSet(false, true)) {
            getLogger().logWarn(TAG, "BehaviR has been initialized");
            return;
        }

        getLogger().logInfo(TAG, "BehaviR is being initialized");

        initDeviceInfo();

        // Failures are logged and swallowed, so a BehaviX or rule registration error never reaches
        // the caller.
        try {
            HashMap<String, Object> params = new HashMap<>();

            params.put("appName", getWalleConfig().getBizName());
            params.put("ttid", getWalleConfig().getTTID());
            params.put("userId", getUserProvider().getUserId());

            BehaviX.init(getApplication(), params);

            String rules = me.ele.android.lwalle.monitor.WalleConfig.getInstance().getBehaviorRules();
            // Rules are registered only when the remote config supplies a non-empty string, under
            // the configured business name.
            if (!TextUtils.isEmpty(rules)) {
                BehaviR.getInstance().registerConfig(rules, getWalleConfig().getBizName());
            }

            getLogger().logInfo(TAG, "BehaviR initialized successfully");
        } catch (Throwable throwable) {
            getLogger().logErrorThrowable(TAG, throwable, "BehaviR initialization failed");
        }

        // Runs after the try block as well, so the status reflects BehaviX.isInitEnd() even when
        // initialization threw.
        setBehaviRInitialized(BehaviX.isInitEnd());
    }

    static void setWalleInitialized(boolean status) {
        walleInitialized = status;
        WalleTracker.reportEnvironment("env_walle", status);
        getWalleConfig().onWalleInitialized(status);

        if (status) {
            // The debug setup runs asynchronously on the scheduler; it is started only on a true
            // status, and each true call starts it again.
            getScheduler().execute2(() -> initMNNDebug());
        }
    }

    /**
     * Any Throwable is ignored, so a missing or failing debug module leaves Walle usable.
     */
    private static void initMNNDebug() {
        try {
            MNNPythonDebug.registerDebugWVPlugin();
            MNNPythonDebug.debugInit(getApplication());

            getLogger().logInfo(TAG, "MNNPythonDebug initialized successfully");
        } catch (Throwable ignore) {
        }
    }

    public static boolean isWalleInitialized() {
        return walleInitialized;
    }

    static void setJarvisInitialized(boolean status) {
        jarvisInitialized = status;
        WalleTracker.reportEnvironment("env_jarvis", status);
        getWalleConfig().onJarvisInitialized(status);
    }

    public static boolean isJarvisInitialized() {
        return jarvisInitialized;
    }

    static void setBehaviRInitialized(boolean status) {
        behaviRInitialized = status;
        WalleTracker.reportEnvironment("env_br", status);
        getWalleConfig().onBehaviRInitialized(status);
    }

    public static boolean isBehaviRInitialized() {
        return behaviRInitialized;
    }

    /**
     * Shared by init and initBehaviR; the guard makes the login listener and device scores be set
     * up only by whichever runs first.
     */
    private static void initDeviceInfo() {
        if (!deviceInfoInitialized.compareAndSet(false, true)) {
            return;
        }

        getUserProvider().setOnLoginChangedListener(new UserIdUpdater());

        DeviceHelper deviceHelper = new DeviceHelper();
        // In debug builds the device level and the CPU and memory scores are forced to 0 instead
        // of being read from the hardware evaluator.
        if (getWalleConfig().isDebug()) {
            deviceHelper.setDeviceLevel(0);
            deviceHelper.setCpuScore(0);
            deviceHelper.setMemScore(0);
        } else {
            deviceHelper.setDeviceLevel(AliHardware.getDeviceLevel());
            deviceHelper.setCpuScore(AliHAHardware.getInstance().getCpuInfo().deviceLevel);
            deviceHelper.setMemScore(AliHAHardware.getInstance().getMemoryInfo().deviceLevel);
        }

        // Reported from AliHardware even in debug mode, so the tracked level can differ from the 0
        // stored above.
        WalleTracker.reportDeviceLevel(AliHardware.getDeviceLevel());
    }

    /**
     * The private constructor means instances are created only inside WalleInitializer, in
     * initDeviceInfo; each login change pushes the current user id to BehaviX.
     */
    public static class UserIdUpdater implements UserSession.OnLoginChangedListener {
        private UserIdUpdater() {
        }

        @Override
        public void onLoginChanged() {
            BehaviX.getInstance().updateUserId(getUserProvider().getUserId());
        }
    }

    /**
     * Collects the settings; unset fields stay null, and the getters' DEFAULT fallbacks then
     * apply.
     */
    public final static class InitBuilder {
        private Application application;
        private WalleConfig walleConfig;
        private UserSession userProvider;
        private TaskExecutor2 scheduler;
        private Logger2 logger;

        private InitBuilder(Application application) {
            this.application = application;
        }

        public InitBuilder setWalleConfig(WalleConfig config) {
            this.walleConfig = config;
            return this;
        }

        public InitBuilder setUserProvider(UserSession provider) {
            this.userProvider = provider;
            return this;
        }

        public InitBuilder setScheduler(TaskExecutor2 scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public InitBuilder setLogger(Logger2 logger) {
            this.logger = logger;
            return this;
        }

        /**
         * Copies every field into the statics and performs the registrations; calling it again
         * overwrites the settings and registers the listeners again.
         */
        public void build() {
            applyBuilder(this);
        }
    }
}
