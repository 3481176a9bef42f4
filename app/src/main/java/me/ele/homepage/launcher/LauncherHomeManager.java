/*
 * Drives the launch home-screen preload: it starts one preload task per process, later fetches
 * that task's data loader and sends it init commands, and reports cold-launch timing once both
 * page stats and a visibility signal arrive. Static atomic counters record which preload stages
 * have passed and are shared by every instance; getProgress reads them and computeCount turns the
 * result into a launch action code. start must run before getStatsObserver and getVisibleObserver
 * return anything, because monitorLaunch is what captures those observers. Most remaining methods
 * just store or return one value for PageLoader callers.
 */
package me.ele.homepage.launcher;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ali.alihadeviceevaluator.AliHardware;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.biz.bridge.callback.EventDispatcher2;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.support.rx.DefaultObserver;
import me.ele.component.magex.MagexEngine;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.EPreLoader;
import me.ele.epreloaderx.ITask;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.o.registry.ModuleRegistration;
import me.ele.location.api.LocationMode;
import me.ele.service.address.AddressService;
import me.ele.service.cart.control.PageLoader;
import me.ele.service.cart.control.PreloadConfig;

/**
 * 启动页面管理器
 */
@Singleton
@ModuleRegistration(type = PageLoader.class)
public class LauncherHomeManager implements AddressService.GeoHashListener, PageLoader {

    private static final String TAG = "LauncherHomeManager";

    private static final int LOG_LEVEL_VERBOSE = 2;
    /**
     * Stays 0 until reset sets it to 1; while it is 0, getProgress returns 0 whatever the other
     * steps hold.
     */
    private static final AtomicInteger preloadState = new AtomicInteger(0);
    private static final AtomicInteger loaderStep = new AtomicInteger(0);
    private static final AtomicInteger homeStep = new AtomicInteger(0);
    /**
     * homeStep becomes 1 when observePages is called; getProgress reads it together with
     * loaderStep and dataStep to choose a stage.
     */
    private static final AtomicInteger dataStep = new AtomicInteger(0);
    /**
     * Set to 1 by the first computeCount, so any later call logs a reload before computing again.
     */
    private static final AtomicInteger reloadCount = new AtomicInteger(0);
    /**
     * Holds the last code computed by computeCount, starting at 0x012, which is also that method's
     * default result.
     */
    private static final AtomicInteger launchAction = new AtomicInteger(0x012);
    private static final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    /**
     * Together with the synchronized release, ensures EPreLoader.preLoad runs at most once per
     * process.
     */
    private static final AtomicBoolean ePreloadStarted = new AtomicBoolean(false);
    /**
     * Lets getWeights return the stored coordinates a single time; any later call gets
     * EMPTY_COORDINATES.
     */
    private static final AtomicInteger coordinatesRead = new AtomicInteger(0);
    private static final double[] EMPTY_COORDINATES = new double[0];
    /**
     * Lets only the first setTimestamp call take effect.
     */
    private static final AtomicInteger launchTimeSet = new AtomicInteger(0);

    private AbstractDataLoader dataLoader;
    private EventDispatcher2 launchBridge;
    /**
     * Both observers are captured when monitorLaunch subscribes its zip; they stay null until
     * then.
     */
    private Observer<? super PageStats> dataObserver;
    private Observer<? super Boolean> preloadObserver;
    private String[] geoHashes;
    private AddressService addressService;
    private double[] coordinates = new double[0];
    private Observable<PageEntity> homeDataObservable;
    private MagexEngine magexEngine;
    @Nullable
    private Observer<? super Boolean> pendingObserver;

    /**
     * Read back by getMode; unrelated to deviceLevel, which is what setMode and getState use.
     */
    @StateDef
    private int loadAction = 1;
    private boolean initialized = false;
    private boolean homeReady = false;
    private boolean networkReady = false;
    private long launchTime = 0L;
    private int deviceLevel = 0;

    @Override
    public void setEngine(Object engine) {
        setEngine((MagexEngine) engine);
    }

    @Override
    public Object getEngine() {
        return getMagexEngine();
    }

    @Override
    public void reset() {
        // Moves getProgress off its 0 result.
        preloadState.set(1);
        AltriaXLaunchTime.v("pre load by altirax");
    }

    /**
     * 监控点启动耗时.
     */
    @SuppressLint("CheckResult")
    private void monitorLaunch() {
        // zip pairs items by index: the first PageStats pushed into dataObserver plus the first
        // Boolean pushed into preloadObserver yield one report. The Boolean's value is ignored.
        // Each source only stores its observer, so outside callers drive the stream; calling
        // monitorLaunch again replaces both stored observers with a new zip's.
        Observable.zip(new ObservableSource<PageStats>() {
            @Override
            public void subscribe(@NonNull Observer<? super PageStats> e) {
                dataObserver = e;
            }
        }, new ObservableSource<Boolean>() {
            @Override
            public void subscribe(@NonNull Observer<? super Boolean> e) {
                preloadObserver = e;
            }
        }, new BiFunction<PageStats, Boolean, LaunchMetrics>() {
            @Override
            public LaunchMetrics apply(@NonNull PageStats pageStats, @NonNull Boolean ignore) throws Exception {
                LaunchMetrics metrics = new LaunchMetrics();
                // Counts as shown when the app's ad counter is non-zero.
                metrics.showAd = BaseApplication.get().getShowAd().get() != 0;
                metrics.launchTime = pageStats.launchTime;
                metrics.appInitTime = pageStats.appInitTime;
                metrics.displayTime = pageStats.displayTime;
                Log.e(TAG, "monitor, dp launch = %s", pageStats.launchTime);
                Log.e(TAG, "monitor, dp display = %s", pageStats.displayTime);
                Log.e(TAG, "monitor, dp appInit = %s", pageStats.appInitTime);
                // These reads feed only the score log; the metrics fields take their own second
                // reads.
                int level = AliHardware.getDeviceLevel();
                float score = AliHardware.getDeviceScore();
                metrics.deviceLevel = AliHardware.getDeviceLevel();
                metrics.deviceScore = AliHardware.getDeviceScore();
                LauncherHomeManager.reportDeviceScore(level, score);
                return metrics;
            }
        }).subscribeWith(new DefaultObserver<LaunchMetrics>() {
            @Override
            public void onNext(@NonNull LaunchMetrics metrics) {
                // extra is never assigned in apply, so it is committed as 0.
                reportLaunch(metrics);
            }

            public void reportLaunch(@NonNull LaunchMetrics metrics) {
                LaunchMonitor.commitColdLaunch(
                        metrics.showAd,
                        metrics.deviceLevel,
                        metrics.appInitTime,
                        metrics.launchTime,
                        metrics.displayTime,
                        metrics.extra,
                        metrics.deviceScore
                );
            }
        });
    }

    @Override
    public Observable<PageEntity> observePages() {
        // Marking homeStep lets getProgress return 1 once preloading and the loader step have
        // passed.
        homeStep.set(1);
        return homeDataObservable;
    }

    /**
     * synchronized plus compareAndSet make only the first call create the preload task; its id
     * goes into PreloadConfig.taskId, which prepareLoader later looks up, and each call logs the
     * current id.
     */
    @WorkerThread
    @Override
    public synchronized void release() {

        HomePageTrace.begin("HomePage#StartEPreLoader");

        Log.i(TAG, "startEPreLoader");

        if (ePreloadStarted.compareAndSet(false, true)) {
            HomePageTrace.begin("EPreLoader.preLoad");
            PreloadConfig.taskId = EPreLoader.preLoad(String.valueOf(9999));
            HomePageTrace.end();
            Log.i(TAG, "startEPreLoader, executed.");
            AltriaXLaunchTime.v("LauncherHomeManager check e preload, create preload");
        }

        Log.i(TAG, "startEPreLoader, preTaskId: %s", PreloadConfig.taskId);

        HomePageTrace.end();
    }

    @WorkerThread
    @Override
    public void start() {
        AltriaXLaunchTime.v("LauncherHomeManager preLoadAddress");
        Log.i(TAG, "LauncherHomeManager preLoadAddress");

        // Runs release first so a task id exists before launch monitoring is set up.
        release();
        AltriaXLaunchTime.v("LauncherHomeManager prepare address manager sPreloadId=", String.valueOf(PreloadConfig.taskId));
        monitorLaunch();
    }

    public static AtomicInteger getPreloadState() {
        return preloadState;
    }

    private void requestLocation() {
        AddressManager.getInstance().requestAddress(this, true, true, LocationMode.Hight_Accuracy, this);
    }

    private void initAddressService() {
        if (addressService == null) {
            addressService = HomePageUtils.getCachedInstance(AddressService.class);
        }
    }

    @Override
    public void onGeoHashChange(String geoHash) {
        // A geohash change only produces a launch-time log entry through setPageName.
        setPageName(geoHash);
    }

    @Override
    public Observer<? super PageStats> getStatsObserver() {
        return dataObserver;
    }

    @Override
    public Observer<? super Boolean> getVisibleObserver() {
        return preloadObserver;
    }

    @Override
    public void setPageName(@NonNull String pageName) {
        AltriaXLaunchTime.v("pre address on geo change <<");
    }

    @Override
    public void stop() {
        // stop, pause and resume share one pattern: fetch the loader lazily, send one command
        // string, or just log when no loader could be found.
        if (dataLoader == null) {
            prepareLoader();
        }
        if (dataLoader != null) {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init mist");
            dataLoader.onCommand("init_mist");
        } else {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init mist error loader null");
        }
    }

    @Override
    public void pause() {
        if (dataLoader == null) {
            prepareLoader();
        }
        if (dataLoader != null) {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init network");
            dataLoader.onCommand("init_network");
        } else {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init network error loader null");
        }
    }

    @Override
    public void resume() {
        if (dataLoader == null) {
            prepareLoader();
        }
        if (dataLoader != null) {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init min next load");
            dataLoader.onCommand("init_min_next_load");
        } else {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init min next load error, loader null");
        }
    }

    /**
     * Calls release so the preload task exists (a no-op after the first time), then looks it up.
     * If the task or its loader is missing, dataLoader stays null, so the next command retries.
     */
    private void prepareLoader() {
        AltriaXLaunchTime.v("LauncherHomeManager prepareLoader");
        release();
        ITask task = EPreLoader.find(PreloadConfig.taskId);
        if (task == null) {
            AltriaXLaunchTime.v("LauncherHomeManager prepareLoader task == null, return");
            return;
        }
        AbstractDataLoader loader = task.getLoader();
        if (loader == null) {
            AltriaXLaunchTime.v("LauncherHomeManager prepareLoader loader == null, return");
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager load: " + loader);
        dataLoader = loader;
    }

    @Override
    public int getProgress() {
        // Checks stages in order. Example: preloadState 1, loaderStep non-zero, homeStep 0,
        // dataStep non-zero and homeDataObservable non-null gives 2; with dataStep 0 it gives 4;
        // with loaderStep 0 it gives 5 whatever follows.
        if (preloadState.get() == 0) {
            return 0;
        } else if (loaderStep.get() == 0) {
            return 5;
        } else if (homeStep.get() == 0) {
            if (dataStep.get() != 0) {
                if (homeDataObservable != null) {
                    return 2;
                } else {
                    return 3;
                }
            }
            return 4;
        }
        return 1;
    }

    @Override
    public int computeCount(boolean count) {
        if (reloadCount.get() == 1) {
            AltriaXLaunchTime.v("LauncherHomeManager RELOAD: current action 1");
        }
        reloadCount.set(1);
        int action = getProgress();
        AltriaXLaunchTime.v("LauncherHomeManager launch home manager getAction: ", String.valueOf(action));
        // Example: progress 2 maps to 0x011 and progress 4 to 0x013; 0, 1, 3 and 5 all map to
        // 0x012.
        switch (action) {
            case 2:
                action = 0x011;
                break;
            case 4:
                action = 0x013;
                break;
            default:
                action = 0x012;
        }
        launchAction.set(action);
        return action;
    }

    @Override
    public void setWeights(double[] value) {

        coordinates = value;
    }

    @Override
    public double[] getWeights() {
        // Example: setWeights({1.0, 2.0}) followed by two getWeights calls returns {1.0, 2.0} and
        // then an empty array.
        if (coordinatesRead.get() == 1) {
            return EMPTY_COORDINATES;
        }
        coordinatesRead.set(1);
        return coordinates;
    }

    @Override
    public void setState(@StateDef int action) {
        this.loadAction = action;
    }

    @Override
    public int getMode() {
        return loadAction;
    }

    @Override
    public void setBridge(@NonNull EventDispatcher2 dispatcher) {
        launchBridge = dispatcher;
    }

    @Override
    public void clearCache() {
        // Reads the field once so the null check and the call use the same reference; does nothing
        // if no bridge was set.
        EventDispatcher2 bridge = launchBridge;
        if (bridge != null) {
            bridge.initIM();
        }
    }

    @Override
    public boolean isReady() {
        return homeReady;
    }

    @Override
    public void setEnabled(boolean ready) {
        homeReady = ready;
    }

    @Override
    public void setTags(@Nullable String... tags) {
        geoHashes = tags;
    }

    @Override
    public String[] getTags() {
        return geoHashes;
    }

    @Override
    public void setTimestamp(long value) {
        // Example: setTimestamp(100) then setTimestamp(200) leaves launchTime at 100.
        if (launchTimeSet.compareAndSet(0, 1)) {
            launchTime = value;
        }
    }

    @Override
    public long getTimestamp() {
        return launchTime;
    }

    @Override
    public boolean isActive() {
        return networkReady;
    }

    @Override
    public void setLoading(boolean ready) {
        this.networkReady = ready;
    }

    public void setEngine(MagexEngine engine) {
        this.magexEngine = engine;
    }

    public MagexEngine getMagexEngine() {
        return magexEngine;
    }

    private static boolean isLogEnabled(@NonNull String tag, int len) {
        return android.util.Log.isLoggable(tag, len);
    }

    /**
     * 汇报 level 和 deviceScore.
     */
    private static void logDeviceScore(int level, float score) {
        // Logs only when Android reports the tag loggable at priority 2, which is Log.VERBOSE.
        if (!isLogEnabled(TAG, LOG_LEVEL_VERBOSE)) {
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager level: " + level + "  score: " + score);
    }

    /**
     * Inner class that carries one zipped set of stats and device values into
     * LaunchMonitor.commitColdLaunch.
     */
    public class LaunchMetrics {
        public boolean showAd;
        public long launchTime;
        public long displayTime;
        public long appInitTime;
        public int extra;
        public int deviceLevel;
        public float deviceScore;
    }

    /**
     * Stores into deviceLevel, which getState returns; setState and getMode use loadAction
     * instead.
     */
    @Override
    public void setMode(int mode) {
        this.deviceLevel = mode;
    }

    @Override
    public int getState() {
        return deviceLevel;
    }

    /**
     * Only logs the values, and only when verbose logging is enabled for TAG.
     */
    public static void reportDeviceScore(@NonNull int level, float score) {
        logDeviceScore(level, score);
    }
}
