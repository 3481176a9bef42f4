/*
 * Hosts one LMagex page inside a FrameLayout. init converts a Bundle into PageParams, creates the
 * LMagexController, builds the wrapper layout and its region renderers, shows loading when needed
 * and starts the page load. A child page nested in a parent takes a split path instead:
 * initChildLMagexContext creates only the controller from the parent's context, and initChildView
 * builds the views once, later. After setup the controller drives the view through the
 * PageContainer2 methods for loading, error, pull-to-refresh and scrolling. Popup containers add a
 * mask, computed margins and show and dismiss animations around the wrapper. Nearly every method
 * reads lMagexController, so it must run after a controller exists; destroy releases the
 * controller, pending loading work and pre-created child and card views.
 */
package me.ele.android.lmagex.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import me.ele.R;
import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.PageParams;
import me.ele.android.lmagex.loader.PageViewCallbacks;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.loader.TrackerFactory.Tracker;
import me.ele.android.lmagex.loader.TrackerFactory.TrackerProvider;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.callback2.CallbackDispatcher;
import me.ele.android.lmagex.container.widget.NestedScrollRecyclerView;
import me.ele.android.lmagex.container.widget.PopupFrameLayout;
import me.ele.android.lmagex.container.widget.RoundedRelativeLayout;
import me.ele.android.lmagex.container.widget.refresh.BounceRefreshManager;
import me.ele.android.lmagex.container.widget.refresh.EMSwipeRefreshLayout;
import me.ele.android.lmagex.container.widget.refresh.RefreshStage;
import me.ele.android.lmagex.container.widget.refresh.SimpleLoadMoreManager;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.error.SceneConfigError;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.ContentBox;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.PageRegion;
import me.ele.android.lmagex.model.PopupShowConfig;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.PageConfig.LoadMoreConfig;
import me.ele.android.lmagex.model.PageConfig.LoadingConfig;
import me.ele.android.lmagex.model.PageConfig.PullToRefreshConfig;
import me.ele.android.lmagex.model.PageConfig.UiConfig;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.BottomSheetBehavior;
import me.ele.android.lmagex.render.impl.FrameCardRenderer;
import me.ele.android.lmagex.render.impl.LinearCardRenderer;
import me.ele.android.lmagex.render.impl.PopupLayoutAdapter;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.render.impl.card.mistcard.LMagexMistView;
import me.ele.android.lmagex.render.impl.sticky.StickyLayout;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.AnimUtil;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.LooperMonitor;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

/**
 * Fields are filled in stages: lMagexController in initController, the layout fields in initView,
 * and bodyLayoutAdapter in initPageManager. Code that runs before a stage finishes sees null for
 * that stage's fields.
 */
public class LMagexView extends FrameLayout implements PageContainer2 {
    /**
     * Found by the recyclerView id in initView. Its top offset follows the payload of every
     * on-sticky-height-changed message subscribed in initController.
     */
    private NestedScrollRecyclerView layoutBody;
    private LinearLayout layoutHeader;
    private LinearLayout layoutFooter;
    private LinearLayout layoutBackground;
    private FrameLayout layoutFloat;
    private LinearLayout navigationBar;
    private RoundedRelativeLayout layoutWrapper;

    /**
     * Stays null until initPageManager runs, so every scroll delegate below checks it and does
     * nothing before then.
     */
    private RecyclerViewLayoutAdapter bodyLayoutAdapter;

    /**
     * Either an EMSwipeRefreshLayout or a layout that only refreshLayoutProvider knows how to
     * drive. Every refresh call in this class branches on instanceof for that reason.
     */
    private ViewGroup refreshLayout;
    /**
     * Cached enable state. isRefreshEnable() returns it only when refreshLayout is not an
     * EMSwipeRefreshLayout; for that type the layout's own state is read instead.
     */
    private boolean isRefreshEnable;
    private StickyLayout layoutSticky;

    /**
     * JSON copy of the launch bundle. It also serves as the render fields of the mist loading card
     * and as the base map that showLoading merges updates into.
     */
    private JSONObject pageParams;

    private TouchInterceptor touchListener;

    private LMagexController lMagexController;

    private View loadingView;

    private LifecycleOwner lifecycleOwner;

    private View errorView;

    private CloseListener onCloseListener;

    /**
     * Set once the page config consumes a pull-to-refresh. While it is set, hideLoading leaves the
     * refresh indicator to whoever consumed the pull, and nothing in this class clears it.
     */
    private boolean isInteceptPullToRefresh;

    /**
     * Assigned only by initChildLMagexContext. Its isSinglePage flag lets a nested page act like a
     * top-level one for APM, the progress HUD and destroy callbacks.
     */
    private CardModel containerCardModel;

    /**
     * Comes from initChildLMagexContext or from the bundle's "lmagex" entry. A non-null popup in
     * it switches on the mask, margins, pull-down close and the dismiss animations.
     */
    private PageConfig containerParams;

    /**
     * Runtime override set by refreshLoadMore. getDynamicLoadMoreConfig prefers it over the
     * container card's config.
     */
    private LoadMoreConfig dynamicLoadMoreConfig;

    /**
     * Runtime override set by updatePullToRefresh. While it is non-null, updateBySceneConfigUI
     * does not apply the session's pull-to-refresh styling.
     */
    private PullToRefreshConfig dynamicPullToRefreshConfig;

    /**
     * The mist loading pieces (container, card, view, item) are filled after the loading template
     * has loaded. checkAttachLoadingCard combines them into a visible LMagexMistView.
     */
    private ViewGroup loadingContainerView;

    private CardModel loadingCardModel;

    private LMagexMistView loadingMistView;

    private MistItem loadingMistItem;

    /**
     * Subscription for the asynchronous loading-template load. destroy disposes it so the
     * main-thread callback cannot run on a torn-down view.
     */
    private Disposable loadingDisposable;

    /**
     * For child popups, which have no Activity of their own to finish. It runs after the dismiss
     * animation, or at once from dismiss(false).
     */
    private Runnable onPopupDismissRunnable;

    /**
     * Run when the bottom-sheet behaviour of a child pull-down-to-close popup reaches its closing
     * state.
     */
    private Runnable onPullDownDismissRunnable;
    /**
     * Supplied by PageViewCallbacks in initView. It is needed whenever refreshLayout is not an
     * EMSwipeRefreshLayout, because every non-EM branch calls it without a null check.
     */
    private RefreshStage refreshLayoutProvider;


    /**
     * A view constructed off the main looper is marked as preloaded. The other constructors leave
     * the flag false.
     */
    public LMagexView(@NonNull Context context) {
        super(context);
        if (!MainThreads.isOnMainLooper()) {
            setPreload(true);
        }
    }

    public LMagexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LMagexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LMagexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only stored and exposed here. No logic in this class reads it.
     */
    private boolean isPreload = false;

    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    public boolean isPreload() {
        return isPreload;
    }

    /**
     * Resolved lazily by getFullTraceTracer. An explicit setFullTraceTracer call takes precedence
     * over every fallback.
     */
    private TrackerProvider fullTraceTracer;

    public void setFullTraceTracer(TrackerProvider fullTraceTracer) {
        this.fullTraceTracer = fullTraceTracer;
    }

    /**
     * Resolution order is: explicitly set tracer, then the parent context's render callback, then
     * a tracer from TrackerFactory bound to lifecycleOwner, then a no-op factory. The parent
     * callback is returned without being cached, so a child keeps following its parent's current
     * callback.
     */
    @Override
    public TrackerProvider getFullTraceTracer() {
        if (fullTraceTracer == null) {
            if (lMagexController != null) {
                if (lMagexController.getParentContext() != null) {
                    return lMagexController.getParentContext().getRenderCallback();
                }
            }
            TrackerFactory trackerFactory = LMagexInitializer.getService(TrackerFactory.class);
            if (trackerFactory != null) {
                fullTraceTracer = trackerFactory.createTracker(null, lifecycleOwner);
            }
            if (fullTraceTracer == null) {
                // This last fallback makes the result non-null, so init can call getTracker and
                // getTrackerOrDefault on it without checks.
                fullTraceTracer = new TrackerFactory.NoopTrackerFactory();
            }
        }
        return fullTraceTracer;
    }

    /**
     * When set, init nests its initLMagexView span under this one instead of starting a new root
     * span. The child init paths also pass it as the default parent.
     */
    private Tracker parentSpan;

    public void setParentSpan(Tracker parentSpan) {
        this.parentSpan = parentSpan;
    }

    /**
     * Only a root view defers requestLayout in debug mode and may load the mist loading template
     * synchronously on the main thread.
     */
    private boolean isRoot;
    private Tracker currentSpan;

    public void setRoot(boolean root) {
        isRoot = root;
    }

    public void init(Bundle bundle, LifecycleOwner lifecycleOwner) {
        init(bundle, lifecycleOwner, null);
    }

    /**
     * Idempotent: once a controller exists, including one made by initChildLMagexContext, the
     * whole call returns at once. Steps run in a fixed order: params, controller, views,
     * renderers, loading, load start. Each later step depends on fields set by the earlier ones.
     */
    public void init(Bundle bundle, LifecycleOwner lifecycleOwner, PageContext2 lMagexContext) {
        if (lMagexController != null) {
            return;
        }
        long time = SystemClock.uptimeMillis();
        TraceUtil2.logEvent("LMagexView#Init");
        TaskMonitor monitor = LMagexInitializer.getViewMonitor(this);
        this.lifecycleOwner = lifecycleOwner;
        Tracker tracker;
        // The new span nests under parentSpan when one was given. Each phase span below nests
        // under this tracker and is stored in currentSpan, which initController hands to
        // PageParams as its load callback.
        if (parentSpan != null) {
            tracker = getFullTraceTracer().getTrackerOrDefault("initLMagexView", parentSpan);
        } else {
            tracker = getFullTraceTracer().getTracker("initLMagexView");
        }
        currentSpan = tracker;
        // 容器参数
        monitor.startTask("initPageParams");
        // pageParams is computed here and again inside initController from the same bundle, so
        // both hold the same content.
        pageParams = BundleUtil.bundleToJson(bundle);
        monitor.endTask("initPageParams");

        // 调度器
        monitor.startTask("initController");
        Tracker tracker1 = getFullTraceTracer().getTrackerOrDefault("initController", tracker);
        currentSpan = tracker1;
        initController(bundle, lMagexContext);
        // Debug-only for a root view. A one-shot listener replays a requestLayout that the
        // requestLayout override deferred while a skeleton page was still rendering.
        if (LMagexInitializer.isDebugEnabled()) {
            if (isRoot) {
                lMagexController.getMessageCenter().subscribe("on-first-usable", new MessageListener() {
                    @Override
                    public void onMessage(PageContext2 context, Message2 message) {
                        // Unsubscribes itself before acting, so the replay happens at most once
                        // per page even if the message repeats.
                        lMagexController.getMessageCenter().unsubscribe("on-first-usable", this);
                        if (needPendingRequestLayout) {
                            requestLayout();
                        }
                    }
                });
            }
        }
        tracker1.end();

        MagexLogger.logWarn("FoldScreen", lMagexController.getPageName() + " onCreate");
        monitor.endTask("initController");

        monitor.startTask("initView");
        Tracker tracker2 = getFullTraceTracer().getTrackerOrDefault("initView", tracker);
        currentSpan = tracker2;
        initView();
        tracker2.end();

        monitor.endTask("initView");
        // A top-level page, or a nested card flagged single-page, reports to CallbackDispatcher
        // and starts LooperMonitor. destroy uses the same condition to call onViewRemoved.
        if (lMagexController.getParentContext() == null || (containerCardModel != null && containerCardModel.isSinglePage())) {
            // Read after initController has forced page_need_apm to false for popups, so a popup
            // triggers onViewRendered here only through page_need_dev_tool.
            boolean needApm = bundle.getBoolean("page_need_apm", false);
            boolean needDevTool = bundle.getBoolean("page_need_dev_tool", false);
            if (needApm || needDevTool) {
                CallbackDispatcher.getInstance().onViewRendered(this);
            }
            LooperMonitor.start();
        }

        monitor.startTask("initPageManager");
        Tracker tracker3 = getFullTraceTracer().getTrackerOrDefault("initPageManager", tracker);
        currentSpan = tracker3;
        initPageManager();
        tracker3.end();
        monitor.endTask("initPageManager");

        // With no session and no packaged template there is nothing to load. The error view and a
        // failed page-load metric replace the loading flow, and startPageLoad is never reached.
        if (lMagexController.getSession() == null && !lMagexController.isTemplateFromPackage()) {
            // 未找到业务配置
            showSceneConfigError();
            return;
        }
        // 2.接着开始显示Loading
        monitor.startTask("showLoading");
        // Loading is skipped when content can be shown without waiting: the session is cache-only,
        // or the request already carries initial data or a page model. Any other case shows the
        // loading view.
        if (lMagexController.getSession() != null &&
                (lMagexController.getSession().isOnlyUseCache() ||
                        lMagexController.getRequest().getInitialData() != null
                        || lMagexController.getRequest().getPageModel() != null)) {
        } else {
            showLoading();
        }

        monitor.endTask("showLoading");

        // 3.再开始请求接口
        if (containerParams == null || !containerParams.isDisableAutoRequest()) {
            lMagexController.startPageLoad();
        }

        tracker.end();
        LogUtil2.info("UIThreadTaskWatcher", "LMagexView init cost = " + (SystemClock.uptimeMillis() - time));
        TraceUtil2.flushNow();
    }

    /**
     * Builds a SceneConfigError that names the page, shows it, and commits a failed page-load
     * metric carrying the error's code and message. LoadErrorConsumer also uses it after a package
     * template fails.
     */
    private void showSceneConfigError() {
        SceneConfigError error = new SceneConfigError("Not found scene config, scene is " + lMagexController.getPageName());
        showError(error);
        TaskMonitor monitor = new TaskMonitor("error");
        monitor.setSceneName(lMagexController.getPageName());
        monitor.setBizInfo(error.getErrorCode(), error.getMessage());
        MonitorUtil.commitPageLoad(lMagexController, monitor, false);
    }

    /**
     * Stores the data as the request's initial data, then strips two control flags from it before
     * the view model loads it. For example
     * {"isOpenPerformance":true,"imageFadeInWhenRefresh":false,...} gives setEnableSwipe(true) and
     * setCacheable(false), and both keys leave the caller's object. data must not be null.
     */
    public void updatePageData(final JSONObject data, boolean isCache) {
        long time = SystemClock.uptimeMillis();
        lMagexController.getRequest().setInitialData(data);
        getLMagexContext().getDataSource().setCache(isCache);
        boolean isOpenPerformance = data.getBooleanValue("isOpenPerformance");
        data.remove("isOpenPerformance");
        // 图片渐入开关
        boolean imageFadeInWhenRefresh = data.getBooleanValue("imageFadeInWhenRefresh");
        data.remove("imageFadeInWhenRefresh");
        getLMagexContext().getPageParams().setCacheable(imageFadeInWhenRefresh);
        MagexLogger.logInfo("RemoteConfigUtil", "updatePageData isOpenPerformance = " + isOpenPerformance);
        getLMagexContext().getPageParams().setEnableSwipe(isOpenPerformance);
        lMagexController.getViewModel().loadWithInitData(lMagexController.getPageName());
        LogUtil2.info("UIThreadTaskWatcher", "updatePageData cost = " + (SystemClock.uptimeMillis() - time));
    }

    /**
     * Keeps the whole response on the request and passes only its "data" child on as page data, so
     * the response is expected to contain a "data" object.
     */
    public void updateResponseContent(final JSONObject data, boolean isCache) {
        JSONObject pageData = data.getJSONObject("data");
        lMagexController.getRequest().setResponseContent(data);
        updatePageData(pageData, isCache);
    }

    /**
     * 子分会话初始化
     */
    public PageContext2 initChildLMagexContext(
            @NonNull final PageContext2 primaryContext,
            final RefreshItem item, CardModel containerCardModel, PageConfig containerParams) {
        // Returns the existing controller on repeat calls. The card model, container params and
        // lifecycle owner must be assigned before initController, because initController reuses
        // this.containerParams and gives lifecycleOwner to the remote config.
        if (lMagexController != null) {
            return lMagexController;
        }
        this.containerCardModel = containerCardModel;
        this.containerParams = containerParams;
        lifecycleOwner = primaryContext.getLifecycleOwner();

        // 调度器
        Tracker tracker1 = primaryContext.getRenderCallback().getTrackerOrDefault("initController", parentSpan);
        // Reuses the primary context's arguments bundle. initController removes several keys from
        // it, so the parent's bundle is changed by this call.
        initController(primaryContext.getArguments(), primaryContext);
        tracker1.end();

        // Attached after creation. getLoadingConfig later reads this event's parent block for a
        // bizCode when choosing a sub-loading config.
        lMagexController.setRefreshEvent(item);
        return lMagexController;
    }

    public PageContext2 initChildLMagexContext(
            @NonNull final PageContext2 primaryContext,
            final RefreshItem item, CardModel containerCardModel) {
        return initChildLMagexContext(primaryContext, item, containerCardModel, null);
    }

    /**
     * Returns this so a caller can chain it after other setters.
     */
    public LMagexView setOnPopupDismissRunnable(Runnable runnable) {
        this.onPopupDismissRunnable = runnable;
        return this;
    }

    public void setOnPullDownDismissRunnable(Runnable onPullDownDismissRunnable) {
        this.onPullDownDismissRunnable = onPullDownDismissRunnable;
    }

    /**
     * 只初始化view, 避免重复初始化
     */
    public void initChildView() {
        // layoutWrapper is set by initView, so a second call returns without inflating again. The
        // controller must already exist from initChildLMagexContext.
        if (layoutWrapper != null) {
            return;
        }
        Tracker tracker2 = lMagexController.getRenderCallback().getTrackerOrDefault("initView", parentSpan);
        initView();
        tracker2.end();

        Tracker tracker3 = lMagexController.getRenderCallback().getTrackerOrDefault("initPageManager", parentSpan);
        initPageManager();
        tracker3.end();
        // Runs after the renderers are attached, so the page config's child hook can use the page
        // manager.
        lMagexController.getPageConfig().onCreateChildContext(lMagexController);
    }

    /**
     * 刷新子会话
     */
    public void refreshPage(PageModel2 data) {
        // Renders the given model through the page manager, then hides loading, which also stops
        // the refresh indicator unless a pull was intercepted.
        lMagexController.getPageManager().refreshPage(data);
        // 隐藏loading
        hideLoading();
    }


    /**
     * Inflates the wrapper, finds the region views, wires pull-to-refresh, applies scene UI,
     * creates the loading view, then applies corners, popup layout and background. The lookup of
     * region views needs the wrapper added first, and the loading view is added to the wrapper
     * after its other children.
     */
    protected void initView() {
        TraceUtil2.logEvent("LMagexView#InitView");
        TraceUtil2.logEvent("LMagexView#InitView#createLayout");
        TaskMonitor viewMonitor = LMagexInitializer.getViewMonitor(this);
        viewMonitor.startTask("inflateLayout");
        PageViewCallbacks viewCallbacks = LMagexInitializer.getService(PageViewCallbacks.class);
        if (viewCallbacks != null) {
            refreshLayoutProvider = viewCallbacks.getRefreshConfig(lMagexController);
        }
        // LayoutFactory builds the wrapper with the given refresh provider, so the refresh view
        // found below may be an EMSwipeRefreshLayout or a provider-specific layout.
        layoutWrapper = LayoutFactory.createLayout(lMagexController, getContext(), this, refreshLayoutProvider);
        TraceUtil2.flushNow();
        PageConfig params = getContainerParams();
        // Pull-down close applies only to bottom-animated popups. For example a popup with
        // isPullDownToClose true and animationType "top" falls through to the plain addView below.
        boolean pullDownClose = params != null
                && params.getPopup() != null
                && params.getPopup().isPullDownToClose()
                && TextUtils.equals(params.getPopup().getAnimationType(), "bottom");
        if (pullDownClose) {
            // The wrapper sits in a FrameLayout whose CoordinatorLayout params carry the
            // BottomSheetBehavior, so dragging it down can reach the closing state that the
            // callback watches.
            CoordinatorLayout coordinatorLayout = new CoordinatorLayout(getContext());
            BottomSheetBehavior behavior = new BottomSheetBehavior(getContext());
            behavior.setLMagexContext(lMagexController);
            behavior.setHideable(true);
            behavior.setState(3);
            behavior.setStateChangeCallback(new BottomSheetBehavior.StateChangeCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Only state value 4 closes the page: a top-level page finishes its Activity,
                    // and a child runs onPullDownDismissRunnable when one is set. The getContext()
                    // cast assumes an Activity context.
                    if (newState == 4) {
                        if (lMagexController != null) {
                            if (lMagexController.getParentContext() == null) {
                                ((Activity) getContext()).finish();
                            } else {
                                if (onPullDownDismissRunnable != null) {
                                    onPullDownDismissRunnable.run();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setBehavior(behavior);
            FrameLayout popupFrameLayout = new FrameLayout(getContext());
            popupFrameLayout.addView(layoutWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coordinatorLayout.addView(popupFrameLayout, lp);
            addView(coordinatorLayout);
        } else {
            addView(layoutWrapper);
        }

        TraceUtil2.logEvent("LMagexView#InitView#findViews");
        // findViewById searches the whole subtree, including the CoordinatorLayout branch. An id
        // the created layout lacks leaves that field null.
        navigationBar = findViewById(R.id.navigation_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutBackground = findViewById(R.id.layoutBackground);
        layoutHeader = findViewById(R.id.layoutHeader);
        layoutFooter = findViewById(R.id.layoutFooter);
        layoutSticky = findViewById(R.id.layoutSticky);
        layoutFloat = findViewById(R.id.layoutFloat);
        layoutBody = findViewById(R.id.recyclerView);
        viewMonitor.endTask("inflateLayout");
        TraceUtil2.flushNow();
        // Precedence on pull: without a refresh handler, a config flagged handleByEventAction
        // turns the pull into an on-pull-to-refresh message; otherwise the page config may consume
        // it; then the refresh handler runs; then the controller refreshes itself.
        EMSwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
            if (!lMagexController.hasRefreshHandler()) {
                me.ele.android.lmagex.model.PageConfig config = lMagexController.getSession();
                UiConfig uiConfig = config != null ? config.ui : null;
                PullToRefreshConfig refresh = getPullToRefresh(lMagexController, uiConfig, containerCardModel);
                if (refresh != null && refresh.handleByEventAction) {
                    lMagexController.getMessageCenter().dispatch(Message2.createSelf("on-pull-to-refresh"));
                    return;
                }
            }
            boolean consume = lMagexController.getPageConfig().onPullToRefresh(lMagexController);
            if (consume) {
                isInteceptPullToRefresh = true;
                return;
            }
            if (lMagexController.hasRefreshHandler()) {
                lMagexController.getRefreshHandler().onRefresh(lMagexController);
            } else {
                lMagexController.refresh();
            }
        };

        // 兼容原来的下拉刷新
        if (refreshLayout instanceof EMSwipeRefreshLayout) {
            ((EMSwipeRefreshLayout) refreshLayout).setPullRefreshEnable(false);
            ((EMSwipeRefreshLayout) refreshLayout).setOnRefreshListener(refreshListener);
            ((EMSwipeRefreshLayout) refreshLayout).setDisallowInterceptTouchEvent(true);
            // Pull refresh starts disabled on both paths. updateRefresh or updatePullToRefresh
            // turns it on once content decides whether to show it.
            setupRefreshManager();
        } else {
            refreshLayoutProvider.setPullRefreshEnable(refreshLayout, false);
            refreshLayoutProvider.setOnRefreshListener(refreshLayout, refreshListener);
        }

        // Scene UI, dynamic refresh styling and the loading view are all applied only when a
        // PageViewCallbacks service is registered.
        if (viewCallbacks != null) {
            TraceUtil2.logEvent("LMagexView#InitView#updateBySceneConfigUI");
            // API拿到UI之后,刷新UI
            viewMonitor.startTask("updateSceneConfigUI");
            // The dynamic config is applied first. updateBySceneConfigUI then skips its own
            // styling, because getDynamicPullToRefreshConfig is no longer null.
            if (getDynamicPullToRefreshConfig() != null) {
                updatePullToRefresh(getDynamicPullToRefreshConfig());
            }
            if (lMagexController.getSession() != null) {
                updateBySceneConfigUI(lMagexController.getSession().getUI());
            }
            viewMonitor.endTask("updateSceneConfigUI");
            TraceUtil2.flushNow();

            TraceUtil2.logEvent("LMagexView#InitView#loadingView");
            LoadingConfig loadingConfig = getLoadingConfig();
            // forbidShowLoading in the session UI skips creating a loading view, which leaves
            // loadingView null for showLoading and hideLoading.
            if (!isForbidShowLoading()) {
                viewMonitor.startTask("intLoadingView");
                // Loading
                View view;
                // Any loading config whose type is not "mist", and a missing config, use the
                // host's view. A mist config gets an empty full-size frame that
                // checkAttachLoadingCard fills once the template has loaded.
                if (loadingConfig == null || !TextUtils.equals(loadingConfig.type, "mist")) {
                    view = viewCallbacks.createView(lMagexController, layoutWrapper);
                } else {
                    FrameLayout layout = new FrameLayout(getContext());
                    view = layout;
                    layout.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    PageConfig2 page = new PageConfig2("-1", "-1", lMagexController.getPageName());
                    // The loading card is named LMagexLoading and is fed pageParams as both its
                    // fields and its template render fields, so the template can bind launch
                    // parameters.
                    CardModel tempCard = new CardModel(new PageModel2(page), null, "LMagexLoading", "mist");
                    tempCard.setFields(pageParams);
                    tempCard.setTemplateRenderFields(pageParams);
                    TemplateModel2 template = new TemplateModel2("mist", loadingConfig.mist.name, loadingConfig.mist.version);
                    template.url = loadingConfig.mist.url;
                    template.md5 = loadingConfig.mist.md5;
                    template.needPreload = false;
                    tempCard.setTemplate(template);
                    tempCard.setNeedLoadTemplate(true);
                    // For a root page with sync params the template loads and the mist item is
                    // built on the main thread right now. If that throws, the loading fields stay
                    // null and the frame stays empty.
                    if (isRoot && lMagexController.getPageParams().isSync()) {
                        try {
                            template = TemplateLoadManager.doLoadTemplate(getLMagexContext(), tempCard.getTemplate());
                            tempCard.setTemplate(template);
                            tempCard.setRenderResult(MistManager.createMistItem(getLMagexContext(), tempCard));
                            loadingMistItem = (MistItem) tempCard.getRenderResult();
                            loadingContainerView = layout;
                            loadingCardModel = tempCard;
                            checkAttachLoadingCard();
                        } catch (Throwable e) {
                        }
                    } else {
                        // Otherwise template loading and mist item creation run on the resource
                        // scheduler, and only the field assignment and attach run on the main
                        // scheduler. An error is logged, and the frame stays empty.
                        loadingDisposable = Observable.just(tempCard)
                                .subscribeOn(LMagexSchedulers.resourceScheduler())
                                .doOnNext(card -> {
                                    TemplateModel2 tmpl = TemplateLoadManager.doLoadTemplate(getLMagexContext(), tempCard.getTemplate());
                                    tempCard.setTemplate(tmpl);
                                    tempCard.setRenderResult(MistManager.createMistItem(getLMagexContext(), tempCard));
                                })
                                .observeOn(LMagexSchedulers.mainScheduler())
                                .subscribe(result -> {
                                    loadingMistItem = (MistItem) tempCard.getRenderResult();
                                    loadingContainerView = layout;
                                    loadingCardModel = tempCard;
                                    checkAttachLoadingCard();
                                }, error -> {
                                    MagexLogger.logError("loadingView", error.toString());
                                }, () -> {
                                });
                    }
                }

                // The loading view is excluded from APM and reported to the owning fragment or
                // view handle before being added. It is added last, so it draws above the other
                // wrapper children.
                if (view != null) {
                    if (LMagexInitializer.resourceConfig != null) {
                        LMagexInitializer.resourceConfig.excludeFromApm(view);
                    }
                    LifecycleOwner owner = getLifecyleOwner();
                    if (owner instanceof LMagexFragment) {
                        ((LMagexFragment) owner).onLoadingViewCreated(view);
                    } else {
                        if (owner instanceof LMagexFragment.ViewHandle) {
                            ((LMagexFragment.ViewHandle) owner).onLoadingViewCreated(view);
                        }
                    }
                    loadingView = view;
                    layoutWrapper.addView(view);
                }
                viewMonitor.endTask("intLoadingView");
            }
            TraceUtil2.flushNow();
        }

        // PopUp & Sheet
        if (containerCardModel != null) {
            // Card-level corners apply first. updatePopup may then override them with the popup's
            // own radius.
            updateCornerRadius(containerCardModel.getCornerRadius());
        }
        TraceUtil2.logEvent("LMagexView#InitView#updatePopup");
        // updatePopup returns early unless this view owns a popup config, so ordinary pages skip
        // the mask and animation setup.
        updatePopup();
        TraceUtil2.flushNow();

        // A popup uses its content background colour, a plain page uses its page colour, and
        // either falls back to white when parsing fails.
        if (params != null) {
            if (params.getPopup() == null) {
                setBackgroundColor(params.getBackgroundColor(), Color.WHITE);
            } else {
                setBackgroundColor(params.getPopup().getContentBackgroundColor(), Color.WHITE);
            }
        }
        TraceUtil2.flushNow();
    }

    /**
     * A custom manager from the page config wins. The callbacks' manager is used only when there
     * is no custom one. The context is bound in both cases, and updateRefresh calls this again to
     * replace a BounceRefreshManager.
     */
    private void setupRefreshManager() {
        PageViewCallbacks viewCallbacks = LMagexInitializer.getService(PageViewCallbacks.class);
        EMSwipeRefreshLayout.RefreshManager customLayout = lMagexController.getPageConfig().provideCustomRefreshManager(lMagexController);
        if (customLayout != null) {
            ((EMSwipeRefreshLayout) refreshLayout).setRefreshManager(customLayout);
        }
        if (viewCallbacks != null && customLayout == null) {
            EMSwipeRefreshLayout.RefreshManager listener = viewCallbacks.getRefreshListener(lMagexController);
            if (listener != null) {
                ((EMSwipeRefreshLayout) refreshLayout).setRefreshManager(listener);
            }
        }
        ((EMSwipeRefreshLayout) refreshLayout).bindlMagexContext(lMagexController);
    }

    /**
     * Nested pages look the loading config up by the bizCode of the refresh event's parent block
     * whenever subLoading exists. If no entry matches, null is returned, which selects the host's
     * default loading view.
     */
    private LoadingConfig getLoadingConfig() {
        me.ele.android.lmagex.model.PageConfig pageConfig = lMagexController.getSession();
        if (pageConfig == null || pageConfig.getUI() == null) {
            return null;
        }
        LoadingConfig loading = pageConfig.getUI().loading;
        if (lMagexController.getParentContext() != null && pageConfig.getUI().subLoading != null) {
            String bizCode = lMagexController.getRefreshEvent().getParentBlockItem().getString("bizCode");
            loading = pageConfig.getUI().subLoading.get(bizCode);
        }
        return loading;
    }

    /**
     * The controller sees every touch, including those the interceptor then consumes. A true
     * result from the interceptor stops the event before the children get it.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (lMagexController != null) {
            lMagexController.onUserTouch(ev);
        }
        if (touchListener != null && touchListener.onInterceptTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each corner value goes through MainThreads.pxToDp. Each corner is then written twice, in the
     * order top-left, top-right, bottom-right, bottom-left, matching the x/y pair layout of
     * Android rounded-rect radii.
     */
    private void updateCornerRadius(CornerRadius cornerRadius) {
        if (cornerRadius == null) {
            return;
        }
        float topLeft = MainThreads.pxToDp(cornerRadius.getTopLeft());
        float topRight = MainThreads.pxToDp(cornerRadius.getTopRight());
        float bottomRight = MainThreads.pxToDp(cornerRadius.getBottomRight());
        float bottomLeft = MainThreads.pxToDp(cornerRadius.getBottomLeft());
        float[] radius = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        layoutWrapper.setRadius(radius);
    }

    /**
     * When this page shares the parent view's container params, the parent already built the popup
     * and this call returns. Otherwise a mask goes in at index 0, behind the wrapper, and the
     * wrapper gets the popup's margins.
     */
    protected void updatePopup() {
        if (containerParams == null) {
            return;
        }
        if (lMagexController != null && lMagexController.getParentContext() != null
                && ((LMagexView) lMagexController.getParentContext().getView()).getContainerParams() == containerParams) {
            // 当前就是Parent
            return;
        }
        PopupConfig2 popup = containerParams.getPopup();
        if (popup == null) {
            return;
        }
        View maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(maskView, 0);
        if (LMagexInitializer.resourceConfig != null) {
            LMagexInitializer.resourceConfig.excludeFromApm(maskView);
        }
        updateCornerRadius(popup.getCornerRadius());
        updatePopupLayout();
        String mask = popup.getMaskColor();
        int maskColor = Color.TRANSPARENT;
        try {
            // An unparsable or null mask colour leaves the mask transparent.
            maskColor = Color.parseColor(mask);
        } catch (Exception e) {
        }
        maskView.setBackgroundColor(maskColor);

        // An event-through popup leaves the mask unclickable so touches reach what lies beneath.
        // Otherwise a tap closes the popup unless auto close is disabled, and always dispatches
        // on-click-popup-mask with the popup card name when known.
        if (!popup.isEventThrough()) {
            maskView.setClickable(true);
            maskView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!popup.isDisableAutoClose()) {
                        onBackPressed();
                    }
                    RefreshItem mCurrentRefreshItem = null;
                    if (lMagexController != null) {
                        mCurrentRefreshItem = lMagexController.getRefreshEvent();
                    }
                    if (lMagexController != null) {
                        Message2 message = Message2.createPage("on-click-popup-mask");
                        if (mCurrentRefreshItem != null) {
                            message.setPayload(Collections.singletonMap("popupName", mCurrentRefreshItem.getCardName()));
                        }
                        lMagexController.getMessageCenter().dispatch(message);
                    }
                }
            });
        }
        // The show animation waits for the first layout pass that gives the wrapper a size. See
        // popupAnimGlobalLayoutListener.
        getViewTreeObserver().addOnGlobalLayoutListener(popupAnimGlobalLayoutListener);
    }

    /**
     * Same parent-sharing guard as updatePopup. Margins and content size come from
     * MainThreads.computeLayout, so the context must be an Activity and the wrapper's params must
     * be MarginLayoutParams. onConfigurationChanged calls this to recompute the box.
     */
    private void updatePopupLayout() {
        if (containerParams == null) {
            return;
        }
        if (lMagexController != null && lMagexController.getParentContext() != null) {
            if (((LMagexView) lMagexController.getParentContext().getView()).getContainerParams() == containerParams) {
                // 当前就是Parent
                return;
            }
        }
        PopupConfig2 popup = containerParams.getPopup();
        if (popup == null) {
            return;
        }
        ContentBox box = MainThreads.computeLayout((Activity) getContext(), popup);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutWrapper.getLayoutParams();
        marginLayoutParams.topMargin = box.getTop();
        marginLayoutParams.leftMargin = box.getLeft();
        marginLayoutParams.rightMargin = box.getRight();
        marginLayoutParams.bottomMargin = box.getBottom();
        marginLayoutParams.width = box.getContentWidth();
        marginLayoutParams.height = box.getContentHeight();
        layoutWrapper.requestLayout();
    }

    /**
     * Reads every launch flag from the bundle into a PageParams, then creates the controller from
     * it. Repeat calls return early, as with init.
     */
    protected void initController(Bundle bundle, PageContext2 primaryLMagexContext) {
        if (lMagexController != null) {
            return;
        }
        TraceUtil2.logEvent("LMagexView#InitController");
        TraceUtil2.logEvent("LMagexView#resolveParams");
        // 容器参数
        pageParams = BundleUtil.bundleToJson(bundle);
        String scene = bundle.getString("scene_name");
        // 是否是有主子的嵌套
        boolean singleLMagexPage = bundle.getBoolean("singleLMagexPage");
        // Remote config sees top-level and single-page launches with a non-empty scene only, and
        // receives a copy of pageParams rather than the field itself.
        if (primaryLMagexContext == null || singleLMagexPage) {
            // 初始化一些结构
            if (LMagexInitializer.remoteConfig != null && !TextUtils.isEmpty(scene)) {
                JSONObject newParams = new JSONObject(pageParams);
                LMagexInitializer.remoteConfig.onPageCreate(lifecycleOwner, newParams);
            }
        }
        String title = bundle.getString("pageId");
        String subtitle = bundle.getString("pageLifeCycleClass");
        PageConfig params = this.containerParams;
        // Container params set by the child path take precedence over the bundle's "lmagex" entry.
        // The chosen value is stored back on the view.
        if (params == null) {
            params = (PageConfig) bundle.getSerializable("lmagex");
            this.containerParams = params;
        }
        boolean isPopup = params != null && params.getPopup() != null;
        // Rewrites page_need_apm in the bundle to false for popups. Both init and setPrefetch
        // below read the rewritten value.
        bundle.putBoolean("page_need_apm", bundle.getBoolean("page_need_apm") && !isPopup);
        PageModel2 stateModel = (PageModel2) bundle.getSerializable("pageModel");
        // The page model, page data and two load flags are removed after reading, so any later
        // read of the same bundle finds them absent.
        bundle.remove("pageModel");
        JSONObject optionsModel = (JSONObject) bundle.getSerializable("page_data");
        bundle.remove("page_data");
        boolean autoLoad = bundle.getBoolean("page_data_is_cache", false);
        bundle.remove("page_data_is_cache");
        boolean enabled = bundle.getBoolean("page_need_startload", true);
        bundle.remove("page_need_startload");
        // Several flags accept either a boolean extra or the string "1", so the same key works
        // from typed extras and from URL-style string parameters.
        boolean isMistPage = bundle.getBoolean("mist_page", false)
                || TextUtils.equals(bundle.getString("is_mist_page", "0"), "1");
        boolean forbidAutoRefreshOnLogin = bundle.getBoolean("forbidAutoRefreshOnLogin", false);
        String key = bundle.getString("js_biztype");
        boolean mIsTemplateViewFromPackage = bundle.getBoolean("is_template_from_package", false)
                || TextUtils.equals(bundle.getString("is_template_from_package", "0"), "1");
        int retryCount = bundle.getInt("real_time_expsure_ignore_bottom_height");
        boolean pending = bundle.getBoolean("refreshPageByOnline", false);
        boolean cacheable = params != null && params.isImageFadeInWhenRefresh();
        boolean animated = bundle.getBoolean("updatePageDataAsyncLoad", false);
        boolean hideTitle = bundle.getBoolean("uiPostOptimization", false);
        boolean enableSwipe = bundle.getBoolean("preloadTemplateOptimization", false);
        String scheme = bundle.getString("preloadTemplateKey");
        boolean keepAlive = bundle.getBoolean("opConcurrencyCreateMist", false);
        boolean showLoading = bundle.getBoolean("is_performance_test", false)
                || TextUtils.equals(bundle.getString("is_performance_test", "0"), "1");
        boolean allowBack = bundle.getBoolean("forbidRealExposureRender", false);
        boolean showError = bundle.getBoolean("forbidProcessCardInMainThread", false);
        boolean block = bundle.getBoolean("forbidPostAppearChanged", false);
        boolean useSkeleton = bundle.getBoolean("delayRequestLayout", false);
        boolean enablePreRender = bundle.getBoolean("preloadViewsKey", false);
        // needReversePreRender is true for a boolean true or for the strings "true" or "1".
        boolean lazyPreRender = bundle.getBoolean("needReversePreRender", false)
                || (TextUtils.equals(bundle.getString("needReversePreRender"), "true")
                || TextUtils.equals(bundle.getString("needReversePreRender"), "1"));
        String countStr = bundle.getString("reversePreRenderBodyCount", null);
        // A string value is parsed first, and a non-numeric string throws NumberFormatException.
        // For example "3" gives 3; with no string, the int extra is used with default 0, and
        // bodyPreRenderCount below defaults to -1.
        int priority = countStr != null ? Integer.parseInt(countStr) : bundle.getInt("reversePreRenderBodyCount", 0);
        String countStr1 = bundle.getString("bodyPreRenderCount", null);
        int sortOrder = countStr1 != null ? Integer.parseInt(countStr1) : bundle.getInt("bodyPreRenderCount", -1);
        // 是否复用
        boolean visible = !TextUtils.equals(bundle.getString("mistNextReuse", "true"), "false");
        boolean sync = bundle.getBoolean("forbidLoadingSwitchThread", false);
        boolean autoRefresh = TextUtils.equals(bundle.getString("onlyHideContentLoading"), "true")
                || bundle.getBoolean("onlyHideContentLoading", false);
        TraceUtil2.flushNow();
        // Starts the first-render timing task only when initial page data came in the bundle.
        if (optionsModel != null) {
            TaskMonitor monitor = LMagexInitializer.getMonitor(lifecycleOwner);
            if (monitor != null) {
                monitor.startTask("LMagexView初始化包含首次渲染总耗时");
            }
        }

        TraceUtil2.logEvent("LMagexView#CreateLMagexConfig");
        // Setters are fed by bundle key, not by the local variable's name. For example
        // forbidRealExposureRender reaches setShowLoading, forbidProcessCardInMainThread reaches
        // setAllowBack, and preloadTemplateOptimization reaches setHideTitle.
        PageParams lMagexConfig = new PageParams(getContext(), scene, bundle, this);
        lMagexConfig.setImmersive(singleLMagexPage);
        lMagexConfig.setLoadCallback(currentSpan);
        lMagexConfig.setState(stateModel);
        lMagexConfig.setOptions(optionsModel);
        lMagexConfig.setAutoLoad(autoLoad);
        lMagexConfig.setEnabled(enabled);
        lMagexConfig.setTitleText(title);
        // A single-page launch passes the given context as secondary state, otherwise as primary
        // state. When no context is given, null is passed either way.
        if (singleLMagexPage) {
            lMagexConfig.setSecondaryState(primaryLMagexContext);
        } else {
            lMagexConfig.setPrimaryState(primaryLMagexContext);
        }
        lMagexConfig.setSubtitle(subtitle);
        lMagexConfig.setUrl(bundle.getString("lmagex_config"));
        lMagexConfig.setHideTitle(enableSwipe);
        lMagexConfig.setHasHeader(hideTitle);
        lMagexConfig.setScheme(scheme);
        lMagexConfig.setKeepAlive(keepAlive);
        lMagexConfig.setEnableSwipe(showLoading);
        lMagexConfig.setPrefetch(bundle.getBoolean("page_need_apm", false));
        lMagexConfig.setPageKey(key);
        lMagexConfig.setForceReload(isMistPage);
        lMagexConfig.setDismissible(mIsTemplateViewFromPackage);
        // With a packaged template, the template-loaded consumer starts the page load and the
        // error consumer shows the scene config error. Both reference the view weakly.
        if (mIsTemplateViewFromPackage) {
            lMagexConfig.setOnSuccess(new TemplateConsumer(this));
            lMagexConfig.setOnError(new LoadErrorConsumer(this));
        }
        lMagexConfig.setRetryCount(retryCount);
        lMagexConfig.setTransparent(forbidAutoRefreshOnLogin);
        lMagexConfig.setPending(pending);
        lMagexConfig.setCacheable(cacheable);
        lMagexConfig.setAnimated(animated);
        lMagexConfig.setShowLoading(allowBack);
        lMagexConfig.setAllowBack(showError);
        lMagexConfig.setShowError(block);
        lMagexConfig.setUseSkeleton(useSkeleton);
        lMagexConfig.setPreRender(enablePreRender);
        lMagexConfig.setLazy(lazyPreRender);
        lMagexConfig.setPriority(priority);
        lMagexConfig.setSync(sync);
        lMagexConfig.setAutoRefresh(autoRefresh);
        lMagexConfig.setSortOrder(sortOrder);
        lMagexConfig.setVisible(visible);
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("LMagexView#newInstance");
        lMagexController = LMagexController.create(lMagexConfig);
        TraceUtil2.flushNow();
        // The subscription is registered with this view as subscriber. Its handler needs
        // layoutBody, so it relies on initView having run before the first sticky height message.
        lMagexController.getMessageCenter().addSubscriber(this, "on-sticky-height-changed", new MessageListener() {
            @Override
            public void onMessage(PageContext2 context, Message2 message) {
                int pzHeight = (Integer) message.getPayload();
                LogUtil2.verbose("STICKY_HEIGHT_CHANGED", hashCode() + " STICKY_HEIGHT_CHANGED ===> " + pzHeight);
                layoutBody.setTopOffset(pzHeight);
            }
        });
        TraceUtil2.flushNow();
    }

    /**
     * Wraps each region view in a renderer and registers them all on the page manager. The body
     * uses a RecyclerView adapter linked to the sticky layout and reports scroll events as
     * messages.
     */
    private void initPageManager() {
        TraceUtil2.logEvent("LMagexView#initPageManager");
        LinearCardRenderer navigationBarContainer = new LinearCardRenderer(navigationBar, PageRegion.NAVIGATION_BAR);
        LinearCardRenderer backgroundContainer = new LinearCardRenderer(layoutBackground, PageRegion.BACKGROUND);
        LinearCardRenderer headerContainer = new LinearCardRenderer(layoutHeader, PageRegion.HEADER);
        LinearCardRenderer footerContainer = new LinearCardRenderer(layoutFooter, PageRegion.FOOTER);
        bodyLayoutAdapter = new RecyclerViewLayoutAdapter(layoutBody, PageRegion.BODY)
                .setStickyLayout(layoutSticky)
                .removeBindCard(new RecyclerViewLayoutAdapter.ScrollCallback() {
                    @Override
                    public void onScrollYChanged(int y) {
                        // Nested pages add the value returned by the parent body renderer's
                        // destroyAllCards to their own y. For example 120 from the parent plus y
                        // 30 gives 150, which pxToDp converts before it is sent as offsetY.
                        int totalScrollDistance = 0;
                        if (lMagexController.getParentContext() != null) {
                            totalScrollDistance = ((RecyclerViewLayoutAdapter) lMagexController.getParentContext()
                                    .getPageManager().getBodyRenderer()).destroyAllCards();
                        }
                        totalScrollDistance += y;
                        MagexLogger.logWarn("totalScrollDistance", "" + totalScrollDistance);
                        TraceUtil2.logEvent("LMagex#on-scrolling");
                        lMagexController.getMessageCenter().dispatch(Message2.createNestedPage("on-page-scroll",
                                Collections.singletonMap("offsetY", (int) MainThreads.pxToDp(totalScrollDistance * 1.0f))));
                        TraceUtil2.flushNow();
                    }

                    @Override
                    public void onScrollStart() {
                        TraceUtil2.logEvent("LMagex#on-scroll-start");
                        lMagexController.getMessageCenter().dispatch(Message2.createNestedPage("on-page-scroll-start"));
                        // Tracking is optional. When a TrackHandler is registered, it receives the
                        // body view and the same parent-derived offset as on-page-scroll.
                        TrackHandler trackHandler = LMagexInitializer.getService(TrackHandler.class);
                        if (trackHandler != null) {
                            int offet = 0;
                            if (lMagexController.getParentContext() != null) {
                                offet = ((RecyclerViewLayoutAdapter) lMagexController.getParentContext()
                                        .getPageManager().getBodyRenderer()).destroyAllCards();
                            }
                            trackHandler.onScrollStart(lMagexController, layoutBody, 0, offet, null);
                        }
                        TraceUtil2.flushNow();
                    }

                    @Override
                    public void onScrollEnd() {
                        TraceUtil2.logEvent("LMagex#on-scroll-end");
                        lMagexController.getMessageCenter().dispatch(Message2.createNestedPage("on-page-scroll-end"));
                        TrackHandler trackHandler = LMagexInitializer.getService(TrackHandler.class);
                        if (trackHandler != null) {
                            int offet = 0;
                            if (lMagexController.getParentContext() != null) {
                                offet = ((RecyclerViewLayoutAdapter) lMagexController.getParentContext()
                                        .getPageManager().getBodyRenderer()).destroyAllCards();
                            }
                            trackHandler.onScrollEnd(lMagexController, layoutBody, 0, offet);
                        }
                        TraceUtil2.flushNow();
                    }
                });
        FrameCardRenderer floatContainer = new FrameCardRenderer(layoutFloat, PageRegion.FLOAT);
        // The popup renderer gets its own PopupFrameLayout. This method does not add that layout
        // to the view tree.
        PopupFrameLayout popupLayout = new PopupFrameLayout(getContext());
        PopupLayoutAdapter popupLayoutAdapter = new PopupLayoutAdapter(popupLayout);
        lMagexController.getPageManager()
                .setNavigationBarRenderer(navigationBarContainer)
                .setBodyRenderer(bodyLayoutAdapter)
                .setBackgroundRenderer(backgroundContainer)
                .setHeaderRenderer(headerContainer)
                .setFooterRenderer(footerContainer)
                .setFloatRenderer(floatContainer)
                .setPopupRenderer(popupLayoutAdapter);
        TraceUtil2.flushNow();
    }

    /**
     * Recomputes the popup box for the new configuration, then forwards it to the controller,
     * which must already exist.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updatePopupLayout();
        lMagexController.onConfigurationChanged(newConfig);
    }

    /**
     * Teardown order: dispatcher removal, the host's destroy callback, cancelling the loading
     * load, destroying the loading mist item and the controller, then disposing and destroying
     * pre-created children.
     */
    public void destroy() {
        if (lMagexController != null && (lMagexController.getParentContext() == null || (containerCardModel != null && containerCardModel.isSinglePage()))) {
            CallbackDispatcher.getInstance().onViewRemoved(this);
        }
        // A page closed from a container popup skips the host's onViewDestroyed callback.
        boolean closeFromPopup = lMagexController != null
                && lMagexController.getDataSource() != null && lMagexController.getDataSource().isContainerPopup;
        PageViewCallbacks viewCallbacks = LMagexInitializer.getService(PageViewCallbacks.class);
        if (viewCallbacks != null && !closeFromPopup) {
            viewCallbacks.onViewDestroyed(lMagexController);
        }
        if (loadingDisposable != null && !loadingDisposable.isDisposed()) {
            loadingDisposable.dispose();
        }
        MistManager.destroyMistItem(loadingMistItem);
        if (lMagexController != null) {
            lMagexController.destroy();
        }
        if (preCreateChildViewDisposable != null && !preCreateChildViewDisposable.isDisposed()) {
            MagexLogger.logWarn("PreCreateLMagexView", "dispose");
            preCreateChildViewDisposable.dispose();
        }
        // Each pre-created child is destroyed through its own destroy, so its controller and
        // pre-created views are released as well.
        if (preCreatedChildView.size() > 0) {
            for (String key : preCreatedChildView.keySet()) {
                preCreatedChildView.get(key).destroy();
            }
            preCreatedChildView.clear();
        }
        preCreatedCardView.clear();
    }

    /**
     * Shows the refresh indicator on whichever refresh layout type is present. The two true flags
     * are passed straight to the layout or provider.
     */
    @Override
    public void triggerPullToRefresh() {
        if (refreshLayout != null) {
            if (refreshLayout instanceof EMSwipeRefreshLayout) {
                ((EMSwipeRefreshLayout) refreshLayout).setRefreshing(true, true);
            } else {
                refreshLayoutProvider.setRefreshing(refreshLayout, true, true);
            }
        }
    }


    @Override
    public void stopPullToRefresh() {
        if (refreshLayout != null) {
            if (refreshLayout instanceof EMSwipeRefreshLayout) {
                ((EMSwipeRefreshLayout) refreshLayout).setRefreshing(false);
            } else {
                refreshLayoutProvider.setRefreshing(refreshLayout, false, false);
            }
        }
    }

    /**
     * True only when the session UI sets forbidShowLoading. showLoading, hideLoading and initView
     * all respect it.
     */
    private boolean isForbidShowLoading() {
        me.ele.android.lmagex.model.PageConfig pageConfig = lMagexController.getSession();
        return pageConfig != null && pageConfig.getUI() != null && pageConfig.getUI().forbidShowLoading;
    }

    /**
     * With forbidShowError set, showError and hideError both do nothing, so no error view is ever
     * added or removed.
     */
    private boolean isForbidShowError() {
        me.ele.android.lmagex.model.PageConfig pageConfig = lMagexController.getSession();
        return pageConfig != null && pageConfig.getUI() != null && pageConfig.getUI().forbidShowError;
    }

    /**
     * Both the template-load callback and showLoading call this, so whichever finishes second
     * attaches the card. It attaches only to an empty, visible container that has a card model,
     * and for a tab child only when its tab is selected.
     */
    private void checkAttachLoadingCard() {
        if (loadingContainerView == null) {
            return;
        }
        if (loadingContainerView.getChildCount() > 0) {
            return;
        }
        if (loadingCardModel == null) {
            return;
        }
        if (loadingContainerView.getVisibility() != VISIBLE) {
            return;
        }
        if (containerCardModel != null) {
            CardModel parentModel = containerCardModel.getParentCard();
            if (parentModel != null && TextUtils.equals(parentModel.getType(), "tab")) {
                if (parentModel.getCurrentChildIndex() != containerCardModel.getIndex()) {
                    return;
                }
            }
        }
        LMagexMistView mistView = new LMagexMistView(getContext());
        mistView.setlMagexContext(lMagexController);
        mistView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // updateView runs only when beforeRender accepts the card. The view is added and
        // remembered either way, so the container stops being empty.
        boolean result = mistView.beforeRender(loadingCardModel);
        if (result) {
            mistView.updateView(loadingCardModel);
        }
        loadingContainerView.addView(mistView);
        loadingMistView = mistView;
    }

    @Override
    public void showLoading() {
        this.showLoading(null, null);
    }

    /**
     * Precedence: a forbidden loading or a page config that handles it returns at once. A
     * top-level or single-page progressHud container asks the host to show its HUD and hides the
     * inline view. Every other case shows loadingView with the given margin.
     */
    @Override
    public void showLoading(Map<String, Object> updateRenderData, Insets2 margin) {
        TraceUtil2.logEvent("showLoading");
        try {
            if (isForbidShowLoading()) {
                return;
            }
            if (lMagexController.getPageConfig().showLoading(lMagexController, null)) {
                return;
            }
            if ((lMagexController.getParentContext() == null || (containerCardModel != null && containerCardModel.isSinglePage()))
                    && containerParams != null && TextUtils.equals(containerParams.getLoadingType(), "progressHud")) {
                PageViewCallbacks viewCallbacks = LMagexInitializer.getService(PageViewCallbacks.class);
                if (viewCallbacks != null) {
                    viewCallbacks.onDataLoaded(getLMagexContext(), (Map) null);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
            } else {
                if (loadingView != null) {
                    MarginLayoutParams lp = (MarginLayoutParams) loadingView.getLayoutParams();
                    // A null margin resets all four margins to 0, so a margin from an earlier call
                    // does not persist.
                    if (margin == null) {
                        lp.leftMargin = 0;
                        lp.topMargin = 0;
                        lp.rightMargin = 0;
                        lp.bottomMargin = 0;
                    } else {
                        lp.leftMargin = margin.getLeft();
                        lp.topMargin = margin.getTop();
                        lp.rightMargin = margin.getRight();
                        lp.bottomMargin = margin.getBottom();
                    }
                    loadingView.requestLayout();
                    loadingView.setVisibility(VISIBLE);
                    checkAttachLoadingCard();

                    if (loadingMistView != null) {
                        CardModel card = loadingMistView.getCardModel();
                        // The loading card's render fields become pageParams plus the update map.
                        // For example {"scene":"a"} merged with {"tip":"x"} gives both keys, and
                        // an unchanged result returns without re-rendering the mist view.
                        Map<String, Object> copiedFields = new HashMap<>(pageParams);
                        if (updateRenderData != null) {
                            copiedFields.putAll(updateRenderData);
                        }
                        if (card.getTemplateRenderFields().equals(copiedFields)) {
                            return;
                        }
                        card.setTemplateRenderFields(copiedFields);
                        loadingMistView.updateMistData(card);
                    }
                }
            }

            // Pull-to-refresh is disabled while loading shows. This also runs when a progress HUD
            // is shown, and hideLoading turns it back on.
            if (refreshLayout instanceof EMSwipeRefreshLayout) {
                refreshLayout.setEnabled(false);
            }
        } finally {
            TraceUtil2.flushNow();
        }
    }

    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public void hideLoading() {
        // The indicator is stopped first on every call unless a pull was intercepted by the page
        // config.
        if (!isInteceptPullToRefresh) {
            if (refreshLayout instanceof EMSwipeRefreshLayout) {
                ((EMSwipeRefreshLayout) refreshLayout).setRefreshing(false);
            } else {
                refreshLayoutProvider.setRefreshing(refreshLayout, false, false);
            }
        }
        // With loading forbidden, no loading view exists, so only the indicator is stopped. The
        // later re-enable of refreshLayout is skipped.
        if (isForbidShowLoading()) {
            if (refreshLayout instanceof EMSwipeRefreshLayout) {
                ((EMSwipeRefreshLayout) refreshLayout).setRefreshing(false);
            } else {
                refreshLayoutProvider.setRefreshing(refreshLayout, false, false);
            }
            return;
        }
        if (lMagexController.getPageConfig().hideLoading(lMagexController)) {
            return;
        }
        // Mirrors the progressHud branch of showLoading. The host's onViewDestroyed callback is
        // called with this context for the HUD case.
        if ((lMagexController.getParentContext() == null || (containerCardModel != null && containerCardModel.isSinglePage()))
                && containerParams != null && TextUtils.equals(containerParams.getLoadingType(), "progressHud")) {
            PageViewCallbacks viewCallbacks = LMagexInitializer.getService(PageViewCallbacks.class);
            if (viewCallbacks != null) {
                viewCallbacks.onViewDestroyed(getLMagexContext());
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }

        if (refreshLayout instanceof EMSwipeRefreshLayout) {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Any earlier error view is removed first, so at most one error view is present. A page-config
     * view wins over the host's, and the view sits in a fill-viewport NestedScrollView so tall
     * content can scroll.
     */
    @Override
    public void showError(Throwable e, Insets2 margin) {
        if (isForbidShowError()) {
            return;
        }
        hideError();
        NestedScrollView scrollView = new NestedScrollView(getContext());
        scrollView.setFillViewport(true);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View view = lMagexController.getPageConfig().provideErrorView(lMagexController, layoutWrapper, e);
        if (view == null) {
            PageViewCallbacks viewCallbacks = LMagexInitializer.getService(PageViewCallbacks.class);
            if (viewCallbacks != null) {
                view = viewCallbacks.createErrorView(lMagexController, linearLayout, e);
            }
        }
        // When neither source provides a view, nothing is added and errorView stays null, but
        // pull-to-refresh is still disabled below.
        if (view != null) {
            linearLayout.addView(view, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.addView(linearLayout, new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            LayoutParams marginLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (margin != null) {
                marginLayoutParams.leftMargin = margin.getLeft();
                marginLayoutParams.topMargin = margin.getTop();
                marginLayoutParams.rightMargin = margin.getRight();
                marginLayoutParams.bottomMargin = margin.getBottom();
            }
            layoutWrapper.addView(scrollView, marginLayoutParams);
            errorView = scrollView;
        }
        if (refreshLayout instanceof EMSwipeRefreshLayout) {
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void showError(Throwable e) {
        this.showError(e, null);
    }

    /**
     * Removes the current error view, if any, and re-enables pull-to-refresh on an
     * EMSwipeRefreshLayout.
     */
    @Override
    public void hideError() {
        if (isForbidShowError()) {
            return;
        }
        if (errorView != null) {
            layoutWrapper.removeView(errorView);
            errorView = null;
        }
        if (refreshLayout instanceof EMSwipeRefreshLayout) {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * A dynamic config with an explicit show value owns the enable state, so this returns
     * untouched. Bounce without show installs a BounceRefreshManager; any other case restores the
     * normal manager when a bounce one is active.
     */
    @Override
    public void updateRefresh(PopupShowConfig popupShowConfig) {
        PullToRefreshConfig pull = getDynamicPullToRefreshConfig();
        if (pull != null && pull.show != null) {
            return;
        }
        boolean isSpringy = popupShowConfig != null && popupShowConfig.isBounce() && !popupShowConfig.isShow();
        if (isSpringy) {
            if (refreshLayout instanceof EMSwipeRefreshLayout
                    && !(((EMSwipeRefreshLayout) refreshLayout).getRefreshManager()
                    instanceof BounceRefreshManager)) {
                BounceRefreshManager bouncingRefreshManager = new BounceRefreshManager(getContext());
                ((EMSwipeRefreshLayout) refreshLayout).setRefreshManager(bouncingRefreshManager);
                ((EMSwipeRefreshLayout) refreshLayout).bindlMagexContext(lMagexController);
            }
        } else {
            if (refreshLayout instanceof EMSwipeRefreshLayout
                    && ((EMSwipeRefreshLayout) refreshLayout).getRefreshManager()
                    instanceof BounceRefreshManager) {
                setupRefreshManager();
            }
        }
        // Enabled when show or bounce is set, except in a pull-down-to-close bottom popup. For
        // example bounce true, show false enables the bounce manager and pulling, unless the popup
        // closes by pulling down.
        boolean enabled = popupShowConfig != null && (popupShowConfig.isShow() || popupShowConfig.isBounce());
        boolean needPullDownClose = false;
        PageConfig params = this.containerParams;
        if (params != null && params.getPopup() != null) {
            needPullDownClose = params.getPopup().isPullDownToClose();
            String type = params.getPopup().getAnimationType();
            boolean isPullDownClose = needPullDownClose && TextUtils.equals(type, "bottom");
            enabled = enabled && !isPullDownClose;
        }

        isRefreshEnable = enabled;
        if (refreshLayout instanceof EMSwipeRefreshLayout) {
            ((EMSwipeRefreshLayout) refreshLayout).setPullRefreshEnable(enabled);
        } else {
            refreshLayoutProvider.setPullRefreshEnable(refreshLayout, enabled);
        }
    }

    /**
     * The EMSwipeRefreshLayout path needs both the view enabled, which loading and error views
     * clear, and pull refresh enabled. Other layouts use only the cached flag.
     */
    @Override
    public boolean isRefreshEnable() {
        // 兼容原来的 isRefreshEnable
        if (refreshLayout instanceof EMSwipeRefreshLayout) {
            return ((EMSwipeRefreshLayout) refreshLayout).isEnabled()
                    && ((EMSwipeRefreshLayout) refreshLayout).isPullRefreshEnable();
        } else {
            return isRefreshEnable;
        }
    }

    @Override
    public void setLayoutBackgroundColor(int color) {
        layoutWrapper.setBackgroundColor(color);
    }

    /**
     * A null string throws inside the try and keeps the fallback, as does an unparsable one.
     * "transparent" in any letter case gives a transparent background.
     */
    public void setBackgroundColor(String cString, int fallbackColor) {
        int color = fallbackColor;
        try {
            if (TextUtils.equals(cString.toLowerCase(Locale.ROOT), "transparent")) {
                color = Color.TRANSPARENT;
            } else {
                color = Color.parseColor(cString);
            }
        } catch (Exception e) {
        }
        setLayoutBackgroundColor(color);
    }

    @Override
    public LifecycleOwner getLifecyleOwner() {
        return lifecycleOwner;
    }

    @Override
    public void setScrollVerticallyEnable(boolean enable) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.setVerticalScrollEnabled(enable);
        }
    }

    /**
     * Each scroll method forwards to the body adapter and does nothing before initPageManager has
     * created it.
     */
    @Override
    public void smoothScrollToCard(String cardId) throws GenericException {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.smoothScrollToCard(cardId);
        }
    }

    @Override
    public void smoothScrollToCard(String cardId, int offset) throws GenericException {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.smoothScrollToCard(cardId, offset);
        }
    }

    @Override
    public void smoothScrollToCard(String cardId, int offset, int duration) throws GenericException {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.smoothScrollToCard(cardId, offset, duration);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.smoothScrollToPosition(position);
        }
    }

    @Override
    public void smoothScrollToPosition(int position, int offset) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.smoothScrollToPosition(position, offset);
        }
    }

    @Override
    public void smoothScrollToPosition(int position, int offset, int duration) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.smoothScrollToPosition(position, offset, duration);
        }
    }

    /**
     * Delegates to scrollToPosition2, which differs by name from the smooth variants above.
     */
    @Override
    public void scrollToPosition(int position) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.scrollToPosition2(position);
        }
    }

    @Override
    public void scrollToPosition(int position, int offset) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.scrollToPositionWithOffset2(position, offset);
        }
    }

    @Override
    public void scrollToCard(String cardId) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.scrollToCard(cardId);
        }
    }

    @Override
    public void scrollToCard(String cardId, int offset) {
        if (bodyLayoutAdapter != null) {
            bodyLayoutAdapter.scrollToCard(cardId, offset);
        }
    }

    /**
     * Only an EMSwipeRefreshLayout supports load more. Other refresh layouts ignore this call.
     */
    public void setLoadMorePullUpEnable(boolean enable) {
        if (refreshLayout instanceof EMSwipeRefreshLayout) {
            ((EMSwipeRefreshLayout) refreshLayout).setLoadMoreEnable(enable);
        }
    }

    /**
     * The threshold applies only when the load-more manager is a SimpleLoadMoreManager.
     * refreshLayout is cast without a type check here.
     */
    public void setLoadMorePullTriggerEventTheshold(int distance) {
        EMSwipeRefreshLayout.RefreshManager refreshManager = ((EMSwipeRefreshLayout) refreshLayout).getLoadMoreManager();
        if (refreshManager instanceof SimpleLoadMoreManager) {
            ((SimpleLoadMoreManager) refreshManager).setTriggerDistance(distance);
        }
    }

    /**
     * Stores the override, then dispatches on-refresh-loadmore so listeners re-read the config
     * through getLoadMore.
     */
    public void refreshLoadMore(LoadMoreConfig config) {
        this.dynamicLoadMoreConfig = config;
        lMagexController.getMessageCenter().dispatch(Message2.createSelf("on-refresh-loadmore"));
    }

    /**
     * A nested page without its own override falls back to the container card's dynamic config,
     * and a top-level page returns null.
     */
    public LoadMoreConfig getDynamicLoadMoreConfig() {
        if (this.dynamicLoadMoreConfig != null) {
            return this.dynamicLoadMoreConfig;
        } else {
            // 嵌套的次会话取容器卡片的动态配置
            if (getLMagexContext().getParentContext() != null) {
                return containerCardModel.getDynamicLoadMoreConfig();
            }
        }
        return null;
    }

    public PullToRefreshConfig getDynamicPullToRefreshConfig() {
        if (this.dynamicPullToRefreshConfig != null) {
            return this.dynamicPullToRefreshConfig;
        } else {
            if (containerCardModel != null) {
                return containerCardModel.getDynamicPullToRefreshConfig();
            }
        }
        return null;
    }

    /**
     * A dynamic config on the view wins. Otherwise the session UI is resolved against the
     * container card, which needs the context's view to be an LMagexView and its session to be
     * non-null.
     */
    public static LoadMoreConfig getLoadMore(PageContext2 context) {
        // 如果有动态配置直接用动态配置
        if (context.getView() instanceof LMagexView) {
            LoadMoreConfig dynamic = ((LMagexView) context.getView()).getDynamicLoadMoreConfig();
            if (dynamic != null) {
                return dynamic;
            }
        }
        return getLoadMore(context.getSession().ui, ((LMagexView) context.getView()).containerCardModel);
    }

    /**
     * A sub-config matching the card's bizCode replaces the page-level one. With no card, no sub
     * map or no match, the page-level config is returned, which may be null.
     */
    public static LoadMoreConfig getLoadMore(UiConfig ui, CardModel cardModel) {
        if (ui == null) {
            return null;
        }
        LoadMoreConfig loadMoreConfig = ui.loadMore;
        if (loadMoreConfig != null && loadMoreConfig.subLoadMore != null) {
            if (cardModel != null) {
                String bizCode = cardModel.getBizCode();
                LoadMoreConfig subConfig = loadMoreConfig.subLoadMore.get(bizCode);
                if (subConfig != null) {
                    return subConfig;
                }
            }
        }
        return loadMoreConfig;
    }

    /**
     * Same precedence as getLoadMore: the view's dynamic config first, then the session UI
     * resolved by bizCode. The refresh listener in initView uses this overload.
     */
    public static PullToRefreshConfig getPullToRefresh(PageContext2 context, UiConfig ui,
                                                       CardModel cardModel) {
        PullToRefreshConfig dynamic = ((LMagexView) context.getView()).getDynamicPullToRefreshConfig();
        if (dynamic == null) {
            return getPullToRefresh(ui, cardModel);
        } else {
            return dynamic;
        }
    }

    /**
     * Resolves a per-bizCode sub-config the same way as getLoadMore, falling back to the
     * page-level pull-to-refresh config.
     */
    public static PullToRefreshConfig getPullToRefresh(UiConfig ui, CardModel cardModel) {
        if (ui == null) {
            return null;
        }
        PullToRefreshConfig pullToRefreshConfig = ui.pullToRefresh;
        if (pullToRefreshConfig != null && pullToRefreshConfig.subPullToRefresh != null) {
            if (cardModel != null) {
                String bizCode = cardModel.getBizCode();
                PullToRefreshConfig config = pullToRefreshConfig.subPullToRefresh.get(bizCode);
                if (config != null) {
                    return config;
                }
            }
        }
        return pullToRefreshConfig;
    }

    /**
     * A null argument clears the override, so later scene UI updates apply again. A non-null show
     * value sets the enable state directly, taking precedence over updateRefresh.
     */
    @Override
    public void updatePullToRefresh(PullToRefreshConfig dynamicPullToRefreshConfig) {
        this.dynamicPullToRefreshConfig = dynamicPullToRefreshConfig;
        updatePullToRefreshByConfig(dynamicPullToRefreshConfig);
        if (dynamicPullToRefreshConfig != null && dynamicPullToRefreshConfig.show != null) {
            boolean isShow = dynamicPullToRefreshConfig.show;
            isRefreshEnable = isShow;
            if (refreshLayout instanceof EMSwipeRefreshLayout) {
                ((EMSwipeRefreshLayout) refreshLayout).setPullRefreshEnable(isShow);
            } else {
                refreshLayoutProvider.setPullRefreshEnable(refreshLayout, isShow);
            }
        }
    }

    /**
     * Works only with an EMSwipeRefreshLayout that has a manager. Texts are set even when null,
     * colour parse failures are printed and skipped, and the trigger threshold applies only when
     * above 0.
     */
    private void updatePullToRefreshByConfig(final PullToRefreshConfig dynamicPullToRefreshConfig) {
        if (!(refreshLayout instanceof EMSwipeRefreshLayout)) return;
        EMSwipeRefreshLayout.RefreshManager refreshManager = ((EMSwipeRefreshLayout) refreshLayout).getRefreshManager();
        if (refreshManager == null || dynamicPullToRefreshConfig == null) return;
        refreshManager.setTitle(dynamicPullToRefreshConfig.title);
        refreshManager.setPullRefreshText(dynamicPullToRefreshConfig.normalTitle);
        refreshManager.setRefreshingText(dynamicPullToRefreshConfig.refreshingTitle);
        refreshManager.setLoosenRefreshText(dynamicPullToRefreshConfig.loosenRefreshTitle);
        try {
            refreshManager.setTitleColor(Color.parseColor(dynamicPullToRefreshConfig.titleColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            refreshManager.setBackgroundColor(Color.parseColor(dynamicPullToRefreshConfig.backgroundColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshManager.setMarginLeftAndRight(dynamicPullToRefreshConfig.leftMargin, dynamicPullToRefreshConfig.rightMargin);
        if (dynamicPullToRefreshConfig.trigerThreshold > 0) {
            refreshManager.setDistanceToTriggerRefresh(dynamicPullToRefreshConfig.trigerThreshold);
        }
    }

    /**
     * Scene styling applies only to an EMSwipeRefreshLayout with no dynamic override.
     */
    @Override
    public void updateBySceneConfigUI(UiConfig ui) {
        if (ui != null) {
            if (refreshLayout instanceof EMSwipeRefreshLayout) {
                if (getDynamicPullToRefreshConfig() == null) {
                    updatePullToRefreshByConfig(getPullToRefresh(ui, containerCardModel));
                }
            }
        }
    }

    public CardModel getContainerCardModel() {
        return containerCardModel;
    }

    /**
     * Only popups can be dismissed. Without animation, a top-level page finishes its Activity and
     * a child runs onPopupDismissRunnable.
     */
    public void dismiss(boolean animated) {
        if (containerParams == null || containerParams.getPopup() == null) {
            return;
        }
        if (animated) {
            doPopupDismissAnim();
        } else {
            if (lMagexController != null) {
                if (lMagexController.getParentContext() == null) {
                    ((Activity) getContext()).finish();
                } else {
                    if (onPopupDismissRunnable != null) {
                        onPopupDismissRunnable.run();
                    }
                }
            }
        }
    }

    /**
     * The controller may consume back first. Any popup then animates out and reports handled, and
     * a plain page returns false so the host handles back.
     */
    public boolean onBackPressed() {
        if (lMagexController != null && lMagexController.onBackPressed()) {
            return true;
        }
        if (doPopupDismissAnim()) {
            return true;
        }
        return false;
    }

    /**
     * With animation, a popup animates out and closes through the animation end. A non-popup page,
     * or a call without animation, closes at once.
     */
    @Override
    public void closePage(boolean needAnimation) {
        if (needAnimation) {
            if (!doPopupDismissAnim()) {
                closePage();
            }
        } else {
            closePage();
        }
    }

    /**
     * A close listener returning true vetoes finishing the Activity.
     */
    private void closePage() {
        if (onCloseListener != null && onCloseListener.onClose()) {
            return;
        } else {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * At most one popup animation runs. Starting either animation cancels the current one first.
     */
    private Animator currentAnimator;


    /**
     * Waits for a layout pass that gives the wrapper a non-zero width or height, then removes
     * itself so the show animation starts once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener popupAnimGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // now get the dimensions
            int height = layoutWrapper.getHeight();
            if (layoutWrapper.getWidth() != 0 || height != 0) {
                layoutWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                doPopupShowAnim(containerParams.getPopup().getAnimationType());
            }
        }
    };

    /**
     * The listener is removed here too, in case this runs before the listener fires. The wrapper
     * is made invisible before AnimUtil starts the entrance.
     */
    private void doPopupShowAnim(String animType) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        layoutWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(popupAnimGlobalLayoutListener);
        layoutWrapper.setVisibility(View.INVISIBLE);
        currentAnimator = AnimUtil.startAnimation(layoutWrapper, animType,
                this.containerParams.getPopup().getPopupDuration(), true, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        currentAnimator = null;
                    }
                });

    }

    /**
     * Returns false without animating for non-popups. Otherwise it animates out and, at the end,
     * finishes the Activity for a top-level page or runs onPopupDismissRunnable for a child.
     */
    private boolean doPopupDismissAnim() {
        PageConfig containerParams = this.containerParams;
        if (containerParams == null || containerParams.getPopup() == null) {
            return false;
        }
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = AnimUtil.startAnimation(layoutWrapper, containerParams.getPopup().getAnimationType(),
                this.containerParams.getPopup().getPopupDuration(), false, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        currentAnimator = null;

                        if (lMagexController != null) {
                            if (lMagexController.getParentContext() == null) {
                                ((Activity) getContext()).finish();
                            } else {
                                if (onPopupDismissRunnable != null) {
                                    onPopupDismissRunnable.run();
                                }
                            }
                        }
                    }
                });
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Returns the controller, which is null before init or initChildLMagexContext.
     */
    public PageContext2 getLMagexContext() {
        return lMagexController;
    }

    /**
     * Child views keyed by sub page name, one per name, so a later put replaces the earlier entry.
     * destroy destroys and clears them all.
     */
    private Map<String, LMagexView> preCreatedChildView = new HashMap<>();

    public void putPreCreatedChildView(String subPageName, LMagexView lMagexView) {
        preCreatedChildView.put(subPageName, lMagexView);
    }

    public LMagexView getPreCreatedChildView(String subPageName) {
        return preCreatedChildView.get(subPageName);
    }

    public void removePreCreatedChildView(String subPageName) {
        preCreatedChildView.remove(subPageName);
    }

    /**
     * Each card name keeps a FIFO queue of ready views. getPreCreatedCardView takes the oldest and
     * returns null when the name is unknown or its queue is empty.
     */
    private ConcurrentHashMap<String, LinkedBlockingQueue<View>> preCreatedCardView = new ConcurrentHashMap<>();

    public void putPreCreatedCardView(String cardViewName, View view) {
        LinkedBlockingQueue<View> queue = preCreatedCardView.get(cardViewName);
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
            preCreatedCardView.put(cardViewName, queue);
        }
        queue.offer(view);
    }

    public View getPreCreatedCardView(String cardViewName) {
        LinkedBlockingQueue<View> viewLinkedBlockingQueue = preCreatedCardView.get(cardViewName);
        if (viewLinkedBlockingQueue == null) {
            return null;
        }
        return viewLinkedBlockingQueue.poll();
    }

    public LMagexView setTouchListener(TouchInterceptor touchListener) {
        this.touchListener = touchListener;
        return this;
    }

    public void setOnCloseListener(CloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TraceUtil2.logEvent("LMagexView#onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TraceUtil2.flushNow();
    }

    /**
     * Each layout pass ends the controller's current render-state tracker and clears it before the
     * children are laid out.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        TraceUtil2.logEvent("LMagexView#onLayout#" + (lMagexController != null ? lMagexController.getPageName() : ""));
        if (lMagexController != null) {
            lMagexController.getRenderState().end();
            lMagexController.setRenderState((Tracker) null);
        }
        super.onLayout(changed, left, top, right, bottom);
        TraceUtil2.flushNow();
    }

    /**
     * The controller's draw hooks run after the children have drawn, in the order onDispatchDraw,
     * then afterDispatchDraw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        TraceUtil2.logEvent("LMagexView#dispatchDraw");
        super.dispatchDraw(canvas);
        if (lMagexController != null) {
            lMagexController.onDispatchDraw();
            lMagexController.afterDispatchDraw();
        }
        TraceUtil2.flushNow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TraceUtil2.logEvent("LMagexView#onDraw");
        super.onDraw(canvas);
        TraceUtil2.flushNow();
    }

    /**
     * Set when a debug root defers requestLayout. The on-first-usable listener in init reads it
     * and replays the layout request.
     */
    boolean needPendingRequestLayout;

    /**
     * For a debug root page using skeleton rendering that is still rendering and not yet
     * first-usable, the request is recorded instead of passed up. Every other case calls
     * super.requestLayout.
     */
    @Override
    public void requestLayout() {
        String name = lMagexController != null ? lMagexController.getPageName() : "";
        if (LMagexInitializer.isDebugEnabled() && isRoot) {
            if (lMagexController != null && lMagexController.getPageParams().isUseSkeleton() &&
                    lMagexController.isRendering() && !lMagexController.isFirstUsable()) {
                TraceUtil2.logEvent("LMagexView#pendingRequestLayout#" + name);
                needPendingRequestLayout = true;
                TraceUtil2.flushNow();

                return;
            }
        }
        TraceUtil2.logEvent("LMagexView#requestLayout#" + name);
        super.requestLayout();
        TraceUtil2.flushNow();
    }

    public PageConfig getContainerParams() {
        return containerParams;
    }

    /**
     * Returning true consumes the event before the children see it. The controller is notified of
     * it anyway.
     */
    public interface TouchInterceptor {
        boolean onInterceptTouch(MotionEvent event);
    }

    /**
     * Returning true means the listener handled the close, and closePage then does not finish the
     * Activity.
     */
    public interface CloseListener {
        boolean onClose();
    }

    public static void preloadClass() {
    }

    private Disposable preCreateChildViewDisposable;

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public View getContainerView() {
        return this;
    }

    public void onSelected() {

    }

    public void onUnSelected() {

    }


    /**
     * Holds the view weakly, so the template loader does not keep a destroyed view alive. When the
     * view still exists, a loaded packaged template starts the page load.
     */
    public static final class TemplateConsumer implements Consumer<TemplateModel2> {

        final WeakReference<LMagexView> viewRef;

        public TemplateConsumer(LMagexView view) {
            this.viewRef = new WeakReference(view);
        }

        public void onTemplateLoaded(TemplateModel2 tpl) throws Exception {
            LMagexView view = this.viewRef.get();
            if (view != null) {
                view.lMagexController.startPageLoad();
            }
        }

        @Override
        public void accept(TemplateModel2 tpl) throws Exception {
            this.onTemplateLoaded(tpl);
        }
    }

    /**
     * Holds the view weakly. A packaged template error hides loading and shows the scene config
     * error, but only while the view still exists.
     */
    public static final class LoadErrorConsumer implements Consumer<Throwable> {

        final WeakReference<LMagexView> viewRef;

        @Override
        public void accept(Throwable throwable) throws Exception {
            this.onLoadError(throwable);
        }

        public LoadErrorConsumer(LMagexView view) {
            this.viewRef = new WeakReference(view);
        }

        public void onLoadError(Throwable error) throws Exception {
            LMagexView view = this.viewRef.get();
            if (view != null) {
                view.hideLoading();
                view.showSceneConfigError();
            }
        }
    }
}
