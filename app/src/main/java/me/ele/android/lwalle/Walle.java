/*
 * Serves as the static entry point that starts the library's on-device compute stack and exposes
 * its shared executors, providers and readiness state. A host builds it once through WalleBuilder,
 * which stores the Application and providers and registers bridges. The BehaviR and Walle start
 * calls each run once, share a one-time device evaluation, and record their outcomes in tri-state
 * Boolean fields. Walle's start posts delayed init tasks to the main thread and initializes DAI
 * only when the MRT configuration callback reports enabled. Outcomes are tracked and fanned out to
 * listener maps, while event senders dispatch named events to registered listeners on a chosen
 * executor.
 */
package me.ele.android.lwalle;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.mnndebug.workbench.MNNPythonDebug;
import com.taobao.android.mnndebug.workbench.MNNWB;
import com.taobao.mrt.MRT;
import com.taobao.mrt.MRTConfiguration;
import com.taobao.mrt.MRTServiceManager;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lwalle.adapter.UserAdapter;
import me.ele.android.lwalle.adapter.WalleBizAdapter;
import me.ele.android.lwalle.value.IntMapper;
import me.ele.android.lwalle.value.IntValueStore;
import me.ele.android.lwalle.dynamic.DynamicBootstrap;
import me.ele.android.lwalle.schema.FeatureTableInstaller;
import me.ele.android.lwalle.event.EventListener2;
import me.ele.android.lwalle.event.EventReporter;
import me.ele.android.lwalle.jni.LWalleJNI;
import me.ele.android.lwalle.jni.memory.MemoryStore;
import me.ele.android.lwalle.jsbridge.EWVEdgeCompute;
import me.ele.android.lwalle.mrt.DeviceLevelProvider;
import me.ele.android.lwalle.mrt.DownloadProvider;
import me.ele.android.lwalle.mrt.DyeingProvider;
import me.ele.android.lwalle.strategy.AbStrategyManager;
import me.ele.android.lwalle.strategy.NoopStrategyListener;
import me.ele.android.lwalle.task.common.CommonStatsTask;
import me.ele.android.lwalle.task.compute.StatsReportTask;
import me.ele.android.lwalle.task.compute.TriggerTask;
import me.ele.android.lwalle.model.EventDescriptor;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.android.lwalle.util.Switcher2;
import me.ele.android.lwalle.util.Tracker;
import me.ele.android.lwalle.util.UtTracker;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.lwalle.concurrent.NamedThreadFactory2;
import me.ele.android.lwalle.concurrent.PostingExecutor;
import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class Walle {

    /**
     * TAG for logs.
     */
    public static final String LOG_TAG = "LWalle";
    private static final String WALLE_TAG = "LWalle";
    private static final long KEEP_ALIVE_SECONDS = 30;

    /**
     * handler used to dispose ui thread logic
     */
    private static final PostingExecutor mainHandler = new PostingExecutor(Looper.getMainLooper());
    /**
     * At least 1 even if availableProcessors reports 0; for example, 8 processors give 8 core and
     * 16 maximum work threads.
     */
    public static final int CORE_POOL_SIZE = Math.max(1, Runtime.getRuntime().availableProcessors());
    private static final int corePoolSize = CORE_POOL_SIZE;
    private static final int maxPoolSize = corePoolSize * 2;
    /**
     * Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor queues tasks once the core
     * threads are busy instead of adding threads, so the pool stays at corePoolSize; the
     * DiscardPolicy then drops only work submitted after shutdown.
     */
    private static final ThreadPoolExecutor workExecutor = new ThreadPoolExecutor(corePoolSize,
            maxPoolSize, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory2("LWalle-Work", Thread.NORM_PRIORITY),
            new ThreadPoolExecutor.DiscardPolicy());
    /**
     * Rejected tasks, such as those submitted after shutdown, are dropped silently instead of
     * throwing.
     */
    private static final ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(0,
            new NamedThreadFactory2("LWalle-Scheduled-Work", Thread.NORM_PRIORITY),
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Each flag is flipped once by compareAndSet, so its guarded start-up body runs only for the
     * first caller, even across threads.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    private static final AtomicBoolean commonInitStarted = new AtomicBoolean();
    private static final AtomicBoolean behaviRInitStarted = new AtomicBoolean();
    private static final AtomicBoolean walleInitStarted = new AtomicBoolean();

    /**
     * Keyed by listener so duplicates collapse; the Boolean value is the fifo flag given at
     * registration and is passed back as the second onInitialized argument. ConcurrentHashMap
     * iteration does not follow registration order.
     */
    private static final Map<OnInitializedListener, Boolean> initListeners = new ConcurrentHashMap<>();
    private static final Map<OnInitializedListener, Boolean> jarvisListeners = new ConcurrentHashMap<>();
    private static final Map<OnInitializedListener, Boolean> modelListeners = new ConcurrentHashMap<>();
    /**
     * Copy-on-write so send can iterate while listeners are added or removed on other threads.
     */
    private static final List<EventListener2> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Set from the builder in init; the two provider fields fall back to DEFAULT lazily if init
     * never supplied them.
     */
    private static Application application;
    private static WalleEnvironment configProvider;
    private static UserSession accountProvider;

    /**
     * 是否是debug模式（自动判断）.
     */
    private static boolean debugMode;

    /**
     * BehaviR是否初始化成功.
     */
    private static Boolean behaviRInitialized;

    /**
     * Walle是否初始化成功.
     */
    private static Boolean walleInitialized;

    /**
     * Jarvis模型环境是否初始化成功.
     */
    private static Boolean jarvisInitialized;

    /**
     * Walle模型是否加载完成.
     */
    private static Boolean modelInitialized;

    /**
     * Walle初始化开始时间，用于统计使用.
     */
    private static long walleInitStartTime;

    /**
     * Walle构建器，必须调用此方法，才能正常使用Walle能力.
     * @param app 必须提供Application
     * @return Walle构建器
     */
    public static WalleBuilder createBuilder(Application app) {
        // Nothing is initialized until build() is called on the returned builder.
        return new WalleBuilder(app);
    }

    /**
     * WalleBuilder.build方法会最终调用该方法.
     */
    private static void init(WalleBuilder builder) {
        // Only the first build() runs this body; later builds, even with other providers, are
        // ignored after logging.
        if (initialized.compareAndSet(false, true)) {
            LogUtil2.setTag("");
            WalleLog.infoFormat(LOG_TAG, WALLE_TAG, "initialize, start.");
            application = builder.application;
            configProvider = builder.configProvider;
            accountProvider = builder.accountProvider;
            // Reads the manifest's debuggable bit; getApplication() here returns the builder's
            // Application, or the reflective fallback if that was null.
            debugMode = (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            LWalleJNI.registerApis();
            DynamicBootstrap.registerEmbedding();
            WVPluginManager.registerPlugin("EWVEdgeCompute", EWVEdgeCompute.class);
            WADataCollector.initialize(getApplication());
            // Registered with fifo true, so if BehaviR has already reported an outcome the
            // callback runs immediately; otherwise it waits for setBehaviRInitialized.
            addBehaviRInitListener(true, new OnInitializedListener() {
                @Override
                public void onInitialized(boolean success, boolean delay) {
                    if (!success) {
                        return;
                    }
                    // Failures are caught and logged so they cannot escape into the listener loop
                    // of setBehaviRInitialized and skip the remaining listeners.
                    try {
                        installDcNodeObserver();
                    } catch (Throwable t) {
                        WalleLog.errorThrowableMessage(WALLE_TAG, t, "DcNodeObserver.install failed");
                    }
                }
            });
            WalleLog.infoFormat(LOG_TAG, WALLE_TAG, "initialize, end.");
            LogUtil2.init();
        } else {
            WalleLog.info(WALLE_TAG, "LWalle has been initialized.");
        }
    }

    private static void installDcNodeObserver() throws Exception {
        // Looks up the class by name at run time and calls its public no-argument install method;
        // the null receiver means install must be static.
        final Method method = Class.forName("me.ele.android.lwalle.e.c").getMethod("install");
        PrivacyApi.invoke(method, null);
    }

    /**
     * 返回当前是不是debug模式.
     * @return 是/否
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 返回Walle是否初始化完成.
     * @return 是/否
     */
    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 返回Walle使用的主线程Handler.
     * @return 主线程handler
     */
    public static PostingExecutor getMainHandler() {
        return mainHandler;
    }

    /**
     * 返回Walle使用的工作线程池.
     * @return 工作线程池
     */
    public static ThreadPoolExecutor getWorkExecutor() {
        return workExecutor;
    }

    /**
     * 返回Walle使用的定时任务线程池.
     * @return 定时任务线程池
     */
    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * 返回Application，未设置时尝试反射获取.
     * @return 返回Application
     */
    public static Application getApplication() {
        // Lazy fallback for when init has not run: calls the platform's
        // ActivityThread.currentApplication reflectively. On any failure it logs and returns null,
        // and callers such as getPrivateFile then throw NullPointerException.
        if (application == null) {
            try {
                final Method method = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication");
                application = (Application) PrivacyApi.invoke(method, null);
            } catch (Throwable t) {
                WalleLog.errorThrowableMessage(WALLE_TAG, t, "");
            }

        }
        return application;
    }

    public static WalleEnvironment getConfigProvider() {
        // Fills in DEFAULT on first use so callers never get null, even before build().
        if (configProvider == null) {
            configProvider = WalleEnvironment.DEFAULT;
        }
        return configProvider;
    }

    public static UserSession getAccountProvider() {
        if (accountProvider == null) {
            accountProvider = UserSession.DEFAULT;
        }
        return accountProvider;
    }

    public static IntMapper getDeviceEvaluator() {
        // The same singleton that initCommon hands to the config provider for device evaluation.
        return IntValueStore.getInstance();
    }

    /**
     * 初始化BehaviX. {@link #initCommon()}
     */
    public static void initBehaviR() {
        // The switch is checked before the started flag, so a call made while disabled does not
        // use up the one-time start and a later call can still initialize.
        if (!Switcher2.getInstance().isBehaviorEnabled()) {
            WalleLog.warn(WALLE_TAG, "BehaviR has been disable");
            return;
        }
        if (!behaviRInitStarted.compareAndSet(false, true)) {
            WalleLog.warn(WALLE_TAG, "BehaviR has been initialized");
            return;
        }
        WalleLog.info(WALLE_TAG, "BehaviR is being initialized");
        long startTime = System.currentTimeMillis();
        // Runs the shared device evaluation and login hook once, whichever of the two init paths
        // comes first.
        initCommon();
        // Any failure is caught so the outcome below is still reported to listeners.
        try {
            Map<String, String> config = new HashMap<>();
            config.put("appName", getConfigProvider().getBizName());
            config.put("ttid", getConfigProvider().getTTID());
            config.put("userId", getAccountProvider().getUserId());
            BehaviX.init(getApplication(), config);
            String behaviorRules = Switcher2.getInstance().getBehaviorRules();
            // Rules are registered only when the switch supplies a non-empty string.
            if (!TextUtils.isEmpty(behaviorRules)) {
                BehaviR.getInstance().registerConfig(behaviorRules, getConfigProvider().getBizName());
            }
        } catch (Throwable t) {
            WalleLog.errorThrowableMessage(WALLE_TAG, t, "initBehaviR occurred error");
        }
        // Success is whatever BehaviX reports as finished, not whether the try block completed.
        setBehaviRInitialized(BehaviX.isInitEnd(), LegacyHelper.consume(startTime));
    }

    /**
     * Stores the outcome, reports it with the elapsed time, then calls every registered listener
     * on the calling thread with its stored fifo flag; listeners stay registered afterwards.
     */
    static void setBehaviRInitialized(boolean initialized, long elapsedTime) {
        WalleLog.infoFormat(WALLE_TAG, "setBehaviRInitialized: %s", initialized);
        behaviRInitialized = initialized;
        Tracker.getInstance().trackEnv("", initialized, elapsedTime);
        UtTracker.getInstance().trackEnvironment("env_br", initialized);
        if (!initListeners.isEmpty()) {
            for (Map.Entry<OnInitializedListener, Boolean> listener : initListeners.entrySet()) {
                (listener.getKey()).onInitialized(initialized, listener.getValue());
            }
        }

    }

    public static boolean isBehaviRInitialized() {
        // Both null (not yet reported) and false read as false.
        return behaviRInitialized != null && behaviRInitialized;
    }

    /**
     * 初始化Walle. {@link #initCommon()}
     */
    public static void initWalle() {
        // As in initBehaviR, a disabled call returns before consuming the one-time start flag.
        if (!Switcher2.getInstance().isWalleEnabled()) {
            WalleLog.warn(WALLE_TAG, "Walle has been disable");
            return;
        }
        if (!walleInitStarted.compareAndSet(false, true)) {
            WalleLog.warn(WALLE_TAG, "Walle has been initialized");
            return;
        }
        WalleLog.info(WALLE_TAG, "Walle is being initialized");
        // Start time shared by the Walle and Jarvis timing reports.
        walleInitStartTime = System.currentTimeMillis();
        initCommon();
        // Every onReadyChanged call, whatever its ready value, marks the model as initialized.
        AbStrategyManager.getInstance().addListener(new NoopStrategyListener() {
            @Override
            public void onReadyChanged(boolean ready) {
                setModelInitialized(true);
            }
        });
        // post the init tasks with delays that depend on the device level
        getMainHandler().postDelayed(InitializeReceiver.walleInitTask, getBehaviRTimeout());
        // The walle task is delayed by the getBehaviRTimeout candidates and the jarvis task by the
        // getWalleTimeout candidates, so the jarvis task gets the longer delay in each candidate
        // position.
        getMainHandler().postDelayed(InitializeReceiver.jarvisInitTask, getWalleTimeout());

        OrangeSwitchManager.getInstance().registerSwitchConfig(getApplication());

        // Built now but used only inside the MRT callback below, which captures it.
        final DAIConfiguration daiConfiguration = new DAIConfiguration.Builder(getApplication())
                .setUserAdapter(new UserAdapter())
                .setBizAdapter(WalleBizAdapter.getInstance())
                .setDebugMode(isDebugMode())
                .create();

        // The services and ttid are set before MRT.init runs so they are in place during its
        // start-up.
        MRTServiceManager.getInstance().setDownloadService(new DownloadProvider());
        MRTServiceManager.getInstance().setDyeingService(new DyeingProvider());
        MRTServiceManager.getInstance().setDeviceLevelService(new DeviceLevelProvider());
        MRT.mTtid = getConfigProvider().getTTID();
        MRTConfiguration.registerMRTOrangeConfigurationCallBack(new MRTConfiguration.MRTOrangeConfigurationCallBack() {
            @Override
            public void onConfigUpdate(MRTConfiguration configuration) {
                // DAI is initialized only for a non-null, enabled configuration; the Walle.class
                // lock keeps callbacks arriving on different threads from running DAI.initialize
                // at the same time.
                if (configuration != null && configuration.isEnable) {
                    synchronized (Walle.class) {
                        DAI.initialize(getApplication(), daiConfiguration);
                    }
                } else {
                    WalleLog.warn(WALLE_TAG, "MRT disabled by config.");
                }
            }
        });
        MRT.init(getApplication());

        // Debug workbench setup is optional; any Throwable is swallowed so it cannot abort
        // initWalle.
        try {
            MNNWB.registerDebugWVPlugin();
            MNNWB.setup(getApplication());
            MNNWB.tryToReconnect();
        } catch (Throwable ignored) {

        }
    }

    /**
     * Records the outcome and its time since initWalle began. Only on success does it schedule
     * debug setup and the feature table install on the work pool, and a failed debug setup still
     * lets the install run.
     */
    static void setWalleInitialized(boolean initialized) {
        WalleLog.infoFormat(WALLE_TAG, "setWalleInitialized: %s", initialized);
        Walle.walleInitialized = initialized;
        Tracker.getInstance().trackEnv("walle", initialized, LegacyHelper.consume(Walle.walleInitStartTime));
        UtTracker.getInstance().trackEnvironment("env_walle", initialized);
        if (initialized) {
            getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MNNPythonDebug.registerDebugWVPlugin();
                        MNNPythonDebug.debugInit(getApplication());
                        WalleLog.info(WALLE_TAG, "MNNPythonDebug initialized successfully");
                    } catch (Throwable ignored) {

                    }
                    FeatureTableInstaller.install();
                }
            });
        }
    }

    public static boolean isWalleInitialized() {
        return walleInitialized != null && walleInitialized;
    }

    /**
     * Same pattern as setBehaviRInitialized, but timed from walleInitStartTime.
     */
    static void setJarvisInitialized(boolean initialized) {
        WalleLog.infoFormat(WALLE_TAG, "jarvisInitialized: %s", initialized);
        Walle.jarvisInitialized = initialized;
        Tracker.getInstance().trackEnv("jarvis", initialized, LegacyHelper.consume(Walle.walleInitStartTime));
        UtTracker.getInstance().trackEnvironment("env_jarvis", initialized);
        if (!jarvisListeners.isEmpty()) {
            for (Map.Entry<OnInitializedListener, Boolean> listener : jarvisListeners.entrySet()) {
                (listener.getKey()).onInitialized(initialized, listener.getValue());
            }
        }
    }

    public static boolean isJarvisInitialized() {
        return jarvisInitialized != null && jarvisInitialized;
    }

    /**
     * Unlike the other setters, this one only notifies listeners and tracks nothing.
     */
    static void setModelInitialized(boolean initialized) {
        WalleLog.infoFormat(WALLE_TAG, "modelInitialized: %s", initialized);
        Walle.modelInitialized = initialized;
        if (!modelListeners.isEmpty()) {
            for (Map.Entry<OnInitializedListener, Boolean> listener : modelListeners.entrySet()) {
                (listener.getKey()).onInitialized(initialized, listener.getValue());
            }
        }
    }

    public static boolean isModelInitialized() {
        return modelInitialized != null && modelInitialized;
    }

    /**
     * Duplicates are ignored. With fifo true and an outcome already recorded, the listener is
     * called at once on the caller's thread; with fifo false it only hears later outcomes.
     */
    public static void addBehaviRInitListener(boolean fifo, OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        if (initListeners.containsKey(listener)) {
            return;
        }
        initListeners.put(listener, fifo);
        if (fifo && behaviRInitialized != null) {
            listener.onInitialized(isBehaviRInitialized(), fifo);
        }
    }

    public static void removeBehaviRInitListener(OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        initListeners.remove(listener);
    }

    /**
     * Same rules as addBehaviRInitListener, for the Jarvis outcome.
     */
    public static void addJarvisInitListener(boolean fifo, OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        if (jarvisListeners.containsKey(listener)) {
            return;
        }
        jarvisListeners.put(listener, fifo);
        if (fifo && jarvisInitialized != null) {
            listener.onInitialized(isJarvisInitialized(), fifo);
        }
    }

    public static void removeJarvisInitListener(OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        jarvisListeners.remove(listener);
    }

    /**
     * Same rules as addBehaviRInitListener, for the model outcome.
     */
    public static void addModelInitListener(boolean fifo, OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        if (modelListeners.containsKey(listener)) {
            return;
        }

        modelListeners.put(listener, fifo);
        if (fifo && modelInitialized != null) {
            listener.onInitialized(isModelInitialized(), fifo);
        }
    }

    public static void removeModelInitListener(OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        modelListeners.remove(listener);
    }

    /**
     * Collects the Application and optional providers; providers left unset become DEFAULT on
     * first access.
     */
    public static final class WalleBuilder {

        private Application application;

        private WalleEnvironment configProvider;
        private UserSession accountProvider;

        private WalleBuilder(Application application) {
            this.application = application;
        }

        public WalleBuilder setConfigProvider(WalleEnvironment provider) {
            configProvider = provider;
            return this;
        }

        public WalleBuilder setAccountProvider(UserSession provider) {
            accountProvider = provider;
            return this;
        }

        /**
         * Only the first build() in the process has any effect.
         */
        public void build() {
            Walle.init(this);
        }
    }

    /**
     * One-time set-up shared by both init paths: it hooks login changes, lets the config provider
     * fill the device value store, then reports transform(0) of that store.
     */
    private static void initCommon() {
        if (!commonInitStarted.compareAndSet(false, true)) {
            return;
        }
        getAccountProvider().setOnLoginChangedListener(new LoginListener());

        // 评估设备
        getConfigProvider().onEvaluateDevice(IntValueStore.getInstance());
        Tracker.getInstance().trackDevice(getDeviceEvaluator().transform(0));
        UtTracker.getInstance().trackDeviceLevel(getDeviceEvaluator().transform(0));
        WalleLog.infoFormat(WALLE_TAG, "LWalle devel level: %s", getDeviceEvaluator().transform(0));
    }

    /**
     * Passes three candidates to WalleUtils.valueByDevice; the chosen value is the posting delay
     * for the walle init task.
     */
    private static long getBehaviRTimeout() {
        return WalleUtils.valueByDevice(new int[]{6000, 12000, 12000});
    }

    /**
     * Candidates for the jarvis init task delay; each is larger than its counterpart in
     * getBehaviRTimeout.
     */
    private static long getWalleTimeout() {
        return WalleUtils.valueByDevice(new int[]{8000, 16000, 16000});
    }

    public static class LoginListener implements UserSession.OnLoginChangedListener {

        private LoginListener() {
        }

        @Override
        public void onLoginChanged() {
            // Login changes that occur before BehaviR reports success are not forwarded;
            // initBehaviR reads the current user id itself when it runs.
            if (isBehaviRInitialized()) {
                BehaviX.getInstance().updateUserId(getAccountProvider().getUserId());
            }
        }
    }

    /**
     * With a null or empty name, the file is LOG_TAG directly under the app's files directory.
     */
    public static File getPrivateFile(String name) {
        String filename;
        if (!TextUtils.isEmpty(name)) {
            filename = String.format("", LOG_TAG, name);
        } else {
            filename = LOG_TAG;
        }
        return new File(getApplication().getFilesDir(), filename);
    }

    /**
     * With a null or empty name, the file is LOG_TAG directly under the app's cache directory.
     */
    public static File getCacheFile(String name) {
        String filename;
        if (!TextUtils.isEmpty(name)) {
            filename = String.format("", LOG_TAG, name);
        } else {
            filename = LOG_TAG;
        }
        return new File(getApplication().getCacheDir(), filename);
    }

    public static void removeCache(String tag) {
        AbStrategyManager.getInstance().setAbStrategyFromJson(tag);
    }

    public static void handleJsonArray(JSONArray array) {
        AbStrategyManager.getInstance().setAbStrategiesFromArray(array);
    }

    public static ConfigStore getJniBridge() {
        return MemoryStore.getInstance();
    }

    /**
     * Returns at once; the report task runs on the work pool and queues behind any busy core
     * threads.
     */
    public static void postStats(Map<String, String> metadata) {
        getWorkExecutor().execute(new StatsReportTask(metadata));
    }

    public static void postCallback(String scene, Map<String, Object> context, JarvisTrigger.TriggerCallback callback) {
        getWorkExecutor().execute(new TriggerTask(scene, context, callback));
    }

    public static void postCommonStats(Map<String, String> fields) {
        getWorkExecutor().execute(new CommonStatsTask(fields));
    }

    /**
     * ut上报
     */
    public static void sendEvent(String arg1, String phase, Map<String, String> args) {
        // Sends with no page.
        sendUtEvent(arg1, phase, null, args);
    }

    /**
     * Caller args are copied into a fresh map first, so the lwalle_biz and phase entries written
     * after them win over same-named keys, and the caller's map is left unmodified.
     * descriptor.arg1 is always WALLE_TAG, while this method's arg1 goes into lwalle_biz.
     */
    public static void sendUtEvent(String arg1, String phase, String page, Map<String, String> args) {
        EventDescriptor descriptor = new EventDescriptor();
        descriptor.spm = null;
        descriptor.eventId = 19997;
        descriptor.arg1 = WALLE_TAG;
        descriptor.page = page;
        descriptor.args = new HashMap<>();
        if (WalleUtils.isNotEmpty(args)) {
            descriptor.args.putAll(args);
        }
        descriptor.args.put("lwalle_biz", arg1);
        descriptor.args.put("phase", phase);
        descriptor.bizType = "lwalle";
        getConfigProvider().sendUTEvent(descriptor);
    }

    public static void addEventListener(EventListener2 listener) {
        // The contains check keeps one entry per listener by equals.
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public static void removeEventListener(EventListener2 listener) {
        if (listener != null) {
            eventListeners.remove(listener);
        }
    }

    /**
     * Each new sender starts out dispatching inline on the caller's thread.
     */
    public static EventReporter createEventSender() {
        return new EventSender();
    }

    /**
     * 在所选的执行器上把事件分发给事件监听者
     */
    public static final class EventSender implements Executor, EventReporter {

        /**
         * Where send dispatches; begin, next and commit each replace it, so only the last call
         * before send counts.
         */
        private Executor executor;

        public EventSender() {
            this.executor = this;
        }

        @Override
        public EventReporter begin() {
            // Inline: listeners run synchronously on the thread that calls send.
            executor = this;
            return this;
        }

        @Override
        public EventReporter next() {
            // Main thread, through the shared PostingExecutor.
            executor = getMainHandler();
            return this;
        }

        @Override
        public EventReporter commit() {
            // Work pool, so send returns before listeners run.
            executor = getWorkExecutor();
            return this;
        }

        /**
         * Lets the sender act as its own inline executor.
         */
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public void send(final String eventName, final JSONObject data) {
            // Checked on the calling thread, so no task is scheduled when nobody listens.
            if (eventListeners.isEmpty()) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Iterates a snapshot: a listener added during dispatch misses this event, and
                    // an exception from one listener skips the rest.
                    for (EventListener2 listener : eventListeners) {
                        listener.onSendEvent(eventName, data);
                    }
                }
            });
        }
    }
}
