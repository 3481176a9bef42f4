/*
 * Loads a template-driven page, renders it, and keeps it in sync with later state changes.
 * startLoad asks MistManager for a mist instance, then builds its display-node tree, converts the
 * tree into a PageModel2 and hands it to the page renderer, running the create, load and appear
 * page actions along the way. Each later setState runs an RxJava pipeline that rebuilds the tree
 * and compares every card with the card of the same id from the previous model. It then reuses the
 * old card models it can, destroys the rest and diff-refreshes the renderer on the main thread.
 * Lifecycle callbacks pair the appear and disappear actions with resume and pause. The destroyed,
 * pageLoaded and forceRefresh flags are shared by all of these paths and by the asynchronous
 * callbacks.
 */
package me.ele.android.lmagex.mist;

import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.network.ApiConfig;
import me.ele.android.lmagex.network.MtopClient;
import me.ele.android.lmagex.callback3.ExtendedPageCallback;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.error.RenderError;
import me.ele.android.lmagex.error.SetStateFilterException;
import me.ele.android.lmagex.error.TemplateLoadFailException;
import me.ele.android.lmagex.mist.refresh.PullRefreshListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.process.base.DisplayNodeTransformer;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.repository.impl.tasks.AsyncParallelPreRenderTask;
import me.ele.android.lmagex.repository.impl.tasks.SyncPreRenderTask;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.TraceUtil2;

/**
 * The constructor subscribes the controller to the page lifecycle, so the three annotated
 * lifecycle methods below run without explicit calls; destroy removes that subscription again.
 */
public class MistPageController implements LifecycleObserver {
    private static final String TAG = "MistPageController";

    /**
     * Template event names fired on a card's display node by onCardDisplayed; the once variant is
     * sent only to cards that report isDisplayOnce.
     */
    private static final String ON_DISPLAY_ONCE_EVENT = "on-display-once";
    private static final String ON_DISPLAY_EVENT = "on-display";

    private final PageContext2 pageContext;
    private final ExtendedPageCallback pageCallback;

    /**
     * pageAppeared makes on-page-appear and on-page-disappear strictly alternate, resumed mirrors
     * the lifecycle state, and pageLoaded turns true only at the end of a fully successful first
     * load, switching refresh, retry and pull-to-refresh from reloading to firing template events.
     */
    private boolean pageAppeared = false;
    private boolean resumed = false;
    private boolean pageLoaded = false;

    /**
     * Captured when the controller is constructed, so every "recordTime" log measures from
     * construction rather than from the most recent startLoad.
     */
    private final long startTime = SystemClock.uptimeMillis();

    /**
     * Parent tracker that most getTrackerOrDefault calls fall back to; startLoad sets it and
     * doSetState replaces it with a per-call "pageSetState" tracker, so later trackers nest under
     * the latest entry point.
     */
    private TrackerFactory.Tracker startTrace;
    private TrackerFactory.Tracker loadTrace;
    /**
     * Read once at the start of each doSetState; when true that pass runs on the background
     * scheduler. It is written only after a successful non-forced pass, so once it becomes true it
     * stays true.
     */
    private boolean forceRefresh = false;

    private LMagexMistInstance mistItem;
    /**
     * Request handle built from the instance's resource file path in bindPageFile; a new handle
     * cancels the previous one and destroy cancels the current one.
     */
    private MtopClient pageCacheHandle;
    private boolean destroyed = false;

    /**
     * Subscription of the most recent setState pipeline, disposed by cancelSetState; scheduler is
     * acquired lazily in doSetState, shared by every later background pass and released in
     * destroy.
     */
    private Disposable setStateDisposable;
    private Scheduler scheduler;

    public MistPageController(PageContext2 pageContext) {
        this.pageContext = pageContext;
        // The page layout is cast to ExtendedPageCallback, so a layout of any other type makes
        // construction fail with a ClassCastException.
        pageCallback = (ExtendedPageCallback) pageContext.getLayout();
        pageContext.getLifecycle().addObserver(this);
    }

    /**
     * Reads the "_buildPage_" entry from the template state; binary templates compute that state
     * against the instance's expression context. Before any instance is loaded, or when the entry
     * is not a Boolean, the answer is false.
     */
    public boolean isBuildPage() {
        if (mistItem == null) {
            return false;
        }
        MistTemplateModelImpl model = (MistTemplateModelImpl) mistItem.getTemplateModel();
        Map<String, Object> state = null;
        if (!model.isBinaryBuild()) {
            state = (Map<String, Object>) model.getTemplateState();
        } else {
            state = (Map<String, Object>) model.getBinaryTemplate().getState(mistItem.getExpressionContext());
        }
        Object isBuildPage = state.get("_buildPage_");
        return isBuildPage instanceof Boolean ? (boolean) isBuildPage : false;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Resetting pageAppeared lets the next load fire on-page-appear again; the instance itself is
     * cleared but the field keeps its reference until a new load replaces it.
     */
    private void clearPageState() {
        pageAppeared = false;
        if (mistItem != null) {
            mistItem.clear();
        }
    }

    /**
     * Clears the previous page, switches the page into loading mode, then starts loading the
     * instance. The asynchronous trace section opened here is closed in the finally block of
     * onLoadedPageMistItem, which may run later when the load completes asynchronously.
     */
    public void startLoad() {
        TraceUtil2.logEvent("MistPageController#startLoad");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("MistPageController#startLoad#" + pageContext.getBizName(), hashCode());
        }
        // Kept both locally and in the field: the field makes nested trackers default to it, while
        // the local is ended in finally even when the instance arrives later through
        // PageResultConsumer.
        TrackerFactory.Tracker startTrace = pageContext.getRenderCallback().getTracker("startLoad");
        this.startTrace = startTrace;
        try {
            MagexLogger.logWarn(TAG, "recordTime startLoad cost " + (SystemClock.uptimeMillis() - startTime));
            clearPageState();
            pageContext.hideLoading();
            pageContext.setLoading(true);
            loadPageMistItem();
        } finally {
            startTrace.end();
            TraceUtil2.flushNow();
        }
    }

    /**
     * Disposes any in-flight renderer load and re-renders the current model before reloading from
     * scratch; pageLoaded keeps its value across this call.
     */
    public void refresh() {
        pageContext.getRenderer().disposeLoad();
        pageContext.getRenderer().renderAll();

        startLoad();
    }

    public void reportTimeWithIndex(long time, int index) {
        pageCallback.onLoadProgress(pageContext, time, index);
    }

    public void reportTime(long time) {
        pageCallback.onLoadDuration(pageContext, time);
    }

    public void reportScrollOffset(float offset) {
        pageCallback.onScrollProgress(pageContext, offset);
    }

    /**
     * Before the first load finishes this just reloads. Afterwards it passes the template a
     * PullRefreshListener under "_handler_"; calling stopPullToRefresh pauses the refreshing
     * context on the main thread. A root context (no owner page) receives the event on the page's
     * root node, while a nested page receives it on the card it came from, together with that
     * card's index under "_tabIndex_".
     */
    public void onPullToRefresh(PageContext2 refreshPageContext) {
        if (this.pageLoaded) {
            final Map<String, Object> extras = new HashMap<>();
            final PageContext2 context = refreshPageContext;
            extras.put("_handler_", new PullRefreshListener() {
                private void pauseContext(PageContext2 pageContext) {
                    pageContext.onPause();
                }

                @Override
                public void stopPullToRefresh() {
                    // Posted to the main thread so the context's onPause runs there whatever
                    // thread the template calls stopPullToRefresh from.
                    MainThreads.runOnMain(() -> pauseContext(context));
                }
            });
            if (refreshPageContext.getOwnerPage() == null) {
                MagexLogger.logInfo(TAG, "triggerOnPullToRefresh parent");
                triggerTemplateEvent("on-pull-to-refresh", extras);
            } else {
                PageModel2 model2 = refreshPageContext.getDataSource();
                CardModel cardModel = model2.getSourceCardModel();
                extras.put("_tabIndex_", cardModel.getIndex());
                MagexLogger.logInfo(TAG, "triggerOnPullToRefresh tabIndex = " + cardModel.getIndex());
                triggerCardEvent(cardModel.getBindCard(), "on-pull-to-refresh", extras);
            }
        } else {
            startLoad();
        }
    }

    /**
     * After loading, retry is routed to the error card of the given context as an "on-retry" node
     * event; a context with no data source or no error card ignores the call.
     */
    public void onRetry(PageContext2 context, Map<String, Object> extra) {
        if (this.pageLoaded) {
            PageModel2 model2 = context.getDataSource();
            if (model2 == null) {
                return;
            }

            CardModel error = model2.getError();
            if (error == null) {
                return;
            }

            DisplayNode displayNode = error.getDisplayNode();
            triggerNodeEvent(context.getView(), displayNode, "on-retry", extra);
        } else {
            startLoad();
        }
    }

    public void onRefresh() {
        if (this.pageLoaded) {
            triggerTemplateEvent("on-refresh", null);
        } else {
            startLoad();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        this.resumed = true;
        triggerPageAppear();
    }

    /**
     * Fires only when not yet appeared, an instance exists and the page is resumed. It is called
     * from both onResume and the end of onLoadedPageMistItem, so whichever happens last triggers
     * it: a resume before loading finishes does nothing until the load completes.
     */
    private void triggerPageAppear() {
        if (!pageAppeared && mistItem != null && this.resumed) {
            TrackerFactory.Tracker tracker = pageContext.getRenderCallback().getTrackerOrDefault("onPageAppear", this.startTrace);
            runPageAction("on-page-appear", null);
            tracker.end();
            pageAppeared = true;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        this.resumed = false;
        triggerPageDisappear();
    }

    /**
     * Only a page that actually appeared gets on-page-disappear, keeping appear and disappear
     * balanced across repeated pauses.
     */
    private void triggerPageDisappear() {
        if (pageAppeared) {
            runPageAction("on-page-disappear", null);
            pageAppeared = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        this.destroy();
    }

    /**
     * destroyed is set before the request and the pipeline are cancelled, so asynchronous
     * callbacks already in flight return early. on-page-destroy runs before clearPageState because
     * runPageAction needs the instance.
     */
    public void destroy() {
        LMagexSchedulers.releaseScheduler(scheduler);
        MistPageController.this.destroyed = true;
        releaseCacheHandle();
        cancelSetState();
        pageContext.getLifecycle().removeObserver(this);
        runPageAction("on-page-destroy", null);
        clearPageState();
    }

    /**
     * MistManager may hand back an instance directly, which is processed at once, while the two
     * consumers carry results that arrive later. A TemplateLoadFailException is only logged here;
     * any other throwable goes to handleLoadError.
     */
    private void loadPageMistItem() {
        this.loadTrace = pageContext.getRenderCallback().getTrackerOrDefault("loadPageMistItem", this.startTrace);
        try {
            TraceUtil2.logEvent("MistPageController#loadPageMistItem");
            LMagexMistInstance mistInstance = MistManager.loadMistItem(pageContext, new PageResultConsumer(this), new PageErrorConsumer(this));
            onLoadedPageMistItem(mistInstance);
        } catch (Throwable t) {
            MagexLogger.logDebugThrowable(TAG, t.getMessage(), t);
            if (!(t instanceof TemplateLoadFailException)) {
                handleLoadError(t);
            }
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * A load that completes after destroy is dropped. The order matters: the resource request is
     * bound first, scroll events are registered, render runs on-page-create and the first refresh,
     * on-page-load receives the page arguments as JSON, appear is attempted, and only then is
     * pageLoaded set. Any throwable reports a load error and a retryable render failure with the
     * flag false, whereas setState failures pass true.
     */
    private void onLoadedPageMistItem(LMagexMistInstance mistInstance) {
        if (destroyed) {
            return;
        }

        mistItem = mistInstance;
        loadTrace.end();

        try {
            TraceUtil2.logEvent("MistPageController#onLoadedPageMistItem");

            TrackerFactory.Tracker initTracker = pageContext.getRenderCallback().getTrackerOrDefault("initLogicEngine", this.startTrace);
            bindPageFile(mistInstance);
            initTracker.end();

            MagexLogger.logWarn(TAG, "recordTime onLoadedPageMistItem cost " + (SystemClock.uptimeMillis() - startTime));
            mistItem.registerScrollEvents();
            render();
            MagexLogger.logWarn(TAG, "recordTime firstRender cost " + (SystemClock.uptimeMillis() - startTime));
            JSONObject json = BundleUtil.bundleToJson(pageContext.getArguments());

            TrackerFactory.Tracker onPageLoadTracker = pageContext.getRenderCallback().getTrackerOrDefault("onPageLoad", this.startTrace);
            runPageAction("on-page-load", json);
            onPageLoadTracker.end();
            MagexLogger.logWarn(TAG, "recordTime pageCreated cost " + (SystemClock.uptimeMillis() - startTime));

            triggerPageAppear();
            MagexLogger.logWarn(TAG, "recordTime firstPostResume cost " + (SystemClock.uptimeMillis() - startTime));
            pageLoaded = true;
        } catch (Throwable t) {
            MagexLogger.logDebugThrowable(TAG, "after onLoadedPageMistItem error ", t);
            handleLoadError(t);
            pageCallback.onRenderFailedWithRetry(pageContext, t, false);
        } finally {
            // Interactivity is switched on here only when the data source is missing or has no
            // loading card; with a loading card present this method leaves it unchanged.
            if (pageContext.getDataSource() == null || pageContext.getDataSource().getLoading() == null) {
                pageContext.setInteractive(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Trace.endAsyncSection("MistPageController#startLoad#" + pageContext.getBizName(), hashCode());
            }
            TraceUtil2.flushNow();
        }
    }

    /**
     * Non-LMagexException errors are wrapped so pageContext.dispatchRequest always receives an
     * LMagexException; the loading state is shown again first. Errors arriving after destroy are
     * only logged.
     */
    private void handleLoadError(Throwable t) {
        MagexLogger.logDebugThrowable(TAG, t.getMessage(), t);
        if (destroyed) {
            return;
        }
        LMagexException exception = t instanceof LMagexException ? (LMagexException) t : new LMagexException(t);
        pageContext.showLoading();
        pageContext.dispatchRequest(exception);
    }

    /**
     * Used by the setState paths, where errors must not propagate; besides logging it only acts in
     * debug mode and never after destroy.
     */
    public void showError(Throwable t) {
        MagexLogger.logDebugThrowable(TAG, t.getMessage(), t);
        if (destroyed) {
            return;
        }
        if (LMagexInitializer.isDebugMode()) {
            Toast.makeText(pageContext.getContext(), t.getMessage(), Toast.LENGTH_LONG);
        }
    }

    /**
     * First-render path, running on the calling thread. on-page-create runs before the node tree
     * is built, so the tree reflects whatever the create action did to the template state. State
     * is null and convertToCard is false, unlike in the setState pipeline.
     */
    private void render() throws Throwable {
        TraceUtil2.logEvent("MistPageController#render");
        try {
            JSONObject json = BundleUtil.bundleToJson(pageContext.getArguments());
            runPageAction("on-page-create", json);

            DisplayNode displayNode = renderDisplayNode(null, false);
            MagexLogger.logWarn(TAG, "recordTime first buildDisplayNode index cost " + (SystemClock.uptimeMillis() - startTime));
            pageCallback.onDisplayNodeUpdated(pageContext, null, displayNode, false);

            PageModel2 pageModel2 = convertPageModel(null, displayNode, false);

            // Debug-only parallel pre-render whose result is ignored. The request count prefers
            // the synchronous pre-render count when positive: sync 3 and parallel 5 gives 3, sync
            // 0 and parallel 5 gives 5.
            if (LMagexInitializer.isDebugEnabled() && pageModel2.isUseParallelRender()) {
                int preRenderReqNum = pageModel2.getSyncPreRenderCount() > 0 ? pageModel2.getSyncPreRenderCount() : pageModel2.getParallelRenderCount();
                AsyncParallelPreRenderTask preRenderTask = new AsyncParallelPreRenderTask(pageContext, preRenderReqNum);
                Single.just(pageModel2)
                        .flatMap(preRenderTask)
                        .subscribeOn(LMagexSchedulers.workScheduler())
                        .subscribe(MistPageController::onParallelRenderResult, MistPageController::onParallelRenderError);
            }

            MagexLogger.logWarn(TAG, "recordTime first convertPageModel cost " + (SystemClock.uptimeMillis() - startTime));
            TrackerFactory.Tracker trace = pageContext.getRenderCallback().getTrackerOrDefault("render", this.startTrace);
            // The render tracker is handed to the page context before refreshPage, and the
            // instance controller is told about the first render only after refreshPage returns.
            pageContext.setRenderState(trace);

            pageContext.getRenderer().refreshPage(pageModel2);
            ((LMagexMistItemController) mistItem.getController()).firstRenderCompleted();
            trace.end();

            pageCallback.onPageModelLoaded(pageContext, pageModel2, false, null);

        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Each missing piece (instance, ApiConfig service, resource model, built request) makes this
     * return silently, keeping any previous handle; only a successfully built handle replaces and
     * cancels the old one.
     */
    private void bindPageFile(LMagexMistInstance mistItem) {
        if (mistItem == null) {
            return;
        }
        ApiConfig config = LMagexInitializer.getService(ApiConfig.class);
        if (config == null) {
            return;
        }
        ResModel resModel = mistItem.getResInfo();
        if (resModel == null) {
            return;
        }
        MtopClient pageCacheHandle = config.buildRequest(resModel.filePath, pageContext.getBizName());
        if (pageCacheHandle == null) {
            return;
        }
        if (this.pageCacheHandle != null) {
            this.pageCacheHandle.cancel();
        }
        this.pageCacheHandle = pageCacheHandle;
    }

    private void releaseCacheHandle() {
        if (pageCacheHandle != null) {
            pageCacheHandle.cancel();
        }
    }

    public MtopClient getCacheHandle() {
        return pageCacheHandle;
    }

    /**
     * Only exceptions thrown before the pipeline is subscribed reach this catch; in that case
     * completedCallback is not run here. Failures inside the pipeline are reported by its own
     * consumers.
     */
    public void setState(MistRenderState state, Runnable completedCallback) {
        try {
            doSetState(state, completedCallback);
        } catch (Throwable e) {
            showError(e);
        }
    }

    private void cancelSetState() {
        if (setStateDisposable != null && !setStateDisposable.isDisposed()) {
            MagexLogger.logInfo("MistPage", "MistPageSetState cancel");
            setStateDisposable.dispose();
        }
    }

    /**
     * 支持异步的刷新
     */
    private void doSetState(final MistRenderState state, final Runnable completedCallback) throws Throwable {
        // The trace section is keyed by the state's hash code and closed in the pipeline's
        // doFinally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Trace.beginAsyncSection("MistPageController#setState#" + pageContext.getBizName() + "#" + state.loaded, state.hashCode());
        }

        pageCallback.onNodeChanged(pageContext, state);
        final TraceUtil2.Tracer2 tracer2 = state.callback;

        this.startTrace = pageContext.getRenderCallback().getTracker("pageSetState");
        // Snapshots the current model before it is replaced: the id-to-card map becomes the
        // "before" side for compareCard, and the size of each section is stored in the state
        // fields (for example four body cards gives endIndex 4) so compareAll can detect
        // structural changes.
        state.templates.putAll(pageContext.getDataSource().getIdCardModelMap());
        state.startIndex = pageContext.getDataSource().getHeaderCardList().size();
        state.endIndex = pageContext.getDataSource().getBodyCardList().size();
        state.count = pageContext.getDataSource().getFooterCardList().size();
        state.offset = pageContext.getDataSource().getFloatCardList().size();
        state.lastIndex = pageContext.getDataSource().getBackgroundCardList().size();
        state.pageSize = pageContext.getDataSource().getPopupCardList().size();

        // Captured once so the scheduler choice and the later forceRefresh update both use the
        // value seen at the start of this call.
        final boolean forceRefreshNow = this.forceRefresh;

        LMagexView magexView = (LMagexView) pageContext.getView();

        final Scheduler targetScheduler;
        // Work moves off the main thread when the view is preloading on a background thread, when
        // a forced refresh is pending, or while the view is in layout; otherwise building and
        // comparing run on the main scheduler.
        if ((magexView.isPreload() && !MainThreads.isOnMainLooper()) || forceRefreshNow || magexView.isInLayout()) {
            if (this.scheduler == null) {
                this.scheduler = LMagexSchedulers.acquireSingleScheduler();
            }
            targetScheduler = this.scheduler;
        } else {
            targetScheduler = LMagexSchedulers.mainScheduler();
        }

        //流水线处理
        setStateDisposable = Single.create(new SingleOnSubscribe<DisplayNode>() {
            @Override
            public void subscribe(SingleEmitter<DisplayNode> emitter) throws Exception {
                // Returns without emitting when disposed or destroyed before the build starts; the
                // destroyed check after the build covers destroy during the build.
                if (emitter.isDisposed()) {
                    return;
                }
                if (destroyed) {
                    return;
                }
                try {
                    tracer2.begin("MistPageController#renderDisplayNode");
                    DisplayNode displayNode = renderDisplayNode(state, true);
                    tracer2.end();
                    if (destroyed) {
                        return;
                    }
                    // Emits only while a subscriber remains, since signalling a disposed emitter
                    // would be pointless.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(displayNode);
                    }
                } catch (Throwable e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                tracer2.begin("MistPageController#diffRender");
            }
        }).map(new Function<DisplayNode, PageModel2>() {
            @Override
            public PageModel2 apply(DisplayNode displayNode) throws Exception {
                try {
                    tracer2.begin("MistPageController#convertPageModel");
                    PageModel2 pageModel2 = convertPageModel(state, displayNode, true);
                    tracer2.end();
                    pageModel2.setMistPageState(state);
                    tracer2.begin("MistPageController#changeThreadToUI");
                    return pageModel2;
                } catch (Throwable e) {
                    // Conversion failures are wrapped so the error consumer always receives an
                    // LMagexException from this stage.
                    throw new LMagexException(e);
                }
            }
        }).subscribeOn(targetScheduler).doOnSuccess(new Consumer<PageModel2>() {
            @Override
            public void accept(PageModel2 pageModel2) throws Exception {
                tracer2.end();
                tracer2.begin("MistPageController#compare");
            }
        }).doOnSuccess(new Consumer<PageModel2>() {
            @Override
            public void accept(PageModel2 pageModel2) throws Exception {
                // compareAll marks changed cards, bumps needChangedCount on the root model and
                // sets state.done when any section size differs from the snapshot.
                final TrackerFactory.Tracker tracker = pageContext.getRenderCallback().getTrackerOrDefault("compare", startTrace);
                compareAll(state, pageModel2, state.templates);
                tracker.end();
            }
        }).doOnSuccess(new Consumer<PageModel2>() {
            @Override
            public void accept(PageModel2 pageModel2) throws Exception {
                tracer2.end();
                // Filters out updates that change nothing. With needChangedCount 0 and done,
                // visible, enabled, scrolling and refreshing all false, the pass ends with
                // SetStateFilterException; a count of 1, or any one of those flags, lets it
                // continue.
                if (pageModel2.needChangedCount.get() == 0 && !state.done && !state.visible && !state.enabled
                        && !state.scrolling && !state.refreshing) {
                    throw new SetStateFilterException("NeedChangedCount is 0 , and not force refresh page or tab");
                }
            }
        }).flatMap(new Function<PageModel2, SingleSource<PageModel2>>() {
            @Override
            public SingleSource<PageModel2> apply(PageModel2 pageModel2) throws Exception {
                // Parallel pre-rendering runs detached on the work scheduler and the pipeline
                // continues at once with the same model; the synchronous task is awaited, and its
                // tracker ends on success, error or dispose.
                if (pageModel2.isUseParallelRender()) {
                    // 开启异步任务进行渲染，结果异步拿到
                    int preRenderReqNum = pageModel2.getSyncPreRenderCount() > 0 ? pageModel2.getSyncPreRenderCount() : pageModel2.getParallelRenderCount();
                    AsyncParallelPreRenderTask preRenderTask = new AsyncParallelPreRenderTask(pageContext, preRenderReqNum);
                    Single.just(pageModel2)
                            .flatMap(preRenderTask)
                            .subscribeOn(LMagexSchedulers.workScheduler())
                            .subscribe(MistPageController::onPreRenderResult, MistPageController::onPreRenderError);
                    return Single.just(pageModel2);
                } else {
                    final TrackerFactory.Tracker tracker = pageContext.getRenderCallback().getTrackerOrDefault("preRenderTask_sync", startTrace);
                    return Single.just(pageModel2).flatMap(new SyncPreRenderTask(pageContext, state, true, tracer2)).
                            doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    tracker.end();
                                }
                            });
                }
            }
        }).doOnSuccess(new Consumer<PageModel2>() {
            @Override
            public void accept(PageModel2 pageModel2) throws Exception {
                tracer2.begin("MistPageController#changeThreadToUI");
            }
        }).observeOn(LMagexSchedulers.mainThreadScheduler()).doOnSuccess(new Consumer<PageModel2>() {
            @Override
            public void accept(PageModel2 pageModel2) throws Exception {
                tracer2.end();
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() throws Exception {
                if (destroyed) {
                    return;
                }
                completedCallback.run();
            }
        })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        startTrace.end();
                        tracer2.end();
                        tracer2.release();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Trace.endAsyncSection("MistPageController#setState#" + pageContext.getBizName() + "#" + state.loaded, state.hashCode());
                        }
                    }
                }).subscribe(new Consumer<PageModel2>() {
            // The order is required. reuseCards marks kept cards as reused and fills the new
            // model's id map; destroyCards then destroys only unmarked cards of the old data
            // source and clears its map; diffRefreshPage renders the new model; resetReusedCards
            // clears the marks for the next pass.
            @Override
            public void accept(PageModel2 pageModel2) throws Exception {
                try {
                    pageCallback.onNodeRendered(pageContext, state, pageModel2);
                    tracer2.begin("MistPageController#reuseCard");
                    final TrackerFactory.Tracker tracker = pageContext.getRenderCallback().getTrackerOrDefault("reuse", startTrace);
                    reuseCards(pageModel2, pageContext.getDataSource().getIdCardModelMap());
                    tracker.end();
                    tracer2.end();
                    tracer2.begin("MistPageController#destroyCard");
                    final TrackerFactory.Tracker tracker2 = pageContext.getRenderCallback().getTrackerOrDefault("destroyUnUseCard", startTrace);
                    destroyCards(pageContext.getDataSource());
                    tracker2.end();
                    pageCallback.onNodeRemoved(pageContext, state, pageModel2);
                    tracer2.end();
                    tracer2.begin("MistPageController#diffRefreshPage");
                    final TrackerFactory.Tracker tracker3 = pageContext.getRenderCallback().getTrackerOrDefault("destroyUnUseCard", startTrace);
                    pageContext.setRenderState(tracker3);
                    pageContext.getRenderer().diffRefreshPage(pageModel2);
                    tracker3.end();
                    tracer2.end();
                    tracer2.begin("MistPageController#resetReused");
                    resetReusedCards(pageModel2);
                    tracer2.end();
                    // Only a non-forced pass updates the flag: state.loaded true sends the next
                    // setState to the background scheduler.
                    if (!forceRefreshNow) {
                        forceRefresh = state.loaded;
                    }
                    pageCallback.onPageModelLoaded(pageContext, pageModel2, true, state);
                } catch (Throwable throwable) {
                    showError(throwable);
                    pageCallback.onRenderFailedWithRetry(pageContext, throwable, true);
                } finally {
                    completedCallback.run();
                }
            }
        }, new Consumer<Throwable>() {
            // Filtered no-op updates are not shown as errors but are still reported through
            // onRenderFailedWithRetry, and completedCallback runs on every error.
            @Override
            public void accept(Throwable e) throws Exception {
                if (!(e instanceof SetStateFilterException)) {
                    showError(e);
                }
                tracer2.begin("callOnPageRenderError");
                pageCallback.onRenderFailedWithRetry(pageContext, e, true);
                tracer2.end();
                tracer2.begin("callCompletedCallback");
                completedCallback.run();
                tracer2.end();
            }
        });
    }

    /**
     * Used as subscribe targets so errors from detached pre-render streams are consumed here
     * instead of reaching RxJava's global error handler.
     */
    private static void onPreRenderError(Throwable e) throws Exception {
        // 预渲染结果无需处理
    }

    private static void onPreRenderResult(PageModel2 pageModel4) throws Exception {
        // 预渲染结果无需处理
    }

    private static void onParallelRenderError(Throwable e) throws Exception {
        // 并行渲染结果无需处理
    }

    private static void onParallelRenderResult(PageModel2 pageModel4) throws Exception {
        // 并行渲染结果无需处理
    }

    /**
     * Compares every card of every section, the navigation bar, loading and error cards of the new
     * model with the previous cards in templates. Container cards call back into this method for
     * their nested page, with the same state and templates.
     */
    private void compareAll(MistRenderState state, PageModel2 pageModel2, Map<String, CardModel> templates) {
        TraceUtil2.logEvent("MistPageController#compare" + pageContext.getBizName());
        pageCallback.onNodeBound(pageContext, state, pageModel2);
        long startTime = SystemClock.uptimeMillis();
        compareCardList(state, pageModel2, pageModel2.getHeaderCardList(), templates);
        compareCardList(state, pageModel2, pageModel2.getBodyCardList(), templates);
        compareCardList(state, pageModel2, pageModel2.getFooterCardList(), templates);
        compareCardList(state, pageModel2, pageModel2.getFloatCardList(), templates);
        compareCardList(state, pageModel2, pageModel2.getPopupCardList(), templates);
        compareCardList(state, pageModel2, pageModel2.getBackgroundCardList(), templates);

        compareCard(state, pageModel2, pageModel2.getNavigationBarCard(), templates);
        compareCard(state, pageModel2, pageModel2.getLoading(), templates);
        compareCard(state, pageModel2, pageModel2.getError(), templates);

        compareCardList(state, pageModel2, pageModel2.getFloatCardList(), templates);

        // done becomes true when any section's size differs from the snapshot taken in doSetState:
        // five body cards against an endIndex of 4 gives true, identical sizes everywhere give
        // false.
        state.setDone(!(pageModel2.getHeaderCardList().size() == state.startIndex &&
                        pageModel2.getBodyCardList().size() == state.endIndex &&
                        pageModel2.getFooterCardList().size() == state.count &&
                        pageModel2.getFloatCardList().size() == state.offset &&
                        pageModel2.getBackgroundCardList().size() == state.lastIndex &&
                        pageModel2.getPopupCardList().size() == state.pageSize
        ));

        pageCallback.onNodeUnbound(pageContext, state, pageModel2);
        MagexLogger.logWarn(TAG, "recordTime compare cost " + (SystemClock.uptimeMillis() - startTime));
        TraceUtil2.flushNow();
    }

    /**
     * Each card's comparison time is recorded against its id in the state's compare log.
     */
    private void compareCardList(MistRenderState state, PageModel2 pageModel2,
                                 List<CardModel> cards, Map<String, CardModel> templates) {
        if (cards == null || cards.size() == 0) {
            return;
        }
        for (CardModel cardModel : cards) {
            final long startTime = SystemClock.uptimeMillis();
            compareCard(state, pageModel2, cardModel, templates);
            final long cost = SystemClock.uptimeMillis() - startTime;
            state.lock.addCompareLog(cardModel.getId(), cost);
        }
    }

    /**
     * Cards other than tab and container are marked changed when the whole page is refreshed, when
     * their tab is in the refresh list, or when they differ from the previous card with the same
     * id; a new id has no previous card and therefore counts as changed. Only non-forced cases
     * evaluate the equality, so the debug log reports isSameData true for forced ones.
     */
    private void compareCard(MistRenderState state, PageModel2 pageModel2, CardModel cardModel,
                             Map<String, CardModel> templates) {
        if (cardModel == null) {
            return;
        }
        final boolean isRefreshPage = pageModel2.isRefreshPage();
        final boolean isRefreshTab = pageModel2.isRefreshTab();
        final List<Integer> refreshTabIndexs = pageModel2.getRefreshTabIndexs();

        if (!TextUtils.equals(cardModel.getType(), "tab") &&
            !TextUtils.equals(cardModel.getType(), "container")) {
            String cardId = cardModel.getId();
            CardModel fromCardModel = templates.get(cardId);
            boolean isDataChanged = false;
            // 数据比较只在未命中强制刷新时进行
            if (isRefreshPage || (isRefreshTab && cardModel.checkIsInTab() && refreshTabIndexs.contains(cardModel.getTabIndex()))
                    || (isDataChanged = !Objects.equals(cardModel, fromCardModel))) {
                if (LMagexInitializer.isDebugMode()) {
                    MagexLogger.logWarn("MistPage", cardId + " comare changed isRefreshPage = " + isRefreshPage
                            + ", isRefreshTab = " + isRefreshTab + ", isInTab = " + cardModel.checkIsInTab()
                            + ", isIndexSame = " + refreshTabIndexs.contains(cardModel.getTabIndex())
                            + ", isSameData = " + !isDataChanged);
                }
                cardModel.setChanged(true);
                // The counter lives on the root page model so nested container pages add to the
                // same total read by the pipeline filter.
                pageModel2.getRootPageModel().needChangedCount.addAndGet(1);
            }
        }
        // Containers recurse into their converted page unless they are single pages; every other
        // type recurses into its child cards.
        if (TextUtils.equals(cardModel.getType(), "container")) {
            if (!cardModel.isSinglePage()) {
                final PageModel2 cardPageModel = cardModel.getConvertedPageModel();
                compareAll(state, cardPageModel, templates);
            }
        } else {
            compareCardList(state, pageModel2, cardModel.getChildCardList(), templates);
        }
    }

    /**
     * Rebuilds the new model from old card instances where possible. The single cards use index -1
     * and no list because their result is stored back through the setters.
     */
    private void reuseCards(PageModel2 pageModel2, Map<String, CardModel> templates) {
        TraceUtil2.logEvent("MistPageController#reuseCard");
        try {
            final long startTime = SystemClock.uptimeMillis();
            reuseCardList(pageModel2, pageModel2.getSourceCardModel(), pageModel2.getHeaderCardList(), templates);
            reuseCardList(pageModel2, pageModel2.getSourceCardModel(), pageModel2.getBodyCardList(), templates);
            reuseCardList(pageModel2, pageModel2.getSourceCardModel(), pageModel2.getFooterCardList(), templates);
            reuseCardList(pageModel2, pageModel2.getSourceCardModel(), pageModel2.getFloatCardList(), templates);
            reuseCardList(pageModel2, pageModel2.getSourceCardModel(), pageModel2.getPopupCardList(), templates);
            reuseCardList(pageModel2, pageModel2.getSourceCardModel(), pageModel2.getBackgroundCardList(), templates);

            pageModel2.setNavigationBarCard(reuseCard(-1, pageModel2, null, pageModel2.getNavigationBarCard(), templates, null));
            pageModel2.setLoading(reuseCard(-1, pageModel2, null, pageModel2.getLoading(), templates, null));
            pageModel2.setError(reuseCard(-1, pageModel2, null, pageModel2.getError(), templates, null));
            MagexLogger.logWarn(TAG, "recordTime reuseCard cost " + (SystemClock.uptimeMillis() - startTime));
        } finally {
            TraceUtil2.flushNow();
        }

    }

    private void reuseCardList(PageModel2 pageModel2, CardModel parentCardModel,
                               List<CardModel> cardModelList, Map<String, CardModel> templates) {
        int i = 0;
        for (CardModel cardModel : cardModelList) {
            reuseCard(i, pageModel2, parentCardModel, cardModel, templates, cardModelList);
            i++;
        }
    }

    /**
     * Picks between the new card and the old card with the same id. The old renderer decides
     * reusability. Without that, an unchanged old card is still kept, while a changed card or a
     * new id keeps the new model and counts towards needRefreshCount. For example, an old card
     * that exists and is unchanged is kept; the same card when changed is replaced unless its
     * renderer reports it reusable.
     */
    private CardModel reuseCard(int index, PageModel2 pageModel2,
                                CardModel parentCardModel, CardModel cardModel,
                                Map<String, CardModel> templates, List<CardModel> currentTemplates) {
        if (cardModel == null) {
            return null;
        }
        String id = cardModel.getId();
        CardModel oldCardModel = templates.get(id);
        boolean canReuse = false;
        if (oldCardModel != null && oldCardModel.getBindCard() != null) {
            canReuse = oldCardModel.getBindCard().needReuse(cardModel, oldCardModel);
        }
        if (!canReuse && (oldCardModel == null || cardModel.isChanged())) {
            MagexLogger.logInfo("MistPage", "unReuseCard id = " + cardModel.getId());
            if (oldCardModel != null) {
                // The new card inherits isShowedHasMore from the card it replaces.
                cardModel.isShowedHasMore = oldCardModel.isShowedHasMore;
            }
            pageModel2.getRootPageModel().getIdCardModelMap().put(id, cardModel);
            //新卡片计数的统计
            pageModel2.getRootPageModel().needRefreshCount.addAndGet(1);
            MagexLogger.logInitValueBug(cardModel, "onReuseCard unReuse");
            return cardModel;
        } else {
            MagexLogger.logInfo("MistPage", "reuseCard id = " + cardModel.getId());
        }
        final PageModel2 rootPageModel2 = pageModel2.getRootPageModel();
        boolean isForceRefreshPage = rootPageModel2.isForceRefreshPage();
        boolean isForceRefreshTab = rootPageModel2.isForceRefreshTab();
        List<Integer> forceIndexs = rootPageModel2.getForceRefreshTabIndexs();
        // A kept old card adopts the new node, init values, parent page, parent card and index,
        // and is marked as not yet rendered so it renders again with that data.
        oldCardModel.setRenderedBefore(false);
        oldCardModel.setDisplayNode(cardModel.getDisplayNode());
        oldCardModel.setInitValues(cardModel.getInitValues());
        MagexLogger.logInitValueBug(oldCardModel, "onReuseCard reuse");
        oldCardModel.setParentPageOnly(pageModel2);
        oldCardModel.setParentCard(parentCardModel);
        oldCardModel.setIndex(cardModel.getIndex());
        // Tab cards always take the new fields; other kept cards take them only when reusable and
        // changed, and those are also marked dirty below.
        if (TextUtils.equals(oldCardModel.getType(), "tab") ||
            (canReuse && cardModel.isChanged())) {
            oldCardModel.setFields(cardModel.getFields());
            oldCardModel.setTemplateRenderFields(cardModel.getTemplateRenderFields());
        }
        oldCardModel.setReused(true);
        // For a container the old card takes the new converted page; unless it is a single page,
        // its children are replaced and the nested page is reused recursively with the old card as
        // its source card.
        if (TextUtils.equals(oldCardModel.getType(), "container")) {
            final PageModel2 pageModel = cardModel.getConvertedPageModel();
            oldCardModel.setConvertedPageModel(pageModel);
            if (!oldCardModel.isSinglePage()) {
                oldCardModel.setChildCardList(cardModel.getChildCardList());
                pageModel.setSourceCardModel(oldCardModel);
                reuseCards(pageModel, templates);
            }
        } else {
            // 强制刷新页面或所在 tab 时，复用的卡片也标记为脏渲染
            if (isForceRefreshPage || (isForceRefreshTab && oldCardModel.checkIsInTab()
                    && forceIndexs.contains(oldCardModel.getTabIndex()))) {
                oldCardModel.setDirtyRender(true);
                pageModel2.getRootPageModel().needRefreshCount.addAndGet(1);
            }

            final List<CardModel> childCards = cardModel.getChildCardList();
            oldCardModel.setChildCardList(childCards);
            reuseCardList(pageModel2, oldCardModel, childCards, templates);
        }

        if (canReuse && cardModel.isChanged()) {
            oldCardModel.setDirtyRender(true);
        }

        // 用复用的旧卡片替换列表中的新卡片
        if (currentTemplates != null) {
            currentTemplates.set(index, oldCardModel);
        }
        rootPageModel2.getIdCardModelMap().put(id, oldCardModel);

        return oldCardModel;
    }

    /**
     * Runs on the old data source after reuseCards. Every card not marked reused is flagged
     * destroyed and its renderer is destroyed, except containers and tabs, which are skipped; the
     * old map is emptied afterwards.
     */
    private void destroyCards(PageModel2 pageModel2) {
        TraceUtil2.logEvent("MistPageController#destroyCard");
        try {
            final long startTime = SystemClock.uptimeMillis();
            Map<String, CardModel> templates = pageModel2.getIdCardModelMap();
            for (String id : templates.keySet()) {
                CardModel cardModel = templates.get(id);
                if (cardModel == null) {
                    continue;
                }
                if (cardModel.isReused() ||
                    TextUtils.equals(cardModel.getType(), "container") ||
                    TextUtils.equals(cardModel.getType(), "tab")) {
                    continue;
                }
                cardModel.isDestroy.set(true);
                CardRender bindCard = cardModel.getBindCard();
                if (bindCard != null) {
                    bindCard.performDestroy();
                }
            }

            templates.clear();
            MagexLogger.logWarn(TAG, "recordTime destroyCard cost " + (SystemClock.uptimeMillis() - startTime));
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Clears the reused marks on the new model's map so the next destroyCards pass judges each
     * card afresh.
     */
    private void resetReusedCards(PageModel2 displayModel2) {
        Map<String, CardModel> templates = displayModel2.getIdCardModelMap();
        for (String id : templates.keySet()) {
            CardModel cardModel = templates.get(id);
            if (cardModel == null) {
                return;
            }
            cardModel.setReused(false);
        }
    }

    /**
     * Builds a fresh transformer and a page state model with no state map, sets the instance's
     * card template as its header, and transforms the node tree into a page model; the bound
     * callback is told whether this is the setState path.
     */
    private PageModel2 convertPageModel(MistRenderState state, DisplayNode displayNode, boolean convertToCard) throws Throwable {
        TraceUtil2.logEvent("MistPageController#convertPageModel");
        final long startTime = SystemClock.uptimeMillis();
        final TrackerFactory.Tracker convertPageModel = pageContext.getRenderCallback().getTrackerOrDefault("convertPageModel", this.startTrace);
        PageModel2 pageModel2 = null;
        try {
            DisplayNodeTransformer transformer = new DisplayNodeTransformer();
            PageStateModel stateModel = PageStateModel.create(pageContext.getBizName(), (Map) null);
            stateModel.setHeader(MistManager.getCardTemplate(mistItem));
            pageModel2 = transformer.transform(pageContext, stateModel, displayNode);
            pageCallback.onNodeBoundWithFlag(pageContext, state, pageModel2, convertToCard);
        } finally {
            convertPageModel.end();
            MagexLogger.logWarn(TAG, "convertPageMode cost " + (SystemClock.uptimeMillis() - startTime));
            TraceUtil2.flushNow();
        }

        return pageModel2;
    }

    /**
     * Builds the instance's node tree without layout; a false result becomes a RenderError, so
     * callers never get a stale tree.
     */
    private DisplayNode renderDisplayNode(MistRenderState state, boolean convertToCard) throws Throwable {
        TraceUtil2.logEvent("MistPageController#renderDisplayNode");
        TrackerFactory.Tracker renderDisplayNode = pageContext.getRenderCallback().getTrackerOrDefault("renderDisplayNode", this.startTrace);
        try {
            if (!mistItem.buildDisplayNodeWithoutLayout()) {
                throw new RenderError("创建 DisplayNode 失败");
            }
            DisplayNode displayNode = mistItem.getDisplayNode();

            pageCallback.onDisplayNodeUpdated(pageContext, state, displayNode, convertToCard);
            return displayNode;
        } finally {
            renderDisplayNode.end();
            TraceUtil2.flushNow();
        }
    }

    // ---------------------------------------------------
    // mist 渲染相关
    // ---------------------------------------------------

    private void runPageAction(String pageEvent, Map<String, Object> args) {
        if (mistItem == null) {
            return;
        }
        TraceUtil2.logEvent("MistPageController#" + pageEvent);
        try {
            pageCallback.onStartExecutePageEvent(pageContext, pageEvent, args);
            mistItem.runAction(pageEvent, args, pageContext.getView());
            pageCallback.onEndExecutePageEvent(pageContext, pageEvent, args);
        } finally {
            TraceUtil2.flushNow();
        }
    }

    /**
     * Reads the field once so a concurrent change cannot make the null check and the use see
     * different instances.
     */
    private void triggerTemplateEvent(String eventName, Map<String, Object> args) {
        LMagexMistInstance mistItem = this.mistItem;
        if (mistItem == null) {
            return;
        }
        DisplayNode displayNode = mistItem.getDisplayNode();
        triggerNodeEvent(pageContext.getView(), displayNode, eventName, args);
    }

    /**
     * Display-once cards are marked displayed and receive the once event first; every call also
     * sends the regular on-display event.
     */
    public void onCardDisplayed(@NonNull CardModel cardModel) {
        if (cardModel.isDisplayOnce()) {
            cardModel.setDisplayed();
            triggerCardViewEvent(pageContext.getView(), cardModel, ON_DISPLAY_ONCE_EVENT, null);
        }

        triggerCardViewEvent(pageContext.getView(), cardModel, ON_DISPLAY_EVENT, null);
    }

    /**
     * Only CardViewRender renderers supply a view; other renderers fire the event with a null
     * view, and a renderer without a card model is ignored.
     */
    public void triggerCardEvent(@NonNull CardRender bindCard, @NonNull
            String eventName, Map<String, Object> args) {
        View cardView = null;
        if (bindCard instanceof CardViewRender) {
            cardView = ((CardViewRender) bindCard).getCardView();
        }
        CardModel cardModel = bindCard.getCardModel();
        if (cardModel == null) {
            return;
        }
        triggerCardViewEvent(cardView, cardModel, eventName, args);
    }

    public void triggerCardViewEvent(final View cardView, @NonNull CardModel cardModel, @NonNull String eventName, Map<String, Object> args) {
        triggerNodeEvent(cardView, cardModel.getDisplayNode(), eventName, args);
    }

    /**
     * A null node ignores the event; the invocation callbacks are intentionally empty.
     */
    private void triggerNodeEvent(View view, DisplayNode node, String eventName, Map<String, Object> args) {
        if (node == null) {
            return;
        }
        node.triggerTemplateEvent(view, eventName, args, new NodeEvent.NodeEventInvocationCallback() {
            @Override
            public void onEvent(Object o, String s) {
                // 无需处理
            }

            @Override
            public void onInvoke(Object o, String s, Map map) {
                // 无需处理
            }
        });
    }

    public LMagexMistInstance getMistItem() {
        return mistItem;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * Holds the controller weakly, so a pending load does not by itself keep it reachable; errors
     * after collection or destroy are dropped, otherwise they are handled as load errors and
     * reported as non-retryable render failures.
     */
    public static class PageErrorConsumer implements Consumer<Throwable> {
        private final WeakReference<MistPageController> controllerRef;

        private PageErrorConsumer(MistPageController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            MistPageController mistPageController = controllerRef.get();
            if (mistPageController == null) {
                return;
            }
            if (mistPageController.destroyed) {
                return;
            }
            mistPageController.handleLoadError(throwable);
            mistPageController.pageCallback.onRenderFailed(
                    mistPageController.pageContext, throwable);
        }
    }

    /**
     * Ignores the delivered template model and asks MistManager again, without consumers, for the
     * instance; a throwable is handled like a load error and also reported through onRenderFailed.
     */
    public static class PageResultConsumer implements Consumer<TemplateModel2> {
        private final WeakReference<MistPageController> controllerRef;

        private PageResultConsumer(MistPageController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void accept(TemplateModel2 templateModel2) throws Exception {
            MistPageController mistPageController = controllerRef.get();
            if (mistPageController == null) {
                return;
            }
            if (mistPageController.destroyed) {
                return;
            }

            try {
                mistPageController.onLoadedPageMistItem(MistManager.loadMistItem(mistPageController.pageContext, null, null));
            } catch (Throwable t) {
                mistPageController.handleLoadError(t);
                mistPageController.pageCallback.onRenderFailed(
                        mistPageController.pageContext, t);
            }
        }
    }
}
