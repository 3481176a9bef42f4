/*
 * Boots the flash-sale module inside a host app. The static initializer loads one
 * platform-specific LauncherProxy by reflection and caches the service interfaces it returns,
 * which AppServices then exposes. launch runs a one-time core setup and then a one-time idle
 * setup, each guarded by its own AtomicBoolean, so repeated calls only log. Most follow-up work is
 * timed on the main-thread handler and run on ExecutorHelper. A location fix writes the location
 * and session into both ScheduleManager instances before optional preheating and the performance
 * extension setup run.
 */
package me.ele.taobao.flash.sale;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.hb.location2.LocationSampler;
import me.ele.taobao.flash.sale.ability.abtest.AbTestManager;
import me.ele.taobao.flash.sale.ability.tracker.AbilityTracker;
import me.ele.taobao.flash.sale.ability.lifecycle.LifecycleAbility;
import me.ele.taobao.flash.sale.ability.manifest.ScheduleManifest;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.api.ConfigProvider2;
import me.ele.taobao.flash.sale.api.ContainerApi;
import me.ele.taobao.flash.sale.api.LauncherProxy;
import me.ele.taobao.flash.sale.api.LocationService;
import me.ele.taobao.flash.sale.api.MegaBridge;
import me.ele.taobao.flash.sale.api.RuntimeEnv;
import me.ele.taobao.flash.sale.searchbar.SearchBusiness;
import me.ele.taobao.flash.sale.feature.session.UserSessionChecker;
import me.ele.taobao.flash.sale.combo.config.ComboConfig;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.etinstancedata.ETWeex2InstanceDataX;
import me.ele.taobao.flash.sale.etperformance.PerformanceExtensionManager;
import me.ele.taobao.flash.sale.expression.Invocable;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.flexa.RemotePluginManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.message.MessageTabReceiver;
import me.ele.taobao.flash.sale.prefetch.VortexManager;
import me.ele.taobao.flash.sale.themis.jsapi.ETWVPlugin;
import me.ele.taobao.flash.sale.tracking.ETLocation;
import me.ele.taobao.flash.sale.tracking.LocationStore;
import me.ele.taobao.flash.sale.unfeeling.LocationCacheFacade;
import me.ele.taobao.flash.sale.unfeeling.PreheatManager;

public class AppLauncher {

    /**
     * Main-looper handler that the post* methods use to wait out a delay before handing the real
     * work to ExecutorHelper.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "ETLauncher";

    /**
     * Each of these flags lets its step run at most once per process. compareAndSet(false, true)
     * succeeds for exactly one caller, even across threads, and no flag is ever reset.
     */
    private static final AtomicBoolean initDone = new AtomicBoolean(false);
    private static final AtomicBoolean idleInitDone = new AtomicBoolean(false);
    private static final AtomicBoolean wvPluginRegistered = new AtomicBoolean(false);
    private static final AtomicBoolean loginStateSet = new AtomicBoolean(false);

    // platform相关，taobao/eleme
    public static String platform = "taobao";
    /**
     * Set by the static initializer. If neither proxy class can be instantiated it stays null, and
     * so do the interface fields below.
     */
    static LauncherProxy pLauncher;
    static RuntimeEnv ipRuntime;
    static MegaBridge ipMega;
    static ContainerApi ipDp2;
    static LocationService ipLocation;
    static ConfigProvider2 ipConfig;

    static {
        // The taobao proxy is tried first. Only if loading or constructing it throws does the code
        // fall back to the second class and switch platform to eleme.
        try {
            pLauncher = (LauncherProxy) Class.forName("me.ele.taobao.flash.sale.xtaobao.TPLauncherProxy").newInstance();
            platform = "taobao";
        } catch (Throwable t) {
            Logger2.error(TAG, "init pLauncher taobao failed", t);

            try {
                pLauncher = (LauncherProxy) Class.forName("me.ele.taobao.flash.sale.i.d").newInstance();
                platform = "eleme";
            } catch (Throwable t1) {
                Logger2.error(TAG, "init pLauncher eleme failed", t1);
            }
        }

        // Kept apart from the loading above so that a failure here, including a null pLauncher, is
        // logged instead of aborting class initialization. initPlatformX is called before the five
        // getters, and a throw at any point leaves the remaining fields null.
        try {
            pLauncher.initPlatformX();
            ipRuntime = pLauncher.getIPRuntime();
            ipMega = pLauncher.getIPMega();
            ipDp2 = pLauncher.getIPDp2();
            ipLocation = pLauncher.getIPLocation();
            ipConfig = pLauncher.getIPConfig();
        } catch (Throwable t) {
            Logger2.error(TAG, "initPlatformX failed", t);
        }
    }

    static void runPerformanceInit() {
        initPerformance();
    }

    /**
     * In debug builds the whole setup is moved onto ExecutorHelper and launch returns at once;
     * otherwise it runs synchronously on the caller's thread. In debug builds a null map also
     * skips the idle stage (see maybeIdleInit).
     */
    public static void launch(@NonNull final Application application, @Nullable final HashMap<String, Object> map) {
        if (AppServices.getIPRuntime().isDebug()) {
            ExecutorHelper.execute(() -> launchDeferred(application, map));
        } else {
            initCore(application, map);
        }
    }

    private static void launchDeferred(Application application, HashMap map) {
        initCore(application, map);
    }

    /**
     * The core steps run only on the first call; later calls just log. maybeIdleInit is reached on
     * every call, so a later launch with a non-null map can still start the idle stage in debug
     * builds. stopSync is issued here, and startSync is called later from postDelayedSessionCheck.
     */
    private static void initCore(@NonNull final Application application, @Nullable final HashMap<String, Object> map) {
        if (initDone.compareAndSet(false, true)) {
            Logger2.info(TAG, "init");
            FlashSaleOrangeConfig.init();
            initWVPlugin();
            pLauncher.initSearchNavIntercept();
            ipRuntime.stopSync();
            ScheduleManifest.requestTabManifest();
            initLoginFlags();
            initMap();
            // Creates the worker thread before postInitTasks posts its performance setup to the
            // worker handler.
            initHandlerThread();
            initUnfeeling();
            // Started here and stopped by runPostLaunchTasks, which the idle stage calls with no
            // delay.
            LifecycleAbility.getInstance().init();
            postInitTasks(3000);
        } else {
            Logger2.info(TAG, "already init");
        }
        maybeIdleInit(application, map);
    }

    /**
     * Debug builds run the idle stage only when a map was passed. Release builds always run it,
     * even when map is null.
     */
    private static void maybeIdleInit(@NonNull final Application application, @Nullable final HashMap<String, Object> map) {
        if (ipRuntime.isDebug()) {
            if (map != null) {
                idleInit(application, map);
            }
        } else {
            idleInit(application, map);
        }
    }

    /**
     * Runs once. In debug builds it first requests a remote module download. It then stops
     * lifecycle tracking, schedules the session check and cleanup with zero delay, refreshes
     * location after 23 ms and registers the message receiver on the application context.
     */
    private static void idleInit(@NonNull final Application application, @Nullable final HashMap<String, Object> map) {
        if (idleInitDone.compareAndSet(false, true)) {
            Logger2.beginSection("idle");
            if (AppServices.getIPRuntime().isDebug()) {
                RemotePluginManager.getInstance().downloadBTypeModule(null);
            }
            runPostLaunchTasks(0);
            AbilityTracker.init(application);

            // This refresh fires after 23 ms on the main handler, on top of the one postInitTasks
            // schedules at 3000 ms.
            postLocationUpdate(23);
            ScheduleManifest.loadManifest(PerformanceExtensionManager::handleAppLaunchIdleManifest);
            VortexManager.getInstance().scheduleIdleRequests();
            MessageTabReceiver.register(application.getApplicationContext());
            PerformanceExtensionManager.setupEthomeDelayed(100);
            Logger2.endSection();
        } else {
            Logger2.info(TAG, "already idleInit");
        }
    }

    /**
     * Registers the same login Invocable under isTBLogin on both the ScheduleManager singleton and
     * the settings instance. Settings is changed while holding its own monitor, as every other
     * settings write in this code does.
     */
    private static void initLoginFlags() {
        if (loginStateSet.compareAndSet(false, true)) {
            ScheduleManager instance = ScheduleManager.getInstance();
            ScheduleManager settings = AppServices.getSettings();
            instance.setVariable("isTBLogin", stringSupplier);
            synchronized (settings) {
                settings.setVariable("isTBLogin", stringSupplier);
            }
        }
    }

    public static void initMap() {
        pLauncher.initMapPlugin();
    }

    /**
     * The flag is set before registering, so a registration that throws is logged and never
     * retried.
     */
    public static void initWVPlugin() {
        if (wvPluginRegistered.compareAndSet(false, true)) {
            try {
                WVPluginManager.registerPlugin(ETWVPlugin.getName(), ETWVPlugin.class, true);
            } catch (Throwable e) {
                Logger2.info(TAG, "initWVPlugin, e:" + e.getMessage());
            }
        }
    }

    /**
     * All four tasks share one delay. The first three wait on the main handler. The last goes to
     * the worker handler, which drops it if that thread could not be created.
     */
    private static void postInitTasks(long delayMillis) {
        postDelayedFlush(delayMillis);
        postDelayedSessionCheck(delayMillis);
        postLocationUpdate(delayMillis);
        AppServices.postDelayed(PerformanceExtensionManager::scheduleDelayedSetup, delayMillis);
    }

    /**
     * Re-runs the post-launch tasks with a delay the caller picks, then fetches combo configs
     * immediately.
     */
    public static void runDelayed(long millis) {
        runPostLaunchTasks(millis);
        ComboConfig.fetchConfigs();
    }

    /**
     * The session check and cleanup are posted with millis. The cache clear and lifecycle stop run
     * immediately on the caller's thread.
     */
    private static void runPostLaunchTasks(long millis) {
        postDelayedSessionCheck(millis);
        ipRuntime.clearCache();
        postDelayedCleanup(millis);
        LifecycleAbility.getInstance().stop();
    }

    /**
     * A positive delay waits on the main handler; zero or a negative value calls
     * updateLocationCache straight away. Either way, the locate request itself runs on
     * ExecutorHelper.
     */
    public static void postLocationUpdate(long delayMillis) {
        if (delayMillis > 0) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateLocationCache();
                }
            }, delayMillis);
        } else {
            updateLocationCache();
        }
    }

    private static void updateLocationCache() {

        ExecutorHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Debug builds also run the sampler's idle task. If it fails, the failure is
                // logged and the locate call below still happens.
                if (AppServices.getIPRuntime().isDebug()) {
                    try {
                        LocationSampler.runIdleTask();
                    } catch (Exception e) {
                        Logger2.info(TAG, "updateLocationCache, idleTask, e:" + e.getMessage());
                    }
                }
                try {
                    // Defaults to 300 and is overridden by the remote config string. A non-numeric
                    // value such as "abc" throws NumberFormatException and leaves 300 in place.
                    long idleCacheTime = 300;
                    try {
                        String config = FlashSaleOrangeConfig.getString("et_location_config", "initIdleCacheTime", "300");
                        idleCacheTime = Long.parseLong(config);
                    } catch (NumberFormatException e) {
                        Logger2.info(TAG, "updateLocationCache, parse idleCacheTime error, use default value 300L");
                    }
                    ETLocation.locate(idleCacheTime, new LocationCallback());
                } catch (Throwable tht) {

                }
            }
        });
    }

    /**
     * Waits on the main thread, then refreshes the A/B tests on ExecutorHelper, so the main thread
     * only handles the timing.
     */
    public static void postDelayedCleanup(long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExecutorHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        AbTestManager.refreshAbTests();
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * Uses the same main-handler-then-executor pattern, here to load the default search JSONs.
     */
    public static void postDelayedFlush(long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExecutorHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        SearchBusiness.loadDefaultJsons();
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * Resumes runtime sync, then copies the current session id into AppServices.userId and into
     * both ScheduleManager instances before checking the session. The check's result only produces
     * logs: a warning when wasSuspicious is true and cookiesCleared is false, and an info line on
     * error.
     */
    public static void postDelayedSessionCheck(long delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ExecutorHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppServices.getIPRuntime().startSync();
                        AppServices.userId = AppServices.getIPRuntime().getSessionId();
                        LocationStore.putSessionId(ScheduleManager.getInstance(), AppServices.userId);
                        ScheduleManager settings = AppServices.getSettings();
                        synchronized (settings) {
                            LocationStore.putSessionId(settings, AppServices.userId);
                        }
                        UserSessionChecker.check(new UserSessionChecker.CheckCallback() {
                            @Override
                            public void onComplete(boolean cookiesCleared, boolean wasSuspicious) {
                                if (!cookiesCleared && wasSuspicious) {
                                    Logger2.warn(TAG, "用户会话已污染，已自动清理Cookie");
                                }
                            }

                            @Override
                            public void onError(@Nullable String code, @Nullable String message) {
                                Logger2.info(TAG, "用户会话检查失败: " + code + " - " + message);
                            }
                        });
                    }
                });
            }
        }, delayMillis);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Synchronized on AppLauncher.class, so concurrent callers such as getWorkerHandler do not
     * interleave. Any exception is swallowed and leaves workerHandler as it was, which
     * AppServices.postDelayed treats as having no worker.
     */
    synchronized static void initHandlerThread() {
        try {
            AppServices.workerThread = new HandlerThread("ETH");
            AppServices.workerThread.start();
            AppServices.workerThread.getLooper();
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // bound to a running loop.
            AppServices.workerHandler = new Handler(AppServices.workerThread.getLooper());
        } catch (Exception ignored) {
        }
    }

    /**
     * Initialized with the runtime's Application, not the one passed to launch.
     */
    private static void initUnfeeling() {
        AppServices.unfeelingManager = new LocationCacheFacade();
        AppServices.unfeelingManager.init(AppServices.getIPRuntime().getApplication());
    }

    /**
     * The config-driven setup runs on ExecutorHelper while setupEthomeExtensionNow runs on the
     * caller's thread, so the two may finish in either order.
     */
    private static void initPerformance() {

        ExecutorHelper.execute(() -> setupPerformanceExtension());

        PerformanceExtensionManager.setupEthomeExtensionNow();
    }

    /**
     * Reads Prefetch_Temp from a freshly created ScheduleManager, not from the singleton. A null
     * config skips the setup with only a log line.
     */
    private static void setupPerformanceExtension() {

        ScheduleManager manager = ScheduleManager.createInstance();
        Map<String, Object> allConfig = manager.getConfig("Prefetch_Temp");
        if (allConfig == null) {
            Logger2.info(TAG, "setupETHomePerformanceExtension after updateLocationCache, allConfig is null");
            return;
        }
        PerformanceExtensionManager.getInstance().setupExtensionWithConfig("ethome", "", "", allConfig);
    }

    /**
     * Receives the result of updateLocationCache's locate call. Its private constructor means only
     * AppLauncher can create it.
     */
    public static class LocationCallback implements ETLocation.LocationCallback {

        private LocationCallback() {
        }

        @Override
        public void onLocated(ETLocation location) {

            Logger2.info(TAG, "updateLocationCache, success");

            // The location is prepared and stored in the singleton first, then in settings under
            // its lock, before the session check and prefetch below run.
            LocationStore.prepareLocation(ScheduleManager.getInstance(), location);
            LocationStore.putLocation(ScheduleManager.getInstance(), location);
            ScheduleManager settings = AppServices.getSettings();
            synchronized (settings) {
                LocationStore.prepareLocation(settings, location);
                LocationStore.putLocation(settings, location);
            }
            // A zero delay still posts through the main handler instead of running inline.
            postDelayedSessionCheck(0);
            ipRuntime.clearCache();
            PreheatManager.releasePreheating();
            ETWeex2InstanceDataX.prefetch(null, new ETWeex2InstanceDataX.Callback() {
                @Override
                public void onDone() {

                    // 获取延迟时间
                    int launchDelay = FlashSaleOrangeConfig.getInt("et_flash_sale_unfeeling", "preheatingLaunchDelay", 0);

                    boolean enablePreheating = true;

                    // 仅在两种定位权限都被拒绝时跳过预热
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Context context = AppServices.getIPRuntime().getApplication();
                        if (context != null
                                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            enablePreheating = false;
                        }
                    }

                    // Debuggable builds always wait 10000 ms on the worker handler and ignore
                    // launchDelay. Otherwise a launchDelay of 500 posts preheating 500 ms later,
                    // and 0 or less starts it inline in this callback.
                    if (enablePreheating) {
                        if (TrackUtils.isDebuggable()) {
                            AppServices.postDelayed(() -> preheatLater(location), 10000);
                        } else {
                            if (launchDelay > 0) {
                                AppServices.postDelayed(() -> preheatWithDelay(location), launchDelay);
                            } else {
                                PreheatManager.startPreheating(location);
                            }
                        }
                    } else {
                        Logger2.info(TAG, "launchPreheating skipped, no location permission");
                    }

                    // Runs whether or not preheating was skipped.
                    runPerformanceInit();
                }

                private void preheatLater(ETLocation location) {
                    PreheatManager.startPreheating(location);
                }

                private void preheatWithDelay(ETLocation location) {
                    PreheatManager.startPreheating(location);
                }
            });
        }
    }

    /**
     * Returns "true" or "false" and ignores args. It queries the runtime when invoked instead of
     * capturing a value at registration.
     */
    private static Object evalLoginFlag(Object[] args) {
        return String.valueOf(AppServices.getIPRuntime().isLoggedIn());
    }

    /**
     * Registered by initLoginFlags under isTBLogin.
     */
    public static final Invocable stringSupplier = AppLauncher::evalLoginFlag;

}
