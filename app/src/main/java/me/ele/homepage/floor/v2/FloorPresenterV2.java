/*
 * Presenter for a pull-down floor page above the home feed: it picks a view implementation,
 * forwards floor gestures from the refresh manager, and decides when to fetch page data. Fetches
 * start from a first-screen call, a swipe past the pull threshold, or a resume while the floor is
 * open, and all pass through refreshWithValve before FloorService2.requestPageData3. Responses
 * arrive on the page and cache LiveData streams and meet in onChanged, which renders data or an
 * error view. The flags requestInFlight, firstScreenPending, dataRendered, interactive and
 * refreshable carry state between these paths. release must run, via ON_DESTROY, to undo the
 * constructor's registrations.
 */
package me.ele.homepage.floor.v2;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.homepage.floor.Floor;
import me.ele.homepage.floor.FloorDecision;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.floor.guide.GuideInfo;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.floor.v3.FloorViewV3;
import me.ele.homepage.floor.v4.FloorViewV4;
import me.ele.homepage.repository.FloorService2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.processor.DataHolderProcessor;
import me.ele.homepage.state.HomeToolbarState;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.UTPageLayout;
import me.ele.mvp.BasePresenter;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.UserLoginEvent;
import me.ele.service.account.wrapper.UserLogoutEvent;

public class FloorPresenterV2 implements LifecycleObserver, Observer<PageEntity>, FloorRefreshManager.FloorRefreshListener, Floor, BasePresenter {

    private static final String TAG = "FloorPresenterV2";

    public static final String TRACK_ID = "bx1179035";
    public static final String INTERACTIVE_PAGE_NAME = "ELEME_SECOND_FLOOR_INTERACTIVE_PAGE";
    public static final String INTERACTIVE_PAGE_NAME_ALT = INTERACTIVE_PAGE_NAME;

    // ThemisEmbed (V4) 楼层页面名
    public static final String THEMIS_PAGE_NAME = "ELEME_SECOND_FLOOR_THEMIS_PAGE";

    public static final String PAGE_NAME = "Page_Floor_V2";

    private final AccountFacade accountService;

    /**
     * Supplies the lifecycle and context; isInterruptAsync also casts it to Fragment.
     */
    private final FloorRefreshManager.FloorGuideManagerProvider owner;

    private final FloorRefreshManager refreshManager;

    /**
     * Chosen once in the constructor: FloorViewV4 when FloorDecision selects the container,
     * otherwise FloorViewV3.
     */
    private final FloorViewV2 floorView;

    /**
     * Set on a later resume while the floor is closed. onFloorSwiping only checks that it exists
     * before fetching, and clears it on each threshold-crossing swipe.
     */
    private Runnable pendingRequestTask;    // 待拉取楼层的任务
    private GuideInfo pendingGuide;    // 待上报的引导数据

    /**
     * Set just before a fetch is dispatched. Cleared by any non-cache response, a null response, a
     * fetch that was not dispatched, or resetInFlight. While it is set, the valve refuses further
     * fetches.
     */
    private volatile boolean requestInFlight = false;     // 是否正在由 floor 主动发起网络请求（用于合并多次入口）

    /**
     * Only ever set to true. After that, cached entities are dropped and failed responses no
     * longer replace the content with an error view.
     */
    private boolean dataRendered = false;    // 是否已渲染正常（非缓存）数据

    /**
     * Makes the first swipe callback read the cache, or show the logged-out view, exactly once.
     */
    private boolean swipeStarted = false;

    /**
     * Only written and logged; no branch reads it.
     */
    private boolean cacheRendered = false;  // 是否已渲染缓存数据

    /**
     * 首屏拉取标识：在 {@code refreshWithValve(true)} 真正提交请求时置位；
     * 收到非缓存数据回调、请求未发出或 {@link #resetInFlight} 时清除。
     */
    private volatile boolean firstScreenPending = false;

    /**
     * False while the floor is entered. Swipe fetches need it true, and onResume fetches right
     * away only when it is false.
     */
    private boolean interactive = true; // 楼层是否可交互

    /**
     * Cleared at the end of every swipe callback and restored on floor enter, close, or an
     * unanimated hide. The valve needs it true to fetch.
     */
    private boolean refreshable = true; // 楼层是否可下拉刷新

    /**
     * With refresh-only-necessary config, the first threshold-crossing swipe always fetches; this
     * records that it happened.
     */
    private boolean firstRequested = false;

    /**
     * Makes onResume skip its fetch logic on the very first resume.
     */
    private boolean firstResume = true;

    // 页面处于前台时为 true（onResume 置位，onStop 清除）
    public static boolean isForeground = false;

    public FloorPresenterV2(FloorRefreshManager.FloorGuideManagerProvider owner,
                            FloorRefreshManager refreshManager, ViewGroup container) {
        Log.d(TAG, "FloorPresenterV2 start");
        // owner must be assigned before the observe calls below, because observing through this
        // reaches getLifecycle, which delegates to owner.
        this.owner = owner;
        this.refreshManager = refreshManager;
        Log.i(TAG, "FloorPresenterV2: deciding floor view, thread=%s", Thread.currentThread().getName());
        if (FloorDecision.getInstance().useContainer()) {
            this.floorView = new FloorViewV4(container, this);
            Log.i(TAG, "FloorPresenterV2: using FloorViewV4 (ThemisEmbed)");
        } else {
            this.floorView = new FloorViewV3(container, this);
            Log.i(TAG, "FloorPresenterV2: using FloorViewV3 (LMagexView)");
        }
        this.accountService = HomePageUtils.getCachedInstance(AccountFacade.class);
        this.refreshManager.addFloorListener(this.floorView);
        this.refreshManager.addFloorListener(this);
        // Network page data and cached page data both feed the same onChanged; PageEntity.isCache
        // tells them apart there.
        FloorService2.pageData.observe(this, this);
        FloorService2.cacheData.observe(this, this);
        // mPopObserver and mLinkParamsObserver are field initializers, which Java runs before this
        // constructor body, so they are non-null here.
        FloorService2.popData.observe(this, mPopObserver);
        DataHolderProcessor.floorData.observe(this, mLinkParamsObserver);
        // Registers the @OnLifecycleEvent methods below with the owner's lifecycle.
        getLifecycle().addObserver(this);
        EventBusWrapper.getDefault().register(this);
        // A logged-out user sees the code -13 error view straight away, except with the V4 view,
        // where handleLogout returns early.
        if (!this.accountService.isLogin()) {
            // 未登录
            this.handleLogout();
        }
        Log.d(TAG, "FloorPresenterV2 end");
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Everything bound to this presenter through LiveData or lifecycle follows the owner's
        // lifecycle, because there is no separate one.
        return owner.getLifecycle();
    }

    @Override
    public void onFloorStart() {
    }

    @Override
    public void onFloorPageEnter() {

    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this.owner;
    }

    @Override
    public void onFloorEnter() {
        // A guide stored by showGuide is tracked once, on the first entry after it was shown, and
        // then discarded. Entering also blocks swipe fetches and reopens the valve.
        if (pendingGuide != null) {
            // 进入楼层时上报待上报的引导
            HomePageUtils.trackClick(null, pendingGuide.userTrack);
        }
        pendingGuide = null;
        interactive = false;
        refreshable = true;
    }

    @Override
    public void onFloorClose() {
        // Closing drops any unreported guide and restores interactive, so swipes can fetch again.
        pendingGuide = null;
        interactive = true;
        refreshable = true;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void setFloorVisible(boolean visible, boolean animated) {
        // Only an immediate, unanimated hide restores refreshable; any other call just forwards
        // the pull state to the view.
        if (!visible && !animated) {
            refreshable = true;
        }
        floorView.updatePullState(visible);
    }

    @Override
    public void showGuide(boolean visible, GuideInfo guide) {
        // The visible flag is ignored; the guide is held until onFloorEnter reports it or
        // onFloorClose discards it.
        pendingGuide = guide;
    }

    public void notifyFloorIndex(int index) {
        if (floorView != null) {
            floorView.updateRefreshState(index);
        }
    }

    public boolean isFloorRefreshing() {
        if (refreshManager != null) {
            // Reports the auto-pull flag that setRefreshing3 pushes into the refresh manager.
            return refreshManager.isPreviouslyAutoPulling();
        }
        return false;
    }

    public static boolean isNonCacheEntity(@Nullable PageEntity pageEntity) {
        // A null entity counts as non-cache, so a null callback still clears the in-flight flags
        // during teardown.
        return pageEntity == null || !pageEntity.isCache;
    }

    @Override
    public void onChanged(PageEntity pageEntity) {
        // When the host is destroyed or detached, nothing is rendered, but a non-cache or null
        // response still clears the in-flight flags so a later fetch is not blocked.
        boolean interruptAsync = isInterruptAsync();
        Log.i(TAG, "onChanged, interruptAsync: %s", interruptAsync);
        if (interruptAsync) {
            // 非缓存数据时清除请求标记
            if (isNonCacheEntity(pageEntity)) {
                resetInFlight();
            }
            return;
        }
        // null 按"非缓存失败"处理：清除请求标记，避免 requestInFlight 卡死
        if (pageEntity == null) {
            Log.e(TAG, "onChanged, pageEntity is null, treat as non-cache response: reset in-flight flags and skip render");
            resetInFlight();
            return;
        }
        boolean success = pageEntity.isSuccess();
        int code = pageEntity.code;
        boolean isCacheData = pageEntity.isCache;
        Log.i(TAG, "onChanged, success: %s, code: %s, cache: %s, dataRender: %s, cacheRender: %s",
                success, code, isCacheData, dataRendered, cacheRendered);
        // Only network responses end the request, settle the first-screen report and drive floor
        // visibility; cache results skip all of this.
        if (!isCacheData) {
            // 非缓存数据，重置请求状态
            requestInFlight = false;
            if (success) {
                // A successful network response clears the held floor data stream, which
                // mLinkParamsObserver reads link parameters from.
                DataHolderProcessor.floorData.clear();
            }
            // 首屏请求失败且不是未登录(-13)时上报
            if (firstScreenPending) {
                firstScreenPending = false;
                // Example: a first-screen network response with code 500 logs
                // floor_no_data_bypass; code -13, the logged-out case, does not. Either way the
                // pending flag is cleared, so the check runs once per first-screen fetch.
                if (!success && code != -13) {
                    Log.i(TAG, "firstScreen no data, report bypass signal, code=%s", code);
                    HomePageTracker.logMessage("floorRequest", "floor_no_data_bypass", "first screen fetch no data, code=" + code);
                }
            }
            floorView.setFloorVisible(success);
        }
        // Failed cache and network results both end here. Once network data has been shown, the
        // rendered content stays and no error view replaces it.
        if (!success) {
            if (!dataRendered) {
                // 无正常数据时才提醒需要处理错误
                floorView.showErrorView(pageEntity, new ErrorActionTask(owner.getContext(), floorView, pageEntity));
            }
            return;
        }
        // 如果能跑到这一步,说明请求成功了,直接把异常页面干掉
        floorView.setErrorView(null);
        // Cache only renders before the first network data. If the network response arrives first,
        // a late cache callback is dropped, so stale data never overwrites fresh data.
        if (isCacheData) {
            // 缓存数据
            if (!dataRendered) {
                Log.i(TAG, "render cache data");
                cacheRendered = true;
                floorView.setData(pageEntity, true);
            } else {
                Log.i(TAG, "drop cache data");
            }
            return;
        }
        // 正常数据
        Log.i(TAG, "render normal data");
        dataRendered = true;
        floorView.setData(pageEntity, false);
    }

    public void onEvent(UserLoginEvent event) {
        Log.i(TAG, "onEvent, UserLoginEvent");
        // Login is forwarded to the view and the error view is removed, covering the code -13 page
        // from handleLogout.
        floorView.onEvent(event);
        floorView.setErrorView(null);
    }

    public void onEvent(UserLogoutEvent event) {
        Log.i(TAG, "onEvent, UserLogoutEvent");
        handleLogout();
        floorView.onEvent(event);
    }

    private void handleLogout() {
        // ThemisEmbed(V4) 下不展示未登录错误页
        if (FloorDecision.getInstance().useContainer()) {
            Log.i(TAG, "setLogout, skip on ThemisEmbed(V4): mtop retry ErrorAction is a no-op under V4, login state is handled by the Themis page itself");
            return;
        }
        // A synthetic entity with code -13 makes ErrorActionTask open the login scheme when the
        // error action runs.
        PageEntity pageEntity = new PageEntity();
        pageEntity.code = -13;
        floorView.showErrorView(pageEntity, new ErrorActionTask(owner.getContext(), floorView, pageEntity));
    }

    @Override
    public void onFloorSwiping(int floor, float floorReference, float floorProgress) {
        // 首次滑动时读取缓存，未登录则展示未登录状态
        if (!swipeStarted) {
            swipeStarted = true;
            if (accountService.isLogin()) {
                FloorService2.getInstance().readCache3();
            } else {
                handleLogout();
            }
        }
        // floorProgress is a fraction, so it is scaled to a percentage first. Example: with
        // progress 0.35 and a configured percent of 30, 35 >= 30 and a fetch may start; with a
        // configured percent of 40 nothing happens.
        if (interactive && floorProgress * 100 >= FloorConfig.getInstance().getPullRefreshPercent()) {
            // 楼层可以拉起并且达到拉起比例
            if (!FloorConfig.getInstance().isRefreshOnlyNecessary()) {
                // 每次都刷新
                requestPageData();
            } else {
                // 仅首次或存在待执行任务时才去拉取数据
                Runnable waitTask = pendingRequestTask;
                pendingRequestTask = null;
                if (!firstRequested) {
                    Log.i(TAG, "onFloorSwiping, first requestPageData.");
                    firstRequested = true;
                    requestPageData();
                } else if (waitTask != null) {
                    Log.i(TAG, "onFloorSwiping, mWaitRequestTask will be run.");
                    requestPageData();
                }
            }
        }
        // requestPageData above has already passed through the valve. Clearing refreshable
        // afterwards blocks every later swipe fetch until the floor is entered, closed or hidden
        // without animation.
        refreshable = false;
    }

    private void requestPageData() {
        // 非首屏拉取走这里；首屏场景走 {@link #requestFirstScreenData}。
        refreshWithValve(false);
    }

    /**
     * 统一的按需拉取闸门。
     * {@code firstScreen=true} 代表本次是首屏拉取，据此标记 {@link #firstScreenPending}。
     */
    private void refreshWithValve(boolean firstScreen) {
        // Both inputs are read fresh on each call and handed to the pure decision function, so the
        // gating rules can be checked apart from any instance.
        final boolean themisEmbed = FloorDecision.getInstance().useContainer();
        final boolean homeAutoRefreshing = HomeToolbarState.getInstance().getSticky();
        if (!shouldRequestPageData(themisEmbed, requestInFlight, refreshable, firstScreen, homeAutoRefreshing)) {
            if (themisEmbed) {
                Log.i(TAG, "refreshWithValve, skip: ThemisEmbed(V4) loads by themisUrl, no mtop fetch needed (no in-flight flag set). firstScreen=%s", firstScreen);
            } else if (!firstScreen && homeAutoRefreshing) {
                // 首屏不受 homeAutoRefreshing 拦截
                Log.i(TAG, "refreshWithValve, intercept because homeAutoRefreshing");
            }
            return;
        }
        Log.i(TAG, "refreshWithValve, requestPageData. firstScreen=%s", firstScreen);
        // The flags are raised before dispatch, so calls made during the request are refused by
        // the valve.
        requestInFlight = true;
        if (firstScreen) {
            firstScreenPending = true;
        }
        // The view is paused before each fetch, matching the other fetch paths in onResume's task
        // and ErrorActionTask.
        floorView.onPause();
        // A false return means no page callback will arrive, so the flags are rolled back here;
        // otherwise nothing would clear them and every later fetch would be refused.
        if (invert(FloorService2.getInstance().requestPageData3())) {
            // 请求未发出时回退 in-flight 与 firstScreen 标记，避免状态锁死
            Log.w(TAG, "refreshWithValve, requestPageData early-returned (no DATA_PAGE callback), reset in-flight flags. firstScreen=%s", firstScreen);
            requestInFlight = false;
            if (firstScreen) {
                firstScreenPending = false;
            }
        }
    }

    /**
     * 首屏拉取入口，与 {@link #requestPageData()} 共享 {@code requestInFlight} 护栏。
     */
    public void requestFirstScreenData() {
        Log.i(TAG, "requestFirstScreenData");
        // Unlike the swipe path, a first-screen fetch is not blocked while the home toolbar
        // reports auto-refreshing, but it still respects requestInFlight and refreshable.
        refreshWithValve(true);
    }

    public void scheduleRefresh() {
        refreshManager.animateToFloor(500);
    }

    public void finishRefresh() {
        refreshManager.animateBackToTop();
    }

    public int getTriggerDistance() {
        return refreshManager.getDistanceToTriggerFloor();
    }

    public float getFloorProgress(int floor) {
        if (refreshManager == null) {
            return 0f;
        }
        // Progress is offset divided by floor height, clamped to the range 0 to 1. Example: offset
        // 150 with height 300 gives 0.5; offset 450 clamps to 1; a negative offset clamps to 0.
        return Math.max(0, Math.min(1f, (floor * 1.0f) / (refreshManager.getFloorHeight() * 1.0f)));
    }

    public void onScrollChanged(boolean down, int dx, int dy, int prevDy) {
        if (refreshManager != null) {
            refreshManager.updateFloorRefreshParams(down, dx, dy, prevDy);
        }
    }

    public void reloadFloor() {
        if (refreshManager != null) {
            refreshManager.resetFloorTrigger();
        }
    }

    public static boolean invert(boolean flag) {
        return !flag;
    }

    /**
     * 按需拉取闸门的决策函数。
     * <p>
     * - ThemisEmbed(V4) 永不返回 true；
     * - 楼层继续拉取数据的前提是 !requestInFlight && refreshable；
     * - homeAutoRefreshing 仅在非首屏路径下拦截，首屏永不被拦截。
     */
    public static boolean shouldRequestPageData(boolean themisEmbed,
                                                boolean requestInFlight,
                                                boolean refreshable,
                                                boolean firstScreen,
                                                boolean homeAutoRefreshing) {
        if (themisEmbed) {
            return false;
        }
        if (!requestInFlight && refreshable) {
            return firstScreen || !homeAutoRefreshing;
        }
        return false;
    }

    /**
     * 终态复位：清除 in-flight 与 firstScreen 标记。
     */
    private void resetInFlight() {
        // Used on the teardown path of onChanged, where no rendering happens but the flags must
        // not stay set.
        requestInFlight = false;
        firstScreenPending = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        Log.d(TAG, "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        Log.d(TAG, "onResume");

        // On later resumes, an entered floor fetches through the valve at once. Otherwise the
        // request is parked in pendingRequestTask for the next threshold-crossing swipe.
        isForeground = true;
        if (!firstResume) {
            if (!interactive) {
                requestPageData();
            } else {
                // This Runnable calls FloorService2 directly, without passing through the valve or
                // setting the in-flight flags.
                pendingRequestTask = new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "mWaitRequestTask running.");
                        floorView.onPause();
                        FloorService2.getInstance().requestPageData3();
                    }
                };
                Log.i(TAG, "mWaitRequestTask wait running.");
            }
        }
        firstResume = false;
    }

    /**
     * 异步回调到达时，若宿主已销毁、Fragment 已分离或检查出错，则中断处理。
     */
    public boolean isInterruptAsync() {
        // Starts as true, so any exception during the checks, such as an owner that is not a
        // Fragment, also interrupts. Each interrupt is reported with its reason.
        boolean interruptAsync = true;
        String detailMsg;
        try {
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                detailMsg = "interruptAsync, lifecycle DESTROYED.";
            } else if (((Fragment) owner).isDetached()) {
                detailMsg = "interruptAsync, fragment isDetached.";
            } else {
                detailMsg = "None";
                interruptAsync = false;
            }
        } catch (Throwable e) {
            detailMsg = e.getMessage();
        }
        if (interruptAsync) {
            HomePageTracker.reportInvokeError(TAG, "interruptAsync", new RuntimeException(detailMsg));
        }
        return interruptAsync;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Log.d(TAG, "onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        Log.d(TAG, "onStop");
        // Foreground is cleared on stop, not on pause, so a paused but visible page still counts
        // as foreground.
        isForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Teardown runs automatically when the owner is destroyed.
        release();
    }

    @Override
    public void release() {
        Log.d(TAG, "destroy start");
        // Undoes the constructor's registrations: event bus, lifecycle observer, the four data
        // observers, and both refresh-manager listeners. The view is destroyed last.
        EventBusWrapper.getDefault().unregister(this);
        getLifecycle().removeObserver(this);
        // Page data is cleared before its observers are detached.
        FloorService2.pageData.clear();
        FloorService2.cacheData.removeObserver2(this);
        FloorService2.pageData.removeObserver2(this);
        FloorService2.popData.removeObserver2(mPopObserver);
        DataHolderProcessor.floorData.removeObserver2(mLinkParamsObserver);
        refreshManager.removeFloorListener(this);
        refreshManager.removeFloorListener(this.floorView);
        floorView.destroy();
        Log.d(TAG, "destroy end");
    }

    /**
     * Popup prefetch data goes straight to the view, unless the host is already torn down.
     */
    private final Observer<Pair<JSONObject, Boolean>> mPopObserver = new Observer<Pair<JSONObject, Boolean>>() {
        @Override
        public void onChanged(Pair<JSONObject, Boolean> jsonObjectBooleanPair) {
            boolean interruptAsync = isInterruptAsync();
            Log.i(TAG, "mPopObserver, onChanged, interruptAsync: %s", interruptAsync);
            if (interruptAsync) {
                return;
            }
            floorView.setPrerequestPopupData(jsonObjectBooleanPair);
        }
    };

    /**
     * Link parameters held by DataHolderProcessor are forwarded to the view; a successful network
     * response in onChanged clears that stream.
     */
    private final Observer<JSONObject> mLinkParamsObserver = new Observer<JSONObject>() {
        @Override
        public void onChanged(JSONObject space) {
            boolean interruptAsync = isInterruptAsync();
            Log.i(TAG, "mLinkParamsObserver, onChanged, interruptAsync: %s", interruptAsync);
            if (interruptAsync) {
                return;
            }
            floorView.setLinkParams(space);
        }
    };

    public UTPageLayout getFloorLayout() {
        return floorView != null ? floorView.getPageLayout() : null;
    }

    /**
     * The tracking page name of the floor, PAGE_NAME.
     */
    public String getPageName() {
        return PAGE_NAME;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * The floor guide card sits on the home page, so its exposure counts only while the home page
     * is the tracked page (HomePageFragment.pageTrackEnabled, cleared while the floor is open).
     */
    public boolean isCardExposureEnabled() {
        return HomePageFragment.pageTrackEnabled;
    }

    public void setRefreshing3(boolean isRefreshing) {
        // Sets the auto-pull flag that isFloorRefreshing reads back.
        refreshManager.setAutoPulling(isRefreshing);
    }

    /**
     * Action attached to an error view, chosen by the entity's code: -13 opens the login scheme, 1
     * does nothing, and any other code pauses the view and fetches again.
     */
    public static final class ErrorActionTask implements Runnable {

        private final Context context;
        private final FloorViewV2 floorView;
        private final PageEntity pageEntity;

        public ErrorActionTask(Context context, FloorViewV2 floorView, PageEntity pageEntity) {
            this.context = context;
            this.floorView = floorView;
            this.pageEntity = pageEntity;
        }

        @Override
        public void run() {
            switch (pageEntity.code) {
                case -13:
                    SchemeDispatcher.dispatchUrl(context, "eleme://login");
                    break;
                case 1: // code 1 不做处理
                    break;
                default:
                    floorView.onPause();
                    // This retry calls FloorService2 directly, without passing through the
                    // presenter's valve or in-flight flags.
                    FloorService2.getInstance().requestPageData3();
                    break;
            }
        }
    }

}
