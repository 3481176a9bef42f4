/*
 * Runs one card page, or one child container nested in a card of a page: it loads page data
 * through an LMagexViewModel, hands each resulting PageModel2 to a PageManager to render, and
 * routes partial-refresh events to the cards that asked for them. Controllers form a tree through
 * the parent passed in the request, and the top-most one holds the page data, card data, bound
 * cards, display info and scene config, while children forward those reads and writes upward. Load
 * results come back from the view model's live data into handlePageStateChanged, which switches on
 * the state code and installs a fresh TaskMonitor for each load. onLayoutCompleted, the draw hooks
 * and dispatchOnUsable then commit the layout and first-usable reports from that monitor. A caller
 * creates a controller, calls startPageLoad once the container is ready, and tears the subtree
 * down with destroy3 (or onDestroy).
 */
package me.ele.android.lmagex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.lorrezo.android.mist.flex.node.pool.ViewPreloadPool;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.js.JSController;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.utils.PerformanceConfig;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCardLifecycle;
import me.ele.android.lmagex.container.ContainerListener;
import me.ele.android.lmagex.container.PageContainer2;
import me.ele.android.lmagex.container.LMagexViewModel;
import me.ele.android.lmagex.exception.ChainedException;
import me.ele.android.lmagex.exception.LMagexException;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.exception.RenderException;
import me.ele.android.lmagex.exception.SimpleException;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;
import me.ele.android.lmagex.message.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.mist.async.AsyncManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.EmptyMonitor;
import me.ele.android.lmagex.model.Interception;
import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.api.ViewProvider;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.TemplateLoader2;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.render.impl.card.mistcard.CardLifecycleListener;
import me.ele.android.lmagex.repository.impl.SceneConfigRepositoryImpl;
import me.ele.android.lmagex.repository.impl.tasks.ParseDataFunction;
import me.ele.android.lmagex.repository.impl.tasks.CardBindTask;
import me.ele.android.lmagex.repository.impl.tasks.PreRenderTask2;
import me.ele.android.lmagex.repository.impl.tasks.PreloadTask;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.utils.BundleJsonUtil;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.UiUtils;

/**
 * The controller is its own RefreshCallback for the refresh events it starts and its own
 * MessageListener for the appear, disappear, login and logout messages it subscribes to, so
 * results for those arrive back in onRefreshSuccess, onRefreshFailed and onMessage.
 */
public class LMagexController implements PageContext2, LifecycleObserver, MessageListener,
    RefreshItem.RefreshCallback {

    /**
     * The local broadcast this page listens for; registerMistUpdateReceiver registers it only for
     * a top-most controller while the debug config is on.
     */
    private static final String MIST_UPDATE_ACTION = "com.alipay.lorrezo.mist.update";

    private final PageManager renderManager;

    private final String pageName;

    private final String pageId;

    private final Bundle arguments;

    private final Context context;

    /**
     * The direct parent; null marks the top-most controller. Most methods test getRootContext() ==
     * null to decide between acting on their own state and forwarding to the tree.
     */
    private final PageContext2 parentController;

    /**
     * Children add themselves from their constructor through addChild and leave in destroy3; the
     * first entry is what getRootRenderCount reads.
     */
    private final List<PageContext2> childControllers = new ArrayList<>();

    /**
     * Page-scoped values are kept here only on the top-most controller; children put and get
     * through it. Being a ConcurrentHashMap, a null key or value makes put throw
     * NullPointerException.
     */
    private final Map<String, Object> pageData = new ConcurrentHashMap<>();

    /**
     * Card-scoped values, kept only on the top-most controller like pageData; destroy3 reads the
     * load-more card from here with a key built from the controller's hashCode.
     */
    private final Map<String, Object> cardData = new ConcurrentHashMap<>();

    /**
     * One map for every controller in the process, written by putGlobalValue, putGlobalAll and
     * their aliases; destroy3 does not clear it, so an entry stays until removeData takes it out.
     */
    public static final Map<String, Object> GLOBAL_DATA = new ConcurrentHashMap<>();

    private final MessageCenter eventDispatcher;

    /**
     * Card lifecycle listeners by key, filled only on the top-most controller through bindCard; a
     * second bind with the same key replaces the first.
     */
    private final Map<String, CardLifecycleListener> mistCards = new HashMap<>();

    private final PageContainer2 containerView;

    private final LifecycleOwner lifecycleOwner;

    private final Lifecycle lifecycle;

    /**
     * Set when a load finishes after the first layout has been reported; commitLayoutMonitor
     * reports only while it is true and clears it, so each load yields at most one later layout
     * report.
     */
    private boolean layoutPending = false;

    /**
     * True until onLayoutCompleted has handled the first real layout; it picks between the
     * first-layout report path, with its trace section and first-layout callbacks, and the lighter
     * path used for every later load.
     */
    private boolean firstLayoutPending = true;

    /**
     * Set by a container card from its sticky state; the body adapter's refresh waits while it is
     * true.
     */
    private boolean adapterRefreshPending = false;

    // True from the moment a loaded page model is handed to the renderer until the view has drawn.
    private boolean rendering;

    private RefreshHandler refreshHandler;

    private boolean layoutLocked;

    /**
     * Set by dispatchOnUsable; volatile because it is read from state handling and monitor code
     * that may run on another thread.
     */
    private volatile boolean firstUsable = false;

    /**
     * Guards the first-usable report so commitFirstUsableMonitor commits it once; it is set only
     * after the early-return checks there pass.
     */
    private AtomicBoolean firstUsableReported = new AtomicBoolean(false);

    /**
     * Set by reportPageVisible; isVisible on the top-most controller returns it when the usable
     * check and lazy loading are both on.
     */
    private volatile boolean visible = false;

    /**
     * Set by onUserTouch and copied into the monitor when the page becomes usable.
     */
    private boolean touched = false;

    private boolean keepCache;

    /**
     * Taken from the request's preload flag. When false, isVisible and isFirstUsable report true
     * at once, and it is also what isPreloadSupported and isPreloading return.
     */
    private boolean lazyLoadEnabled;

    /**
     * Flipped by the on-page-appear and on-page-disappear messages, which only the top-most
     * controller subscribes to.
     */
    private boolean pageVisible;

    /**
     * Grown by addRenderCount and reset to 0 at each successful or partial load; divided by the
     * screen height it gives the priority metric in the reports.
     */
    private int renderCount = 0;

    private LMagexViewModel viewModel;

    /**
     * True once page data has been rendered. While false, load failures show the error view; after
     * that a failure keeps the page already on screen.
     */
    private boolean pageLoaded;

    private boolean listeningLogin;

    /**
     * Set from outside through setRenderRatio and copied into the monitor as its progress value at
     * each report.
     */
    private float renderRatio;

    /**
     * Set first in destroy3; most public entry points and the live-data observer return early once
     * it is true.
     */
    private boolean destroyed;

    /**
     * Starts as an EmptyMonitor, and onLayoutCompleted reports nothing while it still is one; each
     * load state replaces it with that load's timer.
     */
    private TaskMonitor pageMonitor = new EmptyMonitor();

    /**
     * The pending child pre-render; preRenderChild and destroy3 dispose it, and while it is live
     * refreshPageWithPreRender returns without doing anything.
     */
    private Disposable preRenderDisposable;

    /**
     * The initial load; while it is not disposed, startChildLoad and refreshPageWithPreRender
     * return without starting anything.
     */
    private Disposable startLoadDisposable;

    private PreloadTask preloadTask;

    /**
     * The last load state this page finished with; onRefreshFailed sets it back to null.
     */
    private PageStateModel pageState;

    /**
     * The "refreshTab" event a child container reloads itself through; refreshWithOptions and
     * refreshTab reuse it.
     */
    private RefreshItem refreshEvent;

    private LMagexRequest config;

    /**
     * A page model handed in by the request, rendered and cleared by the first startPageLoad so it
     * is used only once.
     */
    private PageModel2 pendingPageModel;

    /**
     * Set after a tab refresh renders and dispatched as "on-tab-refreshed" by the next
     * onLayoutCompleted, which then clears it, so listeners hear of the refresh only after it is
     * laid out.
     */
    private Map<String, Object> pendingTabData = null;

    // 真实屏幕大小的信息
    private DisplayInfo displayInfo;

    private PageLifecycleCallback pageCallback;

    /**
     * On the top-most controller this is what getSession returns; updateSceneConfig replaces it
     * with the config carried by each load state.
     */
    private PageConfig sceneConfig;

    private boolean templateFromPackage;
    // The options LMagexView reads from the page's bundle; a page built from a bare request gets
    // the defaults on first use.
    private PageParams pageParams;

    /**
     * Callbacks of the delayed cards' refresh requests; cleared at the start of each successful
     * load before postPartialRequestForDelayCards refills it, so it holds only the current load's
     * callbacks.
     */
    private List<RefreshItem.RefreshCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Debug hook: after a preview template update it clears the template cache and refreshes with
     * loading, so the page is rebuilt from the new templates. It does nothing once the controller
     * is destroyed.
     */
    BroadcastReceiver mistUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (destroyed) {
                return;
            }
            Toast.makeText(LMagexController.this.context, "预览模版页面刷新中...", Toast.LENGTH_SHORT).show();
            TemplateLoader2.clearCache();
            refresh2(true);
        }
    };

    /**
     * A child takes its session and lifecycle callback from its parent; a top-most controller
     * loads its own scene config and display info, registers itself with LMagexManager and starts
     * preloading templates and data before any load is requested.
     */
    private LMagexController(LMagexRequest config) {
        this.config = config;
        // The preload flag decides the lazy-load behaviour of isVisible and isFirstUsable.
        lazyLoadEnabled = config.isPreloadEnabled();
        pendingPageModel = config.getPageModel();
        this.context = config.getContext();
        this.pageName = config.getPageKey();
        this.pageId = config.getPageName();
        this.arguments = config.getArguments();
        this.parentController = config.getPageConfig();
        // Each controller owns its message center, so subscriptions made here are released by
        // destroy3 through eventDispatcher.clear().
        this.eventDispatcher = new MessageCenter(this);
        this.containerView = config.getContainer();
        this.renderManager = PageManager.create(this, this.containerView);
        // The container must already have its lifecycle owner; getViewModel later needs that owner
        // to be a Fragment or a FragmentActivity.
        this.lifecycleOwner = config.getContainer().getLifecyleOwner();
        this.lifecycle = lifecycleOwner.getLifecycle();

        if (this.parentController != null) {
            // A child reads the root's session through its parent and registers itself in the
            // parent's child list, which needs the parent to be an LMagexController.
            sceneConfig = parentController.getSession();

            ((LMagexController)parentController).addChild(this);
            this.pageCallback = this.parentController.getPageConfig();
        } else {
            // 预加载 场景数据
            try {
                // If loading throws, a PageConfig marked isLoadError is used, so later code
                // always has a non-null data source.
                sceneConfig = SceneConfigRepositoryImpl.getSceneConfigModel(pageName, BundleJsonUtil.bundleToMap(arguments));
            } catch (Throwable e) {
                LMagexLogger.errorWithThrowable("ContainerInit", "SceneConfig Load Error", e);
                // On failure a fresh PageConfig with isLoadError set takes the place of the loaded
                // one, so the preload below still gets a config to read.
                final PageConfig pageConfig2 = new PageConfig();
                pageConfig2.isLoadError = true;
                sceneConfig = pageConfig2;
            }

            // Only the top-most controller fills displayInfo; the context must be an Activity for
            // the screen-height lookup, and the display height starts equal to the screen height.
            this.displayInfo = new DisplayInfo();
            this.displayInfo.fillContext(context);
            this.displayInfo.setScreenHeight(UiUtils.getScreenHeight((Activity)context));
            this.displayInfo.setDisplayHeight(this.displayInfo.getScreenHeight());

            // The page handler is looked up by the page URL first and by the page key second;
            // onCreatePageContext is called on the result without a null check, so one of the two
            // lookups has to return a handler.
            LMagexManager.addCard(this);
            this.pageCallback = LMagexManager.createCardHandlerByName(this, config.getPageUrl());
            if (this.pageCallback == null) {
                this.pageCallback = LMagexManager.getHandlerByName(config.getPageKey());
            }

            this.pageCallback.onCreatePageContext(this);
            // 注册 mist 热更新的广播
            registerMistUpdateReceiver();
            // 预加载模版
            preloadTask = new PreloadTask(this);
            // 预加载数据
            try {
                // A prefetch request of type "realTime" for the scene; a failure here is only
                // logged, and startPageLoad still works without the preload.
                PageRequest loadParam = new PageRequest(pageName);
                loadParam.setPrefetch(true);

                PageStateModel loadTask = PageStateModel.create(loadParam);
                loadTask.setPageListener(sceneConfig);
                loadTask.setPageType("realTime");

                preloadTask.startPreloadAndPreCreate(loadTask, sceneConfig);
            } catch (Throwable e) {
                LMagexLogger.errorWithThrowable("MainThreadIdelTask", "preLoadTemplateAndRenderMist error", e);
            }
        }

        // Both root and child controllers observe the owner's lifecycle, but onPageResume,
        // onPagePause and onPageDestroy return at once for a child.
        lifecycle.addObserver(this);

        if (parentController == null) {
            // Only the top-most controller subscribes, so only its pageVisible follows the page's
            // appear and disappear messages.
            eventDispatcher.subscribe(this, "on-page-appear", this);
            eventDispatcher.subscribe(this, "on-page-disappear", this);
        }
    }

    // Loads this class ahead of the first page, as the other preloadClass hooks do.
    public static void preloadAll() {
    }

    /**
     * Builds a controller straight from a request; pageParams stays null until getPageParams
     * builds defaults.
     */
    public static LMagexController create(LMagexRequest config) {
        return new LMagexController(config);
    }

    /**
     * Builds the request from the parameters LMagexView collects: a nested page takes its primary
     * context as parent, a single page the secondary one.
     */
    public static LMagexController create(PageParams params) {
        LMagexRequest request = new LMagexRequest(params.getContext(), params.getPageName(),
                params.getArguments(), params.getContainer());
        request.setPageConfig(params.getPrimaryState() != null ? params.getPrimaryState() : params.getSecondaryState());
        request.setPageModel(params.getState());
        request.setInitialData(params.getOptions());
        request.setShowLoading(params.isEnabled());
        request.setPageUrl(params.getUrl());
        request.setPageName(params.getPageKey());
        LMagexController controller = new LMagexController(request);
        // LMagexView hands the is_template_from_package flag over as "dismissible".
        controller.templateFromPackage = params.isDismissible();
        controller.pageParams = params;
        return controller;
    }

    @Override
    public PageParams getPageParams() {
        // Built lazily from the controller's own context, page name, arguments and container the
        // first time it is asked for, then reused.
        if (pageParams == null) {
            pageParams = new PageParams(context, pageName, arguments, containerView);
        }
        return pageParams;
    }

    /**
     * True when the page's template comes from the app package, so the page loads without a
     * scene config.
     */
    public boolean isTemplateFromPackage() {
        return templateFromPackage;
    }

    public PreloadTask getPreloadTask() {
        return preloadTask;
    }

    /**
     * Makes this controller the event's callback, so the results of the event come back to
     * onRefreshSuccess and onRefreshFailed here.
     */
    public LMagexController setRefreshEvent(RefreshItem event) {
        this.refreshEvent = event;
        this.refreshEvent.setCallback(this);
        return this;
    }

    public RefreshItem getRefreshEvent() {
        return this.refreshEvent;
    }

    public LMagexRequest getRequest() {
        return config;
    }

    @Override
    public PageManager getRenderer() {
        return renderManager;
    }

    /**
     * Renders whatever data is at hand first (a page model from the request, or initial data
     * parsed on this thread), then starts the real load: a top-most controller through the view
     * model, a child through its refresh event. It does nothing once destroyed.
     */
    public void startPageLoad() {
        if (destroyed) {
            return;
        }

        // A model handed in by the request is marked as inited; handlePageStateChanged later uses
        // that mark to show an error over it if the network load fails.
        if (pendingPageModel != null) {
            pendingPageModel.setInited(true);

            pageMonitor = new TaskMonitor("初始化 PageModel 数据");
            pageMonitor.setSceneName(getPageName());
            pageMonitor.setRenderType("initPageModel");
        } else {
            // Initial data is parsed here only when the request both shows loading and carries
            // initial data. The response content falls back to the initial data itself, and a
            // parse failure is only logged, leaving pendingPageModel null so nothing is rendered
            // early.
            if (getRequest().isShowLoading() && getRequest().getInitialData() != null) {
                // The initial data is parsed the way InitDataRepository parses it, only at once.
                PageStateModel initTask = PageStateModel.create(getPageName(), getParams());
                initTask.setPayload(getSession());
                initTask.setPageType("initPageData");
                ApiResponse initResponse = ApiResponse.success("InitData", getRequest().getInitialData());
                initResponse.content = getRequest().getResponseContent() != null ? getRequest().getResponseContent() : getRequest().getInitialData();
                initTask.setPageConfig(initResponse);

                pageMonitor = new TaskMonitor(initTask.getTimer().getName2());
                pageMonitor.setSceneName(getPageName());
                pageMonitor.setRenderType(initTask.getPageType());
                // 通过 initial data 来 调用
                ParseDataFunction parseTask = new ParseDataFunction(this);

                try {
                    parseTask.apply(initTask);
                    pendingPageModel = initTask.getPageData();
                    // The parse time is copied from the init task's timer onto this page's
                    // monitor, so the first report includes it.
                    pageMonitor.addDuration("数据解析耗时", initTask.getTimer().getTaskDuration("数据解析耗时"));
                } catch (Throwable throwable) {
                    LMagexLogger.errorWithThrowable("StartLoad", "init page data error", throwable);
                }
            }
        }

        // With a model at hand the loading view goes, the cards are bound, the page is rendered,
        // and the model is cleared so a second call does not render it again; pageLoaded then
        // makes later failures keep this page on screen.
        if (pendingPageModel != null) {
            // 如果直接有缓存了，则直接渲染缓存相关的信息
            show2();

            final PageModel2 page = pendingPageModel;
            CardBindTask.bindCardList(this, true, null, page, page.getAllCardModelList(), null);

            refreshPage(pendingPageModel);
            pendingPageModel = null;

            pageLoaded = true;
        }

        // A top-most controller with loading shown starts the real-time load; without it but with
        // initial data it reloads from that data; with neither, no load starts here. A child
        // reloads itself through refreshEvent.
        if (getRootContext() == null) {
            if (getRequest().isShowLoading()) {
                startLoadDisposable = getViewModel().loadRealTime(getPageName(), getPageId2());
            } else if (getRequest().getInitialData() != null) {
                startLoadDisposable = getViewModel().loadWithInitData(getPageName());
            }
        } else {
            startChildLoad(refreshEvent);
        }
    }

    /**
     * Starts a child's own load through the given event. It is skipped while a start load is still
     * running; the trace section opened here is closed in the finally block of onRefreshSuccess.
     */
    public void startChildLoad(RefreshItem event) {
        if (destroyed || (startLoadDisposable != null && !startLoadDisposable.isDisposed())) {
            LMagexLogger.debug("PreCreateLMagexView", "startLoadDisposable not null");
            return;
        }

        Trace.beginSection("初始化子容器数据");
        LMagexLogger.debug("PreCreateLMagexView", "startLoad");
        reload();

        event.setCallback(this);
        // The disposable is kept so a second call, or refreshPageWithPreRender, skips while this
        // load runs, and destroy3 can dispose it.
        startLoadDisposable = bindEvent(event);
    }

    /**
     * A refresh without the loading view; returns null once destroyed.
     */
    @Override
    public Disposable getRefreshDisposable() {
        if (destroyed) {
            return null;
        }
        LMagexLogger.logApiCall("refreshLoad");
        return refresh2(false);
    }

    @Override
    public Disposable refresh2(boolean needLoading) {
        if (destroyed) {
            return null;
        }
        LMagexLogger.logApiCall("refreshLoad#needLoading");
        return refreshWithOptions(needLoading, false);
    }

    /**
     * With needLoading, any error view goes, loading shows and pageLoaded is reset, so a failed
     * refresh shows the error view again. A child then refreshes through its refreshTab event; a
     * top-most controller with initial data reloads from it; any other does a partial refresh,
     * forcing the network when forceNet is set.
     */
    @Override
    public Disposable refreshWithOptions(boolean needLoading, boolean forceNet) {
        if (needLoading) {
            hideError();
            reload();
            pageLoaded = false;
        }

        if (getRootContext() != null) {
            return bindEvent(refreshEvent);
        }

        // 如果有 初始化的数据，则直接以相同的时机来刷新
        if (getRequest().getInitialData() != null) {
            return getViewModel().loadWithInitData(getPageName());
        }
        return getViewModel().partialRefresh(getPageName(), getPageId2(), forceNet);
    }

    /**
     * Refreshes this child container through its "refreshTab" event: the action's params join the
     * event's request, and the ignored card ids and the loading margin are set on it.
     */
    public Disposable refreshTab(boolean needLoading, JSONObject params, List<String> ignoreRefreshCardIds, Insets2 loadingAreaMargin) {
        if (refreshEvent != null) {
            if (params != null) {
                refreshEvent.putAll(params);
            }
            // The ignored ids and the loading margin are replaced on every call, null included, so
            // values from an earlier call do not carry over.
            refreshEvent.setIgnoreRefreshCardIds(ignoreRefreshCardIds);
            refreshEvent.setLoadingAreaMargin(loadingAreaMargin);
        }
        return refreshWithOptions(needLoading, false);
    }

    /**
     * Builds the "refreshTab" event that reloads the card holding a child container: it targets
     * the page model's source card, takes that card's extend block as request parameters and its
     * parent block item, and reports back to the given controller. The page model must have a
     * source card.
     */
    public static RefreshItem createRefreshEvent(LMagexController context, PageModel2 pageModel) {
        CardModel sourceCardModel = pageModel.getSourceCardModel();

        RefreshItem refreshItem = RefreshItem.refreshCurrentCard(sourceCardModel);
        refreshItem.setEventName("refreshTab");
        refreshItem.setCardName(sourceCardModel.getId());
        refreshItem.setCallback(context);

        if (sourceCardModel.getExtendBlock() != null) {
            refreshItem.putAll(sourceCardModel.getExtendBlock());
        }

        refreshItem.setParentBlockItem(sourceCardModel.getParentBlockItem());

        return refreshItem;
    }

    /**
     * Handles a child container's own refresh result. A result counts only if it has body or popup
     * cards; its first card holds the converted page model to render. Any other result, or an
     * exception, takes the error path, which shows the error view only if nothing has loaded yet.
     * Returning true marks the result as handled.
     */
    @Override
    public boolean onRefreshSuccess(PageStateModel loadTask, RefreshItem refreshEvent) {
        LMagexLogger.debug("PreCreateLMagexView", "onRefreshSuccess");
        this.pageState = loadTask;

        try {
            // 页面有卡片时才进行刷新，否则切换到 ErrorView
            if (loadTask != null && loadTask.getPageData() != null
                && ((loadTask.getPageData().getBodyCardList() != null
                && loadTask.getPageData().getBodyCardList().size() > 0)
                || (loadTask.getPageData().getPopupCardList() != null
                && loadTask.getPageData().getPopupCardList().size() > 0))) {

                // Before the page is usable, the top-most monitor takes this load's page name so
                // the first report is named after it.
                if (pageMonitor != null && !isFirstUsable()) {
                    getParentContext().getPageStatus().setPageName(pageMonitor.getPageName());
                }

                CardModel sourceModel = getStyleSheet() != null ? getStyleSheet().getSourceCardModel() : null;
                // A "refreshPopup" event takes the first popup card, any other event the first
                // body card; e.g. a "refreshTab" result with two body cards renders the first
                // one's converted page model.
                CardModel blockBindCard = TextUtils.equals(refreshEvent.getEventName(), "refreshPopup")
                    ? (CardModel)loadTask.getPageData().getPopupCardList().get(0)
                    : (CardModel)loadTask.getPageData().getBodyCardList().get(0);

                if (blockBindCard != null) {
                    // 如果 sourceModel 为 空，说明是 主容器，直接按照 主容器处理
                    if (sourceModel == null) {
                        // Without a source card this controller is the main container and renders
                        // the card's page model directly.
                        PageModel2 pageModel = blockBindCard.getConvertedPageModel();

                        LMagexLogger.logStreamInfo(getPageName(), loadTask.getPageType(), "onRefreshSuccess success refreshPage");
                        refreshPage(pageModel);
                        // 通知 Tab 渲染完毕
                        pendingTabData = Collections.<String, Object>singletonMap("pageModel", pageModel);
                        pageMonitor.setLoaded(true);

                        show2();
                        getPageConfig().onPartialRenderSuccess(this, pageModel);
                    } else {
                        // Inside a card container, the source card takes over the new child cards
                        // and page model before the page is rendered, so the source card's model
                        // matches what is shown.
                        sourceModel.setChildCardList(blockBindCard.getChildCardList());
                        PageModel2 pageModel = blockBindCard.getConvertedPageModel();
                        sourceModel.setConvertedPageModel(pageModel);

                        LMagexLogger.logStreamInfo(getPageName(), loadTask.getPageType(), "onRefreshSuccess success refreshPage");
                        refreshPage(pageModel);

                        // 通知 Tab 渲染完毕
                        pendingTabData = Collections.<String, Object>singletonMap("pageModel", pageModel);
                        pageMonitor.setLoaded(true);

                        show2();
                        getPageConfig().onPartialRenderSuccess(this, pageModel);
                    }

                    pageLoaded = true;
                    return true;
                }

                // A first card that is null falls through to the error handling below, with the
                // reason recorded on the monitor.
                if (pageMonitor != null) {
                    pageMonitor.setBizInfo("REFRESH_TAB_NOT_FOUND_CONTAINER", "not found container cardModel");
                }
            }

            // error 处理
            getPageConfig().onPartialLoadError(this, refreshEvent, loadTask);
            // The loading view goes on every error path; the error view only appears while nothing
            // has been loaded, so an already-shown page stays.
            show2();
            if (!pageLoaded) {
                showError(new LMagexException("refreshTab data is empty"));
            }
        } catch (Exception exception) {
            if (pageMonitor != null && !isFirstUsable()) {
                getParentContext().getPageStatus().setPageName(pageMonitor.getPageName());
            }

            getPageConfig().onPartialLoadError(this, refreshEvent, loadTask);
            show2();
            if (!pageLoaded) {
                showError(new RenderException("refreshTab data error", exception));
            }
        } finally {
            // Closes the trace section opened in startChildLoad.
            Trace.endSection();
        }

        return true;
    }

    @Override
    public boolean onRefreshFailed(Throwable throwable, RefreshItem refreshEvent) {
        // The failure clears pageState and hides loading; the error view appears only if nothing
        // has loaded, and the throwable is cast to LMagexException for it.
        LMagexLogger.errorWithThrowable("PreCreateLMagexView", "onRefreshFailed", throwable);

        if (pageMonitor != null && !isFirstUsable()) {
            getParentContext().getPageStatus().setPageName(pageMonitor.getPageName());
        }

        pageState = null;
        show2();

        if (!pageLoaded) {
            showError((LMagexException)throwable);
        }

        return true;
    }

    // //////////////////////////// PullToRefreshRecyclerView 相关的回调 /////////////////////

    @Override
    public void resume() {
        if (destroyed) {
            return;
        }

        LMagexLogger.logApiCall("triggerPullToRefresh");
        // Scrolls to the top first so the pull-to-refresh header is in view when the refresh is
        // triggered.
        containerView.scrollToPosition(0);
        containerView.triggerPullToRefresh();
    }

    @Override
    public void pause() {
        if (destroyed) {
            return;
        }
        LMagexLogger.logApiCall("stopPullToRefresh");
        containerView.stopPullToRefresh();
    }

    // //////////////////////////////////// END /////////////////////////////////////////

    // //////////////////////////////// 预渲染相关 ////////////////////////////////////////
    private static final String TRACE_CHILD_PRE_RENDER_NAME = "容器卡片子组件预渲染";

    /**
     * Pre-renders a child page's cards on the work scheduler and runs the runnable on the main
     * thread when it succeeds or fails. An earlier pre-render is disposed first, and an already
     * pre-rendered model runs the runnable at once without a new pass.
     */
    public void preRenderChild(PageModel2 pageModel, final Runnable runnable) {
        LMagexLogger.debug("PreCreateLMagexView", "preRender child");

        if (preRenderDisposable != null) {
            preRenderDisposable.dispose();
            preRenderDisposable = null;
        }

        if (pageModel.isPreRendered()) {
            runnable.run();
            return;
        }

        // The trace section is begun through LMagexLogger.post and ended the same way in both
        // callbacks, keeping the begin and end calls paired on the same path.
        LMagexLogger.post(LMagexController::beginRenderTrace);

        final PerformanceMonitor monitor = new PerformanceMonitor(TRACE_CHILD_PRE_RENDER_NAME);
        try {
            LMagexLogger.logStreamInfo(getPageName(), "realTime", "start preRender child " + hashCode());

            monitor.start("子容器预渲染耗时");
            preRenderDisposable = new PreRenderTask2(this)
                .preRenderCards(pageModel, monitor, true, null, null)
                .doOnSubscribe(LMagexController::onPreRenderStart)
                .subscribeOn(WorkSchedulers.getWorkScheduler())
                .observeOn(WorkSchedulers.getMainThreadScheduler())
                .subscribe(cards -> onPreRenderChildSuccess(monitor, runnable, cards),
                    throwable -> onPreRenderChildError(monitor, runnable, throwable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void beginRenderTrace() {
        Trace.beginSection(TRACE_CHILD_PRE_RENDER_NAME);
    }

    private static void onPreRenderStart(final Disposable disposable) throws Exception {
        LMagexLogger.debug("PreRender", "Start PreRender Children");
    }

    /**
     * Ends the pre-render timing and adds its cost to the direct parent's monitor, so it must run
     * on a child controller; then the caller's runnable continues.
     */
    private void onPreRenderChildSuccess(final PerformanceMonitor monitor, final Runnable runnable, List cards)
        throws Exception {
        LMagexLogger.post(Trace::endSection);

        LMagexLogger.debug("PreRender", "PreRender Children success " + hashCode());
        LMagexLogger.logStreamInfo(getPageName(), "realTime", "success preRender child");

        monitor.end("子容器预渲染耗时");
        monitor.scheduleLog();

        // 子容器预渲染时间
        getRootContext().getPageStatus()
            .addDuration("子容器预渲染耗时", monitor.getCostTime("子容器预渲染耗时"));

        runnable.run();
        preRenderDisposable = null;
    }

    /**
     * Same bookkeeping as the success path, so the caller's runnable still runs and the parent's
     * monitor still gets the time after a failed pre-render.
     */
    private void onPreRenderChildError(final PerformanceMonitor monitor, final Runnable runnable, Throwable throwable)
        throws Exception {
        LMagexLogger.post(Trace::endSection);

        LMagexLogger.errorWithThrowable("PreRender", "PreRender Children error", throwable);
        LMagexLogger.logStreamInfo(getPageName(), "realTime", "error preRender child " + hashCode());

        monitor.end("子容器预渲染耗时");
        monitor.scheduleLog();

        // 子容器预渲染时间
        getRootContext().getPageStatus()
            .addDuration("子容器预渲染耗时", monitor.getCostTime("子容器预渲染耗时"));

        runnable.run();
        preRenderDisposable = null;
    }

    /**
     * Shows a child page model pushed down from the parent. It is skipped while the start load or
     * an earlier pre-render is still running. The page is rendered at once even when a pre-render
     * is started for it, and an empty page starts its own load only when the refresh came from the
     * top event.
     */
    public void refreshPageWithPreRender(final PageModel2 page, boolean refreshFromTopEvent) {
        if ((startLoadDisposable != null) && !startLoadDisposable.isDisposed()) {
            LMagexLogger.debug("PreCreateLMagexView", "refreshPageWithPreRender startLoadDisposable is not null ");
            return;
        }

        // 如果上次的子容器预渲染没有结束，则直接退出
        if (preRenderDisposable != null && !preRenderDisposable.isDisposed()) {
            LMagexLogger.debug("PreCreateLMagexView", "refreshPageWithPreRender preRenderDisposable is not null ");
            LMagexLogger.logStreamInfo(getPageName(), "realTime", "child prerendering return " + hashCode());
            return;
        }

        LMagexLogger.logStreamInfo(getPageName(), "realTime", "child refreshPageWithPreRender " + hashCode());

        // Loading shows only while nothing, or an empty body, is on screen.
        if (getStyleSheet() == null || getStyleSheet().getBodyCardList().size() == 0) {
            reload();
        }

        // 子容器的预渲染
        // 预渲染过的，不需要再次进行 预渲染
        if (!page.isPreRendered() && page.getBodyCardList().size() > 0) {
            LMagexLogger.logStreamInfo(getPageName(), "realTime", "child needPreRender " + hashCode());
            preRenderChild(page, () -> onChildPreRenderEnd());
        }

        LMagexLogger.debug("PreCreateLMagexView", "refreshPageWithPreRender refreshPage");
        LMagexLogger.logStreamInfo(getPageName(), "realTime",
            "child not prerender refreshPage " + hashCode());
        refreshPage(page);

        // 子容器的加载逻辑
        if (page == null || page.getBodyCardList().size() <= 0) {
            if (refreshFromTopEvent) {
                startPageLoad();
            }
        } else {
            show2();
            getPageConfig().onPartialRenderSuccess(this, page);
        }
    }

    private void onChildPreRenderEnd() {
        LMagexLogger.logStreamInfo(getPageName(), "realTime", "child prerender end refreshPage " + hashCode());
    }

    /**
     * Hands the model to the page manager; the NoScrollTop variant passes the flag that decides
     * whether the list returns to the top.
     */
    public void refreshPage(PageModel2 pageModel) {
        LMagexLogger.debug("PreCreateLMagexView", "refreshPage");
        getPageRendererImpl().refreshPage(pageModel);
    }

    public void refreshPageNoScrollTop(PageModel2 pageModel, boolean forbidScrollToTop) {
        LMagexLogger.debug("PreCreateLMagexView", "refreshPage forbidScrollToTop");
        getPageRendererImpl().refreshPage(pageModel, forbidScrollToTop);
    }

    /**
     * Resolves each event's card in this controller or its parents, fills in the logic page id and
     * the parent block item, and sends the whole list as one partial refresh through the view
     * model of the container the last event's card lives in. An empty list gives null.
     */
    @Override
    public Disposable bindEvents(List<RefreshItem> events) {
        LMagexLogger.logApiCall("partialRefresh");

        PageContext2 container;
        final List<RefreshItem> validEvents = new ArrayList<>();

        container = null;
        CardRender cardRender;
        for (RefreshItem item : events) {
            cardRender = findCardRender(item.getCardName());

            RefreshItem.RefreshCallback callback = item.getCallback();

            // An event whose card is missing, unless it opts out of the default handling, fails at
            // once and makes the whole batch return null, so no event of the batch is sent.
            if (cardRender == null && !item.isForbidDefaultProcess()) {
                // 没有 找到相关的子容器，说明当前 event 错误
                getPageConfig().onPartialLoadError(this, item, null);
                item.onRefreshFailed(new ChainedException(String.format("Not found cardId %s", item.getCardName())));

                return null;
            }

            if (getStyleSheet() != null && getStyleSheet().getPageInfo() != null) {
                item.setLogicPageId(getStyleSheet().getPageInfo().getLogicPageId());
            }

            // The parent block item comes from the card when found, else, for a child, from its
            // own refresh event, else there is none.
            JSONObject parentBlockItemData;
            if (cardRender != null) {
                if (cardRender instanceof ContainerCard) {
                    container = ((ContainerCard)cardRender).getRenderContext();
                } else {
                    container = cardRender.getLMagexContext();
                }

                parentBlockItemData = cardRender.getCardModel().getParentBlockItem();

            } else if (getRootContext() != null) {
                parentBlockItemData = getRefreshEvent().getParentBlockItem();
                container = this;
            } else {
                parentBlockItemData = null;
                container = this;
            }

            item.setParentBlockItem(parentBlockItemData);

            validEvents.add(item);
        }

        if (validEvents.size() == 0) {
            return null;
        }

        // The container of the last event's card decides which view model sends the batch; e.g. if
        // the second of two events targets a card that is a ContainerCard, the request goes
        // through that card's render context.
        return ((LMagexController)(container == null ? this : container)).getViewModel()
            .partialRefreshCards(getPageName(), events);
    }

    @Override
    public Disposable bindEvent(RefreshItem event) {
        // A null event gives null instead of a request.
        if (event == null) return null;
        LMagexLogger.logApiCall("schedulePartialRefresh");
        return bindEvents(Collections.singletonList(event));
    }

    /**
     * Closes the page by finishing the hosting Activity, so the context must be an Activity; the
     * teardown itself is left to destroy3.
     */
    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }

        LMagexLogger.logApiCall("closePage");

        ((Activity)getContext()).finish();
    }

    /**
     * Only the top-most controller holds the values; a child reads them from the top of the tree,
     * not from its direct parent.
     */
    @Override
    public <T> T getValue(String key) {
        if (getRootContext() == null) {
            try {
                return (T)pageData.get(key);
            } catch (ClassCastException e) {
                e.printStackTrace();
                return null;
            }
        }

        return getParentContext().getValue(key);
    }

    /**
     * Returns the top-most controller's map itself, so writes to it show up in every getValue.
     */
    @Override
    public Map<String, Object> getParams2() {
        if (getRootContext() != null) {
            return getParentContext().getParams2();
        }
        return this.pageData;
    }

    @Override
    public void putGlobalValue(String key, Object value) {
        GLOBAL_DATA.put(key, value);
    }

    @Override
    public void putGlobalAll(Map<String, Object> data) {
        GLOBAL_DATA.putAll(data);
    }

    @Override
    public <T> T getGlobalValue(String key) {
        return (T)GLOBAL_DATA.get(key);
    }

    @Override
    public Map<String, Object> getGlobalParams() {
        return GLOBAL_DATA;
    }

    /**
     * Ignored after destroy; a child writes into the top-most controller's map.
     */
    @Override
    public void putPageData(String key, Object value) {
        if (destroyed) {
            return;
        }

        if (getRootContext() == null) {
            this.pageData.put(key, value);
        } else {
            getParentContext().putPageData(key, value);
        }
    }

    @Override
    public void putAllData(Map<String, Object> datas) {
        if (destroyed) {
            return;
        }

        if (getRootContext() == null) {
            this.pageData.putAll(datas);
        } else {
            getParentContext().putAllData(datas);
        }
    }

    /**
     * Card data lives only on the top-most controller; reads are not blocked after destroy, which
     * lets destroy3 still look up the load-more card.
     */
    public <T> T getCardData(String key) {
        if (getRootContext() == null) {
            try {
                return (T)cardData.get(key);
            } catch (ClassCastException e) {
                e.printStackTrace();
                return null;
            }
        }

        return ((LMagexController)getParentContext()).getCardData(key);
    }

    public void putCardData(String key, Object value) {
        if (destroyed) {
            return;
        }

        if (getRootContext() == null) {
            this.cardData.put(key, value);
        } else {
            ((LMagexController)getParentContext()).putCardData(key, value);
        }
    }

    public void removeCardData(String key) {
        if (destroyed) {
            return;
        }

        if (getRootContext() == null) {
            this.cardData.remove(key);
        } else {
            ((LMagexController)getParentContext()).removeCardData(key);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getPageId2() {
        return pageId;
    }

    @Override
    public Bundle getArguments() {
        // A child always reads the arguments of the top-most page.
        if (parentController == null) {
            return arguments;
        }
        return getParentContext().getArguments();
    }

    /**
     * A child asks its direct parent, which asks its own parent, until the top-most controller
     * returns its sceneConfig.
     */
    @Override
    public PageConfig getSession() {
        if (getRootContext() == null) {
            return sceneConfig;
        } else {
            return getRootContext().getSession();
        }
    }

    @Override
    public PageLifecycleCallback getPageConfig() {
        return this.pageCallback;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    public PageContext2 getParentContext() {
        return findRoot(this);
    }

    /**
     * Walks getRootContext until it is null; e.g. for a grandchild it goes child, then root, and
     * returns the root.
     */
    private PageContext2 findRoot(PageContext2 controller) {
        PageContext2 rootContext = controller.getRootContext();
        if (rootContext == null) {
            return controller;
        }
        return findRoot(rootContext);
    }

    @Override
    public PageContext2 getRootContext() {
        return this.parentController;
    }

    @Override
    public List<PageContext2> getChildContexts() {
        return childControllers;
    }

    @Override
    public void setVisible(boolean visible) {
        if (destroyed) {
            return;
        }

        // Only turns vertical scrolling of the container on or off; the view's visibility is not
        // changed.
        containerView.setScrollVerticallyEnable(visible);
    }

    /**
     * Scrolls smoothly to a card and turns the container's GenericException for a missing card
     * into SimpleException, which setIntPair catches.
     */
    public void smoothScrollToCardInternal(String id, int block, int top)
        throws SimpleException {
        if (destroyed) {
            return;
        }

        try {
            containerView.smoothScrollToCard(id, block, top);
        } catch (me.ele.android.lmagex.error.GenericException e) {
            throw new SimpleException(e.getMessage());
        }
    }

    @Override
    public void reportError(String s) {
        putInt(s, -1);
    }

    @Override
    public void putInt(String key, int id) {
        setIntPair(key, id, 0);
    }

    /**
     * Times the smooth scroll with uptimeMillis and commits the API call as a success, or as a
     * failure tagged NOT_FOUND_CARD when no such card is laid out; the page id in the report is
     * null until the page model has page info.
     */
    @Override
    public void setIntPair(String id, int offect, int duration) {
        LMagexLogger.logApiCall("smoothScrollToCard");

        long startTime = SystemClock.uptimeMillis();

        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("duration", offect);
        params.put("offset", duration);

        try {
            smoothScrollToCardInternal(id, offect, duration);

            long endTime = SystemClock.uptimeMillis();

            MonitorUtil.commitApiCalling(this, "smoothScrollToCard", getPageName(),
                getStyleSheet() == null || getStyleSheet().getPageInfo() == null ? null : getStyleSheet().getPageInfo().getPageId(), null, null, true, null, endTime - startTime, params, null);
        } catch (SimpleException e) {
            LMagexLogger.logApiError("smoothScrollToCard", null, params, e);

            long endTime = SystemClock.uptimeMillis();

            MonitorUtil.commitApiCalling(this, "smoothScrollToCard", getPageName(),
                getStyleSheet() == null || getStyleSheet().getPageInfo() == null ? null : getStyleSheet().getPageInfo().getPageId(), null, null, false, "NOT_FOUND_CARD", endTime - startTime, params, "NOT_FOUND_CARD");
        }
    }

    /**
     * Runs down to one smooth scroll: setPageState(5) calls setSize(5, -1), which calls
     * setPadding(5, -1, 0) and so smoothScrollToPosition(5, -1, 0).
     */
    @Override
    public void setPageState(int pos) {
        setSize(pos, -1);
    }

    @Override
    public void setSize(int size, int pos) {
        setPadding(size, pos, 0);
    }

    @Override
    public void setPadding(int boundary, int block, int top) {
        if (destroyed) {
            return;
        }

        LMagexLogger.logApiCall("smoothScrollToPosition");
        containerView.smoothScrollToPosition(boundary, block, top);
    }

    /**
     * setLoadingState(5) scrolls without animation to position 5 with a top offset of 0 through
     * setLocation.
     */
    @Override
    public void setLoadingState(int pos) {
        setLocation(pos, 0);
    }

    @Override
    public void setLocation(int pos, int top) {
        if (destroyed) {
            return;
        }

        LMagexLogger.logApiCall("scrollToPosition");

        containerView.scrollToPosition(pos, top);
    }

    @Override
    public void removeParam(String key) {
        putGlobalInt(key, 0);
    }

    @Override
    public void putGlobalInt(String key, int val) {
        if (destroyed) {
            return;
        }

        LMagexLogger.logApiCall("scrollToCard");
        containerView.scrollToCard(key);
    }

    /**
     * Smooth scroll to the card with this id; throws when no such card is laid out.
     */
    public void scrollToCard(String cardId, int duration, int offset) throws me.ele.android.lmagex.error.GenericException {
        if (destroyed) {
            return;
        }
        LMagexLogger.logApiCall("smoothScrollToCard");
        containerView.smoothScrollToCard(cardId, offset, duration);
    }

    /**
     * Listeners are stored only on the top-most controller, so a card bound from a child can be
     * found by getMistCard from anywhere in the tree.
     */
    @Override
    public void bindCard(String key, CardLifecycleListener listener) {
        PageContext2 controller = getParentContext();
        if (controller == this) {
            mistCards.put(key, listener);
        } else {
            controller.bindCard(key, listener);
        }
    }

    @Override
    public void fireEvent(String refreshCardName, Map<String, Object> data) {
        LMagexLogger.logApiCall("refreshCard");
        dispatchEvent(refreshCardName, "refreshCard", data);
    }

    @Override
    public void fireEventWithCallback(String refreshCardName, Map<String, Object> data,
                                      RefreshItem.RefreshCallback callback) {
        LMagexLogger.logApiCall("refreshCard");
        dispatchEventWithCallback(refreshCardName, "refreshCard", data, callback);
    }

    @Override
    public void dispatchEvent(String name, String event, Map<String, Object> data) {
        LMagexLogger.logApiCall("refreshCard");
        dispatchEventWithCallback(name, event, data, null);
    }

    /**
     * Refreshes one card of this controller's own page model with the given event name; unlike
     * getMistCardModel it does not search parents, and a missing model or card is ignored without
     * a callback. The data map is wrapped in a JSONObject, null stays null.
     */
    @Override
    public void dispatchEventWithCallback(String name, String event, Map<String, Object> data, RefreshItem.RefreshCallback callback) {
        if (destroyed) {
            return;
        }

        LMagexLogger.logApiCall("refreshCard");

        PageModel2 pageModel = getStyleSheet();
        if (pageModel == null) {
            return;
        }

        CardModel cardModel = pageModel.getCardModelById(name);
        if (cardModel == null) {
            return;
        }

        cardModel.getBindCard().refresh(event, data != null ? new JSONObject(data) : null, callback);
    }

    /**
     * Reads from the top-most controller, where bindCard stores listeners; the cast needs that
     * controller to be an LMagexController.
     */
    public CardLifecycleListener getMistCard(String key) {
        LMagexController controller = (LMagexController)getParentContext();
        if (controller == this) {
            return mistCards.get(key);
        } else {
            return controller.getMistCard(key);
        }
    }

    void addChild(PageContext2 controller) {
        childControllers.add(controller);
    }

    void removeChild(PageContext2 controller) {
        childControllers.remove(controller);
    }

    /**
     * Tears this controller and its subtree down once. destroyed is set first so callbacks already
     * queued return early; pending work is disposed, the page callback told, children destroyed,
     * the renderer destroyed, then messages, listeners, receivers and the manager's entry are
     * released.
     */
    public void destroy3() {
        if (destroyed) {
            return;
        }

        LMagexLogger.logApiCall("destroy");
        LMagexLogger.warn("watchDestroy", "LMagexController destroy ");

        this.destroyed = true;

        if (preRenderDisposable != null && !preRenderDisposable.isDisposed()) {
            preRenderDisposable.dispose();
            preRenderDisposable = null;
        }

        if (startLoadDisposable != null && !startLoadDisposable.isDisposed()) {
            startLoadDisposable.dispose();
        }

        if (parentController != null) {
            ((LMagexController)parentController).removeChild(this);
            getPageConfig().onDestroyChildContext(this);
        } else {
            getPageConfig().onDestroyPageContext(this);
        }

        // Iterates over a copy because each child's destroy3 removes itself from this list.
        for (PageContext2 c : new ArrayList<>(childControllers)) {
            ((LMagexController)c).destroy3();
        }

        childControllers.clear();

        renderManager.destroy();

        // The top-most page's destroy message goes out before the dispatcher is cleared, so its
        // subscribers still receive it.
        if (getRootContext() == null) {
            eventDispatcher.dispatch(Message2.ofPage("onDestroyCalled"));
        }

        // 之前绑定的所有事件全部释放
        eventDispatcher.clear();
        unregisterLoginListener();
        unregisterMistUpdateReceiver();

        LMagexManager.removeCard(this);

        // The load-more card is stored per controller under a key that ends in this controller's
        // hashCode, and its bound card is destroyed with the page.
        CardModel card = getCardData("key_loadmore_card" + hashCode());
        if (card != null && card.getBindCard() != null) {
            card.getBindCard().performDestroy();
        }

        if (getRootContext() == null) {
            AsyncManager.clear(this);
        }
    }

    @Override
    public MessageCenter getListener() {
        return eventDispatcher;
    }

    @Override
    public PageManager getPageRendererImpl() {
        return renderManager;
    }

    @Override
    public PageModel2 getStyleSheet() {
        // The model the page manager currently shows; null before the first render or without a
        // manager.
        if (renderManager != null) {
            return renderManager.getPageModel();
        }

        return null;
    }

    @Override
    public PageModel2 getDataSource() {
        return getStyleSheet();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onPageResume() {
        if (getRootContext() != null) {
            return;
        }

        getPageConfig().onContainerShow();
        getListener().dispatch(Message2.ofPage("on-page-appear"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPagePause() {
        if (getRootContext() != null) {
            return;
        }

        getPageConfig().onContainerHidden();
        getListener().dispatch(Message2.ofPage("on-page-disappear"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onPageDestroy() {
        if (getRootContext() != null) {
            return;
        }

        getPageConfig().onContainerDestroy();
    }

    /**
     * 获取 View 的 ViewModel
     */
    public LMagexViewModel getViewModel() {
        // Created once and cached. The ViewModel is keyed by this controller's hashCode, so
        // several controllers under one owner each get their own; the owner must be a Fragment or
        // a FragmentActivity. The live-data observer is added only on that first call, and
        // LiveData delivers to it while the owner is at least started.
        if (viewModel != null) {
            return viewModel;
        }

        if (lifecycleOwner instanceof Fragment) {
            viewModel = ViewModelProviders.of((Fragment)lifecycleOwner)
                .get(String.valueOf(this.hashCode()), LMagexViewModel.class);
        } else {
            viewModel = ViewModelProviders.of((FragmentActivity)lifecycleOwner)
                .get(String.valueOf(this.hashCode()), LMagexViewModel.class);
        }

        viewModel.withController(this);

        Observer<PageStateModel> observer = new Observer<PageStateModel>() {
            @Override
            public void onChanged(@Nullable PageStateModel loadTask) {
                dispatchChange(loadTask);
            }

            public void dispatchChange(@Nullable PageStateModel loadTask) {
                LMagexLogger.logStreamInfo(getPageName(), loadTask.getPageType(), "onChanged callback " + loadTask.getState());

                // 如果该容器已经销毁，则不再进行渲染操作
                if (destroyed) {
                    LMagexLogger.logStreamInfo(getPageName(), loadTask.getPageType(), "onChanged callback is destroyed");
                    return;
                }

                // Only the first component's event name is logged; "null" means the state carries
                // no components.
                String eventPartialName = "null";
                if (loadTask.getComponents() != null) {
                    eventPartialName = loadTask.getComponents().get(0).getEventName();
                }

                LMagexLogger.logStreamInfo(getPageName(), loadTask.getPageType(), "onChanged handlePageStateChanged " + loadTask.getState() + ", partialEventName = " + eventPartialName);

                // An exception while handling a state is logged here so it does not propagate out
                // of the live-data observer.
                try {
                    handlePageStateChanged(loadTask);
                } catch (Exception e) {
                    LMagexLogger.errorWithThrowable("handlePageStateChanged", "onChanged error ", e);
                }
            }
        };

        viewModel.getLiveData().observe(this.lifecycleOwner, observer);
        return viewModel;
    }

    public void setAdapterRefreshPending(boolean pending) {
        this.adapterRefreshPending = pending;
    }

    /**
     * A state that arrives outside the view model's live data (a partial refresh answered from the
     * cache) is handled as a state change of this page.
     */
    public void addPendingRenderState(PageStateModel state) {
        // Handled at once on the calling thread, with the same switch as live-data states.
        handlePageStateChanged(state);
    }

    /**
     * Applies one load state to the page. Full loads (2, 3, 4) switch loading, render or show
     * errors and install the load's timer as pageMonitor; partial states (6, 7, 8) give each
     * event's own callback the first chance and then fall back to the card that sent it. Other
     * codes are ignored.
     */
    protected void handlePageStateChanged(PageStateModel loadTask) {
        // 按加载状态码分发：2 加载中，3 成功，4 失败，6 局部刷新成功，7 局部刷新失败，8 局部刷新取消
        switch (loadTask.getState()) {
            case 2:
                LMagexLogger.debug("handlePageStateChanged", "loading");

                // Loading shows only before the first successful render, so a reload over a shown
                // page does not cover it.
                if (!pageLoaded) {
                    reload();
                }
                break;
            case 3:
                pageState = loadTask;
                pendingCallbacks.clear();

                // These calls close trace sections opened before this state arrived; Trace
                // requires each begin to be closed on the same thread.
                Trace.endSection();
                if (getContext() instanceof ContainerListener) {
                    Trace.endSection();
                }

                // If the page became usable but its report has not been committed, the old
                // monitor's usable and visible data are copied into this load's timer before it
                // replaces pageMonitor, so the pending report does not lose them.
                if (firstUsable && !firstUsableReported.get() && pageMonitor != null) {
                    loadTask.getTimer().setApmStatus(pageMonitor.getApmStatus());
                    loadTask.getTimer().setTouched(pageMonitor.isTouched());
                    loadTask.getTimer().addDuration("APM 可视状态耗时", pageMonitor.getTaskDuration("APM 可视状态耗时"));
                    loadTask.getTimer().setProgress(pageMonitor.getProgress());
                    loadTask.getTimer().setPriority(pageMonitor.getPriority());
                    loadTask.getTimer().addDuration("APM 可交互状态耗时", pageMonitor.getTaskDuration("APM 可交互状态耗时"));
                }

                LMagexLogger.warn("APMReport_" + getPageName(), "handlePageStateChanged oldMonitor " + pageMonitor.getName2() + ", newMonitor = "
                    + loadTask.getTimer().getName2());
                pageMonitor = loadTask.getTimer();

                // After the first layout the report waits for commitLayoutMonitor; for the first
                // one a trace section is opened that onLayoutCompleted closes.
                if (!firstLayoutPending) {
                    layoutPending = true;
                } else {
                    Trace.beginSection("容器首次主线程渲染");
                }

                // Starts the layout step that onLayoutCompleted or commitLayoutMonitor ends.
                loadTask.recordStep("布局完成耗时");

                try {
                    LMagexLogger.debug("handlePageStateChanged", "success");

                    // The new scene config is applied before the page callback sees the data, so
                    // onLoadPageData reads the updated session.
                    updateSceneConfig(loadTask.getPageListener());

                    // 再根据页面的配置进行分发
                    getPageConfig().onLoadPageData(loadTask);

                    PageModel2 pageModel = loadTask.getPageData();

                    // 重置 renderCount，方便后续的 PerformanceMonitor
                    renderCount = 0;

                    LMagexLogger.logStreamInfo(getPageName(), loadTask.getPageType(), "handlePageStateChanged success refreshPage");
                    rendering = true;
                    // rendering stays true from here until afterDispatchDraw.
                    getPageRendererImpl().refreshPage(pageModel, loadTask.isForceUpdate());

                    // Delayed cards are sent their own refresh after the model is handed to the
                    // renderer.
                    postPartialRequestForDelayCards(pageModel);

                    hideError();

                    getPageConfig().onPageRenderSuccess(loadTask);

                    // 渲染成功了
                    pageMonitor.setLoaded(true);
                    pageLoaded = true;

                    // A page without body cards reports its layout at once through
                    // onLayoutCompleted.
                    if (pageModel.getBodyCardList().size() == 0) {
                        onLayoutCompleted();
                    }
                } catch (Exception e) {
                    LMagexLogger.errorWithThrowable("handlePageStateChanged", "refresh ui on success, error on handlePageStateChanged", e);
                    pageMonitor.setBizInfo("REFRESH_UI_ON_SUCCESS",
                        "error on handlePageStateChanged: " + e.getMessage());
                    // A render failure shows the error view and records the reason on the monitor;
                    // the finally block hides loading on both paths.
                    showError(new RenderException(e));
                } finally {
                    show2();
                }
                break;
            case 4:
                this.pageState = loadTask;
                // A failed load is handled in full only if it did not come from the cache, or if
                // the page uses only the cache; otherwise no monitor swap, page error, error view,
                // loading change or layout report follows, and only the logging, config update and
                // component callbacks run.
                if (!loadTask.isCached() || loadTask.getPageListener().isOnlyUseCache()) {
                    if (firstUsable && !firstUsableReported.get() && pageMonitor != null) {
                        loadTask.getTimer().setApmStatus(pageMonitor.getApmStatus());
                        loadTask.getTimer().setTouched(pageMonitor.isTouched());
                        loadTask.getTimer().addDuration("APM 可视状态耗时", pageMonitor.getTaskDuration("APM 可视状态耗时"));
                        loadTask.getTimer().setProgress(pageMonitor.getProgress());
                        loadTask.getTimer().setPriority(pageMonitor.getPriority());
                        loadTask.getTimer().addDuration("APM 可交互状态耗时", pageMonitor.getTaskDuration("APM 可交互状态耗时"));
                    }

                    pageMonitor = loadTask.getTimer();
                    loadTask.recordStep("布局完成耗时");
                }

                if (!firstLayoutPending) {
                    layoutPending = true;
                }

                try {
                    // Logs the cause when there is one, else the error itself.
                    LMagexLogger.errorWithThrowable("handlePageStateChanged", "on error",
                        loadTask.getError().getCause() != null ? loadTask.getError().getCause() : loadTask.getError());

                    if (loadTask.getPageConfig() != null) {
                        LMagexLogger.warn("handlePageStateChanged", "response = " + loadTask.getPageConfig().toString());
                    }

                    updateSceneConfig(loadTask.getPageListener());

                    if (!loadTask.isCached() || loadTask.getPageListener().isOnlyUseCache()) {
                        getPageConfig().onPageError(loadTask.getError());
                        if (loadTask.getError() != null) {
                            LMagexException exception = loadTask.getError();
                            if (pageMonitor != null) {
                                // Whether the monitor reports at all follows the error's own
                                // report flag.
                                pageMonitor.setEnabled(exception.isReport());
                            }
                        }
                    }

                    if (LMagexManager.getConfig().isDebugEnabled()) {
                        Toast.makeText(getContext(), "数据出错了 " + loadTask.getError().getMessage(), Toast.LENGTH_LONG).show();
                    }

                    // The error view appears if nothing has loaded yet or the current model is the
                    // inited one from startPageLoad; e.g. a page shown from initial data is
                    // replaced by the error view when the network load fails.
                    if ((!loadTask.isCached() || loadTask.getPageListener().isOnlyUseCache())
                        && (!pageLoaded || (getStyleSheet() != null && getStyleSheet().isInited()))) {
                        showError(loadTask.getError());
                    }

                    // Every component event of the failed load hears of the failure.
                    List<RefreshItem> items = loadTask.getComponents();
                    if (items != null && items.size() > 0) {
                        for (RefreshItem item : items) {
                            item.onRefreshFailed(loadTask.getError());
                        }
                    }

                } catch (Exception e) {
                    LMagexLogger.errorWithThrowable("handlePageStateChanged", "refresh ui on error, error on handlePageStateChanged", e);
                    RenderException exception = new RenderException(e);
                    getPageConfig().onPageError(exception);
                    if (!pageLoaded) {
                        showError(exception);
                    }
                } finally {
                    if (!loadTask.isCached() || loadTask.getPageListener().isOnlyUseCache()) {
                        show2();
                    }
                    if (!loadTask.isCached() || loadTask.getPageListener().isOnlyUseCache()) {
                        onLayoutCompleted();
                    }
                }
                break;
            case 6:
                // A partial state without components is ignored.
                if (loadTask.getComponents() == null) {
                    return;
                }

                try {
                    renderCount = 0;
                    pageMonitor = loadTask.getTimer();
                    loadTask.recordStep("子容器布局完成耗时");

                    // A child's later layout is always left for commitLayoutMonitor, while a
                    // top-most page keeps the first-layout path until it has been reported.
                    if (!firstLayoutPending || getRootContext() != null) {
                        layoutPending = true;
                    }

                    // 只拦截子容器的回调
                    if (firstLayoutPending && getRootContext() != null && getView().getParent() != null) {
                        Trace.beginSection("子容器首次主线程渲染" + "_" + hashCode());
                    }

                    getPageConfig().onPartialLoadPageData(loadTask);

                    for (RefreshItem event : loadTask.getComponents()) {
                        loadTask.getTimer().setExtraInfo(event.getEventName());
                        loadTask.getTimer().setExtraTag(event.getCallbackCardName());

                        if (TextUtils.equals(event.getEventName(), "loadMore")) {
                            LMagexLogger.error("loadmoreCard", getPageName() + " loadmore partial refresh success");
                        }

                        // The event's own callback comes first and, returning true, ends the
                        // handling; an event that forbids the default handling stops here too.
                        // Only then is the card found by callback name handed the result, and a
                        // missing card is recorded on the monitor.
                        if (event.onRefreshSuccess(loadTask)) continue;
                        if (event.isForbidDefaultProcess()) continue;

                        CardRender cardRender = findCardRender(event.getCallbackCardName());
                        if (cardRender != null) {
                            pageMonitor.setLoaded(true);
                            cardRender.onRefreshSuccess(loadTask, event);
                        } else {
                            LMagexLogger.error("LMagexController", "partial refresh not found card, eventName = " + event.getEventName() + ", callbackCardName = " + event.getCallbackCardName());
                            pageMonitor.setBizInfo("PARTIAL_NOT_FOUND_CARD", "partial refresh not found card");
                        }
                    }
                } catch (Exception e) {
                    LMagexLogger.errorWithThrowable("handlePageStateChanged", "partial refresh success other error", e);
                    if (LMagexManager.getConfig().isDebugEnabled()) {
                        Toast.makeText(getContext(), "出错了 " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case 7:
                if (loadTask.getComponents() == null) {
                    return;
                }

                // The page callback hears of each failed event before the event and its card do;
                // the same order applies as for success, without marking the monitor loaded.
                try {
                    renderCount = 0;
                    pageMonitor = loadTask.getTimer();
                    loadTask.recordStep("子容器布局完成耗时");

                    if (!firstLayoutPending || getRootContext() != null) {
                        layoutPending = true;
                    }

                    for (RefreshItem event : loadTask.getComponents()) {
                        getPageConfig().onPartialLoadError(this, event, loadTask);
                        LMagexLogger.errorWithThrowable("handlePageStateChanged", "partial refresh error refreshEvent = " + event.getEventName() + ", refreshCard = " + event.getCardName(), loadTask.getError());
                        if (TextUtils.equals(event.getEventName(), "loadMore")) {
                            LMagexLogger.error("loadmoreCard", getPageName() + " loadmore partial refresh error");
                        }

                        loadTask.getTimer().setExtraInfo(event.getEventName());
                        loadTask.getTimer().setExtraTag(event.getCallbackCardName());

                        if (event.onRefreshFailed(loadTask.getError())) continue;

                        if (event.isForbidDefaultProcess()) continue;

                        CardRender cardRender = findCardRender(event.getCallbackCardName());
                        if (cardRender != null) {
                            cardRender.onRefreshFailed(loadTask.getError(), event);
                        }
                    }
                } catch (Exception e) {
                    LMagexLogger.errorWithThrowable("handlePageStateChanged", "partial refresh error other error", e);
                    if (LMagexManager.getConfig().isDebugEnabled()) {
                        Toast.makeText(getContext(), "出错了 " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case 8:
                if (loadTask.getComponents() == null) {
                    return;
                }

                // A cancelled event gets its callback's onRefreshCancel first, then, unless it
                // forbids the default handling, the card's.
                for (RefreshItem event : loadTask.getComponents()) {
                    LMagexLogger.debug("LMagexController", "partial refresh isCancel, eventName = " + event.getEventName() + ", callbackCardName = " + event.getCallbackCardName());

                    if (TextUtils.equals(event.getEventName(), "loadMore")) {
                        LMagexLogger.error("loadmoreCard", getPageName() + " loadmore partial refresh isCancel ");
                        LMagexLogger.logStreamInfo(getPageName(), "partialRefresh", "handlePageStateChanged isCancel eventName = " + event.getEventName());
                    }

                    if (event.onRefreshCancel(loadTask)) continue;

                    if (event.isForbidDefaultProcess()) continue;

                    CardRender cardRender = findCardRender(event.getCallbackCardName());
                    if (cardRender != null) {
                        pageMonitor.setLoaded(true);
                        cardRender.onRefreshCancel(loadTask, event);
                    } else {
                        LMagexLogger.error("LMagexController", "partial refresh cancel not found card, eventName = " + event.getEventName() + ", callbackCardName = " + event.getCallbackCardName());
                        pageMonitor.setBizInfo("PARTIAL_NOT_FOUND_CARD", "partial refresh cancel not found card");
                    }
                }
                break;
        }
    }

    public PageStateModel getLoadTask() {
        return pageState;
    }

    //处理tsfmdelay的卡片，局部刷新数据
    private void postPartialRequestForDelayCards(PageModel2 pageModel) {
        Log.d("tsfmDelay", "postPartialRequestForDelayCards   testing");
        PageModel2 page = pageModel;
        if (page.getAllCardModelList() != null) {
            for (CardModel card : page.getAllCardModelList()) {
                if (card.isTsfmDelay()) {
                    Log.d("tsfmDelay", "find tsfmDelay card : " + card.getName());
                    card.setState(CardModel.LoadState.LOADING);

                    if (card.getRenderResult() != null) {
                        MistItem mistItem = (MistItem)card.getRenderResult();
                        mistItem.getController().updateState(new HashMap<String, Object>() {{
                            put("cardState", "loading");
                        }});
                    }
                    RefreshItem.RefreshCallback callback = new RefreshItem.RefreshCallback() {
                        @Override
                        public boolean onRefreshFailed(Throwable error, RefreshItem item) {
                            LMagexManager.getOrBindCard(LMagexController.this, card).onRefreshFailed(error, item);
                            return true;
                        }

                        @Override
                        public boolean onRefreshSuccess(PageStateModel loadTask, RefreshItem item) {
                            LMagexManager.getOrBindCard(LMagexController.this, card).onRefreshSuccess(loadTask, item);
                            return true;
                        }
                    };
                    pendingCallbacks.add(callback);

                    Log.d("tsfmDelay", "REFRESH_CARD card : " + card.getName());

                    JSONObject data = new JSONObject();
                    data.put("isDelayPartialRefresh", true);
                    card.getBindCard().refresh("refreshCard", data, callback);
                }

            }
        }
    }

    /**
     * Accepts null, skipping the UI update; a top-most controller starts listening for login and
     * logout here, and registerLoginListener keeps that to one registration.
     */
    private void updateSceneConfig(PageConfig dataSource) {
        sceneConfig = dataSource;

        if (dataSource != null) {
            containerView.updateBySceneConfigUI(dataSource.getUI());
        }

        if (getRootContext() == null) {
            registerLoginListener();
        }
    }

    /**
     * Searches this controller's model, then the direct parent's and so on up the tree; if this
     * controller has no model yet it returns null without asking its parents.
     */
    @Override
    public CardModel getMistCardModel(String id) {
        LMagexLogger.logApiCall("findCardModelById");

        PageModel2 pageModel = getStyleSheet();
        if (pageModel == null) {
            return null;
        }

        CardModel cardModel = pageModel.getCardModelById(id);
        if (cardModel != null) {
            return cardModel;
        }

        if (getRootContext() != null) {
            return getRootContext().getMistCardModel(id);
        }

        return null;
    }

    private CardRender findCardRender(String name) {
        CardModel cardModel = getMistCardModel(name);
        if (cardModel != null) {
            return cardModel.getBindCard();
        }

        return null;
    }

    public boolean isFirstUsableReported() {
        return firstUsableReported.get();
    }

    /**
     * A child dumps its own monitor and commits the first-usable report of its direct parent; a
     * top-most page commits its own. Either way the commit happens only once the page is usable
     * and not yet reported.
     */
    private void logLayoutMonitor() {
        if (getRootContext() != null) {
            // 记录 子容器相关的埋点
            pageMonitor.dump();

            LMagexController rootContext = (LMagexController)getRootContext();

            LMagexLogger.warn("APMReport_" + getPageName(), "dispatchOnLayoutCompleted logFirstLayoutMonitor parentController isFirstUsable = " + rootContext.firstUsable + ", isReportedFirstUsable = " + rootContext.firstUsableReported.get());

            if (rootContext.firstUsable && !rootContext.firstUsableReported.get()) {
                rootContext.commitFirstUsableMonitor();
            }
        } else {
            LMagexLogger.warn("APMReport_" + getPageName(), "dispatchOnLayoutCompleted logFirstLayoutMonitor isFirstUsable = " + firstUsable + ", isReportedFirstUsable = " + firstUsableReported.get());

            if (firstUsable && !firstUsableReported.get()) {
                commitFirstUsableMonitor();
            }
        }
    }

    /**
     * Reports the layout of the load that pageMonitor belongs to. Later layouts go to
     * commitLayoutMonitor; the first one ends the layout step and trace section, records progress
     * and priority, commits the report and fires the first-layout callbacks. Nothing is reported
     * while pageMonitor is still the EmptyMonitor.
     */
    public void onLayoutCompleted() {
        if (pendingTabData != null) {
            getListener().dispatch(Message2.ofPage("on-tab-refreshed", pendingTabData));

            pendingTabData = null;
        }

        LMagexLogger.logStreamInfo(getPageName(), "realTime",
            (getRootContext() == null ? "parent" : "child")
                + " onLayoutCompleted " + hashCode());
        LMagexLogger.warn("APMReport_" + getPageName(), "dispatchOnLayoutCompleted");

        if (pageMonitor == null || pageMonitor instanceof EmptyMonitor) {
            return;
        }

        if (getRootContext() == null) {
            getPageConfig().onLayoutComplete();
        } else {
            getPageConfig().onPartialLayoutComplete(this);
        }

        if (!firstLayoutPending) {
            LMagexLogger.warn("APMReport_" + getPageName(), "dispatchOnLayoutCompleted not firstLayout");

            logLayoutMonitor();
            commitLayoutMonitor();
            return;
        }

        // Clearing layoutPending here keeps onDispatchDraw from committing the first layout a
        // second time.
        layoutPending = false;

        if (getRootContext() == null) {
            pageMonitor.endTask("布局完成耗时");
            Trace.endSection();
        } else {
            // 子容器的情况
            pageMonitor.endTask("子容器布局完成耗时");

            // A child's pre-render time is copied into the top-most page's monitor so the page
            // report includes it.
            getRootContext().getPageStatus().addRecordCopy(pageMonitor.getRecord("子容器预渲染耗时"), false);
            Trace.endSection();
        }

        // 容器启动耗时
        TaskMonitor currentMonitor = LMagexInitializer.getMonitor(getLifecycleOwner());

        pageMonitor.setProgress(renderRatio);
        // Priority is the share of the screen height rendered; e.g. a root render count of 1200 on
        // a 2400-pixel screen gives 0.5.
        pageMonitor.setPriority(getRootRenderCount() * 1.0f / getDisplayInfo().getScreenHeight());
        pageMonitor.addMetricWithTag("容器启动到布局完成", currentMonitor.getRecord("容器启动耗时"), "apmRenderPercent " + pageMonitor.getProgress() + ", renderPercent " + pageMonitor.getPriority());

        logLayoutMonitor();
        MonitorUtil.commitPageLoad(this, pageMonitor, false);

        if (firstLayoutPending) {
            firstLayoutPending = false;

            if (getRootContext() == null) {
                getPageConfig().onFirstLayoutComplete();

                // Only a top-most page with a non-empty name tells the global storage, when one is
                // set.
                if (LMagexManager.globalStorage != null && !TextUtils.isEmpty(pageName)) {
                    LMagexManager.globalStorage.onProgress(lifecycleOwner, null);
                }
            } else {
                getPageConfig().onPartialFirstLayoutComplete(this);
            }
        }
    }

    /**
     * Records the visible time with the current progress and priority on the monitor, then marks
     * the page visible for isVisible.
     */
    public void reportPageVisible(final long time) {
        LMagexLogger.logStreamInfo(getPageName(), "realTime", "dispatchOnVisible " + time);

        if (pageMonitor != null) {
            pageMonitor.setProgress(renderRatio);
            pageMonitor.setPriority(getRootRenderCount() * 1.0f / getDisplayInfo().getScreenHeight());
            pageMonitor.addDurationWithDetail("APM 可视状态耗时", time, "apmRenderPercent " + pageMonitor.getProgress() + ", renderPercent " + pageMonitor.getPriority());
        }

        visible = true;
    }

    public void setRenderRatio(float renderRatio) {
        this.renderRatio = renderRatio;
    }

    /**
     * Marks the page usable before committing, records status, touch and time on the current
     * monitor, then sends "on-first-usable" on both message centers so listeners of either hear
     * it.
     */
    public void dispatchOnUsable(final long time, int status) {
        LMagexLogger.logStreamInfo(getPageName(), "realTime", "dispatchOnUsable " + time + ", status = " + status);
        LMagexLogger.warn("APMReport_" + getPageName(), "dispatchOnUsable time = " + time);

        firstUsable = true;
        if (pageMonitor != null) {
            LMagexLogger.warn("APMReport_" + getPageName(), "dispatchOnUsable monitor not null, monitor = " + pageMonitor.getName2());
            pageMonitor.setApmStatus(status);
            pageMonitor.setTouched(touched);
            pageMonitor.addDuration("APM 可交互状态耗时", time);
        }

        commitFirstUsableMonitor();

        eventDispatcher.dispatch(Message2.ofPage("on-first-usable", null));
        // Cards, views and the render manager listen on the page's data loader.
        pageMessages.dispatch(me.ele.android.lmagex.j.Message2.createPage("on-first-usable"));
    }

    public void onUserTouch(MotionEvent ev) {
        touched = true;
    }

    /**
     * Commits the first-usable report once, adding the app start time when there is an init
     * monitor. A report with no network time, no business name and a session that skips the cache
     * or uses only the cache returns without setting the flag, so a later call can still commit
     * it.
     */
    public void commitFirstUsableMonitor() {
        if (pageMonitor == null) {
            LMagexLogger.warn("APMReport_" + getPageName(), "logFirstLayoutMonitor return monitor is null");
            return;
        }

        if (firstUsableReported.get()) {
            LMagexLogger.warn("APMReport_" + getPageName(), "logFirstLayoutMonitor return isReportedFirstUsable is true");
            return;
        }

        TaskMonitor initMonitor = LMagexInitializer.getInitMonitor();

        if (initMonitor != null) {
            pageMonitor.addMetric("App启动到渲染完成耗时", initMonitor.getRecord("初始化总耗时"));
        }

        pageMonitor.dump();

        long requestTime = pageMonitor.getTaskDuration("网络请求耗时");
        if (requestTime <= 0 && TextUtils.isEmpty(pageMonitor.getBizName()) && getSession() != null && (!getSession().isUseCache() || getSession().isOnlyUseCache())) {
            LMagexLogger.warn("APMReport_" + getPageName(), "logFirstLayoutMonitor return requestTime is " + requestTime + ", sceneConfig = " + getSession() + ", monitor = " + pageMonitor.getName2());
            return;
        }

        firstUsableReported.set(true);

        // If the page became usable before its first layout report, the start-to-layout metric is
        // computed here so the report still has it.
        if (pageMonitor.getTaskDuration("容器启动到布局完成") <= 0) {
            TaskMonitor currentMonitor = LMagexInitializer.getMonitor(getLifecycleOwner());
            pageMonitor.setProgress(renderRatio);
            pageMonitor.setPriority(getRootRenderCount() * 1.0f / getDisplayInfo().getScreenHeight());
            pageMonitor.addMetricWithTag("容器启动到布局完成", currentMonitor.getRecord("容器启动耗时"), "apmRenderPercent " + pageMonitor.getProgress() + ", renderPercent " + pageMonitor.getPriority());
        }

        LMagexLogger.warn("APMReport_" + getPageName(), "logFirstLayoutMonitor commitPageLoad apmUsableTime = " + pageMonitor.getTaskDuration("APM 可交互状态耗时") + ", apmVisibleTime = " + pageMonitor.getTaskDuration("APM 可视状态耗时") + ", apmRenderPercent " + pageMonitor.getProgress() + ", renderPercent " + pageMonitor.getPriority());
        MonitorUtil.commitPageLoad(this, pageMonitor, true);
    }

    /**
     * Handles a pull to refresh in place of the controller's own refresh, when set.
     */
    public interface RefreshHandler {
        void onRefresh(PageContext2 pageContext);
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    public RefreshHandler getRefreshHandler() {
        return refreshHandler;
    }

    public boolean hasRefreshHandler() {
        return refreshHandler != null;
    }

    public boolean isRendering() {
        return rendering;
    }

    /**
     * Called by LMagexView while it draws: a layout report that a later load left pending is
     * committed once the page has drawn.
     */
    public void onDispatchDraw() {
        if (!firstLayoutPending) {
            commitLayoutMonitor();
        }
    }

    /**
     * Called by LMagexView after it has drawn: the rendered page is on screen.
     */
    public void afterDispatchDraw() {
        rendering = false;
    }

    /**
     * Commits the report of a load finished after the first layout, once per load: it returns
     * unless layoutPending is set and clears it before reporting. A child also copies its
     * pre-render time into the top-most monitor.
     */
    public void commitLayoutMonitor() {
        if (!layoutPending) {
            return;
        }

        layoutPending = false;

        if (getRootContext() == null) {
            pageMonitor.endTask("布局完成耗时");
        } else {
            // 子容器的情况
            pageMonitor.endTask("子容器布局完成耗时");

            getRootContext().getPageStatus().addRecordCopy(pageMonitor.getRecord("子容器预渲染耗时"), false);
        }

        pageMonitor.dump();
        MonitorUtil.commitPageLoad(this, pageMonitor, false);
    }

    /**
     * True at once when the usable check or lazy loading is off; otherwise the top-most page's
     * visible flag decides for the whole tree.
     */
    public boolean isVisible() {
        if (!LMagexManager.isUsableCheckEnabled()) {
            return true;
        }

        if (!lazyLoadEnabled) {
            return true;
        }

        if (getRootContext() == null) {
            return this.visible;
        }

        return ((LMagexController)getParentContext()).isVisible();
    }

    public boolean isPreRenderEnabled() {
        return PerformanceConfig.isPreRenderEnabled(this);
    }

    /**
     * Partial-refresh responses kept in memory for this page, keyed by the key the layout decides.
     */
    private final Map<String, ApiResponse> memoryCache = Collections.synchronizedMap(new HashMap<>());

    public void saveMemoryCache(String key, ApiResponse response) {
        memoryCache.put(key, response);
    }

    public ApiResponse getCachedResponse(String key) {
        return memoryCache.get(key);
    }

    /**
     * Same rule as isVisible, using the top-most page's firstUsable.
     */
    public boolean isFirstUsable() {
        if (!LMagexManager.isUsableCheckEnabled()) {
            return true;
        }

        if (!lazyLoadEnabled) {
            return true;
        }

        if (getRootContext() == null) {
            return this.firstUsable;
        }

        return ((LMagexController)getParentContext()).isFirstUsable();
    }

    public boolean isFirstLayoutPending() {
        if (getRootContext() == null) {
            return this.firstLayoutPending;
        }

        return ((LMagexController)getParentContext()).isFirstLayoutPending();
    }

    /**
     * A child adds its own count to its parent's; e.g. parent 300 and child 200 give 500.
     */
    public int getRenderCount() {
        if (getRootContext() != null) {
            return ((LMagexController)getRootContext()).getRenderCount() + renderCount;
        }

        return renderCount;
    }

    /**
     * For the whole tree this reads the first child's total when there are children; e.g. root 300
     * with a first child at 200 gives 500, without children it gives the root's own 300.
     */
    public int getRootRenderCount() {
        if (getRootContext() != null) {
            return ((LMagexController)getRootContext()).getRootRenderCount();
        }

        if (childControllers != null && childControllers.size() > 0) {
            return ((LMagexController)childControllers.get(0)).getRenderCount();
        }

        return renderCount;
    }

    public void addRenderCount(int line) {
        this.renderCount += line;
    }

    @Override
    public void reload() {
        setLoading(true);
    }

    /**
     * true shows the container's loading view; false leaves the container alone and hands over to
     * the ViewProvider service when one is registered.
     */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            containerView.showLoading();
        } else {
            ViewProvider provider = LMagexManager.getService(ViewProvider.class);
            if (provider != null) {
                provider.onError(this, (String)null);
            }
        }
    }

    /**
     * Hides the loading view and lets a registered ViewProvider recycle what it showed.
     */
    @Override
    public void show2() {
        containerView.hideLoading();

        ViewProvider provider = LMagexManager.getService(ViewProvider.class);
        if (provider != null) {
            provider.onRecycle(this);
        }
    }

    /**
     * Besides showing the error, the body cards are cleared, so the error view replaces the page.
     */
    protected void showError(final LMagexException throwable) {
        containerView.showError(throwable);
        renderManager.clearBody();
    }

    protected void hideError() {
        containerView.hideError();
    }

    /**
     * Popups get the back press first; if none takes it, "on-click-back" goes out with an
     * Interception object, and a listener marking it intercepted keeps the press.
     */
    public boolean onBackPressed() {
        boolean intercepted = false;

        // 处理 pop 事件
        try {
            // Popups get the back press first. PopupCardNotFoundException counts as not
            // intercepted.
            intercepted = renderManager.onBackPressed();
        } catch (PopupCardNotFoundException e) {
            e.printStackTrace();
        }

        if (!intercepted) {
            Map<String, Object> data = new HashMap<>();
            Interception interception = new Interception();
            data.put("backHandler", interception);

            getListener().dispatch(Message2.ofPage("on-click-back", data));
            intercepted = interception.isIntecepted();
        }

        return intercepted;
    }

    // ///////////////////// 父子容器的登录的处理逻辑 ////////////////////////
    private void registerLoginListener() {
        // Registers once for the login and logout messages; the flag stops duplicate listeners.
        if (listeningLogin) {
            return;
        }

        listeningLogin = true;

        LMagexManager.getEventTracker().addListener("on-login", this);
        LMagexManager.getEventTracker().addListener("on-logout", this);
    }

    /**
     * Removes both listeners whether or not they were registered, and clears the flag so a later
     * config update can register again.
     */
    private void unregisterLoginListener() {
        listeningLogin = false;

        LMagexManager.getEventTracker().removeListener("on-login", this);
        LMagexManager.getEventTracker().removeListener("on-logout", this);
    }
    // ///////////////////// 父子容器的登录的处理逻辑 ////////////////////////

    @Override
    public void onMessage(PageContext2 context, Message2 message) {
        // Login and logout reload the top-most page with loading and are ignored by children;
        // appear and disappear only track pageVisible.
        switch (message.getName()) {
            case "on-login":
            case "on-logout":
                if (getRootContext() != null) {
                    break;
                }

                refresh2(true);
                if (!getSession().isOnlyUseCache()) {
                    reload();
                }
                break;
            case "on-page-appear":
                pageVisible = true;
                break;

            case "on-page-disappear":
                pageVisible = false;
                break;
        }
    }

    /**
     * Refreshes the screen size of a top-most page, whose displayInfo is the only one set, then
     * re-renders the current model so cards lay out for the new configuration; without a model
     * nothing is rendered.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (displayInfo != null) {
            displayInfo.fillContext(context);
            displayInfo.setScreenHeight(UiUtils.getScreenHeight((Activity)context));
            displayInfo.setDisplayHeight(displayInfo.getScreenHeight());
        }

        PageModel2 pageModel = getStyleSheet();
        if (pageModel == null) {
            return;
        }

        // 重新进行渲染
        renderManager.refreshPage(pageModel);
    }

    @Override
    public View getView() {
        return containerView.getContainerView();
    }

    public void setLayoutLocked(boolean layoutLocked) {
        this.layoutLocked = layoutLocked;

        // The body renderer must be a RecyclerViewLayoutAdapter; its destroyCards list is emptied
        // each time the lock changes.
        RecyclerViewLayoutAdapter cardsLayout = ((RecyclerViewLayoutAdapter)getPageRendererImpl().getBodyRenderer());
        if (cardsLayout.destroyCards() != null) {
            cardsLayout.destroyCards().clear();
        }
    }

    @Override
    public boolean isAttached() {
        return layoutLocked;
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public LMagexController setKeepCache(boolean cache) {
        this.keepCache = cache;
        return this;
    }

    public boolean isKeepCache() {
        return keepCache;
    }

    @Override
    public TaskMonitor getPageStatus() {
        return pageMonitor;
    }

    @Override
    public boolean isDestroyed() {
        if (getRootContext() == null) {
            if (destroyed) {
                return false;
            }
            return this.pageVisible;
        }
        return getRootContext().isDestroyed();
    }

    @Override
    public DisplayInfo getDisplayInfo() {
        // 子容器的信息，全部透传自父容器
        if (this.parentController == null) {
            return this.displayInfo;
        }
        return getParentContext().getDisplayInfo();
    }

    /**
     * Unregisters first so repeated calls never register the receiver twice; only a top-most page
     * in debug config gets it.
     */
    private void registerMistUpdateReceiver() {
        unregisterMistUpdateReceiver();

        if (!LMagexManager.getConfig().isDebugEnabled() || getRootContext() != null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter(MIST_UPDATE_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mistUpdateReceiver, intentFilter);
    }

    /**
     * Runs under the same debug and top-most condition as registering, so it skips receivers that
     * were never registered.
     */
    private void unregisterMistUpdateReceiver() {
        if (!LMagexManager.getConfig().isDebugEnabled() || getRootContext() != null) {
            return;
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mistUpdateReceiver);
    }

    // ///////////////////////// PageContext2 under its other names /////////////////////////
    // Each runs through the member above that does the same job, as PageContextImpl does.

    private final me.ele.android.lmagex.j.MessageCenter pageMessages = new me.ele.android.lmagex.j.MessageCenter(this);

    /**
     * Made lazily by getLayout and reused after that.
     */
    private PageCallback pageLifecycle;

    @Override
    public int getPageState() {
        // A page controller is no tab: -1 reads as "no tab index".
        return -1;
    }

    @Override
    public int getIndex() {
        return getPageState();
    }

    @Override
    public PageStateModel getPageProps() {
        return pageState;
    }

    @Override
    public MistPageController getMistController() {
        return null;
    }

    @Override
    public TaskMonitor getPageModel() {
        return pageMonitor;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isInteractive() {
        // Reads this controller's own firstUsable, not the top-most page's as isFirstUsable does.
        return firstUsable;
    }

    @Override
    public JSController getPageInfo2() {
        return null;
    }

    @Override
    public PageContext2 getParentPage() {
        return parentController;
    }

    @Override
    public boolean isReady() {
        return pageLoaded;
    }

    @Override
    public boolean isRecycled() {
        return destroyed;
    }

    @Override
    public TrackerFactory.TrackerProvider getRenderCallback() {
        return TrackerFactory.DEFAULT_PROVIDER;
    }

    @Override
    public TrackerFactory.Tracker getRenderState() {
        return TrackerFactory.NoopTrackerFactory.NOOP_TRACKER;
    }

    @Override
    public void setRenderState(TrackerFactory.Tracker state) {
    }

    @Override
    public boolean isRenderEnabled() {
        return !destroyed;
    }

    @Override
    public ViewPreloadPool getPreloadPool() {
        return null;
    }

    @Override
    public boolean isPreloadSupported() {
        return lazyLoadEnabled;
    }

    @Override
    public boolean isPreloading() {
        return lazyLoadEnabled;
    }

    @Override
    public boolean isTemplateReady() {
        return pageLoaded;
    }

    @Override
    public Disposable subscribeCards(List<RefreshItem> items) {
        return bindEvents(items);
    }

    @Override
    public Disposable subscribeCard(RefreshItem item) {
        return bindEvent(item);
    }

    @Override
    public Disposable refreshWithFlags(boolean showLoading, boolean internal) {
        return refreshWithOptions(showLoading, internal);
    }

    @Override
    public Disposable refreshWithTrigger(boolean showLoading, boolean useCache, String source) {
        return refreshWithOptions(showLoading, useCache);
    }

    @Override
    public Disposable refresh() {
        return subscribeData();
    }

    @Override
    public Disposable subscribeData() {
        return refresh2(true);
    }

    @Override
    public void refreshAll() {
        refresh2(true);
    }

    @Override
    public void invalidate() {
        refreshAll();
    }

    // Page data: the same map as getValue and putPageData.

    @Override
    public <T> T getParam(String key) {
        return getValue(key);
    }

    @Override
    public void putParam(String key, Object val) {
        putPageData(key, val);
    }

    @Override
    public void mergeParams(Map<String, Object> params) {
        putAllData(params);
    }

    @Override
    public void updateParams(Map<String, Object> params) {
        putAllData(params);
    }

    @Override
    public void updateExtras(Map<String, Object> ext) {
        mergeParams(ext);
    }

    @Override
    public Map<String, Object> getParams() {
        return getParams2();
    }

    // Global data, as in PageContextImpl.

    @Override
    public <T> T getExtra(String key) {
        return getGlobalValue(key);
    }

    @Override
    public <T> T getData(String key) {
        return getExtra(key);
    }

    @Override
    public void putValue(String key, Object value) {
        putGlobalValue(key, value);
    }

    @Override
    public void putData(String key, Object value) {
        putValue(key, value);
    }

    // Drops a value stored through putData.
    public void removeData(String key) {
        GLOBAL_DATA.remove(key);
    }

    @Override
    public void putIntValue(String key, int value) {
        putGlobalValue(key, value);
    }

    @Override
    public void putIntData(String key, int value) {
        putIntValue(key, value);
    }

    @Override
    public Map<String, Object> getHeaders() {
        return getGlobalParams();
    }

    @Override
    public Map<String, Object> getExtras() {
        return getHeaders();
    }

    @Override
    public void setHeaders(Map<String, Object> headers) {
        putGlobalAll(headers);
    }

    @Override
    public void updateContext(Map<String, Object> context) {
        setHeaders(context);
    }

    // Scrolling, under the names that take the same arguments as the scroll calls above.

    @Override
    public void setTabIndex2(int index) {
        setPageState(index);
    }

    @Override
    public void setMargin(int top, int bottom) {
        setSize(top, bottom);
    }

    @Override
    public void putIntParam(String key, int value) {
        putInt(key, value);
    }

    @Override
    public void putIntRangeParam(String key, int min, int max) {
        setIntPair(key, min, max);
    }

    // Card refresh events, under the names that take the same arguments.

    @Override
    public void openPage(String url, String title, Map<String, Object> params) {
        dispatchEvent(url, title, params);
    }

    @Override
    public void openPageWithCallback(String url, String title, Map<String, Object> params, RefreshItem.RefreshCallback callback) {
        dispatchEventWithCallback(url, title, params, callback);
    }

    /**
     * Like dispatchEventWithCallback, with the persist flag passed on to the card's refresh; a
     * missing model or card is ignored.
     */
    @Override
    public void openPageWithOptions(String url, String biz, boolean persist, Map<String, Object> params, RefreshItem.RefreshCallback callback) {
        if (destroyed) {
            return;
        }
        PageModel2 pageModel = getStyleSheet();
        CardModel cardModel = pageModel == null ? null : pageModel.getCardModelById(url);
        if (cardModel == null) {
            return;
        }
        cardModel.getBindCard().refresh(biz, params != null ? new JSONObject(params) : null, persist, callback);
    }

    @Override
    public void openUrl(String url, Map<String, Object> ext) {
        fireEvent(url, ext);
    }

    @Override
    public void openUrlWithCallback(String url, Map<String, Object> ext, RefreshItem.RefreshCallback callback) {
        fireEventWithCallback(url, ext, callback);
    }

    @Override
    public void bindCardRenderer(String id, MistCardLifecycle renderer) {
        bindCard(id, renderer);
    }

    /**
     * Shows the error without clearing the body cards, unlike showError; ignored after destroy.
     */
    @Override
    public void dispatchRequest(me.ele.android.lmagex.error.LMagexException exception) {
        if (!destroyed) {
            containerView.showError(exception);
        }
    }

    @Override
    public void dispatchRequestWithType(me.ele.android.lmagex.error.LMagexException exception, Insets2 append) {
        if (!destroyed) {
            containerView.showError(exception, append);
        }
    }

    @Override
    public void setCallback2(TemplateModel2 model) {
    }

    @Override
    public void applyUpdate(boolean inner, Insets2 options, Map<String, Object> params) {
    }

    // Names and sources.

    @Override
    public String getBizName() {
        return pageName;
    }

    @Override
    public String getName() {
        return getBizName();
    }

    @Override
    public String getSourceUrl() {
        return config.getPageUrl();
    }

    @Override
    public void setSourceUrl(String sourceUrl) {
        config.setPageUrl(sourceUrl);
    }

    @Override
    public String getTag() {
        return getSourceUrl();
    }

    @Override
    public void setUrl(String url) {
        setSourceUrl(url);
    }

    @Override
    public void setPageKey(String key) {
    }

    // Flags this controller keeps elsewhere: each setter goes to the one PageContextImpl uses.

    @Override
    public void setRetryCount(int count) {
    }

    @Override
    public void setHeight(int height) {
        setRetryCount(height);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setCancelled(boolean cancel) {
        setEnabled(cancel);
    }

    @Override
    public void setResult(boolean result) {
        setLoading(result);
    }

    @Override
    public void setShown(boolean shown) {
        setVisible(shown);
    }

    @Override
    public void setInteractive(boolean interactive) {
    }

    @Override
    public void setStatus(boolean status) {
        setInteractive(status);
    }

    @Override
    public void setRecycled(boolean recycled) {
    }

    @Override
    public void setNeedUpdate(boolean update) {
        setRecycled(update);
    }

    // Config, cards and callbacks.

    @Override
    public PageConfig getConfig() {
        return getSession();
    }

    @Override
    public CardModel getBinding(String id) {
        PageModel2 pageModel = getStyleSheet();
        return pageModel == null ? null : pageModel.getCardModelById(id);
    }

    @Override
    public CardModel getCard(String id) {
        return getBinding(id);
    }

    /**
     * Creates the page lifecycle callback on the first call and returns the same one afterwards.
     */
    @Override
    public PageCallback getLayout() {
        if (pageLifecycle == null) {
            pageLifecycle = LMagexInitializer.createPageLifecycle(this, pageName);
        }
        return pageLifecycle;
    }

    @Override
    public PageCallback getCallback() {
        return getLayout();
    }

    // The page tree: getRootContext holds the direct parent, getParentContext the top-most page.

    @Override
    public PageContext2 getRootPage() {
        return getParentContext();
    }

    @Override
    public PageContext2 getHostPage() {
        return parentController;
    }

    @Override
    public PageContext2 getOwnerPage() {
        return parentController;
    }

    @Override
    public List<PageContext2> getChildPages() {
        return getChildContexts();
    }

    @Override
    public me.ele.android.lmagex.j.MessageCenter getDataLoader() {
        return pageMessages;
    }

    @Override
    public me.ele.android.lmagex.j.MessageCenter getMessageCenter() {
        return getDataLoader();
    }

    @Override
    public PageManager getPageManager() {
        return renderManager;
    }

    @Override
    public PageModel2 getModel() {
        return getDataSource();
    }

    // Lifecycle: the owner's Lifecycle drives this controller through onPageResume and the
    // other observers, so only destroy has work to do here.

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * destroy3 returns once destroyed is set, so calling this after a direct destroy3 is harmless.
     */
    @Override
    public void onDestroy() {
        destroy3();
    }

    @Override
    public void attach() {
        onCreate();
    }

    @Override
    public void show() {
        onResume();
    }

    @Override
    public void hide() {
        onPause();
    }

    @Override
    public void release() {
        onDestroy();
    }

    /**
     * Same as reload: the container shows its loading view.
     */
    @Override
    public void showLoading() {
        setLoading(true);
    }

    @Override
    public void hideLoading() {
        show2();
    }

    @Override
    public void dispatchReady() {
        showLoading();
    }

    @Override
    public void detach() {
        hideLoading();
    }
}
