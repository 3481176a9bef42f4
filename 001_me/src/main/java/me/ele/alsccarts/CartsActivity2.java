package me.ele.alsccarts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.pissarro.util.ToastUtils;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ExtendBlock;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.alsccarts.adapter.CartAdapter;
import me.ele.alsccarts.adapter.CartAdapterRenderer;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.ConfigUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.magex2.converter.ultron.UltronPageConverter;
import me.ele.component.magex2.core.view.ViewParams;
import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.exception.PageUpdateException;
import me.ele.component.magex2.model.ItemModel;
import me.ele.component.magex2.model.PageModel;
import me.ele.component.magex2.model.SectionModel;
import me.ele.component.magex2.model.TemplateModel;
import me.ele.component.magex2.render.Renderer;
import me.ele.component.mist.MistManager;
import me.ele.components.refresh.AlscLoadingRefreshManager;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.design.dialog.AlscDialog;
import me.ele.design.loading.AlscLoadingView;
import me.ele.design.loading.LoadingDialog2;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonConfig;
import me.ele.echeckout.ultronage.subpage.inputpopup.EccEditDialog;
import me.ele.echeckout.ultronage.subpage.inputpopup.PopInputData;
import me.ele.echeckout.utils.JsonUtils;
import me.ele.echeckout.utils.UiThreadUtils;
import me.ele.router.Route;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.service.location.LocationService;
import me.ele.service.shopping.quantity.CartQuantityService;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.wm.utils.LogUtils;
import me.ele.wp.apfanswers.EventReporter;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registered with the router so the cart route opens this screen; it extends
 * ContentLoadingActivity, whose content loading layout hosts the skeleton view, the loading state
 * hidden by hideSkeleton and the network and server error views used on query failure.
 */
@Route(value = "eleme://carts")
public class CartsActivity2 extends ContentLoadingActivity {

    /**
     * Receives the quantity the user confirmed in the edit popup; showQuantityDialog calls it only
     * when the entered number parses and is not below the item's purchaseQuantity, so smaller
     * values never reach the select request.
     */
    private interface QuantityCallback<T> {
        void onResult(T result);
    }

    /**
     * Checked at the top of the methods: when AndroidInstantRuntime.support reports a replacement
     * for the method's id, the call is forwarded through ipc$dispatch with the receiver and
     * arguments, and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    /**
     * Query type tags: updateCartSelection stores ACTION_CHECK or ACTION_ADD_SUB in queryType for
     * update statistics, and an ACTION_ADD_SUB success also notifies the cart quantity service;
     * ACTION_LOAD_MORE marks scroll-triggered page loads and ACTION_DELETE is passed to
     * notifyCartQuantity after a delete.
     */
    public static final String ACTION_LOAD_MORE = "loadmore";
    public static final String ACTION_CHECK = "check";
    public static final String ACTION_ADD_SUB = "addsub";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_CLEAR = "clear";
    public static final String ACTION_EXCHANGE = "exchange";
    /**
     * CartEvent type that onEvent answers with a full reload using setRefreshFlags(false, true),
     * so the data context is reset on the first response but the page size already loaded is kept.
     */
    public static final String EVENT_MTOP_QUERY = "event_mtop_query";
    protected LocationService locationService;
    private String logTag = "CartsActivity2";
    /**
     * queryType and requestStartTime are written together by updateCartSelection and read by its
     * success callback (network-only time) and by pageUpdateListener (time including render);
     * refresh clears queryType, so plain reloads report no update statistic.
     */
    private String queryType;//for tracker
    private long requestStartTime;//for tracker
    private PageModel pageModel;
    private MageXEngineV2 pageEngine;
    private DMContext dmContext;
    private ArrayList<Renderer> renderers;
    private CartAdapter cartAdapter;
    private ParseResponseHelper responseParser;
    private EMSwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件
    private RecyclerView recyclerView;
    private AlscLoadingView loadingView;
    private View titleLayout;
    /**
     * Set when a pull-to-refresh starts and cleared by finishLoading or a successful page update;
     * while it is set, onEvent parks incoming CartEvents instead of handling them, and a second
     * pull is ignored.
     */
    private AtomicBoolean isRefreshing = new AtomicBoolean(false);
    /**
     * cacheEnabled and cacheExpireTime are filled by loadConfig; the expire time is handed
     * unchanged to CartCacheStore for both load and save.
     */
    private boolean cacheEnabled;// 缓存开关
    private long cacheExpireTime;// 过期时间
    private String skeletonConfig;
    /**
     * Window in milliseconds, compared against System.currentTimeMillis minus the stored
     * first-page failure time, during which initViews switches paging off for the visit.
     */
    private long pageLoadDowngradeTime;
    /**
     * Consumed once by the next render: renderResponse scrolls only on a full refresh,
     * handleQueryResult on any render, and both clear the flag after scrolling to position 0;
     * onResume sets it before its reload.
     */
    private boolean scrollToTopPending = false;//刷新页面后滚动到顶部
    private BroadcastReceiver cartReceiver;
    private boolean skeletonDowngraded = false;
    private boolean refreshEnabled = true;//下拉刷新开关
    private boolean editEnabled = true;
    private boolean cacheSaved = false;
    private MageXEngineV2.OnPageUpdateListener pageUpdateListener;
    private LoadingDialog2 loadingDialog;
    /**
     * noMoreData mirrors the last response's isEndPage and turns loadMore into a no-op;
     * loadMoreInProgress blocks a second loadMore until queryPage's success or failure callback
     * clears it.
     */
    private boolean noMoreData = false;
    private boolean loadMoreInProgress = false;
    private AlscSkeletonView skeletonView;
    /**
     * Set by any CartChangedEvent and cleared in onStop and after the onResume reload, so only
     * changes made while the page is stopped trigger that reload.
     */
    private boolean cartDirty = false;//购物车数据有变化，回到页面时需要刷新
    /**
     * True until the first cart query succeeds; while it is true the top-bar button refuses to
     * act, and renderPageCache draws cached data only while it is true, so a cache read that
     * finishes after the network result is dropped.
     */
    private boolean firstLoad = true;
    private boolean editMode = false;
    private TextView countTextView;
    private TextView titleNumTextView;
    /**
     * Item count already requested, sent as cartQueryFirstPageSize on non-first pages; refresh
     * zeroes it when isFirstPage is set, and handleQueryResult adds firstPageSize when it is zero,
     * then 20 per page, e.g. 40, 60, 80 with the default size.
     */
    private int loadedCount = 0;
    /**
     * 是否是首屏请求
     **/
    private boolean isFirstPage = true;
    /**
     * When set, handleQueryResult resets dmContext and clears rendered items before parsing the
     * first response of a request chain (reqCount 0), then clears the flag so chained pages
     * accumulate.
     */
    private boolean needReset = false;
    /**
     * Running sum of reqValidCount across chained requests since the last render;
     * handleQueryResult compares it with lowLimitSize to decide whether to fetch another page
     * before rendering, and zeroes it after each render or timeout.
     */
    private int validCountSinceRender = 0;
    /**
     * Whether paging is used at all; it starts from the cart_pageLoad switch and is turned off by
     * a recent recorded failure in initViews, by a response without isEndPage, or by a chain that
     * exceeds pageLoadTimeout.
     */
    private boolean hasMore = true;
    /**
     * Single footer item reused across renders, so showLoadMoreError can reach the MistItem
     * controller the engine bound to it on the last render.
     */
    private ItemModel loadMoreItem;
    /**
     * Defaults used until loadConfig parses the remote values: the first request's page size, the
     * millisecond budget for a chain of page requests, and the minimum number of valid items
     * wanted before rendering.
     */
    private int firstPageSize = 40;
    private int pageLoadTimeout = 1000;
    private int lowLimitSize = 10;
    private boolean routeToUE = true;
    private TextView editTextView;
    private View rightTextContainer;
    /**
     * True once the loading dialog has been shown and false after it is hidden; it suppresses
     * repeat shows, decides whether a parked event needs the dialog, and holds back the onResume
     * reload while a dialog is up.
     */
    private boolean loadingShown = false;
    /**
     * Holds at most one CartEvent, because onEvent clears the list before adding; only the newest
     * action received during a refresh is replayed.
     */
    private List<CartEvent> pendingEvents = new ArrayList<>();
    /**
     * With this switch on, page requests are chained only while pages return no valid items, there
     * is no timeout abandonment, and the recorded failure window in initViews is ignored.
     */
    private boolean pollingRemoved = false;

    static {
        ReportUtil.addClassCallTime(350227695);
    }

    /**
     * The order is required: tracking params go in first, initViews loads config before the first
     * query reads hasMore and refreshEnabled, and EventBus registration happens before any
     * CartEvent can be posted. The network query and the cache read then run side by side;
     * whichever finishes first, renderPageCache ignores the cache once firstLoad has turned false.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16646")) {
            change.ipc$dispatch("16646", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtils.log(logTag, "onCreate");
        CartLogger.onPageCreate();
        updatePageParams();
        setContentView(R.layout.carts_alsc_main);
        WindowUtils.setStatusBarColor(getWindow(), Color.parseColor("#f5f5f5"));
        WindowUtils.setStatusBarDarkFont(getWindow(), true);
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getContentLoadingLayout().setContentOverlayColor(Color.TRANSPARENT);
        // Sends the first query without the loading dialog; the cache, the skeleton or the loading
        // dialog fallback chosen below covers the wait instead.
        refresh(false);
        // Puts the top bar into its non-edit title and button text before anything is rendered.
        resetEditMode();
        if (cacheEnabled) {
            // The cache is keyed by the current geohash, so a cart saved at another location is
            // not read back here; cacheExpireTime is passed as the expiry.
            CartCacheStore.load(locationService.getGeoHash(), new CacheCallback<String>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1561366972);
                }

                @Override
                public void onSuccess(String s) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "16834")) {
                        change1.ipc$dispatch("16834", new Object[]{this, s});
                        return;
                    }
                    LogUtils.log(logTag, "cache load onSuccess");
                    // renderPageCache returns without drawing if the JSON lacks a data object or
                    // the network result has already arrived.
                    renderPageCache(JSONObject.parseObject(s));
                    // Posted to the UI thread after the cached render is queued: with
                    // pull-to-refresh enabled, an empty-page cache gets the skeleton on top,
                    // otherwise the cached list stays visible and the small loading view replaces
                    // the title until pageUpdateListener swaps them back.
                    UiThreadUtils.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1530074953);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "17033")) {
                                change.ipc$dispatch("17033", new Object[]{this});
                                return;
                            }
                            if (refreshEnabled) {
                                if (isEmptyPageShown()) {
                                    showSkeleton();
                                } else {
                                    loadingView.setVisibility(View.VISIBLE);
                                    titleLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(@NonNull Exception e) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "16826")) {
                        change.ipc$dispatch("16826", new Object[]{this, e});
                        return;
                    }
                    // A cache miss or read failure falls back to the skeleton, which itself falls
                    // back to the loading dialog when no valid skeleton config exists.
                    showSkeleton();
                    CartLogger.info(e.getMessage());
                }
            }, cacheExpireTime);
        } else {
            showSkeleton();
        }
    }

    /**
     * Each switch is read as a string and compared with "true", so any other value turns it off.
     * The numbers are parsed in one try block: if a parse throws, cacheExpireTime is set to
     * 432000, values parsed before the failure keep their new value, and the rest keep their field
     * initializers, leaving pageLoadDowngradeTime at 0 if it was not reached.
     */
    private void loadConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16452")) {
            change.ipc$dispatch("16452", new Object[]{this});
            return;
        }
        cacheEnabled = "true".equals(CartDataParser.getConfig("cart_cache_enable", "true"));
        String skeletonConfig1 = CartDataParser.getConfig("cart_cache_expriedate", "432000");
        try {
            cacheExpireTime = Long.parseLong(skeletonConfig1);
            firstPageSize = Integer.parseInt(CartDataParser.getConfig("cart_pageLoadPageSize", "40"));
            pageLoadTimeout = Integer.parseInt(CartDataParser.getConfig("cart_pageLoadPageTimeOut", "1000"));
            lowLimitSize = Integer.parseInt(CartDataParser.getConfig("cart_pageLoadPageLowLimtSize", "10"));
            pageLoadDowngradeTime = Long.parseLong(CartDataParser.getConfig("cart_pageLoadPageDowngradeContinueTime", "43200000"));//12小时
        } catch (Exception e) {
            cacheExpireTime = 432000L;
        }
        skeletonConfig = CartDataParser.getConfig("cart_skeleton_config", "");
        refreshEnabled = "true".equals(CartDataParser.getConfig("cart_refresh_control_enable", "true"));
        editEnabled = "true".equals(CartDataParser.getConfig("cart_edit_status_enable", "true"));
        hasMore = "true".equals(CartDataParser.getConfig("cart_pageLoad", "true"));
        routeToUE = "true".equals(CartDataParser.getConfig("cart_isRouteToUEV2", "true"));
        // Unlike the others this switch comes from ConfigUtils and must equal "enable" to be on.
        pollingRemoved = ConfigUtils.isSwitchOn("removeAndroidAlscCartsPagePolling", "enable");
    }

    /**
     * Adds alsccarts=1 to the page-level tracking params under this page's spm, before the content
     * view is set.
     */
    private void updatePageParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16754")) {
            change.ipc$dispatch("16754", new Object[]{this});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("alsccarts", "1");
        LTracker.updatePageGlobalParams(this, "a2ogi.12075853", params);
    }

    /**
     * loadConfig must run first because hasMore, refreshEnabled and pollingRemoved are read
     * further down. The engine needs the ViewParams from initRecyclerView, renderers are
     * registered after the engine exists, and the DMContext gets its submit module before any
     * response is parsed into it.
     */
    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16433")) {
            change.ipc$dispatch("16433", new Object[]{this});
            return;
        }
        loadConfig();//load config always first
        // Recorded first-page timeout: if one was stored by handleQueryResult within
        // pageLoadDowngradeTime and polling is still on, paging is disabled. With a 12-hour
        // window, a failure 5 hours ago disables paging and one 13 hours ago does not; with
        // nothing stored the default 0 puts the difference far outside the window.
        long failTime = Hawk.get("cart_page_failed_time", 0l);
        if ((System.currentTimeMillis() - failTime) <= pageLoadDowngradeTime && !pollingRemoved) {
            hasMore = false;
        }
        locationService = BaseApplication.getInstance(LocationService.class);
        cartAdapter = new CartAdapter(this);
        // initRecyclerView both configures the list and returns the ViewParams the engine renders
        // into, so recyclerView is set from this point on.
        pageEngine = new MageXEngineV2(this, getLifecycle(), initRecyclerView());
        swipeRefreshLayout = (EMSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        loadingView = (AlscLoadingView) findViewById(R.id.alscloading);
        loadingView.setLoadingColor(Color.parseColor("#999999"));
        titleLayout = findViewById(R.id.title_layout);
        EMSwipeRefreshLayout.RefreshManager manager = swipeRefreshLayout.getRefreshManager();
        if (manager instanceof AlscLoadingRefreshManager) {
            AlscLoadingRefreshManager loadingManager = (AlscLoadingRefreshManager) manager;
            loadingManager.setColor(Color.parseColor("#999999"));
        }
        if (!refreshEnabled) {
            swipeRefreshLayout.setEnabled(false);
        }
        // One dialog instance is built here and reused by every showLoadingDialog and
        // finishLoading call.
        loadingDialog = LoadingDialog2.builder(this).setDelay(300L).setMessage(null).build();
        loadingDialog.setCancelable(true);
        initSwipeRefresh();
        pageEngine.setAsyncRender(true);
        pageEngine.setPreloadCount(10);
        initRenderers();
        // The DMContext is created once and shared: queries parse into it, selection handling and
        // the hidden collect block read from it, and queryPage resets it rather than replacing it,
        // so the lazily created parser stays bound to it.
        dmContext = new DMContext(true, this);
        submitModule = new CartSubmitModule();
        dmContext.setSubmitModule(submitModule);
        registerReceiver2();
        // Shared listener for network renders. On success it restores the title, clears
        // isRefreshing and either replays a parked event, leaving the loading dialog up for the
        // request that event starts, or closes all loading UI; it then reports the time including
        // render when a select request started this update. On failure it ends loading and shows a
        // generic error toast.
        pageUpdateListener = new MageXEngineV2.OnPageUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1561366973);
                ReportUtil.addClassCallTime(-968748592);
            }

            @Override
            public void onPageUpdateSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16241")) {
                    change.ipc$dispatch("16241", new Object[]{this});
                    return;
                }
                loadingView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                isRefreshing.set(false);
                // Only the first entry is replayed, which is the newest event because onEvent
                // keeps one; it is reposted through EventBus so it passes through onEvent again,
                // now that isRefreshing was cleared just above.
                if (pendingEvents.size() > 0) {
                    CartEvent cartEvent = pendingEvents.get(0);
                    pendingEvents.clear();
                    EventBus.getDefault().post(cartEvent);
                } else {
                    finishLoading();
                }
                //tracker
                if (!TextUtils.isEmpty(queryType)) {
                    long time = System.currentTimeMillis() - requestStartTime;
                    DimensionValueSet dimension = DimensionValueSet.create();
                    dimension.setValue("type", queryType);
                    dimension.setValue("isOnlyNet", "false");
                    MeasureValueSet value = MeasureValueSet.create();
                    value.setValue("time", time);
                    CartLogger.commitUpdateStat(dimension, value);
                    CartLogger.info("renderpage:" + queryType + time);
                }
            }

            @Override
            public void onPageUpdateFail(PageUpdateException pageUpdateException) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16232")) {
                    change.ipc$dispatch("16232", new Object[]{this, pageUpdateException});
                    return;
                }
                finishLoading();
                ToastUtils.showToast(CartsActivity2.this, "系统开小差啦，稍后再试吧");
            }

        };
        initTopBar();
    }

    /**
     * Binds the top bar: back closes the page, and the right button switches edit mode or, with
     * editing disabled, opens the clear-all dialog.
     */
    private void initTopBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16442")) {
            change.ipc$dispatch("16442", new Object[]{this});
            return;
        }
        editTextView = (TextView) findViewById(R.id.tv_right_text);
        countTextView = (TextView) findViewById(R.id.tv_topbar_text);
        titleNumTextView = (TextView) findViewById(R.id.tv_topbar_textnum);
        titleNumTextView.setText("");
        findViewById(R.id.img_picker_back_container).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1561366974);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16808")) {
                    change.ipc$dispatch("16808", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });
        rightTextContainer = findViewById(R.id.tv_right_text_container);
        rightTextContainer.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1561366975);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "16943")) {
                    change1.ipc$dispatch("16943", new Object[]{this, v});
                    return;
                }
                // Blocks the button until the first query has succeeded and a page model with
                // sections exists, since toggling edit mode writes into every item of pageModel.
                if (firstLoad || pageModel == null || pageModel.sections == null) {
                    ToastUtils.showToast(CartsActivity2.this, "页面加载中，请稍候");
                    return;
                }
                // With editing switched off the button acts as clear-all, matching the label
                // getEditButtonText returns in that case.
                if (!editEnabled) {
                    showClearDialog();
                    return;
                }
                // Leaving edit mode only flips the flag; entering it also calls
                // CartClickHandler.toggleAll with editMode true before tracking. Both branches
                // report the same click name with different spm c values.
                if (editMode) {
                    editMode = false;
                    UTTrackerUtil.trackClick("clearout", new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1530077836);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "16921")) {
                                return (String) change.ipc$dispatch("16921", new Object[]{this});
                            }
                            return "cx88787";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "16927")) {
                                return (String) change.ipc$dispatch("16927", new Object[]{this});
                            }
                            return "";
                        }
                    });
                } else {
                    editMode = true;
                    CartClickHandler.toggleAll(pageModel, dmContext, editMode, true);
                    UTTrackerUtil.trackClick("clearout", new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1530077837);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "17060")) {
                                return (String) change.ipc$dispatch("17060", new Object[]{this});
                            }
                            return "cx85411";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "17066")) {
                                return (String) change.ipc$dispatch("17066", new Object[]{this});
                            }
                            return "";
                        }
                    });
                }
                // updateEditButton refreshes the label, title and pull-to-refresh enablement;
                // setItemField then writes x_status_edit as 1 or 0 into every item's data and
                // redraws so templates switch mode.
                updateEditButton();
                setItemField("x_status_edit", editMode ? 1 : 0);

            }
        });
    }


    /**
     * A pull starts a first-page reload: setRefreshFlags(true, true) makes refresh zero
     * loadedCount, buildExParams send firstPageSize and cleanCheckedRecord true, and
     * handleQueryResult reset the context on the first response.
     */
    private void initSwipeRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16446")) {
            change.ipc$dispatch("16446", new Object[]{this});
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1561366976);
                ReportUtil.addClassCallTime(1841637188);
            }

            @Override
            public void onRefresh() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16254")) {
                    change.ipc$dispatch("16254", new Object[]{this});
                    return;
                }
                //防止暴力操作,刷新时不允许编辑
                if (!isRefreshing.get() && !editMode) {
                    isRefreshing.set(true);
                    setRefreshFlags(true, true);
                    refresh(false);
                }
            }
        });

    }

    @Override
    protected PageContent onCreateContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16648")) {
            return (PageContent) change.ipc$dispatch("16648", new Object[]{this});
        }
        return new PageContent(this);
    }

    /**
     * 判断是否展示EmptyPage
     */
    private boolean isEmptyPageShown() {
        // Reads showEmptyPage from the lemptyBundle component's fields; a missing component, null
        // fields or a missing key each end in an exception (a null Boolean cannot be unboxed) that
        // is caught and gives false.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16460")) {
            return (Boolean) change.ipc$dispatch("16460", new Object[]{this});
        }
        try {
            return dmContext.getComponentByName("lemptyBundle_lemptyBundle").getFields()
                .getBoolean("showEmptyPage");
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * isFirstPage steers buildExParams and lets refresh zero loadedCount; needReset asks
     * handleQueryResult to reset the data context on the next chain start. Pull-to-refresh passes
     * (true, true); event reloads, deletes, resume reloads and MAIN_CART_ select errors pass
     * (false, true).
     */
    void setRefreshFlags(boolean isFirstPage, boolean needReset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16752")) {
            change.ipc$dispatch("16752", new Object[]{this, isFirstPage, needReset});
            return;
        }
        this.isFirstPage = isFirstPage;
        this.needReset = needReset;
    }

    /**
     * Listens on the local broadcast manager for the edit-manager visibility notice and the
     * load-more retry; the receiver is kept in cartReceiver so onDestroy can unregister it.
     */
    private void registerReceiver2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16666")) {
            change.ipc$dispatch("16666", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        //编辑模式展示
        intentFilter.addAction("kALSCCart_Mist_Notification_ShowManager");
        //展示失效商品
        intentFilter.addAction("ALSCCart_ShowInvalid");
        intentFilter.addAction("ALSCCart_HideInvalid");
        //加载更多重试
        intentFilter.addAction("alsc_load_more_retry");
        cartReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1561366977);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17078")) {
                    change.ipc$dispatch("17078", new Object[]{this, context, intent});
                    return;
                }
                if (intent == null) {
                    return;
                }
                try {
                    String action = intent.getAction();
                    // The manager notice carries a TemplateObject whose isShow decides the edit
                    // button; hiding it also broadcasts clearWholeCartEvent locally. An extra of
                    // another type or a non-Boolean isShow is ignored.
                    if ("kALSCCart_Mist_Notification_ShowManager".equals(action)) {
                        Object extra = intent.getSerializableExtra("params");
                        if (extra instanceof TemplateObject) {
                            TemplateObject object = (TemplateObject) extra;
                            Object isShow = object.getValueAt("isShow");
                            if (isShow instanceof Boolean) {
                                boolean visible = (boolean) isShow;
                                if (visible) {
                                    showEditButton();
                                } else {
                                    hideEditButton();
                                    Intent clearIntent = new Intent("clearWholeCartEvent");
                                    LocalBroadcastManager.getInstance(BaseApplication.get())
                                        .sendBroadcast(clearIntent);
                                }
                            }
                        }
                    } else if ("alsc_load_more_retry".equals(action)) {
                        // A retry restarts loadMore with reqCount 0 and a fresh start time, so the
                        // page-load timeout budget counts from the retry.
                        loadMore("alsc_load_more_retry", System.currentTimeMillis(), 0);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(CartsActivity2.this, "系统开小差啦，稍后再试吧");
                    CartLogger.error(e);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, intentFilter);
    }

    private CartSubmitModule submitModule;

    /**
     * Configures the list and returns ViewParams pairing it with the footer container for the
     * engine. Scrolling asks for another page only when the list settles with the last item fully
     * visible and the last scroll movement was downward, so a list shorter than the screen or an
     * upward fling does not trigger paging.
     */
    private ViewParams initRecyclerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16345")) {
            return (ViewParams) change.ipc$dispatch("16345", new Object[]{this});
        }
        ViewParams params = new ViewParams();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setPadding(0, DensityUtils.dp2px(12f), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;
            boolean scrolledDown = false;

            static {
                ReportUtil.addClassCallTime(1561366978);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17008")) {
                    change.ipc$dispatch("17008", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1 && scrolledDown) {
                    // hasMore gates scroll paging here; loadMore itself also stops on noMoreData
                    // or a request already in flight.
                    if (hasMore) {
                        loadMore(ACTION_LOAD_MORE, System.currentTimeMillis(), 0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17011")) {
                    change.ipc$dispatch("17011", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Only the latest onScrolled delta counts: a final upward or zero movement before
                // the list settles clears the flag.
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }

            }
        });
        params.recyclerView = recyclerView;
        params.footerContainer = (LinearLayout) findViewById(R.id.footer_container);
        return params;
    }

    /**
     * Renders the response of a select request: rendered Mist items are cleared, the response is
     * parsed into the shared dmContext, extend blocks are attached, the result is converted, the
     * load-more footer is appended, and the page is rendered with x_cache_alsccart 0 and the
     * current edit flag through pageUpdateListener. The early return leaves loading UI as it is.
     */
    private void renderResponse(JSONObject data, boolean fullRefresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16672")) {
            change.ipc$dispatch("16672", new Object[]{this, data, fullRefresh});
            return;
        }
        if (dmContext == null || data == null
            || data.getJSONObject("data") == null) {
            return;
        }
        //清除已渲染的模板
        clearRenderedItems();
        // Created lazily against dmContext; because dmContext is reset rather than replaced, one
        // parser serves every response.
        if (responseParser == null) {
            responseParser = new ParseResponseHelper(dmContext);
        }
        // The pending scroll to the top is applied only on a full refresh, so a select response
        // keeps the list where the user is.
        if (scrollToTopPending && fullRefresh) {
            recyclerView.scrollToPosition(0);
            scrollToTopPending = false;
        }
        //清空所有弹出块
        if (fullRefresh) {
            // A full refresh drops previously collected extend blocks so blocks from an earlier
            // response are not attached again by refreshExtendBlocks.
            dmContext.getExtendBlockComponentMap().clear();
        }
        responseParser.parseResponse(data);
        refreshExtendBlocks();
        PageModel newPageModel = UltronPageConverter.convert(dmContext, data);
        appendLoadMoreTips(newPageModel);
        if (newPageModel == null) {
            return;
        }
        pageModel = newPageModel;
        Map<String, Object> context = new HashMap<>();
        context.put("x_cache_alsccart", 0);
        context.put("x_status_edit", editMode ? 1 : 0);
        pageEngine.setGlobalContext(context);
        pageEngine.updatePage(pageModel, pageUpdateListener);

    }

    /**
     * Detaches and clears each item's MistItem, then clears the Mist cache for this context, so
     * templates are rebuilt from the next model. Everything runs in one try, so an exception on
     * any item ends the whole step silently, including the cache clear.
     */
    private void clearRenderedItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16327")) {
            change.ipc$dispatch("16327", new Object[]{this});
            return;
        }
        try {
            if (pageModel != null && pageModel.sections != null) {
                for (SectionModel section : pageModel.sections) {
                    for (ItemModel item : section.items) {
                        MistItem mistItem = item.getMistItem();
                        mistItem.clear();
                        item.setMistItem((MistItem) null);

                    }
                }
            }
            //清除缓存
            MistManager.getInstance().getCache().clear(getContext());
        } catch (Exception e) {

        }

    }

    /**
     * Attaches the extend blocks collected in the shared dmContext; buildPageModel and
     * renderResponse call it after each parse.
     */
    private void refreshExtendBlocks() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16744")) {
            change.ipc$dispatch("16744", new Object[]{this});
            return;
        }
        attachExtendBlocks(dmContext);
    }

    /**
     * Each entry maps a parent component name to an ExtendBlock; its component list is added as
     * children of that parent so the converter sees them in the tree. An exception, such as a
     * missing parent, ends the loop and later blocks stay unattached.
     */
    private void attachExtendBlocks(DMContext dmContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16747")) {
            change.ipc$dispatch("16747", new Object[]{this, dmContext});
            return;
        }
        // 将弹出块的组件挂到对应的父组件下
        try {
            for (Map.Entry<String, ExtendBlock> blockEntry : dmContext
                .getExtendBlockComponentMap().entrySet()) {
                if (blockEntry == null) {
                    continue;
                }
                List<IDMComponent> blockComponentList = blockEntry.getValue()
                    .getblockComponentList();
                DMComponent parentComponent = (DMComponent) dmContext
                    .getComponentByName(blockEntry.getKey());
                parentComponent.addChildren(blockComponentList);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Parses cached JSON into a throwaway DMContext, so cached components never enter the shared
     * dmContext used by later requests. It renders with x_cache_alsccart 1 and x_expand_alsccarts
     * 0 and its own listener, whose success only hides the skeleton and content loading;
     * pageUpdateListener is not involved.
     */
    private void renderPageCache(JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16673")) {
            change.ipc$dispatch("16673", new Object[]{this, data});
            return;
        }
        LogUtils.log(logTag, "renderPageCache isCache=" + firstLoad);
        if (data == null || data.getJSONObject("data") == null || !firstLoad) {
            return;
        }
        DMContext localContext = new DMContext(true, this);
        ParseResponseHelper responseHelper = new ParseResponseHelper(localContext);
        responseHelper.parseResponse(data);
        attachExtendBlocks(localContext);
        PageModel pageModel = UltronPageConverter.convert(localContext, data);
        Map<String, Object> context = new HashMap<>();
        context.put("x_cache_alsccart", 1);
        context.put("x_expand_alsccarts", 0);
        pageEngine.setGlobalContext(context);
        pageEngine.updatePage(pageModel, new MageXEngineV2.OnPageUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1561366979);
                ReportUtil.addClassCallTime(-968748592);
            }

            @Override
            public void onPageUpdateSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17050")) {
                    change.ipc$dispatch("17050", new Object[]{this});
                    return;
                }
                LogUtils.log(logTag, "onPageUpdateSuccess");
                hideSkeleton();
            }

            @Override
            public void onPageUpdateFail(PageUpdateException pageUpdateException) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17046")) {
                    change.ipc$dispatch("17046", new Object[]{this, pageUpdateException});
                    return;
                }
                ToastUtils.showToast(CartsActivity2.this, "系统开小差啦，稍后再试吧");
                CartLogger.error(pageUpdateException);
            }
        });
    }


    /**
     * Marks the page stopped and forgets earlier changes, so only CartChangedEvents arriving after
     * this point make onResume reload.
     */
    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16659")) {
            change.ipc$dispatch("16659", new Object[]{this});
            return;
        }
        super.onStop();
        wasStopped = true;
        cartDirty = false;
    }

    private boolean wasStopped = false;

    /**
     * Shows the top-bar button; the manager notice broadcast decides between this and
     * hideEditButton.
     */
    private void showEditButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16751")) {
            change.ipc$dispatch("16751", new Object[]{this});
            return;
        }
        if (editTextView != null) {
            editTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the top-bar button; a failed cart query also calls this.
     */
    private void hideEditButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16750")) {
            change.ipc$dispatch("16750", new Object[]{this});
            return;
        }
        if (editTextView != null) {
            editTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the renderer list once and registers each renderer with the engine; a second call
     * reuses the existing list.
     */
    private void initRenderers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16668")) {
            change.ipc$dispatch("16668", new Object[]{this});
            return;
        }
        if (renderers == null || renderers.isEmpty()) {
            renderers = createRenderers();
        }
        addRenderers(pageEngine, renderers);
    }

    /**
     * Starts a request chain at index 0 with empty params, which queryPage treats as a fresh query
     * and resets dmContext. loadedCount is zeroed only when isFirstPage is set, so a reload after
     * setRefreshFlags(false, true) asks for as many items as were loaded: with 80 loaded, a reload
     * after a delete requests 80 and handleQueryResult then raises loadedCount to 100.
     */
    private void refresh(boolean reload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16627")) {
            change.ipc$dispatch("16627", new Object[]{this, reload});
            return;
        }
        if (reload) {
            showLoadingDialog();
        }
        if (isFirstPage) {
            loadedCount = 0;
        }
        queryType = "";
        queryPage(reload, "", System.currentTimeMillis(), 0);
    }

    /**
     * Sends one cart query. Non-empty params, the serialized hidden collect block from loadMore,
     * mark a follow-up page and clear isFirstPage; empty params reset dmContext. reqTime and
     * reqIndex travel unchanged into handleQueryResult, which uses them for the timeout budget and
     * to reset the context only on the first request of a chain.
     */
    private void queryPage(boolean reload, final String params, final long reqTime,
        final int reqIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16636")) {
            change.ipc$dispatch("16636", new Object[]{this, reload, params, reqTime, reqIndex});
            return;
        }
        LogUtils.log(logTag, "mtopQueryPage");
        if (reload) {
            showLoadingDialog();
        }
        if (!TextUtils.isEmpty(params)) {
            isFirstPage = false;
        } else {
            //清空数据
            dmContext.reset();
        }
        // exParams is built from the current paging flags, so setRefreshFlags and isFirstPage
        // changes must happen before this call.
        CartQueryParams cartQueryParams = new CartQueryParams();
        cartQueryParams.setCartFrom("eleme_main");
        cartQueryParams.setIsPage(false);
        cartQueryParams.setExtStatus(0);
        cartQueryParams.setExParams(buildExParams());
        cartQueryParams.setParams(params);
        cartQueryParams.setVERSION("5.0");
        cartQueryParams.setNetType(0);
        cartQueryParams.setNEED_ECODE(true);
        //gzip
        JSONObject feature = new JSONObject();
        feature.put("gzip", true);
        cartQueryParams.setFeature(feature.toJSONString());
        MtopBusiness mtopBusiness = MtopBusiness
            .build(MtopManager.getMtopInstance(), cartQueryParams, DeviceUtils.getTtid())
            .setCustomDomain("buy.example", "pre-buy.example", "waptest.example");
        // The raw JSON body is requested and sent by POST; the callback is wrapped by
        // MtopCallback.wrap before it is handed to MtopManager.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopCallback mtopListener = new MtopCallback(
            "ALSCCartViewController",
            "carts2_query") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1561366980);
            }

            @Override
            public void onSuccess(JSONObject result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "16151")) {
                    change1.ipc$dispatch("16151", new Object[]{this, result});
                    return;
                }
                super.onSuccess(result);
                if (result == null) {
                    return;
                }

                try {
                    // Global data supplies totalCount for the title and cartsExceptionInfo for a
                    // business error toast. The toast does not stop processing: firstLoad and
                    // loadMoreInProgress are cleared and handleQueryResult still runs. Any
                    // exception in this block shows the server error view.
                    JSONObject jsonObject = CartDataParser
                        .getGlobalData(result.getJSONObject("data"));
                    JSONObject tips = jsonObject.getJSONObject("cartsExceptionInfo");
                    //更新标题数量
                    try {
                        // Counts under 200 are shown as is and larger ones as 200+, e.g. 57 shows
                        // 57 and 250 shows 200+; a missing or non-numeric count leaves the text
                        // empty.
                        int totalCount = Integer.parseInt(jsonObject.getString("totalCount"));
                        if (totalCount < 200) {
                            titleNumTextView.setText("共" + totalCount + "个商品");
                        } else {
                            titleNumTextView.setText("共200+个商品");
                        }
                    } catch (Exception e) {
                        titleNumTextView.setText("");
                    }
                    //数据错误提示
                    if (tips != null && !tips.getBoolean("success")) {
                        CartLogger.error("query tips:" + tips.toJSONString());
                        ToastUtils.showToast(CartsActivity2.this, tips.getString("bizErrorMessage"));
                    }
                    // Clearing loadMoreInProgress before handleQueryResult lets that method chain
                    // another loadMore without being blocked.
                    firstLoad = false;
                    loadMoreInProgress = false;
                    handleQueryResult(result, jsonObject, reqTime, reqIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    CartLogger.error("mtopQuery", e);
                    showServerErrorView();
                }
            }

            @Override
            public void onFailure(int errorCode, MtopResponse response) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "16136")) {
                    change1.ipc$dispatch("16136", new Object[]{this, errorCode, response});
                    return;
                }
                // Every failure releases the load-more lock, hides the edit button and closes
                // loading UI. A follow-up page failure (params set and not a first page) only
                // toasts and, with paging on, turns the footer into its retry state; a first-page
                // failure replaces content with the network error view for the no-network code,
                // otherwise the server error view.
                super.onFailure(errorCode, response);
                loadMoreInProgress = false;
                hideEditButton();
                finishLoading();
                //加载更多操作
                if (!TextUtils.isEmpty(params) && !isFirstPage) {
                    ToastUtils.showToast(CartsActivity2.this,
                        getErrorMessage(response));
                    if (hasMore) {
                        showLoadMoreError();
                    }

                } else {
                    if (response != null) {
                        if ("ANDROID_SYS_NO_NETWORK".equals(response.getRetCode())) {
                            showNetworkErrorView();
                        } else {
                            showServerErrorView();
                        }
                    } else {
                        showServerErrorView();
                    }
                }
            }
        };
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, MtopCallback.wrap(mtopListener));
    }

    /**
     * Reload with the loading dialog, keeping whatever refresh flags are set.
     */
    private void refreshPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16632")) {
            change.ipc$dispatch("16632", new Object[]{this});
            return;
        }
        refresh(true);
    }

    /**
     * Retry from the error view reloads with the flags as they stand.
     */
    @Override
    public void onErrorViewButtonClicked(View v, int action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16654")) {
            change.ipc$dispatch("16654", new Object[]{this, v, action});
            return;
        }
        super.onErrorViewButtonClicked(v, action);
        refreshPage();
    }

    /**
     * Adds the delete fields to the base params: clickType becomes deleteType (global for
     * clear-all), the cart ids go as a JSON array, and source and option type are fixed values.
     */
    private void fillDeleteParams(JSONObject params, String clickType, JSONArray cartIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16308")) {
            change.ipc$dispatch("16308", new Object[]{this, params, clickType, cartIds});
            return;
        }
        params.put("deleteType", clickType);
        params.put("cartIds", cartIds);
        params.put("source", "WIRELESS");
        params.put("deleteOptionType", "UserDeleted");
    }

    /**
     * Renderers are destroyed first, then the EventBus registration and the local receiver are
     * removed; any exception from unregistering the receiver is ignored.
     */
    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16651")) {
            change.ipc$dispatch("16651", new Object[]{this});
            return;
        }
        super.onDestroy();
        destroyRenderers();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        } catch (Exception e) {

        }

    }

    /**
     * Calls onDestroy on each non-null renderer registered through initRenderers.
     */
    private void destroyRenderers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16764")) {
            change.ipc$dispatch("16764", new Object[]{this});
            return;
        }
        if (null != renderers) {
            for (int i = 0; i < renderers.size(); i++) {
                if (null != renderers.get(i)) {
                    renderers.get(i).onDestroy();
                }
            }
        }

    }

    /**
     * Header, footer, loading and adapter renderers; CartAdapterRenderer wraps the cartAdapter
     * created in initViews, so this runs after it.
     */
    private ArrayList<Renderer> createRenderers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16363")) {
            return (ArrayList) change.ipc$dispatch("16363", new Object[]{this});
        }
        ArrayList<Renderer> renderers = new ArrayList<>();
        renderers.add(new HeaderRenderer());
        renderers.add(new FooterRenderer());
        renderers.add(new LoadingRenderer());
        renderers.add(new CartAdapterRenderer(cartAdapter));
        return renderers;
    }

    /**
     * Registers each renderer with the engine; a null engine or list registers nothing.
     */
    private void addRenderers(MageXEngineV2 engine, ArrayList<Renderer> scRenderers) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16671")) {
            change.ipc$dispatch("16671", new Object[]{this, engine, scRenderers});
            return;
        }
        if (null != engine) {
            if (null != scRenderers) {
                for (int i = 0; i < scRenderers.size(); i++) {
                    engine.registerRenderer(scRenderers.get(i));
                }
            }
        }
    }

    /**
     * A cart change made elsewhere only marks the page dirty; onResume decides whether to reload.
     */
    public void onEvent(CartChangedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16655")) {
            change.ipc$dispatch("16655", new Object[]{this, event});
            return;
        }
        cartDirty = true;
    }

    /**
     * Dispatches by event type: alscCart_delete goes to deleteCarts; cartSelect updates local
     * selection in edit mode or sends the hidden collect block to the select API; alscCart_addbag
     * sends it with ACTION_ADD_SUB, going through the quantity popup first when stepType is edit;
     * EVENT_MTOP_QUERY reloads. Other types are ignored.
     */
    public void onEvent(final CartEvent cartEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16657")) {
            change.ipc$dispatch("16657", new Object[]{this, cartEvent});
            return;
        }
        if (cartEvent == null || dmContext == null) {
            return;
        }
        // During a refresh the event replaces any parked one and the loading dialog covers the
        // wait; pageUpdateListener replays it after the page renders.
        if (isRefreshing.get()) {
            pendingEvents.clear();
            pendingEvents.add(cartEvent);
            if (!loadingShown) {
                showLoadingDialog();
            }
            return;
        }
        if (TextUtils.equals("alscCart_delete", cartEvent.getEventType())) {
            CartLogger.info("deleteEvent:" + (String) cartEvent.getParams().get("clickType"));
            deleteCarts(cartEvent);
        } else if ("cartSelect".equals(cartEvent.getEventType())) {
            if (editMode) {
                handleItemClick(cartEvent);
                return;
            }
            // The hidden collect block is the request payload: the event's operateCollectionParam
            // goes into its fields, then the engine serializes the block and newlines are stripped
            // before it becomes the select request's params.
            IDMComponent hiddenCollectBlock = dmContext.getComponentByName(
                "hiddenCollectBlock_hiddenCollectBlock");
            JSONObject fields = hiddenCollectBlock.getFields();
            if (fields == null) {
                fields = new JSONObject();
            }
            fields.put("operateCollectionParam",
                cartEvent.getData().getJSONObject("operateCollectionParam"));
            String templateData = dmContext.getEngine()
                .asyncRequestData(dmContext,
                    hiddenCollectBlock).replace("\n", "");
            updateCartSelection(templateData, ACTION_CHECK);
        } else if ("alscCart_addbag".equals(cartEvent.getEventType())) {
            try {
                String stepType = "";
                if (cartEvent.getData() != null) {
                    stepType = cartEvent.getData().getString("stepType");
                }
                // Only the edit step opens the popup; plus and minus steps send the event's
                // operateCollectionParam as it arrived.
                if ("edit".equals(stepType)) {
                    showQuantityDialog(new QuantityCallback<Integer>() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1157735924);
                            ReportUtil.addClassCallTime(-1602668404);
                        }

                        @Override
                        public void onResult(Integer result) {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "16799")) {
                                change1.ipc$dispatch("16799", new Object[]{this, result});
                                return;
                            }
                            IDMComponent hiddenCollectBlock = dmContext.getComponentByName(
                                "hiddenCollectBlock_hiddenCollectBlock");
                            JSONObject fields = hiddenCollectBlock.getFields();
                            if (fields == null) {
                                fields = new JSONObject();
                            }
                            JSONObject operateCollectionParam = cartEvent.getData()
                                .getJSONObject("operateCollectionParam");
                            // The confirmed quantity overwrites quantity inside the event's
                            // operateCollectionParam before it is copied into the block, e.g. a
                            // user entering 5 sends quantity 5.
                            operateCollectionParam.put("quantity", result);
                            fields.put("operateCollectionParam", operateCollectionParam);
                            String templateData = dmContext.getEngine()
                                .asyncRequestData(dmContext,
                                    hiddenCollectBlock).replace("\n", "");
                            updateCartSelection(templateData, ACTION_ADD_SUB);
                        }
                    }, cartEvent.getData(), cartEvent);
                } else {
                    IDMComponent hiddenCollectBlock = dmContext.getComponentByName(
                        "hiddenCollectBlock_hiddenCollectBlock");
                    JSONObject fields = hiddenCollectBlock.getFields();
                    if (fields == null) {
                        fields = new JSONObject();
                    }
                    fields.put("operateCollectionParam",
                        cartEvent.getData().getJSONObject("operateCollectionParam"));
                    String templateData = dmContext.getEngine()
                        .asyncRequestData(dmContext,
                            hiddenCollectBlock).replace("\n", "");
                    updateCartSelection(templateData, ACTION_ADD_SUB);
                }
            } catch (Exception e) {
                ToastUtils.showToast(this, "系统开小差啦，稍后再试吧");
            }
        } else if (EVENT_MTOP_QUERY.equals(cartEvent.getEventType())) {
            try {
                // Reload without first-page semantics but with a context reset on the first
                // response, keeping the loaded page size.
                setRefreshFlags(false, true);
                refreshPage();
            } catch (Exception e) {
                ToastUtils.showToast(this, "系统开小差啦，稍后再试吧");
            }

        }


    }

    /**
     * 处理编辑模式下的选择
     */
    private void handleItemClick(CartEvent event) {
        // Selection in edit mode is local: CartClickHandler updates pageModel and dmContext for
        // one shop, one item or all, then the engine redraws, and no request is sent. Any other
        // clickType still triggers the redraw.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16300")) {
            change.ipc$dispatch("16300", new Object[]{this, event});
            return;
        }
        if (event == null || event.getData() == null) {
            return;
        }
        String clickType = event.getData().getString("clickType");
        if ("shop".equals(clickType)) {
            IDMComponent component = dmContext.getComponentByName(event.getComponentName());
            CartClickHandler.selectShop(pageModel, dmContext, component,
                event.getData().getString("storeId"),
                editMode);
        } else if ("item".equals(clickType)) {
            IDMComponent component = dmContext.getComponentByName(event.getComponentName());
            CartClickHandler.selectItem(pageModel, dmContext, component,
                event.getData().getString("storeId"),
                editMode);
        } else if ("global".equals(clickType)) {
            CartClickHandler.toggleAll(pageModel, dmContext, editMode, false);
        }
        pageEngine.notifyDataSetChanged();
    }

    /**
     * The action is only logged; the quantity service receives 1 regardless of the action.
     */
    private void notifyCartQuantity(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16644")) {
            change.ipc$dispatch("16644", new Object[]{this, action});
            return;
        }
        CartQuantityService quantityService = BaseApplication
            .getInstance(CartQuantityService.class);
        CartLogger.info("notifyReqCartQuantity" + action);
        quantityService.updateQuantity(1);
    }

    /**
     * 弹出数量编辑窗口
     */
    private void showQuantityDialog(final QuantityCallback<Integer> callback,
        final JSONObject info, final CartEvent cartEvent) {
        // Opens the edit popup for the item in info and tracks exposure and confirm with its
        // cartId. Non-numeric input shows an invalid-input toast and stops. A quantity below
        // purchaseQuantity is not sent; a local broadcast asks for the item delete dialog with the
        // store and cart ids instead. With purchaseQuantity 2, input 1 opens the delete dialog and
        // input 2 reaches the callback.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16419")) {
            change.ipc$dispatch("16419", new Object[]{this, callback, info, cartEvent});
            return;
        }
        if (info == null) {
            return;
        }
        //track
        final HashMap params = new HashMap<>();
        params.put("itemid", info.getString("cartId"));
        LTracker.trackExpo(null, "cx75803", params);
        CartEditPopup editDialog = new CartEditPopup(this, cartEvent.getComponentName());
        editDialog.setInputData(
            JsonUtils.parse(info.getJSONObject("popInput"),
                PopInputData.class));
        editDialog.getDialog().setOnEditListener(new EccEditDialog.OnEditListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1157735925);
                ReportUtil.addClassCallTime(-6311522);
            }

            @Override
            public void onEditConfirm(String result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "17125")) {
                    change1.ipc$dispatch("17125", new Object[]{this, result});
                    return;
                }
                LTracker.trackClick(null, "cx75803.dx66907",
                    params);
                Integer quantity;
                Integer decreaseQuantity;
                try {
                    quantity = Integer.parseInt(result);
                    decreaseQuantity = info.getInteger("purchaseQuantity");
                } catch (Exception e) {
                    ToastUtils.showToast(CartsActivity2.this, "输入不合法");
                    return;
                }
                if (quantity < decreaseQuantity) {
                    Intent intent = new Intent("ALSCCart_ItemDelete_Dialog");
                    HashMap<String, Object> deleteParams = new HashMap<>();
                    deleteParams.put("deleteStoreId", info.getString("storeId"));
                    deleteParams.put("deleteCartId", info.getString("cartId"));
                    intent.putExtra("params", deleteParams);
                    LocalBroadcastManager.getInstance(CartsActivity2.this)
                        .sendBroadcast(intent);
                } else {
                    callback.onResult(quantity);

                }
            }
        });

    }

    /**
     * Falls back to the loading dialog when the skeleton config is absent, downgraded or invalid.
     * The skeleton view is created once, filling the content loading layout, and later calls only
     * make it visible again.
     */
    public void showSkeleton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16760")) {
            change.ipc$dispatch("16760", new Object[]{this});
            return;
        }
        SkeletonConfig skeletonParams = buildSkeletonConfig();
        if (skeletonParams == null || !skeletonParams.isValid()) {
            showLoadingDialog();
        } else {
            if (skeletonView == null) {
                skeletonView = new AlscSkeletonView(getContext());
                skeletonView.setBackgroundColor(Color.WHITE);
                skeletonView.show(skeletonParams);
                getContentLoadingLayout()
                    .addView(skeletonView,
                        new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            }
            skeletonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构造骨架屏数据
     */
    private SkeletonConfig buildSkeletonConfig() {
        // The remote config string is JSON with md5, url, version and isDowngrade. An empty string
        // leaves those fields unset and isValid decides; isDowngrade true returns null, and a
        // config lacking isDowngrade also returns null through the catch because the null Boolean
        // cannot be unboxed.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16376")) {
            return (SkeletonConfig) change.ipc$dispatch("16376", new Object[]{this});
        }
        SkeletonConfig skeletonParams = new SkeletonConfig("alscCart_skeleton_loading");
        try {
            if (!TextUtils.isEmpty(skeletonConfig)) {
                JSONObject config = JSONObject.parseObject(skeletonConfig);
                skeletonParams.md5 = config.getString("md5");
                skeletonParams.url = config.getString("url");
                skeletonParams.version = config.getInteger("version");
                skeletonDowngraded = config.getBoolean("isDowngrade");
                if (skeletonDowngraded) {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return skeletonParams;
    }

    /**
     * Hides the skeleton and the content layout's own loading state; both the cached render and
     * finishLoading call it.
     */
    public void hideSkeleton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16423")) {
            change.ipc$dispatch("16423", new Object[]{this});
            return;
        }
        if (skeletonView != null) {
            skeletonView.setVisibility(View.GONE);
        }
        if (getContentLoadingLayout() != null) {
            getContentLoadingLayout().hideLoading();
        }
    }

    /**
     * Sends a delete for the event's cartIds with clickType as delete type. Success with a result
     * leaves edit mode and reloads with a reset; the quantity service is notified except after a
     * global clear, which only logs. Failure also leaves edit mode and reloads, so the screen
     * returns to server state, then toasts the server message.
     */
    private void deleteCarts(CartEvent cartEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16354")) {
            change.ipc$dispatch("16354", new Object[]{this, cartEvent});
            return;
        }
        showLoadingDialog();
        final String clickType = (String) cartEvent.getParams().get("clickType");
        JSONArray cartIds = (JSONArray) cartEvent.getParams().get("cartIds");
        CartDeleteParams data = new CartDeleteParams();
        data.setCartFrom("eleme_main");
        data.setNEED_ECODE(true);
        JSONObject exParams = buildBaseParams();
        fillDeleteParams(exParams, clickType, cartIds);
        data.setExParams(exParams.toJSONString());
        MtopBusiness mtopBusiness = MtopBusiness
            .build(MtopManager.getMtopInstance(), data, DeviceUtils.getTtid())
            .setCustomDomain("buy.example", "pre-buy.example", "waptest.example");
        mtopBusiness.reqMethod(MethodEnum.POST);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        MtopManager.asyncRequest(mtopBusiness, MtopCartNormalResponse.class, MtopCallback.wrap(new MtopCallback(
            "ALSCCartViewController",
            "carts2_delete") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1157735926);
            }

            @Override
            public void onSuccess(JSONObject result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "16890")) {
                    change1.ipc$dispatch("16890", new Object[]{this, result});
                    return;
                }
                super.onSuccess(result);
                try {
                    if (result != null) {
                        setRefreshFlags(false, true);
                        //reset first
                        resetEditMode();
                        refreshPage();
                    }
                    if ("global".equals(clickType)) {
                        CartLogger.info("notifyReqCartQuantityGlobalClear");
                    } else {
                        notifyCartQuantity(ACTION_DELETE);
                    }
                } catch (Exception e) {
                    CartLogger.error("deleteQuery", e);
                    ToastUtils.showToast(CartsActivity2.this, getErrorMessage(null));
                }
            }

            @Override
            public void onFailure(int errorCode, MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16881")) {
                    change.ipc$dispatch("16881", new Object[]{this, errorCode, response});
                    return;
                }
                super.onFailure(errorCode, response);
                resetEditMode();
                refreshPage();
                finishLoading();
                ToastUtils.showToast(CartsActivity2.this, getErrorMessage(response));
            }
        }));

    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16658")) {
            change.ipc$dispatch("16658", new Object[]{this});
            return;
        }
        // All four conditions must hold: the page was stopped, is not in edit mode, received a
        // CartChangedEvent since stopping, and has no loading dialog up. The reload keeps the
        // loaded count, resets data and scrolls to the top once rendered. If a condition fails
        // both flags stay set, so a later resume can still reload.
        super.onResume();
        //页面暂停期间有数据刷新事件
        if (wasStopped && !editMode && cartDirty && !loadingShown) {
            scrollToTopPending = true;
            setRefreshFlags(false, true);
            refreshPage();
            wasStopped = false;
            cartDirty = false;
        }
    }


    /**
     * Ends every loading indicator and the refresh state. The steps share one try, so an exception
     * in an early step skips the later ones, including clearing loadingShown.
     */
    private void finishLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16740")) {
            change.ipc$dispatch("16740", new Object[]{this});
            return;
        }
        try {
            isRefreshing.set(false);
            swipeRefreshLayout.setRefreshing(false);
            loadingDialog.dismiss();
            hideLoading();
            hideLoadingDialog();
            hideSkeleton();
            loadingShown = false;
        } catch (Exception e) {

        }


    }

    /**
     * Leaves edit mode and refreshes the top bar; item data keeps its last x_status_edit until
     * setItemField or a re-render writes it.
     */
    private void resetEditMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16739")) {
            change.ipc$dispatch("16739", new Object[]{this});
            return;
        }
        editMode = false;
        updateEditButton();
    }

    /**
     * Pull-to-refresh follows edit mode only when the refresh switch is on; otherwise it stays
     * disabled from initViews.
     */
    private void updateEditButton() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16769")) {
            change.ipc$dispatch("16769", new Object[]{this});
            return;
        }
        if (editTextView != null) {
            String txt = getEditButtonText();
            editTextView.setText(txt);
            editTextView.setContentDescription(txt);
        }
        if (refreshEnabled) {
            swipeRefreshLayout.setEnabled(!editMode);
        }
        if (editMode) {
            setTitle("管理购物车");
        } else {
            setTitle("购物车");
        }
    }

    /**
     * Sets the top-bar title text and its accessibility description to the same string.
     */
    private void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16756")) {
            change.ipc$dispatch("16756", new Object[]{this, title});
            return;
        }
        countTextView.setText(title);
        countTextView.setContentDescription(title);
    }

    /**
     * Builds exParams for query and select requests. First pages clean the checked record. With
     * paging on, the page size is firstPageSize on a first page and loadedCount afterwards, e.g.
     * hasMore true, isFirstPage false and loadedCount 60 sends cleanCheckedRecord false,
     * cartQueryFirstPageSize 60 and isRouteToPageQuery true. With paging off no page size is sent
     * and isRouteToPageQuery is false.
     */
    private String buildExParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16314")) {
            return (String) change.ipc$dispatch("16314", new Object[]{this});
        }
        JSONObject exParams = new JSONObject();
        JSONObject baseParam = new JSONObject();
        double[] cityCoordinate = LocationUtils
            .toLatLng(locationService.getLocation());
        double[] gps = locationService.getGpsLatLng();
        baseParam.put("comeFrom", "android");
        baseParam.put("subChannel", "carts");
        // Index 0 of each coordinate array is used as latitude and index 1 as longitude, matching
        // the keys they are stored under.
        baseParam.put("buyerLat", cityCoordinate[0]);
        baseParam.put("buyerLng", cityCoordinate[1]);
        baseParam.put("gpsLatitude", gps[0]);
        baseParam.put("gpsLongitude", gps[1]);
        JSONObject attributes = new JSONObject();
        attributes.put("isRouteToUltronageV2", "true");
        attributes.put("removeClientPolling", pollingRemoved+"");
        if (hasMore) {
            if (isFirstPage) {
                attributes.put("cleanCheckedRecord", "true");
                attributes.put("cartQueryFirstPageSize", firstPageSize + "");
                attributes.put("isRouteToPageQuery", "true");
            } else {
                attributes.put("cleanCheckedRecord", "false");
                attributes.put("cartQueryFirstPageSize", loadedCount + "");
                attributes.put("isRouteToPageQuery", "true");
            }
        } else {
            if (isFirstPage) {
                attributes.put("cleanCheckedRecord", "true");
                attributes.put("isRouteToPageQuery", "false");
            } else {
                attributes.put("cleanCheckedRecord", "false");
                attributes.put("isRouteToPageQuery", "false");
            }
        }
        if (routeToUE) {
            attributes.put("isRouteToUEV2", "true");
        }
        exParams.put("attributes", attributes);
        exParams.put("storeParamList", new JSONObject());
        exParams.put("baseParam", baseParam);
        return exParams.toJSONString();
    }

    /**
     * Same base params as buildExParams without paging attributes, returned as an object so
     * deleteCarts can add the delete fields before serializing.
     */
    private JSONObject buildBaseParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16310")) {
            return (JSONObject) change.ipc$dispatch("16310", new Object[]{this});
        }
        JSONObject exParams = new JSONObject();
        JSONObject baseParam = new JSONObject();
        double[] cityCoordinate = LocationUtils
            .toLatLng(locationService.getLocation());
        double[] gps = locationService.getGpsLatLng();
        baseParam.put("comeFrom", "android");
        baseParam.put("subChannel", "carts");
        baseParam.put("buyerLat", cityCoordinate[0]);
        baseParam.put("buyerLng", cityCoordinate[1]);
        baseParam.put("gpsLatitude", gps[0]);
        baseParam.put("gpsLongitude", gps[1]);
        exParams.put("storeParamList", new JSONObject());
        exParams.put("baseParam", baseParam);
        return exParams;
    }

    /**
     * Writes one key into every item's data map in the current page model, then redraws. It walks
     * pageModel.sections, so the caller checks that a page model with sections exists first.
     */
    private void setItemField(String fieldName, Object fieldValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16741")) {
            change.ipc$dispatch("16741", new Object[]{this, fieldName, fieldValue});
            return;
        }
        if (dmContext != null && dmContext.getComponents() != null) {
            for (SectionModel s : pageModel.sections) {
                for (ItemModel item : s.items) {
                    item.data.put(fieldName, fieldValue);
                }
            }
            pageEngine.notifyDataSetChanged();
        }
    }

    /**
     * Three labels: cancel and manage while editing is enabled, depending on edit mode, and clear
     * when editing is switched off.
     */
    private String getEditButtonText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16408")) {
            return (String) change.ipc$dispatch("16408", new Object[]{this});
        }
        return editEnabled ? (editMode ? "取消" : "管理") : "清空";
    }

    /**
     * Tracks the tap, then asks for confirmation. Confirm builds a global delete CartEvent whose
     * cartIds come from allCartIds on the lemptyBundle component and calls deleteCarts directly
     * instead of posting the event; cancel only dismisses.
     */
    private void showClearDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16322")) {
            change.ipc$dispatch("16322", new Object[]{this});
            return;
        }
        UTTrackerUtil.trackClick("clearout", new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1157735927);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17021")) {
                    return (String) change.ipc$dispatch("17021", new Object[]{this});
                }
                return "clearout";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17026")) {
                    return (String) change.ipc$dispatch("17026", new Object[]{this});
                }
                return "1";
            }
        });
        AlscDialog.builder(this)
            .setMessage((CharSequence) "确定清空购物车所有商品？")
            .setNegativeText("取消")
            .setPositiveText("确定")
            .useDefaultStyle()
            .setOnNegativeClickListener(new AlscDialog.OnButtonClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1157735929);
                    ReportUtil.addClassCallTime(1836416697);
                }

                @Override
                public void onClick(AlscDialog dialog) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "16870")) {
                        change.ipc$dispatch("16870", new Object[]{this, dialog});
                        return;
                    }
                    dialog.dismiss();
                }
            })
            .setOnPositiveClickListener(new AlscDialog.OnButtonClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1157735928);
                    ReportUtil.addClassCallTime(1836416697);
                }

                @Override
                public void onClick(AlscDialog dialog) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "16848")) {
                        change1.ipc$dispatch("16848", new Object[]{this, dialog});
                        return;
                    }
                    CartLogger.info("clearoutpopup—confirm");
                    UTTrackerUtil.trackClick("clearoutpopup—confirm", new UTTrackerUtil.SpmProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(187698309);
                            ReportUtil.addClassCallTime(974942724);
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "17101")) {
                                return (String) change.ipc$dispatch("17101", new Object[]{this});
                            }
                            return "clearoutpopup—confirm";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "17109")) {
                                return (String) change.ipc$dispatch("17109", new Object[]{this});
                            }
                            return "1";
                        }
                    });
                    try {
                        CartEvent cartEvent = new CartEvent();
                        cartEvent.putParam("eventType", "alscCart_delete");
                        cartEvent.putParam("clickType", "global");
                        cartEvent.putParam("cartIds",
                            dmContext.getComponentByName("lemptyBundle_lemptyBundle").getFields()
                                .getJSONArray("allCartIds"));
                        cartEvent.setEventType("alscCart_delete");
                        deleteCarts(cartEvent);
                    } catch (Exception e) {
                        CartLogger.error("deleteError", e);
                    }
                    dialog.dismiss();
                }
            }).setCancelable(false)
            .build().show();
    }

    /**
     * Uses the server's return message when there is a response, otherwise the generic error text.
     */
    private String getErrorMessage(MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16389")) {
            return (String) change.ipc$dispatch("16389", new Object[]{this, response});
        }
        if (response != null) {
            return response.getRetMsg();
        } else {
            return "系统开小差啦，稍后再试吧";
        }
    }

    /**
     * Skips when the dialog is already shown; otherwise the show is posted to the UI thread.
     * loadingShown turns true only when the posted task runs, so two calls before it runs each
     * queue a show.
     */
    public void showLoadingDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16758")) {
            change.ipc$dispatch("16758", new Object[]{this});
            return;
        }
        if (loadingShown) {
            return;
        }
        UiThreadUtils.post(() -> showLoadingDelayed());

    }

    /**
     * Runs on the posted UI task and shows the dialog at once through showLoadingNow.
     */
    private void showLoadingDelayed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16622")) {
            change.ipc$dispatch("16622", new Object[]{this});
            return;
        }
        ((Runnable) () -> showLoadingNow()).run();
    }

    /**
     * Shows the shared dialog and records that it is up.
     */
    private void showLoadingNow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16615")) {
            change.ipc$dispatch("16615", new Object[]{this});
            return;
        }
        loadingDialog.show();
        loadingShown = true;
    }

    /**
     * The hide is posted to the UI thread, and loadingShown is cleared when the posted task runs.
     */
    public void hideLoadingDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16429")) {
            change.ipc$dispatch("16429", new Object[]{this});
            return;
        }
        UiThreadUtils.post(() -> hideLoadingDelayed());
    }

    /**
     * Clears loadingShown before dismissing, so a show requested right after can go ahead.
     */
    private void hideLoadingDelayed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16611")) {
            change.ipc$dispatch("16611", new Object[]{this});
            return;
        }
        Runnable runnable = () -> hideLoadingNow();
        loadingShown = false;
        runnable.run();
    }

    /**
     * Dismisses the shared dialog built in initViews.
     */
    private void hideLoadingNow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16619")) {
            change.ipc$dispatch("16619", new Object[]{this});
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * Page name reported to tracking for this screen.
     */
    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16395")) {
            return (String) change.ipc$dispatch("16395", new Object[]{this});
        }
        return "Page_ShoppingCart";
    }

    /**
     * spm b value, the same one updatePageParams uses for the page params.
     */
    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16415")) {
            return (String) change.ipc$dispatch("16415", new Object[]{this});
        }
        return "12075853";
    }


    /**
     * Reports a page-load statistic: whether it was a first page, the chain index, whether paging
     * ended up off and whether the budget ran out, with the elapsed time as the measure.
     */
    private void trackQuery(boolean firstPage, long requestTime, int reqCount,
        boolean isDowngrade, boolean isTimeOut) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16334")) {
            change.ipc$dispatch("16334", new Object[]{this, firstPage, requestTime, reqCount, isDowngrade, isTimeOut});
            return;
        }
        DimensionValueSet dimension = DimensionValueSet.create();
        dimension.setValue("isFirstPage", firstPage + "");
        dimension.setValue("reqCount", reqCount + "");
        dimension.setValue("isDowngrade", isDowngrade + "");
        dimension.setValue("isPageLoadTimeOut", isTimeOut + "");
        MeasureValueSet value = MeasureValueSet.create();
        value.setValue("time", requestTime);
        CartLogger.commitPageLoadStat(dimension, value);
    }

    /**
     * Sends the serialized hidden collect block to the select API with the current exParams.
     * Success reports network time, then either shows a business error toast and ends loading or
     * renders through renderResponse(result, false) with an optional toastText; add and sub
     * results also notify the quantity service. Failure codes starting MAIN_CART_ reload with a
     * reset, D-CART-02-99-009 reloads with current flags, and others only toast.
     */
    private void updateCartSelection(String templateData, final String queryType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16661")) {
            change.ipc$dispatch("16661", new Object[]{this, templateData, queryType});
            return;
        }
        LogUtils.log(logTag, "refresh");
        requestStartTime = System.currentTimeMillis();
        this.queryType = queryType;
        showLoadingDialog();
        CartSelectParams cartSelectParams = new CartSelectParams();
        cartSelectParams.setParams(templateData);
        cartSelectParams.setExParams(buildExParams());
        cartSelectParams.setCartFrom("eleme_main");
        //gzip
        JSONObject feature = new JSONObject();
        feature.put("gzip", true);
        cartSelectParams.setFeature(feature.toJSONString());
        cartSelectParams.setNEED_ECODE(true);
        MtopBusiness build = MtopBusiness
            .build(MtopManager.getMtopInstance(), cartSelectParams, DeviceUtils.getTtid())
            .setCustomDomain("buy.example", "pre-buy.example", "waptest.example");
        build.setJsonType(JsonTypeEnum.ORIGINALJSON);
        build.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(build, MtopCartNormalResponse.class, MtopCallback.wrap(new MtopCallback(
            "ALSCCartViewController",
            "carts2_select") {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1157735930);
            }

            @Override
            public void onFailure(int errorCode, MtopResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16271")) {
                    change.ipc$dispatch("16271", new Object[]{this, errorCode, response});
                    return;
                }
                super.onFailure(errorCode, response);
                finishLoading();
                //check error
                if (response != null && response.getRetCode().startsWith("MAIN_CART_")) {
                    setRefreshFlags(false, true);
                    refreshPage();
                } else {
                    if (response != null && "D-CART-02-99-009".equals(response.getRetCode())) {
                        refreshPage();
                    }
                }
                try {
                    ToastUtils.showToast(CartsActivity2.this, getErrorMessage(response));
                } catch (Exception e) {
                    CartLogger.error("showToastError", e);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "16276")) {
                    change1.ipc$dispatch("16276", new Object[]{this, result});
                    return;
                }
                super.onSuccess(result);
                long time = System.currentTimeMillis() - requestStartTime;
                DimensionValueSet dimension = DimensionValueSet.create();
                dimension.setValue("type", queryType);
                dimension.setValue("isOnlyNet", "true");
                MeasureValueSet value = MeasureValueSet.create();
                value.setValue("time", time);
                CartLogger.commitUpdateStat(dimension, value);
                CartLogger.info("reqsuccess:" + queryType + time);
                if (result != null) {
                    try {
                        JSONObject jsonObject = CartDataParser
                            .getGlobalData(result.getJSONObject("data"));
                        //数据错误展示
                        JSONObject tips = jsonObject.getJSONObject("cartsExceptionInfo");
                        if (tips != null && !tips.getBoolean("success")) {
                            CartLogger.error(" update tips:" + tips.toJSONString());
                            ToastUtils.showToast(CartsActivity2.this,
                                tips.getString("bizErrorMessage"));
                            finishLoading();
                        } else {
                            renderResponse(result, false);
                            if (tips != null && tips.getString("toastText") != null) {
                                ToastUtils.showToast(CartsActivity2.this,
                                    tips.getString("toastText"));
                            }
                        }
                        if (ACTION_ADD_SUB.equals(queryType)) {
                            notifyCartQuantity(queryType);
                        }
                    } catch (Exception e) {
                        CartLogger.error("refresh", e);
                        ToastUtils.showToast(CartsActivity2.this, "系统开小差啦，稍后再试吧");
                    }

                }
            }
        }));
    }

    /**
     * Passes through to trackQuery with the same values.
     */
    private void trackPageLoad(boolean firstPage, long requestTime, int reqCount,
        boolean isDowngrade, boolean isTimeOut) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16771")) {
            change.ipc$dispatch("16771", new Object[]{this, firstPage, requestTime, reqCount, isDowngrade, isTimeOut});
            return;
        }
        trackQuery(firstPage, requestTime, reqCount, isDowngrade, isTimeOut);
    }

    /**
     * Stops at the end of data or while a request is in flight; the in-flight flag is cleared by
     * queryPage's callbacks. The params are the hidden collect block serialized from the current
     * dmContext, which makes queryPage treat the request as a follow-up page. reqCount is 0 for
     * user-triggered loads and grows by one for each request handleQueryResult chains.
     */
    private void loadMore(String queryType, long reqTime, int reqCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16663")) {
            change.ipc$dispatch("16663", new Object[]{this, queryType, reqTime, reqCount});
            return;
        }
        //没有更多数据
        if (noMoreData) {
            return;
        }
        // 页面正在加载 禁止请求
        if (loadMoreInProgress) {
            return;
        }
        loadMoreInProgress = true;
        IDMComponent selectBlock = dmContext.getComponentByName(
            "hiddenCollectBlock_hiddenCollectBlock");
        String selectedCarts = dmContext.getEngine().asyncRequestData(dmContext, selectBlock);
        queryPage(false, selectedCarts, reqTime, reqCount);
    }

    /**
     * 在页面底部追加加载更多提示
     */
    void appendLoadMoreTips(PageModel model) {
        // Adds one MIST section with template alsc_load_more_tips at the end of the model, unless
        // paging is off or the empty page is shown. The footer item is reused; its data shows the
        // end tip when noMoreData is set, otherwise the loading tip. The template carries empty
        // md5, version and url.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16302")) {
            change.ipc$dispatch("16302", new Object[]{this, model});
            return;
        }
        if (!hasMore) {
            return;
        }
        //首屏为空页
        if (isEmptyPageShown()) {
            return;
        }
        SectionModel section = new SectionModel();
        if (loadMoreItem == null) {
            loadMoreItem = new ItemModel();
        }
        ItemModel item = loadMoreItem;
        TemplateModel itemModel = new TemplateModel();
        String templateId = "alsc_load_more_tips";
        itemModel.name = templateId;
        itemModel.md5 = "";
        itemModel.version = "";
        itemModel.url = "";
        JSONObject data = new JSONObject();
        if (noMoreData || !hasMore) {
            noMoreData = true;
            data.put("error", false);
            data.put("end", true);
            data.put("loading", false);
            data.put("tips", "没有更多了");
        } else {
            data.put("error", false);
            data.put("end", true);
            data.put("loading", true);
            data.put("tips", "加载中");
        }
        item.data = data;
        itemModel.type = TemplateModel.Type.MIST;
        item.template = itemModel;
        section.addItem(item);
        model.sections.add(section);
        model.templates.add(itemModel);

    }

    /**
     * Reports an error-level event when a page came back with no valid items while polling is off;
     * reqValidCount is sent as 0 because the caller only reports in that case.
     */
    private void trackNoValidItem(int reqAllCount, int totalCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16761")) {
            change.ipc$dispatch("16761", new Object[]{this, reqAllCount, totalCount});
            return;
        }
        EventReporter.getInstance()
            .report("no_valid_item", new HashMap<String, Object>() {
                static {
                    ReportUtil.addClassCallTime(1157735931);
                }

                {
                    put("isEndPage", false);
                    put("reqAllCount", reqAllCount);
                    put("reqValidCount", 0);
                    put("totalCount", totalCount);
                }
            }, null, "AlscCartsCount",
                LogLevel2.Error);
    }


    /**
     * Decides per response whether to render now or fetch another page first, and keeps paging
     * counters, context reset, cache and statistics in step with that choice.
     */
    void handleQueryResult(JSONObject result, JSONObject jsonObject, long reqTime, int reqCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16604")) {
            change.ipc$dispatch("16604", new Object[]{this, result, jsonObject, reqTime, reqCount});
            return;
        }
        if (jsonObject == null) {
            return;
        }
        boolean isEndPage;
        int reqValidCount;
        if (jsonObject.getBoolean("isEndPage") == null) {
            // A response without isEndPage is treated as the last page: zero valid items, and
            // paging is switched off for the rest of the visit.
            isEndPage = true;
            reqValidCount = 0;
            hasMore = false;
        } else {
            // Otherwise the valid count accumulates for the chain and loadedCount advances, by
            // firstPageSize from zero, then 20 per page.
            isEndPage = jsonObject.getBoolean("isEndPage");
            reqValidCount = jsonObject.getInteger("reqValidCount");
            validCountSinceRender += reqValidCount;
            if (loadedCount == 0) {
                loadedCount += firstPageSize;
            } else {
                loadedCount += 20;

            }
        }
        noMoreData = isEndPage;
        // The reset runs only for the first request of a chain, so chained pages parsed later are
        // added to the same context.
        if (needReset) {
            if (reqCount == 0) {
                dmContext.reset();
                clearRenderedItems();
            }
            needReset = false;
        }
        // Fetch more before rendering while the page is not the last, fewer than lowLimitSize
        // valid items have accumulated, and either polling is on or this page had no valid items.
        // With lowLimitSize 10 and polling on, a first page with 4 valid items chains a request;
        // if that adds 7, the total of 11 renders.
        if ((!pollingRemoved || reqValidCount <= 0) &&
            !isEndPage && validCountSinceRender < lowLimitSize) {
            // With polling on, a chain running longer than pageLoadTimeout since reqTime abandons
            // paging and reloads without page attributes, e.g. a chain started 1300 ms ago with
            // the 1000 ms default. Because chained requests clear isFirstPage, the failure time is
            // stored only when the first response itself arrives late.
            if (!pollingRemoved && (System.currentTimeMillis() - reqTime) > pageLoadTimeout) {
                hasMore = false;
                if (isFirstPage) {
                    Hawk.put("cart_page_failed_time", System.currentTimeMillis());
                }
                refresh(false);
                trackPageLoad(isFirstPage,
                    System.currentTimeMillis() - reqTime,
                    reqCount, !hasMore, true);
                validCountSinceRender = 0;
            } else {
                // The page is parsed into dmContext without rendering so chained pages accumulate;
                // the original reqTime is kept, so the budget covers the whole chain.
                buildPageModel(result);
                loadMore("loadMore", reqTime, reqCount + 1);
            }
        } else {
            // Render branch: the footer is appended, the global context set, and edit-mode
            // selection reapplied to the new model, since loaded pages arrive without the local
            // edit selection.
            PageModel pageModel = buildPageModel(result);
            appendLoadMoreTips(pageModel);
            this.pageModel = pageModel;
            Map<String, Object> context = new HashMap<>();
            context.put("x_cache_alsccart", 0);
            context.put("x_status_edit", editMode ? 1 : 0);
            pageEngine.setGlobalContext(context);
            // 加载更多数据之后，重新设置全选状态
            if (editMode) {
                CartClickHandler.applyEditMode(pageModel, dmContext, true);
            }
            if (scrollToTopPending) {
                recyclerView.scrollToPosition(0);
                scrollToTopPending = false;
            }
            pageEngine.updatePage(pageModel, pageUpdateListener);
            if (cacheEnabled) {
                LogUtils.log(logTag, "save carts cache");
                // Only a result worth reopening is cached: enough valid items, paging off, or the
                // last page. The cache holds this response's JSON alone, not pages parsed earlier
                // in the chain.
                if (reqValidCount >= lowLimitSize || !hasMore || isEndPage) {
                    CartCacheStore.save(result.toJSONString(), cacheExpireTime,
                        locationService.getGeoHash());
                    cacheSaved = true;
                }
            }

            trackPageLoad(isFirstPage, System.currentTimeMillis() - reqTime,
                reqCount,
                !hasMore, false);
            validCountSinceRender = 0;
        }
        // With polling off, a non-final page without valid items is reported, whichever branch ran
        // above.
        if (pollingRemoved && reqValidCount == 0 && !isEndPage) {
            trackNoValidItem(jsonObject.getIntValue("reqAllCount"), jsonObject.getIntValue("totalCount"));
        }
    }

    /**
     * Switches the footer's Mist state to error, not loading, with the retry tip; if the footer
     * was not bound by a render, nothing changes.
     */
    void showLoadMoreError() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16767")) {
            change.ipc$dispatch("16767", new Object[]{this});
            return;
        }

        MistItem mistItem = loadMoreItem.getMistItem();
        if (mistItem != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("error", true);
            params.put("loading", false);
            params.put("tips", "加载失败,请重新再试");
            mistItem.getController().updateState(params);
        }

    }

    /**
     * Parses into the shared dmContext, attaches extend blocks and converts, without clearing
     * rendered items or old extend blocks, so repeated calls during a chain build on the same
     * context.
     */
    PageModel buildPageModel(JSONObject result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16763")) {
            return (PageModel) change.ipc$dispatch("16763", new Object[]{this, result});
        }
        if (responseParser == null) {
            responseParser = new ParseResponseHelper(dmContext);
        }
        responseParser.parseResponse(result);
        refreshExtendBlocks();
        return UltronPageConverter.convert(dmContext, result);
    }
}
