/*
 * Drives one order-list tab page inside a view pager: it builds a MagexEngine-backed RecyclerView,
 * asks an OrderPageViewModel for pages, and renders each PageResult it gets back. Results come
 * from the ViewModel's LiveData, or from a cache read started in the constructor, and pass through
 * handleResult, then applyChange, then dispatchResult. dispatchResult either replaces the engine's
 * pages or pushes an in-place refresh through the engine's DataCenter. The holder also writes
 * DataCenter flags for scrolling, layout, visibility and order refreshes, and receives load-more
 * requests through DataCenter callbacks and refresh requests through EventBus events. createView
 * must run before a result can reach the list; a result applied earlier is parked and dispatched
 * once the view exists.
 */
package me.ele.orderlist.ui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.view.ViewRunnableQueue;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.im.IManager;
import me.ele.order.event.MessageEvent;
import me.ele.order.event.UrlEvent;
import me.ele.orderlist.biz.cache.CacheManager;
import me.ele.orderlist.biz.cache.OrderListCacheConfig;
import me.ele.orderlist.biz.feeds.FeedsConfig;
import me.ele.orderlist.biz.floating.FloatingDelegate;
import me.ele.orderlist.config.SkeletonLoadingConfig;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.MainThreadUtils;
import me.ele.orderlist.logging.NetworkUtils2;
import me.ele.orderlist.logging.ServiceSwitch;
import me.ele.orderlist.logging.StatMonitor2;
import me.ele.orderlist.logging.ToastUtils2;
import me.ele.orderlist.magex.MistTypes;
import me.ele.orderlist.magex.FragmentTab;
import me.ele.orderlist.magex.mapper.AgentVOMapper;
import me.ele.order.event.OrderListRefreshEvent;
import me.ele.orderlist.model.SearchState;
import me.ele.orderlist.model2.OrderTab;
import me.ele.orderlist.ui.OrderListAgent;
import me.ele.orderlist.ui.vm.OrderPageViewModel;
import me.ele.recommend.sdk.migrate.FoodListAgent;
import me.ele.recommend.sdk.migrate.FoodListItemDecoration;
import me.ele.service.account.AccountFacade;

/**
 * Implements Observer for LiveData page results, MessageCallback for DataCenter messages, and the
 * pager page and selectable contracts. Most methods first check the static $ipChange hook. When
 * AndroidInstantRuntime.support accepts it for the method's string key, the call and its arguments
 * go to ipc$dispatch, the body is skipped, and non-void methods return what the dispatch returns.
 */
public class ViewPagerHolder implements Observer, MessageCallback, ViewPagerAdapter.Page2, Selectable {
    private static transient IpChange $ipChange;
    private static final String TAG = "ViewPagerHolder";
    private static final boolean DEBUG_LOG = false;
    private static final boolean FEATURE_ENABLED = true;
    /**
     * Both this key and loadMoreEventKey are registered as DataCenter callbacks in createView;
     * onCalled turns each into a type 3 fetch, but builds the query in a different shape for each.
     */
    @Deprecated
    private final String legacyLoadMoreKey = "loadMore";
    private final String loadMoreEventKey = "loadMoreEvent";
    private final String orderListAgentKey = "order_list_agent";
    /**
     * Lifecycle owner for the ViewModel and the engine, and the source of the resumed and selected
     * state used when visibility is computed.
     */
    @NonNull
    private final BaseHomeTabFragment fragment;
    protected AccountFacade accountFacade;
    /**
     * Built lazily by getMagexEngine and kept for the life of the holder; most DataCenter writes
     * go through it.
     */
    private MagexEngine magexEngine;
    /**
     * Created lazily by getViewModel and cleared by releaseViewModel, so a later fetch registers a
     * fresh one.
     */
    private OrderPageViewModel pageViewModel;
    /**
     * Holds a result that applyChange received while recyclerView was still null; createView
     * dispatches it once and then clears it.
     */
    private PageResult pendingResult = null;
    /**
     * Counter kept by updateRefreshCount and exposed through getHeight; a code 1 result resets it
     * to zero.
     */
    private int refreshCount;
    private RecyclerView recyclerView = null;
    private View loadingView = null;
    private FrameLayout frameContainer = null;
    private FloatingDelegate floatingDelegate;
    private OrderTab orderTab;
    /**
     * Last visibility computed by onPause; isSelectable reports it, and only a change to it is
     * written to the DataCenter.
     */
    private boolean visible = false;
    private boolean pagerSelected = false;
    /**
     * Set by applyChange; once it is true, a cache read that finishes later no longer applies its
     * cached page over a result already shown.
     */
    private boolean changeApplied = false;
    /**
     * Set by markLoadingMore and consumed by the next onShow, which then requests type 1,
     * scrolling to the top, instead of type 2.
     */
    private boolean loadingMore = false;
    /**
     * Tells the engine that the list content has moved; the flag is written on every scroll
     * callback, whatever dx and dy are.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "2102")) {
                ipChange.ipc$dispatch("2102", new Object[]{this, recyclerView, dx, dy});
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            DataCenter dataCenter = ViewPagerHolder.this.getMagexEngine().getDataCenter();
            if (dataCenter != null) {
                dataCenter.putBoolean("content_scrolled", true, false);
            }
        }
    };
    /**
     * True while the last dispatched result was base-kind, meaning content is on screen. It
     * suppresses the loading overlay in fetchOrders and turns retryable errors into toasts in
     * dispatchResult.
     */
    private boolean showingError = false;
    /**
     * Created in createView only when the cache config is available; while it exists, handleResult
     * defers each result through it instead of applying it at once.
     */
    private ViewRunnableQueue viewRunnableQueue;

    /**
     * LiveData callback for the ViewModel's page data; the cast assumes each emitted value is a
     * PageResult or null.
     */
    @Override
    public void onChanged(@Nullable Object obj) {
        handleResult((PageResult) obj);
    }

    /**
     * Stores the collaborators and, when shouldReadCache allows, starts an asynchronous cache read
     * so a cached page can show before the network answer arrives.
     */
    public ViewPagerHolder(@NonNull BaseHomeTabFragment fragment2, OrderTab orderTab2, FloatingDelegate floatingDelegate2) {
        logSection("---[ViewPagerHolder]-------------------------------------------------------------------");
        this.accountFacade = BaseApplication.getInstance(AccountFacade.class);
        this.orderTab = orderTab2;
        this.fragment = fragment2;
        this.floatingDelegate = floatingDelegate2;
        if (shouldReadCache()) {
            // Read start time. The success callback subtracts it from its own end time to report
            // the read duration; a start of 1000 ms and an end of 1040 ms record 40 ms.
            final long startTime = System.currentTimeMillis();
            CacheManager.getInstance().read(new CacheManager.ReadCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@NonNull final PageResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2160")) {
                        ipChange.ipc$dispatch("2160", new Object[]{this, response});
                        return;
                    }
                    ViewPagerHolder.logLine("---[ViewPagerHolder.OlCacheManager.ReadCallback.onSucceeded]-------------------");
                    final long endTime = System.currentTimeMillis();
                    // A cached page is used only if no result has been applied yet.
                    // runOnMainThread moves the view work onto the main thread, whatever thread
                    // the cache callback runs on.
                    if (!ViewPagerHolder.this.changeApplied) {
                        MainThreadUtils.runOnMainThread(() -> applyCachedResult(endTime, startTime, response));
                    }
                }

                private void applyCachedResult(long endTime, long readStartTime, PageResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2140")) {
                        ipChange.ipc$dispatch("2140", new Object[]{this, endTime, readStartTime, response});
                        return;
                    }
                    // Marks the current first-frame point as served from cache and records the
                    // read duration before rendering.
                    StatMonitor2.FirstFrameMonitor.getInstance().getCurrentPoint().setHitCache(true);
                    StatMonitor2.FirstFrameMonitor.getInstance().getCurrentPoint().setReadCacheDuration(endTime - readStartTime);
                    // Code 201 tags the result as cached, so dispatchResult takes its cache
                    // branch, which neither writes the cache back nor changes the refresh counter.
                    ViewPagerHolder.this.handleResult(new PageResult(201, response));
                }

                @Override
                public void onError(int errCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2154")) {
                        ipChange.ipc$dispatch("2154", new Object[]{this, errCode});
                        return;
                    }
                    // A failed read only logs; the page then relies on the next real result.
                    ViewPagerHolder.logDetail("---[ViewPagerHolder.OlCacheManager.ReadCallback.onFailed]------------------------");
                    ViewPagerHolder.logDetail("---[ViewPagerHolder.OlCacheManager.ReadCallback.onFailed]---code---" + errCode);
                }
            });
        }
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1273")) {
            return (String) ipChange.ipc$dispatch("1273", new Object[]{this});
        }
        return this.orderTab.getName();
    }

    /**
     * A reselected tab asks for type 1, which also scrolls to the top; any other update asks for
     * type 2. isIgnoreScroll is passed through and decides whether the floating view state is
     * refreshed.
     */
    @Override
    public void onUpdate(@NonNull ViewPagerAdapter.Page2 page, boolean onPageReselected, boolean isIgnoreScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1345")) {
            ipChange.ipc$dispatch("1345", new Object[]{this, page, onPageReselected, isIgnoreScroll});
            return;
        }
        logSection("---[onPagerRefresh]--------------------------------------------------------------------" + this.orderTab.getName());
        requestPage(onPageReselected ? 1 : 2, isIgnoreScroll);
    }

    /**
     * Marks the pager selected, recomputes visibility through onPause, and then fetches. A pending
     * loadingMore mark makes this fetch type 1 and is cleared here, so it takes effect only once.
     */
    @Override
    public void onShow(@NonNull ViewPagerAdapter.Page2 page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1354")) {
            ipChange.ipc$dispatch("1354", new Object[]{this, page});
            return;
        }
        logSection("---[onPagerSelected]-------------------------------------------------------------------" + this.orderTab.getName());
        this.pagerSelected = true;
        onPause();
        boolean isLoadingMore = this.loadingMore;
        if (this.loadingMore) {
            this.loadingMore = false;
        }
        requestPage(isLoadingMore ? 1 : 2);
    }

    /**
     * Clearing pagerSelected guarantees that the visibility check below comes out false; exposure
     * tracking is then refreshed for the page being left.
     */
    @Override
    public void onHide(@NonNull ViewPagerAdapter.Page2 page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1361")) {
            ipChange.ipc$dispatch("1361", new Object[]{this, page});
            return;
        }
        logSection("---[onPagerUnselected]-----------------------------------------------------------------" + this.orderTab.getName());
        this.pagerSelected = false;
        onPause();
        UTTrackerUtil.refreshExpo();
    }

    /**
     * Only flags a possible layout change in the DataCenter; it neither re-checks visibility nor
     * fetches.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1367")) {
            ipChange.ipc$dispatch("1367", new Object[]{this});
            return;
        }
        MagexEngine magexEngine2 = this.magexEngine;
        if (magexEngine2 != null && magexEngine2.getDataCenter() != null) {
            this.magexEngine.getDataCenter().putBoolean("screen_layout_changed", true, false);
        }
    }

    /**
     * Returns the refresh counter kept by updateRefreshCount, not a height in pixels.
     */
    @Override
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1261")) {
            return (Integer) ipChange.ipc$dispatch("1261", new Object[]{this});
        }
        return this.refreshCount;
    }

    @Override
    public boolean isSelectable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1299")) {
            return (Boolean) ipChange.ipc$dispatch("1299", new Object[]{this});
        }
        return this.visible;
    }

    // Recomputes page visibility from selection, fragment state and login state.
    @Override
    public void onPause() {
        boolean isLoggedIn;
        boolean isVisible;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1235")) {
            ipChange.ipc$dispatch("1235", new Object[]{this});
            return;
        }
        // A missing AccountFacade counts as logged out.
        AccountFacade accountFacade2 = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade2 != null) {
            isLoggedIn = accountFacade2.isLoggedIn();
        } else {
            isLoggedIn = false;
        }
        logSection("---[checkVisible]---isSelected-" + this.pagerSelected + "---isResumed-" + this.fragment.isResumed() + "---isFragmentSelected-" + this.fragment.isSelected() + "---isLogined-" + isLoggedIn + "---" + this.orderTab.getName());
        // Visible requires all four conditions: pager selected, fragment resumed, fragment
        // selected, and logged in. For example, selected, resumed and logged in while the fragment
        // is not selected gives false.
        if (!this.pagerSelected || !this.fragment.isResumed() || !this.fragment.isSelected() || !isLoggedIn) {
            isVisible = false;
        } else {
            isVisible = true;
        }
        // Only a change is written, so repeated calls with the same state send nothing to the
        // engine.
        if (this.visible != isVisible) {
            this.visible = isVisible;
            logLine("---[checkVisible.pageVisibleChanged]---isVisible-" + isVisible);
            DataCenter dataCenter = getMagexEngine().getDataCenter();
            if (dataCenter != null) {
                dataCenter.putBoolean("pager_visible_changed", isVisible, false);
            }
        }
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View createView(ViewGroup parent, @NonNull ViewPagerAdapter.Page2 page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1336")) {
            return (View) ipChange.ipc$dispatch("1336", new Object[]{this, parent, page});
        }
        logSection("---[onPagerCreateView]-----------------------------------------------------------------");
        // Inflated without a parent and then added to parent explicitly.
        this.frameContainer = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.ol_orders_pager_scrollview, null);
        this.recyclerView = (RecyclerView) this.frameContainer.findViewById(R.id.list_view);
        parent.addView(this.frameContainer);
        // The engine takes the RecyclerView before any data is set. Both load-more keys route
        // engine messages back to onCalled.
        getMagexEngine().attachRecyclerView(this.recyclerView);
        getMagexEngine().getDataCenter().registerCallback(this.legacyLoadMoreKey, this);
        getMagexEngine().getDataCenter().registerCallback(this.loadMoreEventKey, this);
        // Two spans in vertical orientation (1). Each completed layout pass writes
        // layout_completed to the DataCenter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1) {
            private static transient IpChange $ipChange;

            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1971")) {
                    ipChange.ipc$dispatch("1971", new Object[]{this, state});
                    return;
                }
                super.onLayoutCompleted(state);
                ViewPagerHolder.this.magexEngine.getDataCenter().putBoolean("layout_completed", true, false);
            }
        };
        this.recyclerView.setLayoutManager(layoutManager);
        // 12 dp is passed for the first two spacing arguments and 8 dp for the last two; the
        // middle two are zero.
        int margin0 = ScreenUtil2.dpToPx(12.0f);
        int offsetVertical = ScreenUtil2.dpToPx(8.0f);
        this.recyclerView.addItemDecoration(new FoodListItemDecoration(margin0, margin0, 0, 0, offsetVertical, offsetVertical));
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // Replays the result that applyChange parked while no view existed, so an early cache or
        // network result is not lost.
        if (this.pendingResult != null) {
            dispatchResult(this.pendingResult);
            this.pendingResult = null;
        }
        // Registering with EventBus is what lets the three onEvent methods receive events;
        // onDestroyView unregisters.
        EventBusWrapper.getDefault().register(this);
        if (OrderListCacheConfig.getInstance().isAvailable()) {
            this.viewRunnableQueue = new ViewRunnableQueue(this.recyclerView);
        }
        return this.frameContainer;
    }

    /**
     * Detaches the ViewModel observers, EventBus and the scroll listener; the engine and the view
     * fields are kept.
     */
    @Override
    public void onDestroyView(@NonNull ViewPagerAdapter.Page2 page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1340")) {
            ipChange.ipc$dispatch("1340", new Object[]{this, page});
            return;
        }
        logSection("---[onPagerDestroyView]----------------------------------------------------------------");
        releaseViewModel();
        EventBusWrapper.getDefault().unregister(this);
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(this.scrollListener);
        }
    }

    /**
     * Entry point for results from LiveData and the cache read. With the cache config on and the
     * queue built, the change is queued on the RecyclerView and runs later through
     * applyQueuedChange. Otherwise it is applied at once, which before createView means it is
     * parked in pendingResult.
     */
    public void handleResult(@Nullable PageResult pageResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1322")) {
            ipChange.ipc$dispatch("1322", new Object[]{this, pageResult});
            return;
        }
        logSection("---[onChanged]-------------------------------------------------------------------------");
        if (OrderListCacheConfig.getInstance().isAvailable()) {
            if (this.viewRunnableQueue != null) {
                this.viewRunnableQueue.enqueue(() -> applyQueuedChange(pageResult));
            } else {
                applyChange(pageResult);
            }
        } else {
            applyChange(pageResult);
        }
    }

    private void applyQueuedChange(PageResult pageResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1302")) {
            ipChange.ipc$dispatch("1302", new Object[]{this, pageResult});
            return;
        }
        logSection("---[onChanged.mRenderManager.execute]--------------------------------------------");
        applyChange(pageResult);
    }

    /**
     * Shorthand that always refreshes the floating view state, because isIgnoreScroll is passed as
     * true.
     */
    public void requestPage(int requestType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1385")) {
            ipChange.ipc$dispatch("1385", new Object[]{this, requestType});
        } else {
            requestPage(requestType, true);
        }
    }

    /**
     * Type 1 scrolls to the top first, but only once the list exists; the fetch itself carries no
     * extra query. The floating state is refreshed only when isIgnoreScroll is true.
     */
    public void requestPage(int requestType, boolean isIgnoreScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1392")) {
            ipChange.ipc$dispatch("1392", new Object[]{this, requestType, isIgnoreScroll});
            return;
        }
        if (1 == requestType && this.recyclerView != null) {
            this.recyclerView.scrollToPosition(0);
        }
        fetchOrders(null, requestType);
        if (this.floatingDelegate != null && isIgnoreScroll) {
            this.floatingDelegate.refreshState();
        }
    }

    /**
     * Routes a result by its code: kind 101 only posts a search state, 201 renders a cached page,
     * base kinds render or refresh live data, and kinds 102 to 107 show an error state. Nothing
     * happens while the result or the RecyclerView is null.
     */
    private void dispatchResult(PageResult pageResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1370")) {
            ipChange.ipc$dispatch("1370", new Object[]{this, pageResult});
            return;
        }
        if (pageResult != null && this.recyclerView != null) {
            // Kind 101 leaves the list untouched and only posts a SearchState with its first flag
            // set.
            if (MistTypes.isKind101(pageResult.code)) {
                EventBus.getDefault().post(new SearchState(true, false, null));
                return;
            }
            // While loaded content is showing (showingError holds a base-kind result), a retryable error only shows a toast and leaves
            // the content as it is. The text depends on the code: offline or no connection gives
            // one message, server busy another, anything else a generic one.
            if (this.showingError && MistTypes.isKind102To107(pageResult.code)) {
                String message = !MistTypes.isKind102Or103(pageResult.code) && NetworkUtils2.isNetworkConnected(BaseApplication.get())
                        ? MistTypes.isKind106Or107(pageResult.code) ? "\u4eba\u592a\u591a\u6324\u7834\u5934\u4e86"
                        : "\u51fa\u9519\u4e86" : "\u6ca1\u6709\u7f51\u7edc";
                ToastUtils2.showShortInContext(this.fragment.getContext(), message);
                EventBus.getDefault().post(new SearchState(false, true, null));
                return;
            }
            // Updated before the branches, so the next result sees whether this one was base-kind.
            this.showingError = MistTypes.isBaseKind(pageResult.code);
            if (201 == pageResult.code) {
                // Cached data is mapped as if its code were 1, and the tracker learns that the
                // page came from cache through the x-cache-orderlist global parameter.
                List<BlockState> list = AgentVOMapper.getComponentVOs(pageResult.pageData, 1);
                Map<String, String> map = new HashMap<>();
                map.put("x-cache-orderlist", "1");
                LTracker.updateGlobalParams("a2ogi.11834828", map);
                LTracker.refreshExpo();
                setMagexData(list);
                // The search scheme and the rate count both come from the order_list_agent block
                // of the new pages.
                EventBus.getDefault().post(new SearchState(false, false, AgentVOMapper.getSearchScheme(list, "order_list_agent"), AgentVOMapper.getRateCount(list, "order_list_agent")));
                return;
            }
            if (MistTypes.isBaseKind(pageResult.code)) {
                TransformerProtocol.getComponentVOs(pageResult.pageData);
                // Mapped with the result's own code, unlike the cached branch, which uses 1.
                List<BlockState> list2 = AgentVOMapper.getComponentVOs(pageResult.pageData, pageResult.code);
                boolean refreshByDc = false;
                // For codes outside isKindOneOrOdd103To107, an order list that already holds items
                // is refreshed in place through order_refresh_data instead of replacing every
                // page. If the old items or the new order block is missing, the pages are replaced
                // as usual.
                if (!MistTypes.isKindOneOrOdd103To107(pageResult.code)) {
                    BlockState oldBlockState = getMagexEngine().getPageByBlockName("order_list_agent");
                    if (oldBlockState != null && CollectionUtils2.isCollectionNotEmpty(oldBlockState.getVoList())) {
                        BlockState orderDatacenter = AgentVOMapper.getAgentVO(list2, "order_list_agent");
                        if (orderDatacenter != null) {
                            logLine("send EVENT_ORDER_REFRESH");
                            getMagexEngine().getDataCenter().putSerializable("order_refresh_data", orderDatacenter, false);
                            refreshByDc = true;
                        }
                    }
                }
                if (!refreshByDc) {
                    setMagexData(list2);
                }
                // Counted after rendering; updateRefreshCount decides how each code moves the
                // counter.
                updateRefreshCount(pageResult);
                EventBus.getDefault().post(new SearchState(false, false, AgentVOMapper.getSearchScheme(list2, "order_list_agent"), AgentVOMapper.getRateCount(list2, "order_list_agent")));
                // Only code 1 or 2 results are written, and only under the same switches that
                // allow reading.
                if (shouldWriteCache(pageResult)) {
                    CacheManager.getInstance().write(pageResult.pageData, new CacheManager.WriteCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "2119")) {
                                ipChange.ipc$dispatch("2119", new Object[]{this});
                                return;
                            }
                            ViewPagerHolder.logLine("---[onUpdatePageData.OlCacheManager.WriteCallback.onSucceeded]---------------");
                        }

                        @Override
                        public void onError(int errCode) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "2115")) {
                                ipChange.ipc$dispatch("2115", new Object[]{this, errCode});
                                return;
                            }
                            ViewPagerHolder.logDetail("---[onUpdatePageData.OlCacheManager.WriteCallback.onFailed]------------------");
                            ViewPagerHolder.logDetail("---[onUpdatePageData.OlCacheManager.WriteCallback.onFailed]---code---" + errCode);
                        }
                    });
                }
                return;
            }
            // Reached only when the toast path above did not apply, that is, when no base-kind
            // content was showing before this result.
            if (MistTypes.isKind102To107(pageResult.code)) {
                boolean hasOldData = false;
                BlockState blockState = getMagexEngine().getPageByBlockName("order_list_agent");
                BlockState refreshData = null;
                // With an existing order block, a status-only placeholder reusing its code and
                // template is built. For isKindOneOrOdd103To107 codes it becomes the only page;
                // for the other codes the status is pushed in place and the current pages stay.
                if (blockState != null) {
                    refreshData = createBlockState(blockState.getCode(), blockState.getTemplateName());
                    hasOldData = true;
                    if (MistTypes.isKindOneOrOdd103To107(pageResult.code)) {
                        hasOldData = false;
                    } else {
                        refreshData.setStatusCode(pageResult.code);
                        getMagexEngine().getDataCenter().putSerializable("order_refresh_data", refreshData, false);
                    }
                } else {
                    // With no order block yet, a fresh placeholder named order_list_agent becomes
                    // the only page.
                    refreshData = createBlockState("order_list_agent", "order_list_agent");
                }
                if (!hasOldData) {
                    refreshData.setStatusCode(pageResult.code);
                    List<BlockState> newPages = new ArrayList<>();
                    newPages.add(refreshData);
                    setMagexData(newPages);
                }
                // Posts a SearchState with its second flag set, as the toast path does.
                EventBus.getDefault().post(new SearchState(false, true, null));
            }
        }
    }

    /**
     * Code 1 resets the counter to 0, code 2 leaves it unchanged, and any other code adds one. For
     * example, results with codes 1, 3, 3 and 2 leave it at 0, 1, 2 and 2.
     */
    private void updateRefreshCount(PageResult pageResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1445")) {
            ipChange.ipc$dispatch("1445", new Object[]{this, pageResult});
        } else if (pageResult.code == 1) {
            this.refreshCount = 0;
        } else if (pageResult.code != 2) {
            this.refreshCount++;
        }
    }

    /**
     * The event text serves as a cell id. The current order block gets an in-place refresh with
     * status 301 and that cellUniqueId, and when caching is allowed the cache entry keyed by the
     * same text is deleted. Empty text triggers neither step.
     */
    public void onEvent(MessageEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1326")) {
            ipChange.ipc$dispatch("1326", new Object[]{this, event});
            return;
        }
        BlockState blockState = getMagexEngine().getPageByBlockName("order_list_agent");
        if (blockState != null && StringUtils2.isNotEmpty(event.text)) {
            BlockState refreshData = createBlockState(blockState.getCode(), blockState.getTemplateName());
            refreshData.setStatusCode(301);
            refreshData.putExtraData("cellUniqueId", event.text);
            getMagexEngine().getDataCenter().putSerializable("order_refresh_data", refreshData, false);
        }
        if (shouldDeleteCache() && !TextUtils.isEmpty(event.text)) {
            CacheManager.getInstance().delete(event.text, new CacheManager.DeleteCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2130")) {
                        ipChange.ipc$dispatch("2130", new Object[]{this});
                        return;
                    }
                    ViewPagerHolder.logLine("---[onEvent.OlCacheManager.DeleteCallback.onSucceeded]---------------------------");
                }

                @Override
                public void onError(int errCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2125")) {
                        ipChange.ipc$dispatch("2125", new Object[]{this, errCode});
                        return;
                    }
                    ViewPagerHolder.logLine("---[onEvent.OlCacheManager.DeleteCallback.onFailed]------------------------------");
                    ViewPagerHolder.logLine("---[onEvent.OlCacheManager.DeleteCallback.onFailed]---code---" + errCode);
                }
            });
        }
    }

    /**
     * Any UrlEvent triggers a type 2 refresh, whatever it contains.
     */
    public void onEvent(UrlEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1330")) {
            ipChange.ipc$dispatch("1330", new Object[]{this, event});
        } else {
            requestPage(2);
        }
    }

    /**
     * Same type 2 refresh as for UrlEvent.
     */
    public void onEvent(OrderListRefreshEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1334")) {
            ipChange.ipc$dispatch("1334", new Object[]{this, event});
        } else {
            requestPage(2);
        }
    }

    /**
     * Only sets the flag; the next onShow consumes it.
     */
    public void markLoadingMore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1380")) {
            ipChange.ipc$dispatch("1380", new Object[]{this});
        } else {
            this.loadingMore = true;
        }
    }

    /**
     * Builds an empty block whose template is native and carries the given name; dispatchResult
     * and onEvent use it to carry status codes and extra data into the engine.
     */
    private BlockState createBlockState(String code, String templateName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1249")) {
            return (BlockState) ipChange.ipc$dispatch("1249", new Object[]{this, code, templateName});
        }
        BlockState blockState = new BlockState(code);
        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.type = "native";
        mistTemplatePO.name = templateName;
        blockState.setBlockTemplate(mistTemplatePO);
        return blockState;
    }

    /**
     * Sends the request through the lazily created ViewModel, tagged with this tab's id and name;
     * the answer returns later through onChanged. The loading overlay is shown only when no
     * content is on screen, so refreshing a filled list does not cover it.
     */
    private void fetchOrders(Map<String, Object> queryParams, int requestType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1404")) {
            ipChange.ipc$dispatch("1404", new Object[]{this, queryParams, requestType});
            return;
        }
        OrderPageViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.requestOrderPage(this.orderTab.getId(), this.orderTab.getName(), queryParams, requestType);
        }
        if (!this.showingError) {
            showLoading();
        }
    }

    /**
     * Undoes both registrations made in getViewModel and drops the field, so the next fetch builds
     * and registers the ViewModel again.
     */
    private void releaseViewModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1243")) {
            ipChange.ipc$dispatch("1243", new Object[]{this});
        } else if (this.pageViewModel != null) {
            if (this.fragment != null) {
                this.fragment.getLifecycle().removeObserver(this.pageViewModel);
            }
            this.pageViewModel.getPageLiveData().removeObserver(this);
            this.pageViewModel = null;
        }
    }

    /**
     * Gets the ViewModel from the fragment's store under this holder's toString key, so separate
     * holders in one fragment get separate models. It then observes the fragment lifecycle and
     * delivers page data to this holder, with the fragment as owner. A failure is logged and the
     * field may stay null, in which case fetchOrders skips the request.
     */
    private OrderPageViewModel getViewModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1425")) {
            return (OrderPageViewModel) ipChange.ipc$dispatch("1425", new Object[]{this});
        } else if (this.pageViewModel != null) {
            return this.pageViewModel;
        } else {
            if (this.fragment == null) {
                return null;
            }
            try {
                String modelTag = toString();
                this.pageViewModel = ViewModelProviders.of(this.fragment).get(modelTag, OrderPageViewModel.class);
                this.fragment.getLifecycle().addObserver(this.pageViewModel);
                this.pageViewModel.getPageLiveData().observe(this.fragment, this);
            } catch (Exception e) {
                logDetail("---setupViewModel-failed---e---" + e);
            }
            return this.pageViewModel;
        }
    }

    /**
     * Builds the engine on first use and caches it. The FragmentTab helper goes to the builder
     * before the engine exists, so setEngine links it back afterwards. This holder is passed as
     * the Fragment param, and the order list and food list agents are registered.
     */
    @NonNull
    private MagexEngine getMagexEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1417")) {
            return (MagexEngine) ipChange.ipc$dispatch("1417", new Object[]{this});
        } else if (this.magexEngine != null) {
            return this.magexEngine;
        } else {
            if (this.fragment == null) {
                return null;
            }
            FragmentTab fragmentTab = new FragmentTab(this.fragment);
            this.magexEngine = MagexEngineFactory.newBuilder(this.fragment.getContext(), this.fragment.getLifecycle()).setFragmentHelper(fragmentTab).setEnabled(true).addParam("Fragment", this).addAgent("order_list_agent", OrderListAgent.class).addAgent("food_list_agent", FoodListAgent.class).build();
            fragmentTab.setEngine(this.magexEngine);
            return this.magexEngine;
        }
    }

    /**
     * Both load-more keys fetch type 3. For loadMore, non-null data is wrapped under moreInfo and
     * null data gives a null query. For loadMoreEvent, a JSONObject's inner map or a Map's entries
     * are copied into a new query, and any other data gives an empty one. Other messages are
     * ignored, and the return is always null.
     */
    @Override
    public Object onCalled(String message, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1318")) {
            return ipChange.ipc$dispatch("1318", new Object[]{this, message, data});
        }
        if (this.legacyLoadMoreKey.equals(message)) {
            Map<String, Object> query = null;
            if (data != null) {
                query = new HashMap<>();
                query.put("moreInfo", data);
            }
            fetchOrders(query, 3);
        } else if (this.loadMoreEventKey.equals(message)) {
            Map<String, Object> query2 = new HashMap<>();
            if (data instanceof JSONObject) {
                query2.putAll(((JSONObject) data).getInnerMap());
            } else if (data instanceof Map) {
                query2.putAll((Map) data);
            }
            fetchOrders(query2, 3);
        }
        return null;
    }

    /**
     * Marks that a result was applied, which stops a later cache read from applying its page, and
     * hides the loading view. It then dispatches the result or parks it, depending on whether the
     * RecyclerView exists. Conversations are refreshed on every call, even for a null result.
     */
    public void applyChange(@Nullable PageResult tsfmPageVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1208")) {
            ipChange.ipc$dispatch("1208", new Object[]{this, tsfmPageVO});
            return;
        }
        logSection("---[applyChange]-----------------------------------------------------------------------");
        logDetails("applyChange", "tsfmPageVO---" + tsfmPageVO);
        this.changeApplied = true;
        hideLoading();
        if (this.recyclerView == null) {
            this.pendingResult = tsfmPageVO;
        } else {
            dispatchResult(tsfmPageVO);
        }
        IManager.refreshConversations();
    }

    /**
     * Reading needs the cache config available, a tab that caches, a logged-in account, and the
     * service switch off.
     */
    private boolean shouldReadCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1221")) {
            return (Boolean) ipChange.ipc$dispatch("1221", new Object[]{this});
        }
        return OrderListCacheConfig.getInstance().isAvailable() && this.orderTab.isCache() && this.accountFacade.isLoggedIn() && !ServiceSwitch.isEnabled();
    }

    /**
     * The same conditions as reading, plus a result code of 1 or 2.
     */
    private boolean shouldWriteCache(@NonNull PageResult tsfmPageVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1228")) {
            return (Boolean) ipChange.ipc$dispatch("1228", new Object[]{this, tsfmPageVO});
        }
        return OrderListCacheConfig.getInstance().isAvailable() && this.orderTab.isCache() && this.accountFacade.isLoggedIn() && (tsfmPageVO.code == 1 || tsfmPageVO.code == 2) && !ServiceSwitch.isEnabled();
    }

    /**
     * The same conditions as shouldReadCache.
     */
    private boolean shouldDeleteCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1213")) {
            return (Boolean) ipChange.ipc$dispatch("1213", new Object[]{this});
        }
        return OrderListCacheConfig.getInstance().isAvailable() && this.orderTab.isCache() && this.accountFacade.isLoggedIn() && !ServiceSwitch.isEnabled();
    }

    /**
     * Adjusts the food_list_agent block, when present, before handing all pages to the engine.
     */
    private void setMagexData(List<BlockState> pages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1314")) {
            ipChange.ipc$dispatch("1314", new Object[]{this, pages});
            return;
        }
        logSection("---[magexEngineSetData]----------------------------------------------------------------");
        BlockState agentVO = AgentVOMapper.getAgentVO(pages, "food_list_agent");
        if (agentVO != null) {
            // When the tsfm food list is not used, values from the first item's content, or
            // defaults when there is none, go into the block's extra data, together with a fully
            // transparent title background.
            if (!FeedsConfig.getInstance().isUseTsfmFoodList()) {
                JSONObject contentJo = extractContent(agentVO);
                logLine("magexEngineSetData contentJo=" + contentJo);
                boolean skipRealtime = true;
                String agentTitle = "为你推荐附近精选";
                String agentInnerName = "order_detail_dishes";
                if (contentJo != null) {
                    // Each key falls back to the same default that is used when no content exists.
                    skipRealtime = JsonUtils2.getBooleanOr(contentJo, "skip_realtime", true);
                    agentTitle = JsonUtils2.getStringOr(contentJo, "agent_title_name", "为你推荐附近精选");
                    agentInnerName = JsonUtils2.getStringOr(contentJo, "inner_agent_name", "order_detail_dishes");
                }
                agentVO.putExtraData("skip_realtime", skipRealtime);
                agentVO.putExtraData("agent_title_name", agentTitle);
                agentVO.putExtraData("agent_title_bg_color", "#00000000");
                agentVO.putExtraData("inner_agent_name", agentInnerName);
            } else {
                // Otherwise only the content gets a pageCode of tsfm_food_list, and no extra data
                // is added.
                JSONObject contentJo = extractContent(agentVO);
                if (contentJo != null) {
                    contentJo.put("pageCode", "tsfm_food_list");
                }
                logDetail("magexEngineSetData downgrade contentJo=" + contentJo);
            }
        }
        getMagexEngine().setPages(pages);
    }

    /**
     * Walks voList[0].fields.items[0].content and returns null as soon as any step is missing or
     * empty.
     */
    private JSONObject extractContent(BlockState agentVO) {
        JSONArray items;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1265")) {
            return (JSONObject) ipChange.ipc$dispatch("1265", new Object[]{this, agentVO});
        } else if (agentVO == null) {
            return null;
        } else {
            List<TemplateContext2> voList = agentVO.getVoList();
            if (voList == null || voList.size() <= 0) {
                return null;
            }
            TemplateContext2 itemVO = voList.get(0);
            if (itemVO == null || itemVO.getFields() == null) {
                return null;
            }
            JSONObject feedsJo = itemVO.getFields();
            if (feedsJo == null || (items = JsonUtils2.getJSONArray(feedsJo, "items")) == null || items.size() <= 0) {
                return null;
            }
            JSONObject itemJo = items.getJSONObject(0);
            if (itemJo != null) {
                return JsonUtils2.getJSONObject(itemJo, "content");
            }
            return null;
        }
    }

    /**
     * Creates the loading view once, only after createView has set the container and while the
     * fragment has a context. The config chooses a spinner or a skeleton, and the skeleton model
     * depends on the service switch. The view fills the container with 12 dp of top padding and,
     * being added last, sits above the list.
     */
    protected void ensureLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1282")) {
            ipChange.ipc$dispatch("1282", new Object[]{this});
        } else if (this.loadingView == null && this.fragment != null && this.fragment.getContext() != null && this.frameContainer != null) {
            if (SkeletonLoadingConfig.writeCombined().readCombined()) {
                this.loadingView = new EleLoadingView(this.fragment.getContext());
            } else {
                AlscSkeletonView skeletonView = new AlscSkeletonView(this.fragment.getContext());
                skeletonView.show(!ServiceSwitch.isEnabled() ? SkeletonLoadingConfig.writeCombined().combineKey() : new SkeletonModel("order_list_elder_skeleton_loading"));
                this.loadingView = skeletonView;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            this.loadingView.setPadding(0, ScreenUtil2.dpToPx(12.0f), 0, 0);
            this.frameContainer.addView(this.loadingView, layoutParams);
        }
    }

    /**
     * Visibility 0 is VISIBLE; a spinner view is also started.
     */
    protected void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1434")) {
            ipChange.ipc$dispatch("1434", new Object[]{this});
            return;
        }
        ensureLoadingView();
        if (this.loadingView != null) {
            this.loadingView.setVisibility(0);
            if (this.loadingView instanceof EleLoadingView) {
                ((EleLoadingView) this.loadingView).start();
            }
        }
    }

    /**
     * Visibility 8 is GONE; the view is kept for reuse by the next showLoading.
     */
    protected void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1277")) {
            ipChange.ipc$dispatch("1277", new Object[]{this});
        } else if (this.loadingView != null) {
            this.loadingView.setVisibility(8);
            if (this.loadingView instanceof EleLoadingView) {
                ((EleLoadingView) this.loadingView).stop();
            }
        }
    }

    /**
     * Writes an empty line before the title so sections stand apart in the log.
     */
    private static void logSection(@NonNull String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1255")) {
            ipChange.ipc$dispatch("1255", new Object[]{title});
            return;
        }
        logLine("");
        logLine(title);
    }

    /**
     * Both this and logDetail write at info level under TAG.
     */
    private static void logLine(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1307")) {
            ipChange.ipc$dispatch("1307", new Object[]{message});
            return;
        }
        LogUtils2.logInfo(TAG, message);
    }

    private static void logDetail(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1310")) {
            ipChange.ipc$dispatch("1310", new Object[]{message});
            return;
        }
        LogUtils2.logInfo(TAG, message);
    }

    private static void logDetails(@NonNull String tag, String... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1442")) {
            ipChange.ipc$dispatch("1442", new Object[]{tag, args});
        }
    }
}
