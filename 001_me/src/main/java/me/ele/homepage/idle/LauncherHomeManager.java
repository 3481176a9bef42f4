/*
 * Drives the home page preload during app launch and reports its progress to the launcher through
 * the PageLoader methods. The constructor zips an address source (fed once through setUrl or
 * onText) with a preload source (fed once through reset). When both have fired, onLocationResolved
 * requests the home page on an io thread, keeps the result in homeDataObservable and may post a
 * PreloadHolder event on the main thread. Static atomic flags record each stage. getProgress reads
 * them in a fixed order, computeLevel turns the result into mode 17, 18 or 19, and the request
 * callbacks read that mode to decide whether to post. release either starts an EPreLoader task and
 * the cold-launch stats pipeline or resolves the address service, and start and stop send commands
 * to the loader bound from that task.
 */
package me.ele.homepage.idle;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallback;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.init.InitTaskRunner;
import me.ele.base.launch2.LaunchMonitor;
import me.ele.base.runner.AsyncRunner;
import me.ele.base.rx.observer.SimpleObserver;
import me.ele.component.magex.MagexEngine;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.EPreLoader;
import me.ele.epreloaderx.ITask;
import me.ele.homepage.idle.preload.PreloadHolder;
import me.ele.homepage.address.PageVo;
import me.ele.homepage.repository.HomePageRepository;
import me.ele.homepage.vm.HomePageViewModel;
import me.ele.j.reflect.ImplementsModule;
import me.ele.location.listener.LocationPriority;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.home.launch.HomePreload;
import me.ele.service.page.PageLoader;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
@ImplementsModule(implementation = PageLoader.class)
public class LauncherHomeManager implements AddressManager.TextCallback, PageLoader {
    /**
     * Runtime patch hook shared by every method below: when it supports a method's id, the call is
     * forwarded to it and the normal body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers this class with the code-tracking reporter when the class loads; the ids are
        // passed through unchanged.
        ReportUtil.addClassCallTime(173557528);
        ReportUtil.addClassCallTime(1172501011);
        ReportUtil.addClassCallTime(1367189680);
    }

    private static final String TAG = "LauncherHomeManager";
    /**
     * Level 2 is Log.VERBOSE, so printDeviceInfo only prints when verbose logging is enabled for
     * TAG.
     */
    private static final int LOG_LEVEL = 2;
    //preload 状态
    private static final AtomicInteger preloadState = new AtomicInteger(0);
    //定位状态
    private static final AtomicInteger locationState = new AtomicInteger(0);
    //页面渲染状态,为0的时候说明会去继续渲染页面,非0的时候不会渲染
    private static final AtomicInteger renderState = new AtomicInteger(0);
    //http请求状态,为1表示请求已结束
    private static final AtomicInteger requestState = new AtomicInteger(0);
    //运行模式是否已计算
    private static final AtomicInteger reloadState = new AtomicInteger(0);
    //运行模式
    private static final AtomicInteger actionMode = new AtomicInteger(18);
    //广告标志位
    private static final AtomicBoolean showAdFlag = new AtomicBoolean(false);

    //数据是否已取走
    private static final AtomicInteger dataTakenFlag = new AtomicInteger(0);

    /**
     * Shared zero-length result that getScores returns once the scores have been handed out, so
     * callers get an empty array instead of null.
     */
    private static final double[] EMPTY_DATA = new double[0];

    //数据只接受一次
    private static final AtomicInteger locationSetFlag = new AtomicInteger(0);


    /**
     * Resolved lazily by ensureLocationService; the home page request and the bounds lookup in
     * onLocationResolved both read it after that call.
     */
    private AddressManager locationService;
    /**
     * Starts as an empty array and is replaced by setWeights; getScores hands it out at most once.
     */
    private double[] deviceScores = new double[0];
    private boolean initialized = false;

    /**
     * Callback stored by bindBridge and invoked by pause; stays null until a bridge is bound.
     */
    private BridgeCallback bridge;

    /**
     * Defaults to 1 until setMode stores another value; the class itself never reads it apart from
     * getMode.
     */
    @PageLoader.Mode
    private int launchType = 1;

    private MagexEngine magexEngine;

    /**
     * Returned by isReady; only setLoading changes it.
     */
    private boolean isLoading = false;
    /**
     * Returned by isActive; only setVisible changes it.
     */
    private boolean isVisible = false;
    /**
     * Written at most once by setTimeout, guarded by the static locationSetFlag, so getTimestamp
     * reports 0 until then.
     */
    private long timestamp = 0;
    private String[] extraTags;

    /**
     * Bound from the preload task by bindDataLoader; stays null while the task or its loader is
     * missing, so start and stop retry the bind on each call.
     */
    private AbstractDataLoader dataLoader;

    /**
     * Null until the home page request succeeds, then a single-item observable of the fetched
     * page; observePages returns it as is, so callers may receive null.
     */
    private Observable<PageVo> homeDataObservable;

    /**
     * 接收新的地理位置
     */
    private Observer<? super String> geoObserver;

    /**
     * Captured when loadDpInfo subscribes its zip; before that, getEventObserver returns null.
     */
    private Observer<? super PageLoader.Stats> dpObserver;

    /**
     * Second half of the stats zip, handed out by getBooleanObserver; null until loadDpInfo has
     * run.
     */
    private Observer<? super Boolean> dpReadyObserver;


    /**
     * Captured by the constructor's zip; reset pushes a single true into it to release the address
     * pipeline.
     */
    private Observer<? super Boolean> preloadObserver;

    @Nullable
    private Observer<? super Boolean> pendingObserver;

    /**
     * Casts to MagexEngine, so any other non-null object throws ClassCastException here.
     */
    @Override
    public void setEngine(Object engine) {
        setEngine((MagexEngine) engine);
    }

    @Override
    public Object getEngine() {
        return getMagexEngine();
    }

    /**
     * The pipeline is built here so that geoObserver and preloadObserver exist before any caller
     * can reach setUrl or reset.
     */
    public LauncherHomeManager() {
        ObjectWatcherUtils.watchObject(this);
        setupGeoPipeline();
    }

    /**
     * Builds a one-shot zip of the address text and the preload signal. Because each source
     * completes right after its first item, zip emits at most one pair, so onLocationResolved runs
     * at most once per instance.
     */
    private void setupGeoPipeline() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9269")) {
            $ipChange.ipc$dispatch("9269", new Object[]{this});
            return;
        }

        // RxJava 2 zip subscribes to both sources during this subscribe call, so the two observer
        // fields are set synchronously before the constructor returns.
        io.reactivex.Observable.zip(new ObservableSource<String>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-714938970);
                ReportUtil.addClassCallTime(1044872535);
            }

            @Override
            public void subscribe(Observer<? super String> observer) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8936")) {
                    ipChange.ipc$dispatch("8936", new Object[]{this, observer});
                    return;
                }

                // Keeps the zip's inner observer so setUrl can push an address into it later.
                LauncherHomeManager.this.geoObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-714938969);
                ReportUtil.addClassCallTime(1044872535);
            }

            @Override
            public void subscribe(Observer<? super Boolean> observer) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8909")) {
                    ipChange.ipc$dispatch("8909", new Object[]{this, observer});
                    return;
                }

                // Keeps the zip's inner observer so reset can push the preload signal into it
                // later.
                LauncherHomeManager.this.preloadObserver = observer;
            }
        }, new BiFunction() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-714938968);
                ReportUtil.addClassCallTime(-1179673140);
            }

            @Override
            public Object apply(Object obj, Object obj2) throws Exception {
                return combineText((String) obj, (Boolean) obj2);
            }

            // Passes the address through unchanged; a null preload value would yield an empty
            // string, which onLocationResolved treats as no location.
            public String combineText(String locationText, Boolean preLoadState) throws Exception {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9000")) {
                    return (String) ipChange.ipc$dispatch("9000", new Object[]{this, locationText, preLoadState});
                }

                return preLoadState == null ? "" : locationText;
            }
        }).subscribe(new SimpleObserver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-714938971);
            }

            @Override
            public void onNext(Object obj) {
                handleText((String) obj);
            }

            // Runs on the thread that completed the pair, meaning whichever of setUrl or reset was
            // called last.
            public void handleText(String text) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8901")) {
                    ipChange.ipc$dispatch("8901", new Object[]{this, text});
                    return;
                }

                LauncherHomeManager.this.onLocationResolved(text);
            }
        });
    }

    /**
     * Marks the preload stage as done, which lifts getProgress above 0, then releases the preload
     * half of the address zip.
     */
    @Override
    public void reset() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9164")) {
            $ipChange.ipc$dispatch("9164", new Object[]{this});
            return;
        }

        preloadState.set(1);
        LaunchTimeLog.logLaunch("pre load by altirax");
        if (this.preloadObserver != null) {
            preloadObserver.onNext(true);
            // Completing right after the single value keeps the zip from waiting for further
            // preload items.
            preloadObserver.onComplete();
        }
    }

    /**
     * Starts the home page request for a resolved address. An empty address only clears
     * requestState. Otherwise it records the location, requests the page, and in parallel loads
     * the ad flag and the location bounds.
     */
    @SuppressLint("CheckResult")
    private void onLocationResolved(@Nullable final String geohash) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9181")) {
            $ipChange.ipc$dispatch("9181", new Object[]{this, geohash});
            return;
        }
        LaunchTimeLog.logLaunch("pre load home data");
        // With no address, locationState is left untouched and no request starts, so getProgress
        // keeps reporting 5 unless an earlier instance already set the shared flag.
        if (TextUtils.isEmpty(geohash)) {
            requestState.set(0);
        } else {
            LaunchTimeLog.logLaunch("pre location success");
            //确保定位服务已获取
            ensureLocationService();
            //记录地址已经拿到了
            locationState.set(1);
            // Wraps the repository call so its outcome can be delivered on the main thread, where
            // the render decision below is made.
            Observable.create(new Observable.OnSubscribe() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-714938966);
                    ReportUtil.addClassCallTime(-1289798093);
                }

                @Override
                public void call(Object obj) {
                    requestPage((Subscriber) obj);
                }

                // Runs on an io thread because of the subscribeOn below; it forwards the first
                // mapped page, or an error, to the outer subscriber.
                public void requestPage(final Subscriber<? super PageVo> subscriber) {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8842")) {
                        ipChange.ipc$dispatch("8842", new Object[]{this, subscriber});
                        return;
                    }

                    LaunchTimeLog.logLaunch("pre request start >>");
                    // Maps the raw home page response for this address into a PageVo, using the
                    // location service that was ensured just above.
                    HomePageViewModel
                            .mapToVo(HomePageRepository.requestHomePage(geohash, locationService))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new rx.Observer() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(138422199);
                                    ReportUtil.addClassCallTime(561428639);
                                }

                                @Override
                                public void onNext(Object obj) {
                                    handlePage((PageVo) obj);
                                }

                                @Override
                                public void onError(Throwable th) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "8816")) {
                                        ipChange.ipc$dispatch("8816", new Object[]{this, th});
                                        return;
                                    }

                                    LaunchTimeLog.logLaunch("pre request error <<");
                                    subscriber.onError(th);
                                }

                                // Completes the outer subscriber right after the first page, so
                                // only one page reaches the main-thread handler.
                                public void handlePage(PageVo rx) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "8827")) {
                                        ipChange.ipc$dispatch("8827", new Object[]{this, rx});
                                        return;
                                    }

                                    LaunchTimeLog.logLaunch("pre request success <<");
                                    subscriber.onNext(rx);
                                    subscriber.onCompleted();
                                }

                                // Does nothing beyond the patch hook; completion reaches the outer
                                // subscriber only through handlePage.
                                @Override
                                public void onCompleted() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "8810")) {
                                        ipChange.ipc$dispatch("8810", new Object[]{this});
                                    }
                                }
                            });
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Observer() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-714938967);
                            ReportUtil.addClassCallTime(561428639);
                        }

                        @Override
                        public void onNext(Object obj) {
                            handlePage((PageVo) obj);
                        }

                        @Override
                        public void onCompleted() {
                            final IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "8958")) {
                                ipChange.ipc$dispatch("8958", new Object[]{this});
                                return;
                            }

                            requestState.set(1);
                        }

                        // Marks the request as finished without data. getProgress then reports 3,
                        // because homeDataObservable is still null.
                        @Override
                        public void onError(Throwable th) {
                            final IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "8962")) {
                                ipChange.ipc$dispatch("8962", new Object[]{this, th});
                                return;
                            }

                            requestState.set(1);
                            LaunchTimeLog.logLaunch("pre request callback errr <<");
                            // reloadState is 1 only after computeLevel has run. Before that, the
                            // failure is only recorded, and the launcher learns of it through
                            // getProgress.
                            if (reloadState.get() == 1) {

                                // Mode 18 means the launcher chose not to use this preload, so the
                                // render flag is closed and no event is posted.
                                if (actionMode.get() == 18) {
                                    renderState.set(1);
                                    return;
                                }

                                int progress = renderState.get();
                                if (progress == 0) {
                                    EventBusManager.getDefault().post(new PreloadHolder(2));
                                    // The compare-and-set leaves renderState alone if observePages
                                    // already set it, so it moves from 0 to 1 once. Example: mode
                                    // 19, renderState 0 posts PreloadHolder(2) and then sets
                                    // renderState to 1.
                                    renderState.compareAndSet(progress, 1);
                                }
                            }
                        }

                        // Stores the page before checking reloadState, so a later observePages
                        // call can still return it when computeLevel has not run yet.
                        public void handlePage(PageVo rx) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "8974")) {
                                ipChange.ipc$dispatch("8974", new Object[]{this, rx});
                                return;
                            }

                            requestState.set(1);
                            LaunchTimeLog.logLaunch("pre request callback success <<");
                            homeDataObservable = Observable.just(rx);

                            // Example: computeLevel ran while the request was pending (progress 4,
                            // mode 19) and renderState is still 0, so the page is posted in
                            // PreloadHolder(1) and renderState moves to 1. With mode 18 nothing is
                            // posted.
                            if (reloadState.get() == 1) {
                                if (actionMode.get() == 18) {
                                    renderState.set(1);
                                    return;
                                }
                                int progress = renderState.get();
                                if (progress == 0) {
                                    PreloadHolder holder = new PreloadHolder(1);
                                    holder.setObservable(homeDataObservable);
                                    EventBusManager.getDefault().post(holder);
                                    renderState.compareAndSet(progress, 1);
                                }
                            }
                        }
                    });

            // Reads the account's ad setting off the calling thread and stores it in the static
            // showAdFlag.
            AsyncRunner.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-714938965);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8762")) {
                        ipChange.ipc$dispatch("8762", new Object[]{this});
                        return;
                    }

                    AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
                    showAdFlag.set(accountFacade.isShowAd());
                }
            });
            // Copies the location bounds into deviceScores. This task reads locationService, which
            // ensureLocationService set before it was queued.
            AsyncRunner.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-714938964);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9284")) {
                        ipChange.ipc$dispatch("9284", new Object[]{this});
                        return;
                    }

                    double[] scores = locationService.getBounds();
                    setWeights(scores);
                }
            });
        }
    }

    /**
     * Builds the cold-launch report. It zips the stats pushed through getEventObserver with the
     * ready flag pushed through getBooleanObserver, then commits one combined record to
     * LaunchMonitor. Only release calls it, and only when the home cache is enabled.
     */
    @SuppressLint("CheckResult")
    private void loadDpInfo() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9127")) {
            $ipChange.ipc$dispatch("9127", new Object[]{this});
            return;
        }

        io.reactivex.Observable.zip(new ObservableSource<Stats>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-688271573);
                ReportUtil.addClassCallTime(1044872535);
            }

            @Override
            public void subscribe(Observer<? super Stats> observer) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8887")) {
                    ipChange.ipc$dispatch("8887", new Object[]{this, observer});
                    return;
                }

                // Captures the stats observer; until this runs, getEventObserver returns null and
                // stats cannot be pushed.
                LauncherHomeManager.this.dpObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-688271572);
                ReportUtil.addClassCallTime(1044872535);
            }

            @Override
            public void subscribe(Observer<? super Boolean> observer) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8878")) {
                    ipChange.ipc$dispatch("8878", new Object[]{this, observer});
                    return;
                }

                LauncherHomeManager.this.dpReadyObserver = observer;
            }
        }, new BiFunction() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-688271571);
                ReportUtil.addClassCallTime(-1179673140);
            }

            @Override
            public Object apply(Object obj, Object obj2) throws Exception {
                return combine((Stats) obj, (Boolean) obj2);
            }

            // The Boolean only gates the pairing; its value is not read. The ad flag comes from
            // the application's counter, where any non-zero value means an ad is shown.
            public HomeDisplayInfo combine(Stats stats, Boolean aBoolean) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8865")) {
                    return (HomeDisplayInfo) ipChange.ipc$dispatch("8865", new Object[]{this, stats, aBoolean});
                }

                HomeDisplayInfo info = new HomeDisplayInfo();
                info.showAd = BaseApplication.get().getShowAd().get() != 0;
                info.launchTime = stats.launchTime;
                info.appInitTime = stats.appInitTime;
                info.displayTime = stats.displayTime;

                Log.e("DpLaunch", "dp launch = " + stats.launchTime);
                Log.e("DpLaunch", "dp display = " + stats.displayTime);
                Log.e("DpLaunch", "dp appInit = " + stats.appInitTime);

                // The device level and score are each read twice: the fields keep the second reads
                // and the log line uses the first.
                int level = AliHardware.getDeviceLevel();
                float score = AliHardware.getDeviceScore();
                info.deviceLevel = AliHardware.getDeviceLevel();
                info.deviceScore = AliHardware.getDeviceScore();

                logDeviceInfo(level, score);
                return info;
            }
        }).subscribeWith(new SimpleObserver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-714938963);
            }

            @Override
            public void onNext(Object obj) {
                handleStats((HomeDisplayInfo) obj);
            }

            // sceneType is never assigned in combine, so the record is committed with sceneType 0.
            public void handleStats(HomeDisplayInfo info) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8791")) {
                    ipChange.ipc$dispatch("8791", new Object[]{this, info});
                    return;
                }

                LaunchMonitor.commitColdLaunch(
                        info.showAd,
                        info.deviceLevel,
                        info.appInitTime,
                        info.launchTime,
                        info.displayTime,
                        info.sceneType,
                        info.deviceScore
                );
            }
        });
    }

    /**
     * Closes the render flag so that request callbacks arriving later post no PreloadHolder event;
     * the page observable is returned even when it is still null.
     */
    @Override
    public Observable<PageVo> observePages() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9089")) {
            return (Observable<PageVo>) $ipChange.ipc$dispatch("9089", new Object[]{this});
        }

        renderState.set(1);
        return homeDataObservable;
    }

    /**
     * If the home cache is enabled, starts the preload task and stores its id in
     * HomePreload.sPreloadId for bindDataLoader, then wires the stats pipeline. Otherwise it only
     * resolves the address service on the init runner.
     */
    @Override
    @WorkerThread
    public void release() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9156")) {
            $ipChange.ipc$dispatch("9156", new Object[]{this});
            return;
        }

        LaunchTimeLog.logLaunch("prepare address manager");

        LaunchTimeLog.logLaunch("preload address check start");
        if (LaunchConfig.ConfigValues.isHomeCacheEnabled()) {
            LaunchTimeLog.logLaunch("preload address check end");
            // The id stored here is the only key bindDataLoader uses, so start and stop find no
            // loader until this branch has run.
            HomePreload.sPreloadId = EPreLoader.preLoad("9999");
            LaunchTimeLog.logLaunch("prepare address manager sPreloadId=", String.valueOf(HomePreload.sPreloadId));
            loadDpInfo();
        } else {
            LaunchTimeLog.logLaunch("pre request address >>");
            InitTaskRunner.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-688271570);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "8920")) {
                        ipChange.ipc$dispatch("8920", new Object[]{this});
                        return;
                    }

                    ensureLocationService();
                    LaunchTimeLog.logLaunch("pre request address <<");
                }
            });
        }
    }

    /**
     * Exposes the live static counter; callers share it with every instance and can change it.
     */
    public static AtomicInteger getPreloadState() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9086")) {
            return (AtomicInteger) $ipChange.ipc$dispatch("9086", new Object[0]);
        }

        return preloadState;
    }

    /**
     * Asks the address module for a high-accuracy address, passing this manager in both object
     * parameters.
     */
    private void requestLocation() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9166")) {
            $ipChange.ipc$dispatch("9166", new Object[]{this});
            return;
        }

        me.ele.address.address.AddressManager.getInstance().requestAddress(this, true, true, LocationPriority.Hight_Accuracy, this);
    }

    /**
     * Resolves the address service once; later calls keep the first non-null instance.
     */
    private void ensureLocationService() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9169")) {
            $ipChange.ipc$dispatch("9169", new Object[]{this});
            return;
        }

        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressManager.class);
        }
    }

    /**
     * Address text from the location service is routed into the same one-shot pipeline as setUrl.
     */
    @Override
    public void onText(String address) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9132")) {
            $ipChange.ipc$dispatch("9132", new Object[]{this, address});
            return;
        }

        setUrl(address);
    }

    /**
     * Returns the zip observer created by loadDpInfo, or null if release did not take the cache
     * branch.
     */
    @Override
    public Observer<? super PageLoader.Stats> getEventObserver() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9053")) {
            return (Observer<? super PageLoader.Stats>) $ipChange.ipc$dispatch("9053", new Object[]{this});
        }

        return this.dpObserver;
    }


    @Override
    public Observer<? super Boolean> getBooleanObserver() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9059")) {
            return (Observer<? super Boolean>) $ipChange.ipc$dispatch("9059", new Object[]{this});
        }

        return this.dpReadyObserver;
    }

    /**
     * Pushes the address into the zip and completes that source, so only the first address ever
     * reaches onLocationResolved.
     */
    @Override
    public void setUrl(@NonNull String address) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9152")) {
            $ipChange.ipc$dispatch("9152", new Object[]{this, address});
            return;
        }

        LaunchTimeLog.logLaunch("pre address on geo change <<");
        // geoObserver is set in the constructor, so this is non-null for a fully constructed
        // instance.
        if (this.geoObserver != null) {
            geoObserver.onNext(address);
            geoObserver.onComplete();
            LaunchTimeLog.logLaunch(address);
        }
    }

    /**
     * Sends the loader's init_mist command; if no loader can be bound yet, the call only logs and
     * does nothing else.
     */
    @Override
    public void start() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9100")) {
            $ipChange.ipc$dispatch("9100", new Object[]{this});
            return;
        }

        if (dataLoader == null) {
            bindDataLoader();
        }
        if (dataLoader != null) {
            LaunchTimeLog.logLaunch("home page loader V2 init mist");
            dataLoader.onCommand("init_mist");
        } else {
            LaunchTimeLog.logLaunch("home page loader V2 init mist error loader null");
        }
    }

    /**
     * Sends the loader's init_network command, binding the loader on first use in the same way as
     * start.
     */
    @Override
    public void stop() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9106")) {
            $ipChange.ipc$dispatch("9106", new Object[]{this});
            return;
        }

        if (dataLoader == null) {
            bindDataLoader();
        }
        if (dataLoader != null) {
            LaunchTimeLog.logLaunch("home page loader V2 init network");
            dataLoader.onCommand("init_network");
        } else {
            LaunchTimeLog.logLaunch("home page loader V2 init network error loader null");
        }
    }

    /**
     * Looks up the preload task by the id that release stored. It returns early if the task or its
     * loader is missing, so dataLoader stays null and a later call can retry.
     */
    private void bindDataLoader() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9171")) {
            $ipChange.ipc$dispatch("9171", new Object[]{this});
            return;
        }

        ITask task = EPreLoader.find(HomePreload.sPreloadId);
        if (task == null) {
            return;
        }
        AbstractDataLoader loader = task.getLoader();
        if (loader == null) {
            return;
        }
        dataLoader = loader;
    }

    /**
     * Reports the preload stage, checking flags in order: 0 if the preload signal has not come, 5
     * if no address yet, 1 if rendering is closed, 2 if the request finished with a page, 3 if it
     * finished without one, 4 if it is still running. Example: preload 1, location 1, render 0,
     * request 1 with a page stored gives 2.
     */
    @Override
    public int getProgress() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9042")) {
            return (Integer) $ipChange.ipc$dispatch("9042", new Object[]{this});
        }

        if (preloadState.get() == 0) {
            return 0;
        }

        if (locationState.get() == 0) {
            return 5;
        }

        if (renderState.get() != 0) {
            return 1;
        }

        if (requestState.get() != 0) {
            if (homeDataObservable != null) {
                return 2;
            }
            return 3;
        }

        return 4;

    }

    /**
     * Maps progress to a launch mode: 2 becomes 17, 4 becomes 19, and every other value becomes
     * 18. The enabledDegrade argument is not read.
     */
    @Override
    public int computeLevel(boolean enabledDegrade) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9049")) {
            return (Integer) $ipChange.ipc$dispatch("9049", new Object[]{this, enabledDegrade});
        }

        // A second call is only logged; the mode is recomputed and overwritten each time.
        if (reloadState.get() == 1) {
            LaunchTimeLog.logLaunch("RELOAD: current action 1");
        }
        // Set before reading progress, so any request callback arriving from now on follows the
        // mode chosen below.
        reloadState.set(1);
        int action = getProgress();
        LaunchTimeLog.logLaunch("launch home manager getAction: ", String.valueOf(action));
        if (action == 2) {
            action = 17;
        } else if (action == 4) {
            action = 19;
        } else {
            action = 18;
        }
        actionMode.set(action);
        return action;
    }


    @Override
    public void setWeights(double[] weights) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9200")) {
            $ipChange.ipc$dispatch("9200", new Object[]{this, weights});
            return;
        }

        this.deviceScores = weights;
    }

    /**
     * Returns the scores to the first caller only, by way of the static dataTakenFlag. If that
     * first call happens before the bounds task has run, it receives the initial empty array and
     * the later bounds are never handed out.
     */
    @Override
    public double[] getScores() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9068")) {
            return (double[]) $ipChange.ipc$dispatch("9068", new Object[]{this});
        }

        if (LauncherHomeManager.dataTakenFlag.get() == 1) {
            return EMPTY_DATA;
        }
        LauncherHomeManager.dataTakenFlag.set(1);
        return deviceScores;
    }

    /**
     * Plain holder for one cold-launch record, filled by combine and read by handleStats.
     */
    public class HomeDisplayInfo {
        public boolean showAd;
        public long launchTime;
        public long displayTime;
        public long appInitTime;
        public int sceneType;
        public int deviceLevel;
        public float deviceScore;

        static {
            ReportUtil.addClassCallTime(-1714063920);
        }
    }

    @Override
    public void setMode(@Mode int launchType) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9213")) {
            $ipChange.ipc$dispatch("9213", new Object[]{this, launchType});
            return;
        }

        this.launchType = launchType;
    }

    @Override
    public int getMode() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9077")) {
            return (Integer) $ipChange.ipc$dispatch("9077", new Object[]{this});
        }

        return this.launchType;
    }

    @Override
    public void bindBridge(@NonNull final BridgeCallback callback) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9228")) {
            $ipChange.ipc$dispatch("9228", new Object[]{this, callback});
            return;
        }

        this.bridge = callback;
    }

    /**
     * Invokes the bound bridge callback, if any; reading the field into a local keeps the null
     * check and the call on the same reference.
     */
    @Override
    public void pause() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9098")) {
            $ipChange.ipc$dispatch("9098", new Object[]{this});
            return;
        }

        BridgeCallback callback = bridge;
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Returns the flag set through setLoading; nothing else in this class updates it.
     */
    @Override
    public boolean isReady() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9124")) {
            return (Boolean) $ipChange.ipc$dispatch("9124", new Object[]{this});
        }

        return isLoading;
    }

    @Override
    public void setLoading(boolean loading) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9243")) {
            $ipChange.ipc$dispatch("9243", new Object[]{this, loading});
            return;
        }

        this.isLoading = loading;
    }

    @Override
    public void setTags(@Nullable String... tags) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9237")) {
            $ipChange.ipc$dispatch("9237", new Object[]{this, tags});
            return;
        }

        this.extraTags = tags;
    }

    @Override
    public String[] getTags() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9084")) {
            return (String[]) $ipChange.ipc$dispatch("9084", new Object[]{this});
        }

        return extraTags;
    }

    /**
     * Keeps only the first timestamp: the static compare-and-set turns later calls into no-ops,
     * even on other instances.
     */
    @Override
    public void setTimeout(long timeStamp) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9192")) {
            $ipChange.ipc$dispatch("9192", new Object[]{this, timeStamp});
            return;
        }

        if (locationSetFlag.compareAndSet(0, 1)) {
            this.timestamp = timeStamp;
        }
    }

    @Override
    public long getTimestamp() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9063")) {
            return (Long) $ipChange.ipc$dispatch("9063", new Object[]{this});
        }

        return timestamp;
    }

    @Override
    public boolean isActive() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9110")) {
            return (Boolean) $ipChange.ipc$dispatch("9110", new Object[]{this});
        }

        return isVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9205")) {
            $ipChange.ipc$dispatch("9205", new Object[]{this, visible});
            return;
        }

        this.isVisible = visible;
    }

    public void setEngine(MagexEngine engine) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9220")) {
            $ipChange.ipc$dispatch("9220", new Object[]{this, engine});
            return;
        }

        this.magexEngine = engine;
    }

    public MagexEngine getMagexEngine() {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9080")) {
            return (MagexEngine) $ipChange.ipc$dispatch("9080", new Object[]{this});
        }

        return magexEngine;
    }

    /**
     * Android's Log.isLoggable check for the given tag and level.
     */
    private static boolean isLoggable(@NonNull String tag, int level) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9117")) {
            return (Boolean) $ipChange.ipc$dispatch("9117", new Object[]{tag, level});
        }

        return Log.isLoggable(tag, level);
    }

    /**
     * Prints the device level and score as an error-level line, but only when verbose logging is
     * enabled for TAG.
     */
    private static void printDeviceInfo(int level, float score) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9260")) {
            $ipChange.ipc$dispatch("9260", new Object[]{level, score});
            return;
        }

        //只有调试的时候才会输出
        if (!isLoggable(TAG, LOG_LEVEL)) {
            return;
        }
        Log.e(TAG, "level: " + level + "  score: " + score);
    }

    /**
     * Public entry point used by combine; it only delegates to printDeviceInfo.
     */
    public static void logDeviceInfo(@NonNull int level, float score) {
        final IpChange $ipChange = LauncherHomeManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "9253")) {
            $ipChange.ipc$dispatch("9253", new Object[]{level, score});
            return;
        }

        printDeviceInfo(level, score);
    }
}
