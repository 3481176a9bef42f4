/*
 * Wires behavior tracking and model-runtime libraries into an Android app. A Builder records the
 * Application, environment adapter and login provider, and its build() registers native APIs, a
 * WindVane plugin and model monitors exactly once. initBehaviR then sets up behavior tracking on
 * the calling thread, and initWalle starts the MNN runtime and posts two delayed init tasks to the
 * main looper; both first run initSharedState once. Init outcomes are kept in nullable Boolean
 * fields and pushed to registered listeners, whose replay flag decides whether a late listener
 * gets the current state at once. Work runs on a shared main-thread executor, a worker pool and a
 * scheduled pool, and events fan out to listeners through SwitchableExecutor.
 */
package me.ele.android.lwalle;

import android.app.Application;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavix.BehaviX;
import com.taobao.android.mnndebug.workbench.MNNPythonDebug;
import com.taobao.dai.adapter.MRTTaobaoAdapter;
import com.taobao.mrt.task.listener.MRTListener;
import com.tmall.android.dai.DAIConfiguration;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;

import java.io.File;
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
import me.ele.android.lwalle.device.DeviceInfo2;
import me.ele.android.lwalle.device.DeviceReader;
import me.ele.android.lwalle.event.EventChain;
import me.ele.android.lwalle.event.EventListener2;
import me.ele.android.lwalle.jni.LWalleJNI;
import me.ele.android.lwalle.jni.memory.MemoryStore;
import me.ele.android.lwalle.jsbridge.EWVEdgeCompute;
import me.ele.android.lwalle.model.EventDescriptor;
import me.ele.android.lwalle.abstrategy.AbStrategyManager;
import me.ele.android.lwalle.strategy.metrics.MetricsTask;
import me.ele.android.lwalle.strategy.task.CallbackTask;
import me.ele.android.lwalle.strategy.task.StatsTask;
import me.ele.android.lwalle.tracker.HandlerExecutor;
import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.NamedThreadFactory2;
import me.ele.android.lwalle.tracker.WalleSwitcher;
import me.ele.android.lwalle.tracker.WalleTracker;
import me.ele.android.lwalle.tracker.WalleTracker2;

import p.r.o.x.y.PrivacyApi;

public class LWalle {

    public static final String TAG = "LWalle";
    private static final String LOG_TAG = "LWalle";

    private static final long KEEP_ALIVE_SECONDS = 30;
    /**
     * Runs tasks on the main looper; it runs the delayed init tasks and is the delivery target
     * after SwitchableExecutor.end().
     */
    private static final HandlerExecutor mainHandler;
    /**
     * At least 1 even if availableProcessors reports 0; on an 8-core device the pool below gets 8
     * core and 16 max threads.
     */
    public static final int CPU_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors());
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2;
    /**
     * Shared worker pool for stats, callbacks, metrics and debug setup. The LinkedBlockingQueue
     * has no capacity bound, so tasks wait in the queue once all core threads are busy.
     * DiscardPolicy silently drops a task only when the pool rejects it, for example after
     * shutdown.
     */
    private static final ThreadPoolExecutor workExecutor = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue(),
            new NamedThreadFactory2("LWalle-Work", 5),
            new ThreadPoolExecutor.DiscardPolicy());
    /**
     * Starts with zero core threads and uses the same thread factory type as the worker pool, with
     * its own name prefix.
     */
    private static final ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(
            0, new NamedThreadFactory2("LWalle-Scheduled-Work", 5),
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Set by the first Builder.build() call, so later builds only log a warning.
     */
    private static final AtomicBoolean initialized; // for init
    /**
     * Guards initSharedState so the login listener and device evaluation run once, whichever of
     * initBehaviR or initWalle gets there first.
     */
    private static final AtomicBoolean sharedStateInitialized;
    /**
     * Once-only guards for initBehaviR and initWalle. Each flag is flipped only after the matching
     * switch check passes, so a call made while the feature is disabled does not block a later
     * call.
     */
    private static final AtomicBoolean behaviRStarted;
    private static final AtomicBoolean walleStarted;

    private static Application application;
    private static WalleEnvironment adapter;
    private static LoginProvider login;
    /**
     * Cached result of isDebugMode; null until the first call.
     */
    private static Boolean debugMode;

    /**
     * These stay null until the matching setter runs, so null means not reported yet and false
     * means init was reported as failed. The is*Initialized getters fold both cases into false,
     * while the add*Listener replay checks test for null directly.
     */
    private static Boolean behaviRInitialized;
    private static Boolean walleInitialized;
    private static Boolean jarvisInitialized;
    private static Boolean modelInitialized;

    /**
     * Maps each listener to the replay flag it was registered with; that flag is passed back on
     * every later notification.
     */
    private static final Map<OnInitializedListener, Boolean> jarvisListeners = new ConcurrentHashMap<>();
    private static final Map<OnInitializedListener, Boolean> modelListeners = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so send() can iterate while listeners are added or removed from other
     * threads.
     */
    private static final List<EventListener2> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Set by initWalle and read by setWalleInitialized and setJarvisInitialized to report elapsed
     * init time; stays 0 if initWalle never got past its guards.
     */
    private static long initStartTime;

    static {
        mainHandler = new HandlerExecutor(Looper.getMainLooper());

        initialized = new AtomicBoolean();

        sharedStateInitialized = new AtomicBoolean();
        behaviRStarted = new AtomicBoolean();
        walleStarted = new AtomicBoolean();

    }

    /**
     * Only configures; nothing is initialized until build() is called on the returned Builder.
     */
    public static Builder builder(Application application) {
        return new Builder(application);
    }

    /**
     * Only the first caller wins the compareAndSet. Its values replace the static fields even when
     * null; getAdapter and getLogin then substitute defaults, and getApplication2 looks up the
     * Application itself.
     */
    private static void initialize2(Builder builder) {
        if (initialized.compareAndSet(false, true)) {
            application = builder.application;
            adapter = builder.adapter;
            login = builder.login;
            Logger2.info(LOG_TAG, LOG_TAG, "LWalle#initialize(), " +
                            "\napplication: %s, \nadapter: %s, \nlogin: %s",
                    builder.application == null ? "null" : builder.application.getClass().getName(),
                    builder.adapter == null ? "null" : builder.adapter.getClass().getName(),
                    builder.login == null ? "null" : builder.login.getClass().getName());

            // first
            LWalleJNI.registerApis();
            // then
            WVPluginManager.registerPlugin("EWVEdgeCompute", EWVEdgeCompute.class);

            // Each model lifecycle stage gets its own monitor tagged with the stage name, plus one
            // listener for resources. The guard above keeps them from being added twice.
            MRTListener.get().addModelGetListener(new ModelMonitor("model_get"));
            MRTListener.get().addModelParseListener(new ModelMonitor("model_parse"));
            MRTListener.get().addModelInvokeListener(new ModelMonitor("model_invoke"));
            MRTListener.get().addModelRunListener(new ModelMonitor("model_run"));
            MRTListener.get().addModelQueueUpListener(new ModelMonitor("model_queue_up"));
            MRTListener.get().addResourceListener(new ResourceMonitorListener());
        } else {
            Logger2.warn(LOG_TAG, LOG_TAG, "LWalle has been initialized.");
        }
    }

    /**
     * whether or not initialized.
     */
    public static boolean isInitialized() {
        return initialized.get();
    }

    public static HandlerExecutor getMainHandler() {
        return mainHandler;
    }

    public static ThreadPoolExecutor getWorkExecutor() {
        return workExecutor;
    }

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * Returns the {@link Application} which initialized.
     */
    public static Application getApplication2() {
        // Falls back to the process's current Application through reflection on the static
        // ActivityThread.currentApplication method, hence the null receiver. Any failure is logged
        // and null is returned; because the field stays null, the lookup is retried on the next
        // call.
        if (application == null) {
            try {
                application = (Application) PrivacyApi.invoke(
                        java.lang.Class.forName("android.app.ActivityThread")
                                .getMethod("currentApplication"), null);
            } catch (Throwable e) {
                Logger2.errorThrowable(LOG_TAG, LOG_TAG, e, "LWalle#getApplication()");
            }
        }
        return application;
    }

    public static WalleEnvironment getAdapter() {
        // Lazily substitutes the default environment and keeps it, so later calls return the same
        // instance unless initialize2 overwrites it.
        if (adapter == null) {
            adapter = WalleEnvironment.DEFAULT;
        }
        return adapter;
    }

    public static LoginProvider getLogin() {
        // Same lazy default as getAdapter, applied to the login provider.
        if (login == null) {
            login = LoginProvider.DEFAULT;
        }
        return login;
    }

    public static DeviceReader getDeviceEvaluator() {
        return DeviceInfo2.getInstance();
    }

    // 同步方法
    public static void initBehaviR() {
        if (!WalleSwitcher.getInstance().isBehaviorEnabled()) {
            Logger2.warn(LOG_TAG, LOG_TAG, "BehaviR has been disable");
            return;
        }
        if (behaviRStarted.compareAndSet(false, true)) {
            Logger2.info(LOG_TAG, LOG_TAG, "BehaviR is being initialized");
        } else {
            Logger2.warn(LOG_TAG, LOG_TAG, "BehaviR has been initialized");
            return;
        }

        // Setup runs on the calling thread; start is used to report how long it took.
        long start = System.currentTimeMillis();
        initSharedState();

        // Errors from BehaviX init or rule registration are only logged. The outcome is still read
        // from BehaviX.isInitEnd below, so a failure is reported as false rather than thrown.
        try {
            HashMap<String, Object> config = new HashMap<>();
            config.put("appName", LWalle.getAdapter().getBizName());
            config.put("ttid", LWalle.getAdapter().getTTID());
            config.put("userId", LWalle.getLogin().getUserId());

            BehaviX.init(getApplication2(), config);

            String configContent = WalleSwitcher.getInstance().getBehaviorRules();
            // Rules are registered only when the switch returns non-empty text, under the business
            // name from the adapter.
            if (!TextUtils.isEmpty(configContent)) {
                BehaviR.getInstance().registerConfig(configContent, LWalle.getAdapter().getBizName());
            }
        } catch (Throwable e) {
            Logger2.errorThrowable(LOG_TAG, LOG_TAG, e, "initBehaviR occurred error");
        }

        boolean inited = BehaviX.isInitEnd();
        setBehaviRInitialized(inited, LwalleUtils.consume(start));
    }

    /**
     * Records the BehaviR outcome and elapsed milliseconds in both trackers; unlike the jarvis and
     * model setters, it has no listeners to notify.
     */
    static void setBehaviRInitialized(boolean initialized, long time) {
        Logger2.info(LOG_TAG, LOG_TAG, "setBehaviRInitialized: %s", initialized);
        behaviRInitialized = initialized;
        WalleTracker2.getInstance().trackEnv("br", initialized, time);
        WalleTracker.getInstance().logEnvironment("env_br", initialized);
    }

    public static boolean isBehaviRInitialized() {
        return behaviRInitialized != null && behaviRInitialized;
    }

    // 异步方法
    public static void initWalle() {
        if (!WalleSwitcher.getInstance().isWalleEnabled()) {
            Logger2.warn(LOG_TAG, LOG_TAG, "Walle has been disable");
            return;
        }
        if (walleStarted.compareAndSet(false, true)) {
            Logger2.info(LOG_TAG, LOG_TAG, "Walle is being initialized");
        } else {
            Logger2.warn(LOG_TAG, LOG_TAG, "Walle has been initialized");
            return;
        }

        // Starts the init clock that the walle and jarvis setters measure against.
        initStartTime = System.currentTimeMillis();

        initSharedState();

        // Both tasks run later on the main thread. The first is delayed by the 6000/12000/12000 ms
        // table and the second by the 8000/16000/16000 ms table, each resolved for this device by
        // LwalleUtils.valueByDevice.
        getMainHandler().postDelayed(
                InitializeReceiver.walleInitTask, getBehaviRDelay());
        getMainHandler().postDelayed(
                InitializeReceiver.jarvisInitTask, getWalleDelay());

        // Switch registration and MNN runtime start happen right away on the calling thread, while
        // the two posted tasks wait out their delays.
        OrangeSwitchManager.getInstance().registerSwitchConfig(getApplication2());
        boolean isDebug = isDebugMode();
        DAIConfiguration config = new DAIConfiguration.Builder(getApplication2())
                .setUserAdapter(new UserAdapter())
                .setBizAdapter(new WalleBizAdapter() {
                    // The model state becomes true every time strategy parsing ends, whatever
                    // update is, and each call notifies the model listeners again.
                    @Override
                    public void endParseStrategy(boolean update) {
                        super.endParseStrategy(update);
                        setModelInitialized(true);
                    }
                })
                .setDebugMode(isDebug)
                .create();
        MRTTaobaoAdapter.startMNNRuntime(getApplication2(), getAdapter().getTTID(), config);
    }

    /**
     * Pushes the current user id to BehaviX whenever the login provider reports a change. The
     * private constructor means only initSharedState creates one.
     */
    public static class LoginChangedListener implements LoginProvider.OnLoginChangedListener {

        private LoginChangedListener() {
        }

        @Override
        public void onLoginChanged() {
            BehaviX.getInstance().updateUserId(LWalle.getLogin().getUserId());
        }
    }


    /**
     * Debug mode is inferred from whether registering the debug plugin succeeds; any Throwable,
     * including a missing class, caches false. The cached value is returned on later calls, though
     * setWalleInitialized runs the registration again on its own.
     */
    public static boolean isDebugMode() {
        if (debugMode != null) {
            return debugMode;
        }
        try {
            MNNPythonDebug.registerDebugWVPlugin();
            debugMode = true;
        } catch (Throwable e) {
            debugMode = false;
        }
        return debugMode;
    }

    static void setWalleInitialized(boolean initialized) {
        Logger2.info(LOG_TAG, LOG_TAG, "setWalleInitialized: %s", initialized);
        walleInitialized = initialized;

        // Elapsed time is measured from initStartTime, which initWalle sets.
        WalleTracker2.getInstance().trackEnv("walle", initialized, LwalleUtils.consume(initStartTime));

        WalleTracker.getInstance().logEnvironment("env_walle", initialized);

        // init MNNPythonDebug
        if (initialized) {
            getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MNNPythonDebug.registerDebugWVPlugin();
                        MNNPythonDebug.debugInit(getApplication2());
                        Logger2.info(LOG_TAG, LOG_TAG, "MNNPythonDebug initialized successfully");
                    } catch (Throwable e) {
                        // ignore
                    }
                }
            });
        }
    }

    public static boolean isWalleInitialized() {
        return walleInitialized != null && walleInitialized;
    }

    static void setJarvisInitialized(boolean initialized) {
        Logger2.info(LOG_TAG, LOG_TAG, "jarvisInitialized: %s", initialized);
        jarvisInitialized = initialized;

        WalleTracker2.getInstance().trackEnv("jarvis", initialized, LwalleUtils.consume(initStartTime));

        WalleTracker.getInstance().logEnvironment("env_jarvis", initialized);

        // Each listener gets the new state together with the replay flag it was added with. The
        // calls run on whichever thread calls this setter, and iterating the ConcurrentHashMap
        // tolerates concurrent adds and removes.
        if (!jarvisListeners.isEmpty()) {
            for (Map.Entry<OnInitializedListener, Boolean> entry : jarvisListeners.entrySet()) {
                entry.getKey().onInitialized(initialized, entry.getValue());
            }
        }
    }

    public static boolean isJarvisInitialized() {
        return jarvisInitialized != null && jarvisInitialized;
    }

    /**
     * Only logs and notifies, with no tracking. It may run repeatedly, once per endParseStrategy
     * call.
     */
    static void setModelInitialized(boolean initialized) {
        Logger2.info(LOG_TAG, LOG_TAG, "modelInitialized: %s", initialized);
        modelInitialized = initialized;

        if (!modelListeners.isEmpty()) {
            for (Map.Entry<OnInitializedListener, Boolean> entry : modelListeners.entrySet()) {
                entry.getKey().onInitialized(initialized, entry.getValue());
            }
        }
    }

    public static boolean isModelInitialized() {
        return modelInitialized != null && modelInitialized;
    }

    /**
     * Null and already-registered listeners are ignored, so re-adding a listener keeps its first
     * replay flag. With replay true, a listener added after setJarvisInitialized(false) is called
     * at once with (false, true). If jarvis has not reported yet, the listener waits for the
     * setter.
     */
    public static void addJarvisListener(boolean replay, OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        if (jarvisListeners.containsKey(listener)) {
            return;
        }
        jarvisListeners.put(listener, replay);

        // 加载已有状态
        if (replay) {
            if (jarvisInitialized != null) {
                listener.onInitialized(isJarvisInitialized(), replay);
            }
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public static void removeJarvisListener(OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        jarvisListeners.remove(listener);
    }

    /**
     * Mirrors addJarvisListener for model state. For example, a listener added with replay true
     * after strategy parsing has ended is called immediately with (true, true).
     */
    public static void addModelListener(boolean replay, OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        if (modelListeners.containsKey(listener)) {
            return;
        }
        modelListeners.put(listener, replay);

        // 加载已有状态
        if (replay) {
            if (modelInitialized != null) {
                listener.onInitialized(isModelInitialized(), replay);
            }
        }
    }

    public static void removeModelListener(OnInitializedListener listener) {
        if (listener == null) {
            return;
        }
        modelListeners.remove(listener);
    }

    /**
     * Runs once per process, even though both init paths call it.
     */
    private static void initSharedState() {
        if (!sharedStateInitialized.compareAndSet(false, true)) {
            return;
        }

        // 全局登录信息监听
        LWalle.getLogin().setOnLoginChangedListener(new LoginChangedListener());

        // 设备能力初始化
        LWalle.getAdapter().onEvaluateDevice(DeviceInfo2.getInstance());

        // The device level is queried with argument 0 and sent to both trackers and the log.
        WalleTracker2.getInstance().trackDeviceLevel(getDeviceEvaluator().getDeviceLevel(0));
        WalleTracker.getInstance().logDevice(getDeviceEvaluator().getDeviceLevel(0));

        Logger2.info(LOG_TAG, LOG_TAG, "LWalle devel level: %s",
                getDeviceEvaluator().getDeviceLevel(0));
    }

    /**
     * Delay values are in milliseconds: 6, 12 and 12 seconds here, and 8, 16 and 16 seconds below.
     */
    private static long getBehaviRDelay() {
        return LwalleUtils.valueByDevice(new int[]{6 * 1000, 12 * 1000, 12 * 1000});
    }

    private static long getWalleDelay() {
        return LwalleUtils.valueByDevice(new int[]{8 * 1000, 16 * 1000, 16 * 1000});
    }

    /**
     * For dir "models" this returns filesDir/LWalle/models, and for null or empty it returns
     * filesDir/LWalle. It only builds the path, creates nothing, and needs getApplication2 to be
     * non-null.
     */
    public static File getFilesDirFile(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            return new File(getApplication2().getFilesDir(), String.format("%s/%s", TAG, dir));
        }
        return new File(getApplication2().getFilesDir(), TAG);
    }

    /**
     * Same layout as getFilesDirFile, under the cache directory.
     */
    public static File getCacheDirFile(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            return new File(getApplication2().getCacheDir(), String.format("%s/%s", TAG, dir));
        }
        return new File(getApplication2().getCacheDir(), TAG);
    }

    /**
     * Both forward to AbStrategyManager.setAbStrategy, one with a single name and the other with a
     * JSON array.
     */
    public static void recordEvent(String name) {
        AbStrategyManager.getInstance().setAbStrategy(name);
    }

    public static void uploadEvents(JSONArray array) {
        AbStrategyManager.getInstance().setAbStrategy(array);
    }

    public static ConfigStore getInterpreter() {
        return MemoryStore.getInstance();
    }

    /**
     * Each submit method queues its task on the worker pool and returns immediately.
     */
    public static void submitStats(Map<String, String> stats) {
        getWorkExecutor().execute(new StatsTask(stats));
    }

    public static void submitCallback(String triggerId, Map<String, Object> args, JarvisTrigger.TriggerCallback cb) {
        getWorkExecutor().execute(new CallbackTask(triggerId, args, cb));
    }

    public static void submitMetrics(Map<String, String> metrics) {
        getWorkExecutor().execute(new MetricsTask(metrics));
    }

    /**
     * Same as trackPageEvent with no page.
     */
    public static void trackEvent(String biz, String bizCode, Map<String, String> args) {
        trackPageEvent(biz, bizCode, null, args);
    }

    /**
     * Builds a fresh args map with the caller's entries first, then lwalle_biz and phase, so those
     * two keys override any the caller passed. For example, args {phase: a} with bizCode "load"
     * sends phase "load". The event goes to getAdapter(), so the default environment handles it
     * when none was set.
     */
    public static void trackPageEvent(String biz, String bizCode, String page, Map<String, String> args) {
        EventDescriptor event = new EventDescriptor();
        event.spm = null;
        event.eventId = 19997;
        event.arg1 = "LWalle";
        event.page = page;
        event.args = new HashMap<>();
        if (LwalleUtils.isNotEmpty(args)) {
            event.args.putAll(args);
        }
        event.args.put("lwalle_biz", biz);
        event.args.put("phase", bizCode);
        event.bizType = "lwalle";

        LWalle.getAdapter().sendUTEvent(event);
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public static void addEventListener(EventListener2 listener) {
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
     * Each call returns a new chain whose delivery starts as inline execution on the caller's
     * thread.
     */
    public static EventChain newSwitchableExecutor() {
        return new SwitchableExecutor();
    }

    /**
     * Acts as both Executor and EventChain. target is the executor send uses: begin selects inline
     * execution on the caller's thread, end the main looper and reset the worker pool.
     */
    public static final class SwitchableExecutor implements Executor, EventChain {

        private Executor target = this;

        @Override
        public EventChain begin() {
            target = this;
            return this;
        }

        @Override
        public EventChain end() {
            target = LWalle.getMainHandler();
            return this;
        }

        @Override
        public EventChain reset() {
            target = LWalle.getWorkExecutor();
            return this;
        }

        /**
         * Runs the command synchronously, which is what target == this means.
         */
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        @Override
        public void send(final String event, final JSONObject data) {
            // With no listeners nothing is scheduled. Otherwise one task delivers the event to
            // every listener in order, reading the list when the task runs, so a listener added
            // before then is included.
            if (!eventListeners.isEmpty()) {
                target.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (EventListener2 listener : eventListeners) {
                            listener.onSendEvent(event, data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds configuration until build(); fields left unset stay null and fall back to defaults
     * later.
     */
    public static final class Builder {

        private Application application;
        private WalleEnvironment adapter;
        private LoginProvider login;

        private Builder(Application application) {
            this.application = application;
        }

        public Builder setAdapter(WalleEnvironment adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setLogin(LoginProvider login) {
            this.login = login;
            return this;
        }

        /**
         * Only the first build in the process takes effect; later calls just log a warning.
         */
        public void build() {
            initialize2(this);
        }
    }
}
