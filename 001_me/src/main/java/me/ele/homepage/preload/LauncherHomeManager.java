/*
 * Acts as the home-page PageController: it keeps launch state in static atomic counters shared by
 * every instance, reports cold-launch metrics, and forwards page commands to a preloader's data
 * loader. When preload is enabled, release creates the preload once through stop and then calls
 * loadHomeData; otherwise it only fetches the address service on the worker handler. loadHomeData
 * zips two sources that merely capture their subscribers, so outside code must push into the
 * observers returned by observeStats and observeLoading before a LaunchInfo is built and
 * committed. reload and observePages set counters that getPageIndex reads in a fixed order, and
 * getColumnCount turns that index into an action code. pause, retry and destroy look up the loader
 * lazily through prepareLoader and send it a named command.
 */
package me.ele.homepage.preload;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

import me.ele.address.address.AddressManager;
import me.ele.altriax.launcher.biz.bridge.callback.ImBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.config.LaunchConfig;
import me.ele.base.error.rx.PrintingObserver;
import me.ele.base.launch.LaunchTimeMonitor;
import me.ele.base.log.Logger2;
import me.ele.component.magex.MagexEngine;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.EPreLoader;
import me.ele.epreloaderx.ITask;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.location.api.LocationMode;
import me.ele.m.module.ModuleRegistration;
import me.ele.service.address.AddressService;
import me.ele.service.cart.controller.PageController;
import me.ele.service.cart.controller.PreloadState;

/**
 * The counters are static, so they are shared across instances, while the loader, observers and
 * setter-backed fields belong to each instance.
 */
@Singleton
@ModuleRegistration(moduleClass = PageController.class)
public class LauncherHomeManager implements AddressService.GeoHashListener,PageController {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "LauncherHomeManager";
    private static final int MAX_RETRY = 2;
    /**
     * Set to 1 by reload; while it is still 0, getPageIndex returns 0 before checking anything
     * else.
     */
    private static final AtomicInteger preloadState = new AtomicInteger(0);      /* 预加载状态 */
    /**
     * Checked second by getPageIndex: a value of 0 yields index 5 once preloadState is nonzero.
     */
    private static final AtomicInteger dataState = new AtomicInteger(0);
    /**
     * Set to 1 by observePages; a nonzero value makes getPageIndex return 1 when the two earlier
     * checks pass.
     */
    private static final AtomicInteger requestState = new AtomicInteger(0);      /* 用户请求状态 */
    /**
     * A nonzero value makes getPageIndex return 2 or 3, depending on whether homeObservable is
     * set.
     */
    private static final AtomicInteger pendingState = new AtomicInteger(0);
    /**
     * Set to 1 on each getColumnCount call; finding it already at 1 only adds a log line.
     */
    private static final AtomicInteger actionState = new AtomicInteger(0);
    /**
     * Holds the last action code chosen by getColumnCount, starting at 18, the same code it
     * returns for most indexes.
     */
    private static final AtomicInteger launchAction = new AtomicInteger(18);
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Makes stop create the preload at most once in the process, however many instances or callers
     * reach it.
     */
    private static final AtomicBoolean preloadCreated = new AtomicBoolean(false);
    /**
     * Flips to 1 on the first getWeights call; from then on getWeights returns EMPTY_DOUBLES.
     */
    private static final AtomicInteger doublesFetched = new AtomicInteger(0);
    private static final double[] EMPTY_DOUBLES = new double[0];
    /**
     * Gates setTimeout so that only the first value is stored.
     */
    private static final AtomicInteger timeSet = new AtomicInteger(0);
    private Observable<PageEntity> homeObservable;
    /**
     * Captured when the zip in loadHomeData subscribes its first source and null before then; each
     * Metrics pushed into it feeds the zip's first input.
     */
    private Observer<? super PageController.Metrics> homeObserver;
    /**
     * Captured when the zip subscribes its second source; each Boolean pushed into it feeds the
     * zip's second input.
     */
    private Observer<? super Boolean> boolObserver;
    /**
     * Returned by getWeights only on the first call; starts as an empty array, not null.
     */
    private double[] doubleValues = new double[0];
    private boolean pendingFlag = false;
    private AbstractDataLoader loader;
    @PageController.PageType
    private int loadType = 1;
    private String[] geoHashes;
    private boolean dataReady = false;
    private boolean sceneReady = false;
    private long timestamp = 0;
    /**
     * Stores the value passed to setRetryCount and returned by getRetryCount.
     */
    private int deviceLevel = 0;
    private AddressService service;
    private MagexEngine magexEngine;
    private ImBridge launchBridge;
    @Nullable
    private Observer<? super Boolean> pendingObserver;

    /**
     * The instance registers with LifecycleUtils.watch unless both flags are on, the same
     * condition under which IdleHomeService skips its purge.
     */
    public LauncherHomeManager() {
        boolean soonPreload = HomePageApmConfig2.getInstance().isSoonPreload();
        boolean isOff = HomePageApmConfig.getInstance().isOfflineInvalidCodeV1();
        boolean b = soonPreload && isOff;
        if (!b) {
            LifecycleUtils.watch(this);
        }
    }

    /*预加载 Altriax 初始化*/
    @Override
    public void reload() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        // If a replacement is registered for this key, the arguments, with this first for instance
        // methods, go to ipc$dispatch and the body is skipped; the other methods with this check
        // work the same way.
        if (AndroidInstantRuntime.support($ipChange, "44720")) {
            $ipChange.ipc$dispatch("44720", new Object[]{this});
            return;
        }
        // Marks preload as started; from then on getPageIndex moves past 0 to its dataState check.
        preloadState.set(1);
        AltriaXLaunchTime.v("pre load by altirax");
    }

    /**
     * Nothing is emitted until both captured observers have received a value: zip pairs items in
     * arrival order, so the first Metrics is combined with the first Boolean, the second with the
     * second, and so on. The subscription itself is not kept.
     */
    @SuppressLint({"CheckResult"})
    private void loadHomeData() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44710")) {
            $ipChange.ipc$dispatch("44710", new Object[]{this});
            return;
        }
        Observable.zip(new ObservableSource<PageController.Metrics>() {
                                   private static transient IpChange $ipChange;

                                   @Override
                                   public void subscribe(@NonNull Observer<? super PageController.Metrics> observer) {
                                       IpChange change = $ipChange;
                                       if (AndroidInstantRuntime.support(change, "45560")) {
                                           change.ipc$dispatch("45560", new Object[]{this, observer});
                                           return;
                                       }
                                       // Storing the subscriber here is what makes observeStats
                                       // non-null; it happens during subscribeWith below, so
                                       // observeStats returns null until loadHomeData has run.
                                       LauncherHomeManager.this.homeObserver = observer;
                                   }
                               }, new ObservableSource<Boolean>() {
                                   private static transient IpChange $ipChange;

                                   @Override
                                   public void subscribe(@NonNull Observer<? super Boolean> observer) {
                                       IpChange change = $ipChange;
                                       if (AndroidInstantRuntime.support(change, "44779")) {
                                           change.ipc$dispatch("44779", new Object[]{this, observer});
                                           return;
                                       }
                                       // Likewise, observeLoading returns this subscriber, and it
                                       // stays null until loadHomeData has subscribed.
                                       LauncherHomeManager.this.boolObserver = observer;
                                   }
                               }
                , new BiFunction<PageController.Metrics, Boolean, LaunchInfo>() {
                                       private static transient IpChange $ipChange;

                                       // Builds the combined sample from the Metrics alone:
                                       // endTime becomes launchTime, elapsed becomes displayTime
                                       // and startTime becomes appInitTime. The Boolean only paces
                                       // the zip and is not read.
                                       @Override
                                       public LaunchInfo apply(@NonNull PageController.Metrics metrics, @NonNull Boolean aBoolean) throws Exception {
                                           IpChange change = $ipChange;
                                           if (AndroidInstantRuntime.support(change, "45549")) {
                                               return (LaunchInfo) change.ipc$dispatch("45549", new Object[]{this, metrics, aBoolean});
                                           }
                                           LaunchInfo launchInfo = new LaunchInfo();
                                           // showAd is true for any nonzero counter value; for
                                           // example, 2 gives true and 0 gives false.
                                           launchInfo.showAd = BaseApplication.get().getShowAd().get() != 0;
                                           launchInfo.launchTime = metrics.endTime;
                                           launchInfo.displayTime = metrics.elapsed;
                                           launchInfo.appInitTime = metrics.startTime;
                                           Logger2.error("DpLaunch", "dp launch = " + metrics.endTime);
                                           Logger2.error("DpLaunch", "dp display = " + metrics.elapsed);
                                           Logger2.error("DpLaunch", "dp appInit = " + metrics.startTime);
                                           // The device level and score are read here for
                                           // reportDevice, which only logs them, and read again
                                           // for the LaunchInfo fields.
                                           int level = AliHardware.getDeviceLevel();
                                           float score = AliHardware.getDeviceScore();
                                           launchInfo.deviceLevel = AliHardware.getDeviceLevel();
                                           launchInfo.deviceScore = AliHardware.getDeviceScore();
                                           LauncherHomeManager.reportDevice(level, score);
                                           return launchInfo;
                                       }
                                   }
        ).subscribeWith(new PrintingObserver() {
            private static transient IpChange $ipChange;

            @Override
            public void onNext(@NonNull Object o) {
                accept((LaunchInfo) o);
            }

            public void accept(@NonNull LaunchInfo launchInfo) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "45405")) {
                    change.ipc$dispatch("45405", new Object[]{this, launchInfo});
                    return;
                }
                // extraValue is never set in the combiner, so it is committed with its field
                // default of 0.
                LaunchTimeMonitor.commitColdLaunch(launchInfo.showAd, launchInfo.deviceLevel, launchInfo.appInitTime, launchInfo.launchTime,
                        launchInfo.displayTime, launchInfo.extraValue, launchInfo.deviceScore);
            }
        });
    }

    @Override
    public io.reactivex.Observable<PageEntity> observePages() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44698")) {
            return (io.reactivex.Observable) $ipChange.ipc$dispatch("44698", new Object[]{this});
        }
        // Records that the page asked for data, so getPageIndex returns 1 once preloadState and
        // dataState are both nonzero. The field returned here is not assigned in this class.
        requestState.set(1);
        return homeObservable;
    }

    /*预加载中间件 Altriax 初始化*/
    @Override
    @WorkerThread
    // 不向 preloadState 赋值
    public synchronized void stop() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44758")) {
            $ipChange.ipc$dispatch("44758", new Object[]{this});
            return;
        }
        // compareAndSet lets only the first caller create the preload; later calls do nothing,
        // which lets release and prepareLoader both call this freely.
        if (preloadCreated.compareAndSet(false, true)) {
            // The returned id is stored in PreloadState so that prepareLoader can pass it to
            // EPreLoader.find.
            PreloadState.preloadId = EPreLoader.preLoad("9999");
            AltriaXLaunchTime.v("LauncherHomeManager check e preload, create preload");
        }
    }

    /*Preload 初始化地址信息*/
    @WorkerThread
    @Override
    public void release() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44717")) {
            $ipChange.ipc$dispatch("44717", new Object[]{this});
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager prepare address manager");
        AltriaXLaunchTime.v("LauncherHomeManager preload address check start");
        // With preload enabled, the preload is created and the metrics zip is set up on the
        // calling thread. Otherwise only the address service is fetched on the worker handler, and
        // loadHomeData is not called, so observeStats and observeLoading stay null.
        if (LaunchConfig.Settings2.isPreloadEnabled()) {
            AltriaXLaunchTime.v("LauncherHomeManager preload address check end");
            stop();
            AltriaXLaunchTime.v("LauncherHomeManager prepare address manager sPreloadId=", String.valueOf(PreloadState.preloadId));
            loadHomeData();
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager pre request address >>");
        HomePageExecutors.getWorkerHandler().post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "44668")) {
                    change.ipc$dispatch("44668", new Object[]{this});
                    return;
                }
                LauncherHomeManager.this.ensureService();
                AltriaXLaunchTime.v("LauncherHomeManager pre request address <<");
            }
        });
    }

    /**
     * Returns the shared counter itself rather than its value, so callers can read or change the
     * state that getPageIndex uses.
     */
    public static AtomicInteger getPreloadState() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44695")) {
            return (AtomicInteger) $ipChange.ipc$dispatch("44695", new Object[0]);
        }
        return preloadState;
    }

    private void requestLocation() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44723")) {
            $ipChange.ipc$dispatch("44723", new Object[]{this});
            return;
        }
        // This instance is passed both as the first argument and as the listener.
        AddressManager.getInstance().requestAddressWithAccuracy(this, true, true, LocationMode.Hight_Accuracy, this);
    }

    /*业务初始化地址信息*/
    private void ensureService() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44725")) {
            $ipChange.ipc$dispatch("44725", new Object[]{this});
            return;
        }
        // Fetches the AddressService only on the first call; later calls keep the cached
        // reference.
        if (this.service == null) {
            this.service = HomePageUtils.getCachedInstance(AddressService.class);
        }
    }

    @Override
    // me.ele.service.address.AddressService.GeoHashListener
    public void onGeoHashChange(String geoHash) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44711")) {
            $ipChange.ipc$dispatch("44711", new Object[]{this, geoHash});
            return;
        }
        // setPageUrl only writes a log line, so the geohash is not stored anywhere here.
        setPageUrl(geoHash);
    }

    @Override
    public Observer<? super PageController.Metrics> observeStats() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44682")) {
            return (Observer) $ipChange.ipc$dispatch("44682", new Object[]{this});
        }
        // Null until loadHomeData has subscribed the zip; callers push Metrics into this observer
        // to drive the cold-launch report.
        return homeObserver;
    }

    @Override
    public Observer<? super Boolean> observeLoading() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44684")) {
            return (Observer) $ipChange.ipc$dispatch("44684", new Object[]{this});
        }
        // Null until loadHomeData has subscribed the zip; one Boolean pushed here pairs with one
        // Metrics to produce one report.
        return boolObserver;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setPageUrl(@NonNull String url) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44715")) {
            $ipChange.ipc$dispatch("44715", new Object[]{this, url});
            return;
        }
        AltriaXLaunchTime.v("pre address on geo change <<");
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void pause() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44702")) {
            $ipChange.ipc$dispatch("44702", new Object[]{this});
            return;
        }
        // The loader is resolved lazily. If prepareLoader finds no task or no loader, the command
        // is dropped and only an error line is logged.
        if (this.loader == null) {
            prepareLoader();
        }
        if (this.loader != null) {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init mist");
            // pause sends init_mist, retry sends init_network and destroy sends init_min_next_load
            // to the same loader.
            this.loader.onCommand("init_mist");
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init mist error loader null");
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void retry() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44703")) {
            $ipChange.ipc$dispatch("44703", new Object[]{this});
            return;
        }
        // Same lazy lookup as pause; a failed lookup is retried on the next command.
        if (this.loader == null) {
            prepareLoader();
        }
        if (this.loader != null) {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init network");
            this.loader.onCommand("init_network");
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init network error loader null");
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void destroy() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44762")) {
            $ipChange.ipc$dispatch("44762", new Object[]{this});
            return;
        }
        // Same lazy lookup as pause, followed by a different command.
        if (this.loader == null) {
            prepareLoader();
        }
        if (this.loader != null) {
            AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init min next load");
            this.loader.onCommand("init_min_next_load");
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager home page loader V2 init min next load error, loader null");
    }

    private void prepareLoader() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44727")) {
            $ipChange.ipc$dispatch("44727", new Object[]{this});
            return;
        }
        AltriaXLaunchTime.v("LauncherHomeManager prepareLoader");
        // stop runs first so that a preload exists and PreloadState.preloadId is set before the
        // lookup; if one already exists, stop returns without work.
        stop();
        ITask task = EPreLoader.find(PreloadState.preloadId);
        // On either early return this.loader stays null, so the next pause, retry or destroy call
        // runs this lookup again.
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
        // Assigned only once both the task and its loader are non-null, so callers can test
        // this.loader for null to see whether the lookup worked.
        this.loader = loader;
    }

    @Override
    public int getPageIndex() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44678")) {
            return ((Integer) $ipChange.ipc$dispatch("44678", new Object[]{this})).intValue();
        }
        // The checks run in a fixed order and the first match wins: 0 while preloadState is 0, 5
        // while dataState is 0, 1 once requested, then 2 or 3 when pending, and 4 otherwise. For
        // example, preloadState 1, dataState 1, requestState 0 and pendingState 1 with
        // homeObservable null gives 3.
        if (preloadState.get() == 0) {
            return 0;
        }
        if (dataState.get() == 0) {
            return 5;
        }
        if (requestState.get() != 0) {
            return 1;
        }
        if (pendingState.get() != 0) {
            if (homeObservable != null) {
                return 2;
            }
            return 3;
        }
        return 4;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public int getColumnCount(boolean onOpenPopup) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44681")) {
            return ((Integer) $ipChange.ipc$dispatch("44681", new Object[]{this, Boolean.valueOf(onOpenPopup)})).intValue();
        }
        // A repeat call is only logged; it still sets actionState to 1 and recomputes the action.
        if (actionState.get() == 1) {
            AltriaXLaunchTime.v("LauncherHomeManager RELOAD: current action 1");
        }
        actionState.set(1);
        int pageIndex = getPageIndex();
        AltriaXLaunchTime.v("LauncherHomeManager launch home manager getAction: ", String.valueOf(pageIndex));
        int i;
        // Index 2 maps to 17, index 4 maps to 19, and every other index (0, 1, 3 or 5) maps to 18;
        // for example, index 5 returns 18. onOpenPopup does not affect the result.
        if (pageIndex != 2) {
            if (pageIndex != 4) {
                i = 18;
            } else {
                i = 19;
            }
        } else {
            i = 17;
        }
        launchAction.set(i);
        return i;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setWeights(double[] values) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44733")) {
            $ipChange.ipc$dispatch("44733", new Object[]{this, values});
            return;
        }
        // Stores the caller's array reference without copying, so later changes the caller makes
        // to that array show up in getWeights.
        this.doubleValues = values;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public double[] getWeights() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44688")) {
            return (double[]) $ipChange.ipc$dispatch("44688", new Object[]{this});
        }
        // only the first call returns the stored values
        if (doublesFetched.get() == 1) {
            // doublesFetched is static, so once any instance has returned its values, every
            // instance returns this shared empty array.
            return EMPTY_DOUBLES;
        }
        doublesFetched.set(1);
        return this.doubleValues;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setPageType(@PageController.PageType int type) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44738")) {
            $ipChange.ipc$dispatch("44738", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        // Stores the page type that getPageType returns; it starts at 1 until this is called.
        this.loadType = type;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public int getPageType() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44690")) {
            return ((Integer) $ipChange.ipc$dispatch("44690", new Object[]{this})).intValue();
        }
        return this.loadType;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setBridge(@NonNull ImBridge launchBridge) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44744")) {
            $ipChange.ipc$dispatch("44744", new Object[]{this, launchBridge});
            return;
        }
        // Stores the bridge that refresh calls back; a later call replaces it.
        this.launchBridge = launchBridge;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void refresh() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44700")) {
            $ipChange.ipc$dispatch("44700", new Object[]{this});
            return;
        }
        // The field is read once into a local so that the null check and the call use the same
        // reference; with no bridge set, refresh does nothing.
        ImBridge callback = this.launchBridge;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public boolean isLoaded() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44708")) {
            return ((Boolean) $ipChange.ipc$dispatch("44708", new Object[]{this})).booleanValue();
        }
        // Returns the flag written by setLoading; false until it is first set.
        return this.dataReady;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setLoading(boolean isLoading) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44755")) {
            $ipChange.ipc$dispatch("44755", new Object[]{this, Boolean.valueOf(isLoading)});
            return;
        }
        // Writes dataReady, the same flag that isLoaded returns.
        this.dataReady = isLoading;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void addTags(@Nullable String... tags) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44746")) {
            $ipChange.ipc$dispatch("44746", new Object[]{this, tags});
            return;
        }
        // Stores the array as given, possibly null; getTags returns that same reference.
        this.geoHashes = tags;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public String[] getTags() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44694")) {
            return (String[]) $ipChange.ipc$dispatch("44694", new Object[]{this});
        }
        return this.geoHashes;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setTimeout(long timeNanos) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44729")) {
            $ipChange.ipc$dispatch("44729", new Object[]{this, Long.valueOf(timeNanos)});
        } else if (timeSet.compareAndSet(0, 1)) {
            this.timestamp = timeNanos;
        }
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public long getTimeout() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44687")) {
            return ((Long) $ipChange.ipc$dispatch("44687", new Object[]{this})).longValue();
        }
        // Returns 0 until setTimeout has stored a value on this instance.
        return this.timestamp;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public boolean isVisible() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44704")) {
            return ((Boolean) $ipChange.ipc$dispatch("44704", new Object[]{this})).booleanValue();
        }
        // Returns the flag written by setVisible; false until it is set.
        return this.sceneReady;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setVisible(boolean isVisable) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44736")) {
            $ipChange.ipc$dispatch("44736", new Object[]{this, Boolean.valueOf(isVisable)});
            return;
        }
        this.sceneReady = isVisable;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public Object getEngine() {
        // Returns the stored MagexEngine as an Object, or null if no engine has been bound.
        return getEngine2();
    }

    public void setEngine(MagexEngine engine) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44742")) {
            $ipChange.ipc$dispatch("44742", new Object[]{this, engine});
            return;
        }
        this.magexEngine = engine;
    }

    public MagexEngine getEngine2() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44691")) {
            return (MagexEngine) $ipChange.ipc$dispatch("44691", new Object[]{this});
        }
        return this.magexEngine;
    }

    @Override
    public void bindEngine(Object engine) {
        // The cast throws ClassCastException if engine is not a MagexEngine; null passes the cast
        // and clears the stored engine.
        setEngine((MagexEngine) engine);
    }

    private static boolean isLoggable(@NonNull String tag, int level) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44705")) {
            return ((Boolean) $ipChange.ipc$dispatch("44705", new Object[]{tag, Integer.valueOf(level)})).booleanValue();
        }
        return Log.isLoggable(tag, level);
    }

    private static void logDeviceLevel(int level, float score) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44769")) {
            $ipChange.ipc$dispatch("44769", new Object[]{Integer.valueOf(level), Float.valueOf(score)});
            return;
        }
        // Level 2 is Log.VERBOSE, so the line is written only when verbose logging is enabled for
        // TAG.
        if (!isLoggable(TAG, 2)) {
            return;
        }
        AltriaXLaunchTime.v(TAG + " level: " + level + "  score: " + score);
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public void setRetryCount(int error) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44750")) {
            $ipChange.ipc$dispatch("44750", new Object[]{this, Integer.valueOf(error)});
            return;
        }
        // Stores the value in deviceLevel, which getRetryCount returns; it starts at 0.
        this.deviceLevel = error;
    }

    @Override
    // me.ele.service.cart.controller.PageController
    public int getRetryCount() {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44697")) {
            return ((Integer) $ipChange.ipc$dispatch("44697", new Object[]{this})).intValue();
        }
        return this.deviceLevel;
    }

    /**
     * Called from the zip's combiner with the device level and score; it only logs them through
     * logDeviceLevel.
     */
    public static void reportDevice(@NonNull int level, float score) {
        IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "44766")) {
            $ipChange.ipc$dispatch("44766", new Object[]{Integer.valueOf(level), Float.valueOf(score)});
            return;
        }
        logDeviceLevel(level, score);
    }

    /**
     * Holds one combined launch sample, built in loadHomeData and passed field by field to
     * LaunchTimeMonitor.commitColdLaunch. As a non-static inner class, each instance keeps a
     * reference to the manager that created it.
     */
    public class LaunchInfo {
        public int extraValue;
        public boolean showAd;
        public long launchTime;
        public long displayTime;
        public long appInitTime;
        public int deviceLevel;
        public float deviceScore;

        public LaunchInfo() {
        }
    }
}
