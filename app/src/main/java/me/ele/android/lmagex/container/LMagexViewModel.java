/*
 * Loads page data for one LMagex container and sends the resulting PageStateModel objects to
 * observers through a single MutableLiveData. Full loads (init data, real-time with a parallel
 * cache read, full refresh and custom refresh) share loadDisposable and the loading flag, so each
 * one disposes the previous full load before it starts. Card refreshes are tracked separately per
 * card id in pendingRefreshes, and may also read a sub-cache keyed by card id plus biz id. Each
 * full-load chain runs repository work, moves to LMagexSchedulers.mainScheduler(), clears loading,
 * and ends in a LoadSuccessConsumer or LoadErrorConsumer subclass that ends its tracker and
 * publishes the state. withController must be called before any load or cancel, since almost every
 * method reads controller.
 */
package me.ele.android.lmagex.container;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.NotNeedCacheException;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.CacheRepository;
import me.ele.android.lmagex.repository.impl.InitDataRepository;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

public class LMagexViewModel extends ViewModel {

    /**
     * Static dispatcher checked at the top of most methods. When AndroidInstantRuntime.support
     * returns true for a method's key, the call and its arguments go to ipc$dispatch and the
     * method body is skipped. Because it is static, all instances share it.
     */
    private transient static IpChange $ipChange;
    /**
     * Shared success handler for the end of every load. Each load subclasses it to end its own
     * tracker and then calls super.onSuccess, which decides whether the state reaches the
     * LiveData. As an inner class it reads controller and getLiveData() of the enclosing view
     * model.
     */
    public class LoadSuccessConsumer implements Consumer<PageStateModel> {

        @Override
        public void accept(PageStateModel state) throws Exception {
            // accept only forwards, so subclasses override onSuccess and still get this whole
            // path.
            onSuccess(state);
        }

        public void onSuccess(PageStateModel state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "73843")) {
                ipChange.ipc$dispatch("73843", new Object[]{this, state});
                return;
            }

            MagexLogger.logStream(state.getPageName(), state.getPageType(), "viewmodel success load isNeedRender " + state.isFirstLoad());
            // markCache is called before the first-load check, so it applies on both paths,
            // including the one that never publishes.
            state.markCache();
            // MainThreads.cancelAll is called on both outcomes of a load, here and in
            // LoadErrorConsumer.onError.
            MainThreads.cancelAll();
            // Uses the same label that each load passes to recordStep when it creates its state.
            state.recordStage("数据获取总耗时");

            // A state whose firstLoad is false is not published: only its timer is dumped.
            // handleCacheResult sets firstLoad false on the real-time state of a cache-only page,
            // and loadRealTime copies that false onto the real-time result. This is how a later
            // real-time result is dropped after the cache result was shown.
            if (!state.isFirstLoad()) {
                state.getTimer().dump();
                return;
            } else {
                // Ends the "data received" task that loadRealTime's repository-thread hook starts,
                // and opens the task that covers handing the data to the controller.
                state.getTimer().endTask("数据接收完成回调主线程");
                state.getTimer().startTask("回调数据给到LMagexController");
            }

            // Only card-refresh states carry components. The log reads element 0 as a RefreshItem,
            // so a components list set here must not be empty.
            if (state.getComponents() != null) {
                MagexLogger.logStream(controller.getBizName(), "partialRefresh", "realTimeRespository callback success eventName = " + ((RefreshItem) state.getComponents().get(0)).getEventName());
            }
            // setValue must run on the main thread. The full-load chains ensure this with
            // observeOn(mainScheduler) before they subscribe.
            getLiveData().setValue(state);
        }
    }

    /**
     * Error handler bound to the state its load started with, because the Throwable does not carry
     * that state. The state is marked failed and published so observers see which load failed.
     */
    public class LoadErrorConsumer implements Consumer<Throwable> {

        private final PageStateModel state;

        public LoadErrorConsumer(PageStateModel state) {
            this.state = state;
        }

        @Override
        public void accept(Throwable t) throws Exception {
            onError(t);
        }

        public void onError(Throwable t) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "73862")) {
                ipChange.ipc$dispatch("73862", new Object[]{this, t});
                return;
            }

            // NotNeedCacheException ends the load silently: there is no log, no
            // MainThreads.cancelAll and no LiveData update.
            if (t instanceof NotNeedCacheException) {
                return;
            }
            MagexLogger.logStream(state.getPageName(), state.getPageType(), "viewmodel error load");
            // Any other throwable is wrapped, so markFailed always receives an LMagexException. An
            // LMagexException is passed on unchanged.
            LMagexException e;
            if (t instanceof LMagexException) {
                e = (LMagexException) t;
            } else {
                e = new LMagexException(t);
            }
            MainThreads.cancelAll();
            state.recordStage("数据获取总耗时");
            if (state.getComponents() != null) {
                MagexLogger.logStream(controller.getBizName(), "partialRefresh", "realTimeRespository callback error eventName = " + ((RefreshItem) state.getComponents().get(0)).getEventName());
            }
            getLiveData().setValue(state.markFailed(e));
        }
    }

    /**
     * Subscription of the current full load: init, real-time, refresh or custom refresh. Each of
     * these disposes the previous one before it assigns a new one, so only the latest full load
     * stays live.
     */
    protected Disposable loadDisposable;
    /**
     * Cache read started beside the real-time load in loadRealTime. It is disposed when the
     * real-time load is disposed, when a real-time result arrives with getState() other than 4,
     * when a new loadRealTime starts, and by cancelAll.
     */
    protected Disposable cacheDisposable;
    /**
     * The repositories are shared singletons fetched once per view model. The real-time one serves
     * loadRealTime, both full refreshes and card refreshes.
     */
    protected final Repository<PageStateModel, PageStateModel> initRepository = InitDataRepository.getInstance();
    protected final Repository<PageStateModel, PageStateModel> realTimeRepository = RealTimeRepository.getInstance();
    protected final Repository<PageStateModel, PageStateModel> cacheRepository = CacheRepository.getInstance();
    /**
     * Set through withController. It is read by nearly every method, including onCleared.
     */
    protected PageContext2 controller;
    protected MutableLiveData<PageStateModel> liveData;
    /**
     * True while a full load is in flight. canPartialRefresh reads it on this view model and on
     * the owner page's view model, so a full load on a parent page also blocks card refreshes on
     * its child pages.
     */
    private AtomicBoolean loading = new AtomicBoolean();
    /**
     * Sub-cache subscriptions keyed by card id, or by card id plus biz id when a biz id exists.
     * onCardRefreshDisposed and the next partialRefreshCards for the same key dispose the stored
     * entry.
     */
    protected Map<String, Disposable> subDisposables = new HashMap<>();
    /**
     * Sub-cache keys that have already been read. A key is only ever set to true and is never
     * removed in this class, so each key's sub-cache is read at most once for the life of the view
     * model.
     */
    private Map<String, Boolean> subCacheHits = new HashMap<>();
    /**
     * Card refreshes in flight, grouped by card id; each entry pairs the request state with its
     * subscription. partialRefreshCards adds entries. removeFinishedRefresh drops single entries
     * on success or error, cancelCardRefreshes drops one card, and cancelAllRefreshes drops
     * everything.
     */
    private Map<String, List<Pair<PageStateModel, Disposable>>> pendingRefreshes = new HashMap<>();

    /**
     * Creates the LiveData on first use. All code in this class goes through this getter rather
     * than the field, so the field is always set before the first setValue.
     */
    public MutableLiveData<PageStateModel> getLiveData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74087")) {
            return (MutableLiveData) ipChange.ipc$dispatch("74087", new Object[]{this});
        }

        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

    /**
     * Returns this so the controller can be attached in a chained call right after the view model
     * is obtained.
     */
    public LMagexViewModel withController(PageContext2 controller1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74234")) {
            return (LMagexViewModel) ipChange.ipc$dispatch("74234", new Object[]{this, controller1});
        }

        this.controller = controller1;
        return this;
    }

    /**
     * Starts the init-data load. It cancels any running full load, publishes a fresh state so
     * observers see the load begin, and subscribes to the init repository. callbackInitData runs
     * before the move to the main scheduler and finishInitData runs after it, so the callback
     * tracker they share measures that move. The subscription is both returned and kept in
     * loadDisposable.
     */
    public Disposable loadWithInitData(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74255")) {
            return (Disposable) ipChange.ipc$dispatch("74255", new Object[]{this, pageName});
        }
        final TrackerFactory.Tracker tracker = controller.getRenderCallback().getTracker("startLoadWithInitData");
        MagexLogger.logStream(controller.getBizName(), "startLoadWithInitData", "start load");
        // A disposed chain never reaches its doOnSuccess or doOnError steps, so loading has to be
        // reset here by hand.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loading.set(false);
        }
        PageStateModel state = PageStateModel.create(pageName, controller.getParams());
        state.setResult(tracker);
        state.setPageListener(controller.getSession());
        // Published before the repository starts, so observers receive the initial state at once.
        // The result arrives later through a separate setValue.
        getLiveData().setValue(state);

        state.setPageType("initPageData");
        state.recordStep("数据获取总耗时");
        // startTime only times building and subscribing this chain, which is logged at the end of
        // the method.
        long startTime = SystemClock.uptimeMillis();

        // loading is set before subscribe. If the chain finishes during subscribe, finishInitData
        // clears the flag afterward instead of being overwritten by this line.
        loading.set(true);
        loadDisposable = initRepository.load(controller, state)
                .doOnSuccess(result -> callbackInitData(tracker, result))
                .observeOn(LMagexSchedulers.mainScheduler())
                .doOnSuccess(result -> finishInitData(result))
                .doOnError(throwable -> onInitDataError(throwable))
                .subscribe(new LoadSuccessConsumer() {
            @Override
            public void onSuccess(PageStateModel state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73822")) {
                    ipChange2.ipc$dispatch("73822", new Object[]{this, state});
                    return;
                }
                // Ends the tracker created at the start of this method, then lets the shared
                // handler publish. The error subclass below does the same on failure.
                tracker.end();
                super.onSuccess(state);
            }
        }, new LoadErrorConsumer(state) {
            @Override
            public void onError(Throwable t) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "74281")) {
                    ipChange2.ipc$dispatch("74281", new Object[]{this, t});
                    return;
                }
                tracker.end();
                super.onError(t);
            }
        });
        LogUtil2.info("UIThreadTaskWatcher", "startLoadWithInitData cost = " + (SystemClock.uptimeMillis() - startTime));
        return loadDisposable;
    }

    /**
     * Runs on the repository's thread, before the move to the main scheduler. It opens a system
     * trace section and a timer task under the same label, and stores a tracker under
     * "callbackMainThread" on the state, with the load's tracker passed as the default.
     * finishInitData later ends all three.
     */
    private void callbackInitData(TrackerFactory.Tracker tracker, PageStateModel state) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74163")) {
            ipChange.ipc$dispatch("74163", new Object[]{this, tracker, state});
            return;
        }
        // Async trace sections need API 29 (Q). The state's hashCode is used as the cookie, so
        // endAsyncSection must receive the same state to close the matching section.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("InitData 回调主线程耗时", state.hashCode());
        }
        state.getTimer().startTask("InitData 回调主线程耗时");
        TrackerFactory.Tracker callbackTracker = controller.getRenderCallback().getTrackerOrDefault("callbackMainThread", tracker);
        state.putResult("callbackMainThread", callbackTracker);
    }

    /**
     * Main-thread partner of callbackInitData. It removes and ends the stored tracker, closes the
     * trace section and timer task, and clears loading before LoadSuccessConsumer publishes the
     * result.
     */
    private void finishInitData(PageStateModel state) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74168")) {
            ipChange.ipc$dispatch("74168", new Object[]{this, state});
            return;
        }
        TrackerFactory.Tracker callbackTracker = state.removeResult("callbackMainThread");
        if (callbackTracker != null) {
            callbackTracker.end();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection("InitData 回调主线程耗时", state.hashCode());
        }
        state.getTimer().endTask("InitData 回调主线程耗时");
        loading.set(false);
    }

    /**
     * Only clears loading. The failure itself is published by LoadErrorConsumer at the end of the
     * chain.
     */
    private void onInitDataError(Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74175")) {
            ipChange.ipc$dispatch("74175", new Object[]{this, throwable});
            return;
        }
        loading.set(false);
    }

    /**
     * Starts the real-time load and, when the page config allows it, a cache read in parallel. A
     * real-time result with getState() other than 4 disposes the pending cache read. A cache hit
     * on a cache-only page turns off firstLoad on the real-time state, so the later real-time
     * result is not published. Only the real-time subscription is returned.
     */
    public Disposable loadRealTime(String pageName, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74247")) {
            return (Disposable) ipChange.ipc$dispatch("74247", new Object[]{this, pageName, url});
        }
        // Both the previous cache read and the previous full load are cancelled, so their results
        // cannot reach the LiveData after the new state is published.
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
        }

        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loading.set(false);
        }

        final TrackerFactory.Tracker dataTracker = controller.getRenderCallback().getTracker("startLoadRealTime");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection(dataTracker.getName(), dataTracker.hashCode());
        }

        PageConfig session = controller.getSession();
        // Set by the request callback and read once, right after subscribing, to decide whether to
        // start the cache read. At that moment it can be true only if the repository ran the
        // callback during subscribe.
        final AtomicBoolean isRealTimeSuccess = new AtomicBoolean(false);
        PageRequest realTimeRequest = new PageRequest(pageName, BundleUtil.bundleToMap(controller.getArguments()), true);
        realTimeRequest.setPrefetch(true);
        realTimeRequest.setUrl(url);
        realTimeRequest.setCallback(new Consumer<PageStateModel>() {
            @Override
            public void accept(PageStateModel state) throws Exception {
                onResult(state);
            }

            public void onResult(PageStateModel state) throws Exception {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73902")) {
                    ipChange2.ipc$dispatch("73902", new Object[]{this, state});
                    return;
                }
                isRealTimeSuccess.set(true);
            }
        });
        AtomicBoolean isRealTimeFirstLoad = new AtomicBoolean(true);
        final PageStateModel realTimeState = PageStateModel.create(realTimeRequest);
        realTimeState.setResult(dataTracker);
        // Published before subscribing, as in loadWithInitData, so observers see the real-time
        // load start.
        getLiveData().setValue(realTimeState);
        realTimeState.recordStep("数据获取总耗时");
        loading.set(true);
        // This hook runs on the repository's thread. The chain then links disposal to the cache
        // read, moves to the main scheduler, clears loading in finishRefreshLoad and publishes
        // through the consumers. Because of doOnDispose(cancelCacheLoad), disposing loadDisposable
        // from any method also stops the cache read.
        loadDisposable = realTimeRepository.load(controller, realTimeState).doOnSuccess(new Consumer<PageStateModel>() {
            @Override
            public void accept(PageStateModel state) throws Exception {
                onResult(state);
            }

            public void onResult(PageStateModel state) throws Exception {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "74298")) {
                    ipChange2.ipc$dispatch("74298", new Object[]{this, state});
                    return;
                }
                // Measures the time from the moment the fetch step was recorded until this hook
                // runs, then opens the "data received" task that LoadSuccessConsumer ends on the
                // main thread. Example: a step recorded at uptime 1000 ms and a result hook at
                // 1350 ms add a duration of 350 ms.
                state.getTimer().addDuration("数据接收完成准备回调主线程数据获取耗时", SystemClock.uptimeMillis() - state.getTimer().getRecord("数据获取总耗时").startTime);
                state.getTimer().startTask("数据接收完成回调主线程");
                // handleCacheResult changes realTimeState. If a cache-only page has already shown
                // its cache result, firstLoad is false there and is copied onto this result, so
                // LoadSuccessConsumer drops it.
                if (!realTimeState.isFirstLoad()) {
                    state.setFirstLoad(realTimeState.isFirstLoad());
                }
                // Any getState() other than 4 disposes the parallel cache read. With 4, the cache
                // read keeps running.
                if (state.getState() != 4 && cacheDisposable != null) {
                    cacheDisposable.dispose();
                }
                // Stored under "callbackMainThread" with dataTracker as the default, and ended by
                // finishRefreshLoad after the move to the main scheduler.
                TrackerFactory.Tracker tracker = controller.getRenderCallback().getTrackerOrDefault("callbackMainThread", dataTracker);
                state.putResult("callbackMainThread", tracker);
            }
        }).doOnDispose(() -> cancelCacheLoad())
                .observeOn(LMagexSchedulers.mainScheduler())
                .doOnSuccess(result -> finishRefreshLoad(result))
                .doOnError(throwable -> onRefreshError(throwable))
                .subscribe(new LoadSuccessConsumer() {
            @Override
            public void onSuccess(PageStateModel state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "74271")) {
                    ipChange2.ipc$dispatch("74271", new Object[]{this, state});
                    return;
                }
                // The async section opened at the start of loadRealTime with dataTracker's name
                // and hashCode is closed on both success and error, before the tracker ends.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection(dataTracker.getName(), dataTracker.hashCode());
                }
                dataTracker.end();
                super.onSuccess(state);
            }
        }, new LoadErrorConsumer(realTimeState) {
            @Override
            public void onError(Throwable t) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73879")) {
                    ipChange2.ipc$dispatch("73879", new Object[]{this, t});
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection(dataTracker.getName(), dataTracker.hashCode());
                }
                dataTracker.end();
                super.onError(t);
            }
        });
        //启动缓存任务
        if (!isRealTimeSuccess.get() && session.getCache() != null && (session.getCache().isUseCache() || session.getCache().isUseDefault())) {
            // Reached only when the real-time callback has not run yet and the session's cache
            // options allow the cache or default data. The cache state is flagged as cached and
            // shares the page name and arguments with the real-time request. Its result passes
            // through handleCacheResult before the shared success handler.
            TraceUtil2.log("LMagexViewModel#唤起缓存任务");
            final TrackerFactory.Tracker tracker = controller.getRenderCallback().getTracker("startLoadCache");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.beginAsyncSection(tracker.getName(), tracker.hashCode());
            }
            // The cache request uses the two-argument constructor. The real-time request uses the
            // three-argument one with true.
            PageRequest request = new PageRequest(pageName, BundleUtil.bundleToMap(controller.getArguments()));
            request.setPrefetch(true);
            PageStateModel cacheState = PageStateModel.create(request);
            cacheState.setResult(tracker);
            cacheState.setCached(true);

            cacheState.recordStep("数据获取总耗时");
            // Kept in cacheDisposable so that the real-time chain, the next loadRealTime and
            // cancelAll can stop it.
            cacheDisposable = cacheRepository
                .load(controller, cacheState)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "73808")) {
                            ipChange2.ipc$dispatch("73808", new Object[]{this});
                            return;
                        }
                        MagexLogger.logInfo("Cache", "缓存任务被取消");
                    }
                })
                .doOnSuccess(state -> handleCacheResult(realTimeState, state))
                .subscribe(new LoadSuccessConsumer() {
                    @Override
                    public void onSuccess(PageStateModel state) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "73869")) {
                            ipChange2.ipc$dispatch("73869", new Object[]{this, state});
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Trace.endAsyncSection(tracker.getName(), tracker.hashCode());
                        }
                        tracker.end();
                        super.onSuccess(state);
                    }
                }, new LoadErrorConsumer(cacheState) {
                    @Override
                    public void onError(Throwable t) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "74315")) {
                            ipChange2.ipc$dispatch("74315", new Object[]{this, t});
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Trace.endAsyncSection(tracker.getName(), tracker.hashCode());
                        }
                        tracker.end();
                        super.onError(t);
                    }
                });
            TraceUtil2.flush();
        }
        // Disposing the returned real-time subscription also disposes the cache read through
        // cancelCacheLoad.
        return loadDisposable;
    }

    /**
     * doOnDispose hook of the real-time load. The isDisposed check leaves a cache read alone when
     * it has already ended or been cancelled.
     */
    private void cancelCacheLoad() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74138")) {
            ipChange.ipc$dispatch("74138", new Object[]{this});
            return;
        }
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
        }
    }

    /**
     * Main-thread step of the real-time load. It ends the tracker stored by the repository-thread
     * hook and clears loading before the consumers publish.
     */
    private void finishRefreshLoad(PageStateModel state) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74145")) {
            ipChange.ipc$dispatch("74145", new Object[]{this, state});
            return;
        }
        TrackerFactory.Tracker callbackState = state.removeResult("callbackMainThread");
        if (callbackState != null) {
            callbackState.end();
        }
        loading.set(false);
    }

    /**
     * Only clears loading. LoadErrorConsumer publishes the failed real-time state.
     */
    private void onRefreshError(Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74148")) {
            ipChange.ipc$dispatch("74148", new Object[]{this, throwable});
            return;
        }
        loading.set(false);
    }

    /**
     * Runs when the cache read succeeds, before its result is published. It marks the real-time
     * state as loading. On a cache-only page it also clears that state's firstLoad and clears
     * loading. Example: the cache hits at 200 ms and the real-time result arrives at 500 ms. The
     * cache result is published, and the real-time result only dumps its timer.
     */
    private void handleCacheResult(PageStateModel pageState, PageStateModel cacheState) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74156")) {
            ipChange.ipc$dispatch("74156", new Object[]{this, pageState, cacheState});
            return;
        }
        pageState.setLoading(true);
        if (cacheState.getPageListener().isOnlyUseCache()) {
            pageState.setFirstLoad(false);
            loading.set(false);
        }
    }

    /**
     * Full refresh with no URL. It behaves the same as refreshPageWithParam(pageName, null).
     */
    public Disposable refreshPage(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74212")) {
            return (Disposable) ipChange.ipc$dispatch("74212", new Object[]{this, pageName});
        }

        return refreshPageWithParam(pageName, null);
    }

    /**
     * Full refresh at normal priority. It delegates to partialRefresh with isHighPriority set to
     * false.
     */
    public Disposable refreshPageWithParam(String pageName, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74218")) {
            return (Disposable) ipChange.ipc$dispatch("74218", new Object[]{this, pageName, url});
        }

        return partialRefresh(pageName, url, false);
    }

    /**
     * Reloads the whole page. It replaces the current full load and cancels pending card
     * refreshes: only this page's when it has an owner page, and also those of child pages when it
     * is a root page. It then loads a new state of page type "refresh" from the real-time
     * repository, and isHighPriority becomes the state's force-update flag.
     */
    public Disposable partialRefresh(String pageName, String url, boolean isHighPriority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74224")) {
            return (Disposable) ipChange.ipc$dispatch("74224", new Object[]{this, pageName, url, Boolean.valueOf(isHighPriority)});
        }

        MagexLogger.logStream(controller.getBizName(), "partialRefresh", "start refreshPage");
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loading.set(false);
        }
        // 取消所有进行中的局部刷新
        cancelAllRefreshes(false);
        // From here until finishPartialRefresh or onPartialRefreshError, canPartialRefresh refuses
        // card refreshes on this page and on its child pages.
        loading.set(true);
        final TrackerFactory.Tracker tracker = controller.getRenderCallback().getTracker("refreshLoad");
        PageRequest request = new PageRequest(pageName, BundleUtil.bundleToMap(controller.getArguments()));
        request.setUrl(url);
        PageStateModel state = PageStateModel.create(request);
        state.setResult(tracker);
        state.setForceUpdate(isHighPriority);
        state.setPageType("refresh");
        // Published before loading, so observers see the refresh start with its force-update flag
        // already set.
        getLiveData().setValue(state);
        state.recordStep("数据获取总耗时");

        // Same shape as loadWithInitData: a repository-thread hook stores the callback tracker,
        // and the main-thread step ends it and clears loading.
        loadDisposable = realTimeRepository.load(controller, state)
                .doOnSuccess(result -> callbackPartialRefresh(tracker, state, result))
                .observeOn(LMagexSchedulers.mainScheduler())
                .doOnSuccess(result -> finishPartialRefresh(result))
                .doOnError(throwable -> onPartialRefreshError(throwable))
                .subscribe(new LoadSuccessConsumer() {
            @Override
            public void onSuccess(PageStateModel state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73743")) {
                    ipChange2.ipc$dispatch("73743", new Object[]{this, state});
                    return;
                }
                tracker.end();
                super.onSuccess(state);
            }
        }, new LoadErrorConsumer(state) {
            @Override
            public void onError(Throwable t) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73908")) {
                    ipChange2.ipc$dispatch("73908", new Object[]{this, t});
                    return;
                }
                tracker.end();
                super.onError(t);
            }
        });
        return loadDisposable;
    }

    /**
     * Stores the callback tracker on refreshState, the state created by partialRefresh, with the
     * refresh tracker as the default. pageData is not read.
     */
    private void callbackPartialRefresh(TrackerFactory.Tracker tracker, PageStateModel refreshState, PageStateModel pageData) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74122")) {
            ipChange.ipc$dispatch("74122", new Object[]{this, tracker, refreshState, pageData});
            return;
        }
        TrackerFactory.Tracker callbackTracker = controller.getRenderCallback().getTrackerOrDefault("callbackMainThread", tracker);
        refreshState.putResult("callbackMainThread", callbackTracker);
    }

    /**
     * Main-thread step of the full refresh. It ends the callback tracker found on the emitted
     * state and clears loading.
     */
    private void finishPartialRefresh(PageStateModel state) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74125")) {
            ipChange.ipc$dispatch("74125", new Object[]{this, state});
            return;
        }
        TrackerFactory.Tracker callbackTracker = state.removeResult("callbackMainThread");
        if (callbackTracker != null) {
            callbackTracker.end();
        }
        loading.set(false);
    }

    /**
     * Only clears loading. The failure is published by LoadErrorConsumer.
     */
    private void onPartialRefreshError(Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74135")) {
            ipChange.ipc$dispatch("74135", new Object[]{this, throwable});
            return;
        }
        loading.set(false);
    }

    /**
     * Full refresh like partialRefresh, but the request also carries a route path. There is no
     * repository-thread hook, so no callback tracker is stored. loading is set only after the
     * chain has been subscribed.
     */
    public Disposable customRefresh(String pageName, String url, boolean isHighPriority, String path) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74061")) {
            return (Disposable) ipChange.ipc$dispatch("74061", new Object[]{this, pageName, url, Boolean.valueOf(isHighPriority), path});
        }

        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loading.set(false);
        }
        // 取消所有进行中的局部刷新
        cancelAllRefreshes(false);
        final TrackerFactory.Tracker prefetchTracker = controller.getRenderCallback().getTracker("customRefresh");
        PageRequest request = new PageRequest(pageName, BundleUtil.bundleToMap(controller.getArguments()));
        request.setUrl(url);
        request.setRoute(path);
        PageStateModel prefetchState = PageStateModel.create(request);
        prefetchState.setResult(prefetchTracker);
        prefetchState.setForceUpdate(isHighPriority);
        prefetchState.setPageType("refresh");
        getLiveData().setValue(prefetchState);
        prefetchState.recordStep("数据获取总耗时");
        loadDisposable = realTimeRepository.load(controller, prefetchState)
                .observeOn(LMagexSchedulers.mainScheduler())
                .doOnSuccess(result -> finishCustomRefresh(result))
                .doOnError(throwable -> onCustomRefreshError(throwable))
                .subscribe(new LoadSuccessConsumer() {
            @Override
            public void onSuccess(PageStateModel state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73733")) {
                    ipChange2.ipc$dispatch("73733", new Object[]{this, state});
                    return;
                }
                prefetchTracker.end();
                super.onSuccess(state);
            }
        }, new LoadErrorConsumer(prefetchState) {
            @Override
            public void onError(Throwable t) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73835")) {
                    ipChange2.ipc$dispatch("73835", new Object[]{this, t});
                    return;
                }
                prefetchTracker.end();
                super.onError(t);
            }
        });
        loading.set(true);
        return loadDisposable;
    }

    /**
     * Clears loading on the main thread once the custom refresh succeeds.
     */
    private void finishCustomRefresh(PageStateModel state) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74092")) {
            ipChange.ipc$dispatch("74092", new Object[]{this, state});
            return;
        }
        loading.set(false);
    }

    /**
     * Clears loading when the custom refresh fails. The failure is published by LoadErrorConsumer.
     */
    private void onCustomRefreshError(Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74095")) {
            ipChange.ipc$dispatch("74095", new Object[]{this, throwable});
            return;
        }
        loading.set(false);
    }

    // 取消自己和递归取消孩子们的所有 subRequest 请求
    public void cancelAllRefreshes(boolean recursive) {
        // A root page (one with no owner page) called with recursive false first forwards the call
        // to each child page's view model, also with false. Child pages have an owner, so they do
        // not forward again. With recursive true, as from onCleared, only this view model's
        // entries are cancelled. Every child page must be an LMagexController because of the cast.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74074")) {
            ipChange.ipc$dispatch("74074", new Object[]{this, Boolean.valueOf(recursive)});
            return;
        }
        if (controller.getOwnerPage() == null && !recursive) {
            // 如果是 Root 则取消整个 Page 里的所有请求，不管是单卡还是 Tab
            for (PageContext2 pageContext2 : controller.getChildPages()) {
                ((LMagexController) pageContext2).getViewModel().cancelAllRefreshes(recursive);
            }
        }

        // Each live subscription is disposed, and its state is marked with markPrefetch and
        // published again, so observers receive the cancelled card state. Null pairs and
        // subscriptions that are already disposed are skipped.
        for (String key : pendingRefreshes.keySet()) {
            List<Pair<PageStateModel, Disposable>> pendingRefreshes = this.pendingRefreshes.get(key);
            if (pendingRefreshes == null) {
                continue;
            }
            for (Pair<PageStateModel, Disposable> pair : pendingRefreshes) {
                if (pair == null) {
                    continue;
                }
                PageStateModel pageState = pair.first;
                Disposable disposable = pair.second;
                if (disposable == null || disposable.isDisposed()) {
                    continue;
                }
                disposable.dispose();
                pageState.markPrefetch();
                // Element 0 of the components is safe to read: every state in pendingRefreshes
                // received a non-empty items list in partialRefreshCards.
                MagexLogger.logStream(controller.getBizName(), "partialRefresh", "cancel All eventName = " + ((RefreshItem) pageState.getComponents().get(0)).getEventName() + ", cardId = " + ((RefreshItem) pageState.getComponents().get(0)).getCardName());
                getLiveData().setValue(pageState);
            }
        }
        // The map is cleared after the loop rather than inside it, so the key set is not changed
        // while it is being iterated.
        pendingRefreshes.clear();
    }

    /**
     * Same cancel-and-publish step as cancelAllRefreshes, limited to one card id. remove both
     * fetches and drops that card's list, so the next refresh for the card starts a new list.
     */
    private void cancelCardRefreshes(String cardId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74083")) {
            ipChange.ipc$dispatch("74083", new Object[]{this, cardId});
            return;
        }
        List<Pair<PageStateModel, Disposable>> pendingRefreshes = this.pendingRefreshes.remove(cardId);
        if (pendingRefreshes == null) {
            return;
        }
        for (Pair<PageStateModel, Disposable> pair : pendingRefreshes) {
            if (pair == null) {
                continue;
            }
            PageStateModel pageState = pair.first;
            Disposable disposable = pair.second;
            if (disposable == null || disposable.isDisposed()) {
                continue;
            }
            disposable.dispose();
            pageState.markPrefetch();
            MagexLogger.logStream(controller.getBizName(), "partialRefresh", "cancel by cardParital eventName = " + ((RefreshItem) pageState.getComponents().get(0)).getEventName() + ", cardId = " + ((RefreshItem) pageState.getComponents().get(0)).getCardName());
            getLiveData().setValue(pageState);

        }
    }

    /**
     * True when the event is not flagged to skip default processing and is either named
     * "refreshCard" or flags that it needs a card refresh. Example: a "refreshTab" event with
     * isNeedRefreshCard true and no forbid flag returns true, so partialRefreshCards treats it as
     * a card refresh.
     */
    private boolean needsCardRefresh(RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74058")) {
            return ((Boolean) ipChange.ipc$dispatch("74058", new Object[]{this, refreshItem})).booleanValue();
        }

        return !refreshItem.isForbidDefaultProcess() && (TextUtils.equals(refreshItem.getEventName(), "refreshCard") || refreshItem.isNeedRefreshCard());
    }

    /**
     * Decides whether a card refresh may start, in this order. It is refused while this page or
     * its owner page runs a full load, and always allowed for "refreshTab". A card refresh is
     * refused while any pending refresh is a "refreshTab". Any other event is refused while a
     * "refreshTab" or a card refresh of the same card id is pending.
     */
    private boolean canPartialRefresh(RefreshItem refreshItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74045")) {
            return ((Boolean) ipChange.ipc$dispatch("74045", new Object[]{this, refreshItem})).booleanValue();
        }
        String cardId = refreshItem.getCardName();
        boolean isRefreshTab = TextUtils.equals(refreshItem.getEventName(), "refreshTab");
        boolean needCardRefresh = needsCardRefresh(refreshItem);

        if (loading.get()) {
            return false;
        }
        // 父 Page 在加载 loading，则禁止自己的事件触发
        if (controller.getOwnerPage() != null && ((LMagexController) controller.getOwnerPage()).getViewModel().loading.get()) {
            return false;
        }
        // tab 可以去影响别的
        if (isRefreshTab) {
            // A tab event is allowed even while other card refreshes are pending.
            // partialRefreshCards may then cancel them.
            return true;
        }
        // 一张卡要刷新的时候，需要没有正在进行的 tab 刷新才能发送
        if (needCardRefresh) {
            // Scans the pending lists of every card id, not only this card's, so a pending tab
            // refresh on any card blocks this one.
            for (String key : pendingRefreshes.keySet()) {
                List<Pair<PageStateModel, Disposable>> pendingRefresh = this.pendingRefreshes.get(key);
                if (pendingRefresh == null) {
                    continue;
                }
                boolean isNeedSend = true;
                for (Pair<PageStateModel, Disposable> pair : pendingRefresh) {
                    PageStateModel pageStateModel = pair.first;
                    RefreshItem pendingItem = (RefreshItem) pageStateModel.getComponents().get(0);
                    if (TextUtils.equals(pendingItem.getEventName(), "refreshTab")) {
                        isNeedSend = false;
                        break;
                    }
                }
                if (!isNeedSend) {
                    return false;
                }
            }

        } else {
            // 有 tab 刷新或同一张卡的刷新正在进行时，丢弃此次刷新
            for (String key : pendingRefreshes.keySet()) {
                List<Pair<PageStateModel, Disposable>> pendingRefresh = this.pendingRefreshes.get(key);
                if (pendingRefresh == null) {
                    continue;
                }
                boolean isNeedSend = true;
                for (Pair<PageStateModel, Disposable> pair : pendingRefresh) {
                    PageStateModel pageStateModel = pair.first;
                    RefreshItem pendingItem = (RefreshItem) pageStateModel.getComponents().get(0);
                    // Example: a plain event on card A is refused while card A has a pending
                    // "refreshCard", but allowed if only card B has one.
                    if (TextUtils.equals(pendingItem.getEventName(), "refreshTab") || (needsCardRefresh(pendingItem) && TextUtils.equals(pendingItem.getCardName(), refreshItem.getCardName()))) {
                        isNeedSend = false;
                        break;
                    }
                }
                if (!isNeedSend) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes the finished state from its card's list by reference. An emptied list stays in the
     * map under its card id. Both callers are hooks that run on the repository's thread, before
     * the move to the main scheduler.
     */
    private void removeFinishedRefresh(String cardId, PageStateModel state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74227")) {
            ipChange.ipc$dispatch("74227", new Object[]{this, cardId, state});
            return;
        }
        List<Pair<PageStateModel, Disposable>> pendingRefreshes = this.pendingRefreshes.get(cardId);
        if (pendingRefreshes == null) {
            return;
        }
        Iterator<Pair<PageStateModel, Disposable>> iterator = pendingRefreshes.iterator();
        while (iterator.hasNext()) {
            PageStateModel pendingPageState = iterator.next().first;
            // Only the exact state object created for this refresh matches; an equal but different
            // state is skipped.
            if (pendingPageState != state) {
                continue;
            }
            // 移除这次 finish 的事件
            iterator.remove();
            MagexLogger.logStream(controller.getBizName(), "partialRefresh", "remove cardParital by finished eventName = " + ((RefreshItem) state.getComponents().get(0)).getEventName() + ", cardId = " + ((RefreshItem) state.getComponents().get(0)).getCardName());
        }
    }

    /**
     * Starts one card refresh for the given items, which all share one request state. Only the
     * first item decides permission, keys and cancellations, and items must not be empty because
     * element 0 is read first. A refused request returns null and publishes a prefetch-marked
     * state that carries the items. An allowed request is stored in pendingRefreshes under the
     * card id. Its result is queued on the LMagexController before the shared success handler
     * runs.
     */
    public Disposable partialRefreshCards(String pageName, List<RefreshItem> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74185")) {
            return (Disposable) ipChange.ipc$dispatch("74185", new Object[]{this, pageName, items});
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The section is keyed by the items list's hashCode and closed in doFinally through
            // endPartialTrace, so it ends on success, error or disposal.
            Trace.beginAsyncSection("PartialRefresh", items.hashCode());
        }
        RefreshItem firstItem = items.get(0);
        MagexLogger.logStream(pageName, "partialRefresh", "start partialRefresh eventName = " + firstItem.getEventName() + ", cardId = " + firstItem.getCardName());
        // Even a refused request produces a state, so observers learn that these items were not
        // refreshed.
        if (!canPartialRefresh(firstItem)) {
            PageRequest request = new PageRequest(pageName, BundleUtil.bundleToMap(controller.getArguments()), true);
            request.setPartialRefresh(true);
            PageStateModel state = PageStateModel.create(request);
            state.setComponents(items);
            state.markPrefetch();
            MagexLogger.logStream(pageName, "partialRefresh", "partialRefresh notAllow eventName = " + firstItem.getEventName() + ", cardId = " + firstItem.getCardName());
            getLiveData().setValue(state);
            return null;
        }
        // The sub-resource key adds the biz id to the card id when one exists. Example: card
        // "shop" with biz id "12" gives "shop12", and with no biz id just "shop". hasSubCache
        // builds its config key the same way.
        String cardId = firstItem.getCardName();
        String bizId = firstItem.getBizId();
        String subResourceKey;
        if (bizId == null) {
            subResourceKey = cardId;
        } else {
            subResourceKey = cardId + bizId;
        }
        // Looked up before any cancellation below, so the same sub-cache subscription can be
        // disposed here whichever branch runs.
        Disposable disposable = subDisposables.get(subResourceKey);

        boolean isRefreshTab = TextUtils.equals(firstItem.getEventName(), "refreshTab");
        boolean isNeedCardRefresh = needsCardRefresh(firstItem);
        // A card refresh cancels every pending refresh for the same card id. A tab refresh on a
        // child page also disposes the sub-cache read and cancels all card refreshes of this view
        // model. A tab refresh on a root page cancels nothing here.
        if (isNeedCardRefresh) {
            cancelCardRefreshes(cardId);
        } else if (isRefreshTab) {
            if (controller.getOwnerPage() != null) {
                // 子页面的 tab 刷新：取消进行中的子缓存请求
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // 并取消所有局部刷新
                cancelAllRefreshes(false);
            }
        }
        // Any sub-cache read for this key that is still running is disposed in every allowed case,
        // so an older cache result cannot arrive after this refresh starts.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        final TrackerFactory.Tracker tracker = controller.getRenderCallback().getTracker("partialRefresh");
        PageRequest request = new PageRequest(pageName, BundleUtil.bundleToMap(controller.getArguments()), true);
        request.setPartialRefresh(true);
        PageStateModel state = PageStateModel.create(request);
        state.setResult(tracker);
        state.setComponents(items);
        state.recordStep("数据获取总耗时");
        // When the first item has a parent block, that block's bizCode becomes the extra tag on
        // the timer.
        if (items.size() > 0 && items.get(0).getParentBlockItem() != null) {
            state.getTimer().setExtraTag(items.get(0).getParentBlockItem().getString("bizCode"));
        }

        // Computed once, so that the success hook writes the real-time result back to the
        // sub-cache only for a tab event whose sub-cache is configured.
        boolean isSubCache = hasSubCache(controller.getSession(), bizId, firstItem);

        MagexLogger.logStream(controller.getBizName(), "partialRefresh", "realTimeRespository start eventName = " + firstItem.getEventName() + ", cardId = " + firstItem.getCardName());
        // Hooks placed before observeOn run on the repository's thread. Success drops the pending
        // entry and queues the result, error drops the entry, and disposal stops the sub-cache
        // read for the same key. Card refreshes never change loading, so several can run at once
        // for different cards.
        Disposable newDisposable = realTimeRepository.load(controller, state)
                .doOnSuccess(result -> onCardRefreshSuccess(cardId, state, firstItem, isSubCache, bizId, items, tracker, result))
                .doOnError(throwable -> onCardRefreshError(firstItem, cardId, state, throwable))
                .doOnDispose(() -> onCardRefreshDisposed(firstItem, subResourceKey))
                .doFinally(() -> endPartialTrace(items))
                .observeOn(LMagexSchedulers.mainScheduler()).subscribe(new LoadSuccessConsumer() {
            @Override
            public void onSuccess(PageStateModel state) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73724")) {
                    ipChange2.ipc$dispatch("73724", new Object[]{this, state});
                    return;
                }
                // Ends the callback tracker stored by onCardRefreshSuccess, then closes the async
                // section and timer task that the same hook opened.
                TrackerFactory.Tracker callbackTracker = state.removeResult("callbackMainThread");
                if (callbackTracker != null) {
                    callbackTracker.end();
                }
                tracker.end();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection("PartialRefresh#CallbackMainThread", items.hashCode());
                }
                state.getTimer().endTask("RealTimeData 回调主线程耗时");
                super.onSuccess(state);
            }
        }, new LoadErrorConsumer(state) {
            @Override
            public void onError(Throwable t) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "73812")) {
                    ipChange2.ipc$dispatch("73812", new Object[]{this, t});
                    return;
                }
                tracker.end();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Trace.endAsyncSection("PartialRefresh#CallbackMainThread", items.hashCode());
                }
                super.onError(t);
            }
        });
        // The list for this card is reused when it exists and put back either way, so refreshes of
        // the same card pile up until they finish or are cancelled.
        List<Pair<PageStateModel, Disposable>> pendingRefresh = pendingRefreshes.get(cardId);
        if (pendingRefresh == null) {
            pendingRefresh = new ArrayList<>();
        }
        pendingRefresh.add(new Pair<>(state, newDisposable));
        MagexLogger.logStream(controller.getBizName(), "partialRefresh", "addDisposableMap eventName = " + firstItem.getEventName() + ", cardId = " + firstItem.getCardName());
        pendingRefreshes.put(cardId, pendingRefresh);

        // 每个 key 的子缓存只读取一次
        Boolean hit = subCacheHits.get(subResourceKey);
        // The key is marked before the read starts, so a miss also counts. Later tab refreshes for
        // the same key skip the sub-cache and rely on the real-time result alone.
        if (isSubCache && (hit == null || !hit)) {
            subCacheHits.put(subResourceKey, true);
            final TrackerFactory.Tracker cacheTracker = controller.getRenderCallback().getTracker("partialRefreshCache");
            PageRequest cacheRequest = new PageRequest(pageName, BundleUtil.bundleToMap(controller.getArguments()), true);
            cacheRequest.setPartialRefresh(true);
            PageStateModel cacheState = PageStateModel.create(cacheRequest);
            cacheState.setResult(cacheTracker);
            cacheState.setCached(true);
            cacheState.setComponents(items);
            cacheState.recordStep("数据获取总耗时");
            // Reads with the same card id and biz id that onCardRefreshSuccess passes to
            // saveCacheAsync when it writes this entry.
            Disposable subCacheDisposable = CacheRepository.getInstance().load(controller, cacheState, cardId, bizId).doOnDispose(() -> {
                cancelSubCacheTask();
            }).doOnSuccess(new Consumer<PageStateModel>() {
                @Override
                public void accept(PageStateModel pageStateModel) throws Exception {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "73890")) {
                        ipChange2.ipc$dispatch("73890", new Object[]{this, pageStateModel});
                        return;
                    }
                    MagexLogger.logWarn("SubCache ", "bizCode: " + cardId + "   bizId:" + bizId + "subCache hit  ");
                }
            }).subscribe(new LoadSuccessConsumer() {
                @Override
                public void onSuccess(PageStateModel state) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "73829")) {
                        ipChange2.ipc$dispatch("73829", new Object[]{this, state});
                        return;
                    }
                    cacheTracker.end();
                    super.onSuccess(state);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onError(throwable);
                }

                public void onError(Throwable t) throws Exception {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "73915")) {
                        ipChange2.ipc$dispatch("73915", new Object[]{this, t});
                        return;
                    }
                    MagexLogger.logWarn("SubCache ", "bizCode: " + cardId + "   bizId:" + bizId + "  SubCache miss");
                    cacheTracker.end();
                }
            });

            // Stored so that onCardRefreshDisposed, or the next partialRefreshCards for this key,
            // can dispose the read.
            subDisposables.put(subResourceKey, subCacheDisposable);
        }

        return newDisposable;
    }

    /**
     * Success hook on the repository's thread. It drops the pending entry, writes the result to
     * the sub-cache when one is configured, and opens the callback section and timer task. It
     * stores the callback tracker on the result and, for an LMagexController, marks the result and
     * queues it through addPendingRenderState before the main-thread handler runs.
     */
    private void onCardRefreshSuccess(String cardId, PageStateModel refreshState, RefreshItem refreshItem, boolean isSubCache, String bizId, List<RefreshItem> items, TrackerFactory.Tracker tracker, PageStateModel result) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74096")) {
            ipChange.ipc$dispatch("74096", new Object[]{this, cardId, refreshState, refreshItem, Boolean.valueOf(isSubCache), bizId, items, tracker, result});
            return;
        }
        // Removal uses refreshState, the object stored in pendingRefreshes, rather than the
        // emitted result.
        removeFinishedRefresh(cardId, refreshState);
        MagexLogger.logStream(controller.getBizName(), "partialRefresh", "realTimeRespository success eventName = " + refreshItem.getEventName());
        if (isSubCache) {
            CacheRepository.getInstance().saveCacheAsync(controller, cardId, bizId, result);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("PartialRefresh#CallbackMainThread", items.hashCode());
        }
        result.getTimer().startTask("RealTimeData 回调主线程耗时");
        TrackerFactory.Tracker callbackTracker = controller.getRenderCallback().getTrackerOrDefault("callbackMainThread", tracker);
        result.putResult("callbackMainThread", callbackTracker);
        if (controller instanceof LMagexController) {
            result.markCache();
            ((LMagexController) controller).addPendingRenderState(result);
        }
    }

    /**
     * Drops the pending entry so it no longer blocks canPartialRefresh. The failure is published
     * by LoadErrorConsumer on the main thread.
     */
    private void onCardRefreshError(RefreshItem refreshItem, String cardId, PageStateModel state, Throwable throwable) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74105")) {
            ipChange.ipc$dispatch("74105", new Object[]{this, refreshItem, cardId, state, throwable});
            return;
        }
        MagexLogger.logStream(controller.getBizName(), "partialRefresh", "realTimeRespository error eventName = " + refreshItem.getEventName());
        removeFinishedRefresh(cardId, state);
    }

    /**
     * Disposing a card refresh also disposes the sub-cache read under the same key, whether the
     * disposal comes from cancelCardRefreshes, cancelAllRefreshes or the caller. A missing read,
     * or one that has already ended, is ignored.
     */
    private void onCardRefreshDisposed(RefreshItem refreshItem, String subResourceKey) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74110")) {
            ipChange.ipc$dispatch("74110", new Object[]{this, refreshItem, subResourceKey});
            return;
        }
        MagexLogger.logStream(controller.getBizName(), "partialRefresh", "realTimeRespository cancel eventName = " + refreshItem.getEventName());
        Disposable sub = subDisposables.get(subResourceKey);
        if (sub == null || sub.isDisposed()) {
            return;
        }
        sub.dispose();
    }

    /**
     * Static because it only logs. It is attached as the doOnDispose hook of the sub-cache read.
     */
    private static void cancelSubCacheTask() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74119")) {
            ipChange.ipc$dispatch("74119", new Object[0]);
            return;
        }
        MagexLogger.logInfo("SubCache", "SubCache缓存任务被取消");
    }

    /**
     * Closes the "PartialRefresh" section opened in partialRefreshCards. List.hashCode depends on
     * the elements, so the items list must not change while the refresh is in flight or the cookie
     * will not match.
     */
    private static void endPartialTrace(List<RefreshItem> items) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74116")) {
            ipChange.ipc$dispatch("74116", new Object[]{items});
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.endAsyncSection("PartialRefresh", items.hashCode());
        }
    }

    // 仅 refreshTab 事件且配置了对应的子缓存时，才去读取缓存
    private boolean hasSubCache(PageConfig pageConfig, String bizId, RefreshItem cardEvent) {
        // Looks up pageConfig.subCache with the same card-id-plus-biz-id key as
        // partialRefreshCards, and requires the options found there to allow cache use. A null
        // config, a null sub-cache map, a null event or a null card id each return false.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74238")) {
            return ((Boolean) ipChange.ipc$dispatch("74238", new Object[]{this, pageConfig, bizId, cardEvent})).booleanValue();
        }
        if (pageConfig == null || pageConfig.subCache == null) {
            return false;
        }
        if (cardEvent == null) {
            return false;
        }
        String cardId = cardEvent.getCardName();
        if (cardId == null) {
            return false;
        }
        String key = cardId;
        if (bizId != null) {
            key = key + bizId;
        }
        CacheOptions options = pageConfig.subCache.get(key);
        return TextUtils.equals(cardEvent.getEventName(), "refreshTab") && options != null && options.isUseCache();
    }

    /**
     * Stops the full load and the cache read and sets both fields to null. Pending card refreshes
     * and sub-cache reads keep running.
     */
    public void cancelAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74070")) {
            ipChange.ipc$dispatch("74070", new Object[]{this});
            return;
        }
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loading.set(false);
            loadDisposable = null;
        }
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
            cacheDisposable = null;
        }
    }

    /**
     * ViewModel teardown. It stops the full load and cancels this view model's card refreshes
     * without forwarding to child pages, then removes observers tied to the controller's lifecycle
     * owner. The cancelled card states are published before those observers are removed.
     */
    @Override
    protected void onCleared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "74178")) {
            ipChange.ipc$dispatch("74178", new Object[]{this});
            return;
        }
        super.onCleared();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loading.set(false);
        }
        cancelAllRefreshes(true);

        getLiveData().removeObservers(controller.getLifecycleOwner());
    }
}
