/*
 * Shows one order's detail page: it reads the order identifiers from the launching intent, then
 * gets the page from one of several sources. These are a cached smart-id page, a progressive
 * stream, a pair of split fast/slow requests, a single new-style request, or the legacy build
 * request. Each path parses the returned MagexPage into MagexItem modules and routes them by code.
 * Nav, map and service modules drive the sheet chrome, the map overlay and the floating layout;
 * the rest go into a two-column RecyclerView driven by the Magex engine inside a two-stage bottom
 * sheet. The activity keeps shared state in topItems/bottomItems (the last rendered sets, which
 * fetchAdjustment patches in place), in loadStage, fastItems and subsectionLoaded (which
 * coordinate the two split responses), and in several timestamps that feed PerfTracker and are
 * zeroed once a render completes. The onEvent overloads react to event objects by refreshing,
 * showing dialogs, placing calls or playing animations.
 */
package me.ele.orderdetail.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.android.wmskeleton.WMSkeleton;
import me.ele.base.BaseApplication;
import me.ele.base.GsonProvider;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.ui.PageContent;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.AbTestUtils;
import me.ele.base.utils.StringResUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.base.utils.MainThreadHandler;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ToastUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.common.dialog.CommonDialogEvent;
import me.ele.component.common.dialog.CommonDialogHelper;
import me.ele.component.common.dialog.CommonDialogModel;
import me.ele.component.magex.Magex;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.model.MagexItem;
import me.ele.component.magex.page.MagexPage;
import me.ele.component.magex.page.MagexParser;
import me.ele.component.mist.MistTrackUtils;
import me.ele.component.mist.action.event.MistEvent;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.component.widget.floatwindow.CustomerServiceFloatView;
import me.ele.component.widget.floatwindow.FloatWindowManager;
import me.ele.design.dialog.EleDialog;
import me.ele.log.EleLog;
import me.ele.naivetoast.NaiveToast;
import me.ele.navigation.router.SchemeRouter;
import me.ele.o2oads.core.AdsManager;
import me.ele.order.biz.model.FeedbackPopup;
import me.ele.order.event.ContactByPhoneEvent;
import me.ele.order.ui.detail.dialog.UserFeedBackButtonSheetDialog;
import me.ele.order.utils.ContactHelper;
import me.ele.orderdetail.event.OrderEventHandler;
import me.ele.orderdetail.model.BasicInfo;
import me.ele.orderdetail.model.OrderActionEvent;
import me.ele.orderdetail.model.OrderInfo;
import me.ele.orderdetail.model.PopupInfo;
import me.ele.orderdetail.model.RefreshEvent;
import me.ele.orderdetail.mtop.error.MtopException;
import me.ele.orderdetail.mtop.fast.OrderMtopCallback;
import me.ele.orderdetail.mtop.fast.OrderMtopManager;
import me.ele.orderdetail.mtop.fast.OrderMtopPagePO;
import me.ele.orderdetail.mtop.model.OrderDetailSchemaParam;
import me.ele.orderdetail.refresh.PageStateController;
import me.ele.orderdetail.track.PageParamReporter;
import me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior;
import me.ele.orderdetail.ui.magex.GradientDecoration;
import me.ele.orderdetail.ui.magex.ItemDecoration;
import me.ele.orderdetail.ui.magex.ItemUtils;
import me.ele.orderdetail.ui.magex.OrderMistAgent;
import me.ele.orderdetail.ui.magex.OrderRecyclerViewAdapter;
import me.ele.orderdetail.ui.magex.RelayoutScrollListener;
import me.ele.orderdetail.ui.map.MapContainer;
import me.ele.orderdetail.ui.map.MapRenderModel;
import me.ele.orderdetail.ui.track.RiderTrackProvider;
import me.ele.orderdetail.ui.view.OrderDetailMenuContainer;
import me.ele.orderdetail.ui.view.OrderFloatLayout;
import me.ele.orderdetail.ui.view.OrderLottieAssetDelegate;
import me.ele.orderdetail.ui.view.RefreshIndicator;
import me.ele.orderdetail.ui.view.StatusContainerView;
import me.ele.orderdetail.ui.view.ToolbarLayout;
import me.ele.orderdetail.util.OrderToast;
import me.ele.orderdetail.util.PerfTracker;
import me.ele.orderdetail.util.RiderDistanceMonitor;
import me.ele.progressive.ProgressiveCallback;
import me.ele.progressive.ProgressiveManager;
import me.ele.progressive.ProgressiveResult;
import me.ele.progressive.data.MtopProgressiveData;
import me.ele.progressive.data.ProgressiveData;
import me.ele.recommend.sdk.migrate.RecommendAgent;
import me.ele.service.event.CommonEvent;
import me.ele.service.location.LocationService;
import me.ele.weather.WeatherAnimLoader;
import me.ele.wm.dto.OrderCachePageDTO;
import me.ele.wm.smart.SmartIdManager;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Implements the sheet's StateCallback; bindViews registers this activity on sheetBehavior, so
 * onStateChanged and onSlide receive the sheet's state and slide progress.
 */
public class OrderDetailActivity extends ContentLoadingActivity implements TwoStagesBottomSheetBehavior.StateCallback {
    /**
     * Module codes used to route parsed items. Nav, map and service items go to bottomItems and
     * drive the chrome outside the list. Recommend items get extra agent data. Every other code
     * becomes a list item in topItems.
     */
    private static final String NAV_CODE = "eleme_order_detail_nav";
    private static final String MAP_CODE = "eleme_order_detail_map";
    private static final String RECOMMEND_CODE = "eleme_order_detail_recommend";
    private static final String SERVICE_CODE = "eleme_order_detail_service";
    private static final String STATUS_CODE = "eleme_order_detail_status";
    private static final String GOODS_INFO_CODE = "eleme_order_detail_goods_info";
    private static final String GOODS_LIST_CODE = "eleme_order_detail_goodslist";
    private static final String GOODS_COUPON_CODE = "eleme_order_detail_goods_coupon";
    /**
     * Names of the intent extras read by readIntentParams and reloadIntentParams; streamId is read
     * under its literal key instead of a constant.
     */
    public static final String ORDER_ID_KEY = "orderId";
    public static final String TAOBAO_ID_KEY = "taobaoId";
    public static final String EXTRA_STR_KEY = "extraStr";
    public static final String EOS_ID_KEY = "eosId";
    public static final String ALSC_ORDER_ID_KEY = "alscOrderId";
    public static final String PAY_RESULT_CODE_KEY = "payResultCode";
    /**
     * Both are 12dp converted to pixels once when the class loads, and initRecyclerView passes
     * them to the two item decorations.
     */
    public static final int ITEM_GAP = DimenUtils.dp2px(12f);
    public static final int ITEM_SPACING = DimenUtils.dp2px(12f);
    /**
     * Static, so it outlives any single activity instance. renderMap adds the alscOrderId of every
     * order whose map was drawn with distribution info, and initMap checks it so a later opening
     * of the same order shows the map overlay at once.
     */
    private static Set<String> SHOWN_MAP_KEYS = new HashSet<>();

    /**
     * A non-empty streamId makes onCreate observe ProgressiveManager instead of sending requests;
     * only readIntentParams sets it, so onNewIntent never changes it.
     */
    protected String streamId;
    protected String payResultCode;
    /**
     * Identifiers default to the empty string and are overwritten with bundle values that also
     * default to empty; onCreate finishes the page when all three are blank.
     */
    protected String orderId = "";
    protected String taobaoId = "";
    protected String alscOrderId = "";
    protected String extraStr = "";
    protected String eosId;

    protected TwoStagesBottomSheetBehavior sheetBehavior;
    protected ToolbarLayout toolbarLayout;
    protected Toolbar toolbar;
    protected RefreshIndicator refreshIndicator;
    protected StatusContainerView statusContainer;
    protected OrderFloatLayout floatLayout;

    /**
     * Carries the orderId and the latest distribution value that renderMap stores, and is passed
     * to statusContainer.updateView in renderStatus.
     */
    private OrderInfo orderInfo = new OrderInfo();
    private OrderDetailMenuContainer menuContainer;
    protected WeatherAnimLoader weatherView;

    private RecyclerView recyclerView;
    private MagexEngine magexEngine;
    private OrderEventHandler eventHandler;
    private PageStateController pageController;

    protected LottieAnimationView lottieView;

    private MapContainer mapContainer;
    private ViewGroup mapOverlay;

    /**
     * The last rendered item sets. They are replaced only when a render brings a non-empty list,
     * so an empty response keeps the previous content, and fetchAdjustment needs at least one of
     * them to be non-empty before it merges.
     */
    private List<MagexItem> topItems = new ArrayList<>();
    private List<MagexItem> bottomItems = new ArrayList<>();

    /**
     * True until the first onResume. While it is true, fetchOrder and fetchNewOrder bind their
     * callbacks with a loading view, and onResume starts the initial split or new request instead
     * of a refresh.
     */
    private boolean firstLoad = true;
    /**
     * Gates reportPageParams. It starts true and is set again by onNewIntent when orderId,
     * taobaoId or payResultCode change, so page params are reported once per distinct order.
     */
    private boolean needsRebind = true;

    /**
     * Holds the trace id header of the latest response on any path; it is attached to module
     * tracking and to the rider distance records.
     */
    String eagleEyeId = "";
    /**
     * These timestamps are all set in onCreate. Each later check for a value above zero turns on
     * one cost log, and the render paths reset them to zero, so only the first load reports
     * timings; for example createTime 1000 and a render at 1800 gives a refreshView cost of 800
     * ms.
     */
    long createTime = 0L;
    long newMtopTime = 0L;
    long splitTime = 0L;

    private CustomerServiceFloatView floatView;
    private FloatWindowManager.Callback floatCallback;
    private WMSkeleton.Builder skeleton;

    /**
     * The split-load state machine. The first successful response moves INITIAL to FAST and the
     * second moves FAST to COMPLETE. A failure in INITIAL or FAST moves to ERROR, and
     * onSplitFinish turns ERROR into COMPLETE. The first response to arrive is treated as the fast
     * one, whatever its split type.
     */
    enum LoadStage {
        INITIAL,
        FAST,
        ERROR,
        COMPLETE
    }

    private LoadStage loadStage = LoadStage.INITIAL;

    /**
     * Two-hit bookkeeping shared by the legacy and new request paths. Whichever of the finish
     * callback and the display runnable runs first only sets oldMtopDone; the one that runs second
     * clears the timing fields.
     */
    long oldMtopTime = 0L;
    boolean oldMtopDone = false;

    /**
     * True when the first split response was rendered on its own. It decides whether the skeleton
     * hides after the first or after the final response, and whether the merged render still draws
     * the map.
     */
    boolean subsectionLoaded = false;

    /**
     * Set in onCreate from streamId; when true, the request paths in onCreate and the first
     * onResume are skipped and only the stream observer loads data.
     */
    boolean hasStreamId = false;

    /**
     * True only when the smart-id feature is on and this orderId already has a cached page or a
     * request in flight; it suppresses every other loading path.
     */
    boolean smartMode = false;

    /**
     * 分流时先返回的一份数据，等待与后返回的数据融合
     */
    private List<MagexItem> fastItems = new ArrayList<>();

    /**
     * Milliseconds from splitTime to the fast and slow responses. They stay 0 when splitTime was
     * already cleared, and mergeSplitItems compares them to tag which response arrived first.
     */
    long fastCost = 0L;
    long slowCost = 0L;

    /**
     * The trace id headers of the two split responses, reported together in the split metrics.
     */
    String fastTraceId = "";
    String slowTraceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All timers share the same start, so each path's costs are measured from activity
        // creation.
        createTime = System.currentTimeMillis();
        newMtopTime = createTime;
        splitTime = createTime;
        oldMtopTime = createTime;
        oldMtopDone = false;
        // Identifiers are read and pushed to OrderMtopManager before super.onCreate, so they are
        // in place before the base activity sets up.
        prepareEnvironment();
        readIntentParams();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.odd_layout_actvity);
        WindowUtils.setStatusBarColor(getWindow(), 0);
        WindowUtils.setImmersive(getWindow());

        // Without any of the three identifiers there is nothing to load; the method shows a toast,
        // logs, finishes and returns before any view or request is set up.
        if (StringUtils.isBlank(orderId) && StringUtils.isBlank(taobaoId) && StringUtils.isBlank(alscOrderId)) {
            OrderToast.show("订单号不能为空");
            PerfTracker.logError("onCreate failure", 4, orderId + "  " + alscOrderId + " " + taobaoId);
            finish();
            return;
        }

        hasStreamId = streamId != null && !"".equals(streamId);

        // The cache and in-flight checks use orderId only, so smart mode cannot start for an
        // intent that carries just taobaoId or alscOrderId.
        smartMode = SmartIdManager.isEnabled() && (SmartIdManager.hasCache(orderId) || SmartIdManager.isRequesting(orderId));

        // The legacy build request starts here only when no stream, no smart page and no new link
        // are in play. onResume can still start a split or new request on top of it when those
        // switches are on; for example, with the new link off and split on, both fetchOrder here
        // and fetchSplitOrder on first resume run.
        if (!hasStreamId && !smartMode && !OrderMtopManager.getInstance().isNewLinkEnabled()) {
            refreshPage("first_refresh");
        }

        // Must come before the smart-id block, because a cache hit calls onSuccess synchronously
        // and that uses skeleton and magexEngine, which are created here.
        initComponents(savedInstanceState);

        AdsManager.init();

        if (createTime > 0) {
            PerfTracker.trackCost("onCreate", createTime, System.currentTimeMillis());
        }

        if (smartMode) {
            // On success the cached page is rendered in the background and the skeleton and
            // loading view go away. On failure the message is shown, a network failure leaves the
            // retry view up and any other failure closes the page.
            SmartIdManager.Callback smartCallback = new SmartIdManager.Callback() {
                @Override
                public void onSuccess(BaseOutDo baseOutDo) {
                    applyCachePage(baseOutDo);
                    skeleton.hide();
                    hideLoading();
                    SmartIdManager.log("buildSmartSuccess", orderId);
                }

                @Override
                public void onFailure(SmartIdManager.Failure error) {
                    if (error != null && error.getMessage() != null) {
                        OrderToast.show(error.getMessage());
                    }

                    SmartIdManager.log("buildSmartFail", orderId);

                    if (error != null && error.isNetError()) {
                        showNetworkErrorView();
                    } else {
                        finish();
                    }
                }
            };
            // A cache hit is delivered synchronously; otherwise, if the request is still running,
            // the callback is queued with SmartIdManager to fire when it completes.
            if (SmartIdManager.hasCache(orderId)) {
                smartCallback.onSuccess(SmartIdManager.getCache(orderId));
                SmartIdManager.log("FindSmartId", orderId);
            } else if (SmartIdManager.isRequesting(orderId) && SmartIdManager.isEnabled()) {
                SmartIdManager.addCallback(smartCallback);
                SmartIdManager.log("smartIdRequesting", orderId);
            }
        }

        // The stream observer is the only loader left for the stream case; without a stream id the
        // request paths started elsewhere handle loading.
        if (smartMode || !hasStreamId) return;
        ProgressiveManager.observe(streamId, new ProgressiveCallback() {

            @Override
            public String getName() {
                return "orderDetailProgressive";
            }

            @Override
            public void onDataFinish(ProgressiveData cache, ProgressiveResult result) {
                handleResult((MtopProgressiveData) cache, result);
            }

            // Only the "fast" and "slow" modes are handled, and both go through the same split
            // handlers with an empty split type and fromStream "1". The first stream result
            // therefore becomes the fast stage and the second is merged with it, exactly like the
            // two split requests.
            public void handleResult(MtopProgressiveData cache, ProgressiveResult result) {
                if (cache == null) {
                    return;
                }
                String mode = cache.getMode();
                if (mode == null || "".equals(mode)) {
                    return;
                }
                switch (mode) {
                    case "fast":
                    case "slow":
                        MtopResponse mtopResponse = null;
                        BaseOutDo baseDTO = null;
                        MtopException fail = null;
                        // The output map values are checked with instanceof, so a missing or
                        // differently typed entry becomes null instead of throwing a
                        // ClassCastException.
                        if (result instanceof ProgressiveResult.Success) {
                            // 解析 返回的mtop接口数据
                            mtopResponse = result.getOutputData().get("mtopResponse") instanceof MtopResponse ? (MtopResponse) result.getOutputData().get
                                    ("mtopResponse") : null;

                            baseDTO = result.getOutputData().get("baseOutDo") instanceof BaseOutDo ? (BaseOutDo) result.getOutputData().get
                                    ("baseOutDo") : null;

                            onSplitSuccess("", "first_refresh", "1", true, mtopResponse, baseDTO);
                            // Finish runs after success or failure so the stage machine can hide
                            // the skeleton or advance from ERROR to COMPLETE, matching the finish
                            // callback of the request path.
                            onSplitFinish("", "first_refresh", true);
                        } else if (result instanceof ProgressiveResult.Failure) {
                            // 失败
                            fail = result.getOutputData().get("exception") instanceof MtopException ? (MtopException) result.getOutputData().get
                                    ("exception") : null;
                            onSplitFailure("", "first_refresh", true, fail);
                            onSplitFinish("", "first_refresh", true);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so reloadIntentParams reads the new extras. The old values are
        // captured beforehand to detect a switch to another order or pay result, which marks the
        // page params for re-reporting on the next onResume.
        super.onNewIntent(intent);
        // 更新intent
        setIntent(intent);

        try {
            String oldPayResultCode = payResultCode;
            String oldOrderId = orderId;
            String oldTaobaoId = taobaoId;
            if (intent != null) {
                reloadIntentParams();
            }
            if (!TextUtils.equals(oldOrderId, orderId) || !TextUtils.equals(oldTaobaoId, taobaoId) || !TextUtils.equals(payResultCode, oldPayResultCode)) {
                needsRebind = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents(Bundle savedInstanceState) {
        // Order matters: bindViews creates recyclerView and sheetBehavior, which initRecyclerView
        // and the render paths need, and the skeleton is shown last over the bound layout.
        initPageController();
        bindViews(savedInstanceState);
        initRecyclerView();
        initEventHandler();
        initFloatWindow();
        showSkeleton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic page controller while the page is hidden; renderMap restarts it
        // through toggleLoading, and so does the finish callback of fetchAdjustment.
        pageController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume but reports only when needsRebind is set.
        reportPageParams();
        if (firstLoad) {
            if (createTime > 0) {
                PerfTracker.trackCost("firstResume", createTime, System.currentTimeMillis());
            }
            firstLoad = false;
            // Stream and smart pages load elsewhere. Otherwise the split request wins over the new
            // request, and with both switches off nothing more starts here because onCreate
            // already issued the legacy request.
            if (smartMode || hasStreamId) return;
            if (OrderMtopManager.getInstance().isSplitEnabled()) {
                fetchSplitOrder("first_refresh", true);
            } else if (OrderMtopManager.getInstance().isNewMtopEnabled()) {
                fetchNewOrder("first_refresh", true);
            }
        } else {
            // Every later resume reloads through the legacy path with the literal type
            // "on_resume_refersh", using the identifiers that onNewIntent may have replaced.
            refreshPage("on_resume_refersh");
        }
    }

    private void reportPageParams() {
        if (!needsRebind) {
            return;
        }
        needsRebind = false;
        PageParamReporter.report(this, orderId, taobaoId, payResultCode);
    }

    @Override
    public void onDestroy() {
        // Map and engine teardown is wrapped so that a failure there still lets super.onDestroy
        // run.
        try {
            if (mapContainer != null) {
                mapContainer.clear();
                mapContainer.onDestroy();
            }
            if (magexEngine != null) {
                magexEngine.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initPageController() {
        pageController = new PageStateController();
    }

    private void initEventHandler() {
        eventHandler = new OrderEventHandler();
        eventHandler.init();
    }

    private void initFloatWindow() {
        // The floating customer-service window exists only when this A/B switch is on; otherwise
        // floatView and floatCallback stay null.
        if (!AbTestUtils.isSwitchOn("android_order_floating", "isOpen", "1", "1")) {
            return;
        }
        floatView = new CustomerServiceFloatView(getActivity());
        floatCallback = new FloatWindowManager.Callback() {
            @Override
            public void show() {
                // Places the window in the bottom-right corner, 16dp above the screen bottom,
                // using its reported size or 76dp by default; for a 1080x2340 screen at density 3,
                // the 228px default gives x = 852 and y = 2340 - 48 - 228 = 2064.
                int width = DimenUtils.dp2px(76f);
                int height = DimenUtils.dp2px(76f);
                if (floatView.getWindowInfo() != null) {
                    width = floatView.getWindowInfo().getWidth();
                    height = floatView.getWindowInfo().getHeight();
                }

                floatView.show(
                        DimenUtils.getScreenWidth(getContext()) - width,
                        DimenUtils.getScreenHeight(getContext()) - DimenUtils.dp2px(16f) - height);
            }

            @Override
            public void hide() {
                floatView.dismiss();
            }

            @Override
            public CustomerServiceFloatView getFloatView() {
                return floatView;
            }
        };
        FloatWindowManager.INSTANCE.register(floatCallback);
    }

    private void showSkeleton() {
        // With no content loading layout the skeleton field stays null; every later hide call
        // depends on it having been created here.
        ContentLoadingLayout contentLoadingLayout = getContentLoadingLayout();
        if (contentLoadingLayout == null) {
            return;
        }

        // The plain loading view is shown first, and the shimmer skeleton is then attached to its
        // ele_loading_view child.
        contentLoadingLayout.showLoading(false);

        skeleton = new WMSkeleton.Builder()
                .setShimmer(true)
                .setTarget(contentLoadingLayout.findViewById(R.id.ele_loading_view))
                .load("wm_skeleton", "wmOrderDetail");

        skeleton.show();
    }

    private void refreshPage(String refreshType) {
        // Passes showLoading false, but fetchOrder still binds with the loading view while
        // firstLoad is true.
        fetchOrder(refreshType, false);
    }

    private void fetchOrder(final String refreshType, boolean showLoading) {
        if (oldMtopTime > 0) {
            PerfTracker.trackMtopCost("OldMtop_Start", oldMtopTime, System.currentTimeMillis());
        }

        Map<String, String> params = new HashMap<>();
        params.put("refreshType", refreshType);

        // The legacy callback parses the page on a TaskExecutor2 worker, routes and prerenders
        // items there, and hands the result to renderAdjustedLayout, which applies it on the main
        // thread.
        OrderMtopCallback callback = new OrderMtopCallback() {
            @Override
            public void onSuccess(int flag, final MtopResponse response, BaseOutDo dto) {
                super.onSuccess(flag, response, dto);

                if (oldMtopTime > 0) {
                    PerfTracker.trackMtopCost("OldMtop_SUCCESS", oldMtopTime, System.currentTimeMillis());
                }

                // The trace id is the header value turned to text by String.valueOf, so a missing
                // header gives the text "null"; it also becomes the page-wide eagleEyeId.
                String traceId = "";
                if (response != null && response.getHeaderFields() != null) {
                    traceId = String.valueOf(response.getHeaderFields().get("x-eagleeye-id"));
                    eagleEyeId = traceId;
                }

                PerfTracker.trackRequest("build", "build", traceId, refreshType, orderId);
                if (dto instanceof OrderMtopPagePO && ((OrderMtopPagePO) dto).po != null) {
                    // Ads data is copied into the engine's global params before the page is parsed
                    // and bound.
                    syncAdsData();
                    final MagexPage page = ((OrderMtopPagePO) dto).po;
                    Runnable rr = new Runnable() {
                        @Override
                        public void run() {
                            // The first-screen code marks how far items are prerendered on this
                            // worker to measure the sheet height. Once the matching item is
                            // reached the variable becomes null, and later items go to trackItems;
                            // for items [A, status, B], with first-screen code status, A and
                            // status are measured and B is queued.
                            String eleme_order_detail_status = ItemUtils.getFirstScreenCode(page);
                            List<MagexItem> topItems = new ArrayList<>();
                            List<MagexItem> bottomItems = new ArrayList<>();
                            List<MagexItem> trackItems = new ArrayList<>();

                            boolean statusRendered = false;
                            boolean goodsInfoRendered = false;
                            boolean goodsListRendered = false;
                            boolean goodsCouponRendered = false;
                            boolean mapRendered = false;

                            MagexItem navItem = null, mapItem = null, serviceItem = null;

                            List<MagexItem> items = MagexParser.parse(page);
                            int handleHeight = 0;
                            if (items != null && !items.isEmpty()) {
                                int index = 0;
                                int size = items.size();
                                for (int i = 0; i < size; i++) {
                                    final MagexItem item = items.get(i);

                                    if (NAV_CODE.equalsIgnoreCase(item.getCode())) {
                                        bottomItems.add(item);
                                        navItem = item;
                                    } else if (MAP_CODE.equalsIgnoreCase(item.getCode())) {
                                        bottomItems.add(item);
                                        try {
                                            JSONObject fields = item.getFields();
                                            if (fields != null && !fields.containsKey("has_distribution_info")) {
                                                PerfTracker.trackModule(GOODS_LIST_CODE, orderId, eagleEyeId, "");
                                            }
                                        } catch (Exception e) {
                                        }
                                        mapItem = item;
                                        mapRendered = true;
                                    } else if (SERVICE_CODE.equalsIgnoreCase(item.getCode())) {
                                        bottomItems.add(item);
                                        serviceItem = item;
                                    } else if (RECOMMEND_CODE.equalsIgnoreCase(item.getCode())) {
                                        item.putExtraData("skip_realtime", true);
                                        item.putExtraData("agent_get_field_data", true);
                                        item.putExtraData("agent_title_name", "猜你喜欢");
                                        item.putExtraData("agent_title_bg_color", "#f5f5f5");
                                        item.putExtraData("inner_agent_name", "order_detail_dishes");
                                        topItems.add(item);
                                    } else {
                                        // agent_num counts only list items, so nav, map, service
                                        // and recommend items never use up a number; with items
                                        // [nav, A, recommend, B], A gets 0 and B gets 1.
                                        item.putExtraData("agent_num", index++);
                                        if (StringUtils.isNotBlank(eleme_order_detail_status)) {
                                            handleHeight += ItemUtils.prerender(getContext(), item, magexEngine.getRenderContext());
                                            if (eleme_order_detail_status.equals(item.getCode())) {
                                                //已经渲染了，这里置空就不会重复渲染
                                                eleme_order_detail_status = null;
                                            }
                                        } else {
                                            trackItems.add(item);
                                        }

                                        topItems.add(item);

                                        // Each presence flag records that a key module arrived. An
                                        // empty voList also logs the module as empty, and the
                                        // checks after the loop log any key module that never
                                        // arrived.
                                        if (STATUS_CODE.equalsIgnoreCase(item.getCode())) {
                                            statusRendered = true;
                                            if (CollectionUtils.isEmpty(item.getVoList())) {
                                                PerfTracker.trackModuleEmpty(item.getCode(), String.valueOf(orderId));

                                                PerfTracker.trackModule(item.getCode(), orderId, eagleEyeId, refreshType);
                                            }
                                        }

                                        if (GOODS_INFO_CODE.equalsIgnoreCase(item.getCode())) {
                                            goodsInfoRendered = true;
                                            if (CollectionUtils.isEmpty(item.getVoList())) {
                                                PerfTracker.trackModuleEmpty(item.getCode(), String.valueOf(orderId));

                                                PerfTracker.trackModule(item.getCode(), orderId, eagleEyeId, refreshType);
                                            }
                                        }

                                        if (GOODS_LIST_CODE.equalsIgnoreCase(item.getCode())) {
                                            goodsListRendered = true;
                                            if (CollectionUtils.isEmpty(item.getVoList())) {
                                                PerfTracker.trackModuleEmpty(item.getCode(), String.valueOf(orderId));
                                                PerfTracker.trackModule(item.getCode(), orderId, eagleEyeId, refreshType);
                                            }
                                        }

                                        if (GOODS_COUPON_CODE.equalsIgnoreCase(item.getCode())) {
                                            goodsCouponRendered = true;
                                            if (CollectionUtils.isEmpty(item.getVoList())) {
                                                PerfTracker.trackModuleEmpty(item.getCode(), String.valueOf(orderId));
                                                PerfTracker.trackModule(item.getCode(), orderId, eagleEyeId, refreshType);
                                            }
                                        }

                                    }

                                }
                            }

                            if (createTime > 0) {
                                PerfTracker.trackCostWithTrace("parse", createTime, System.currentTimeMillis(), eagleEyeId);
                            }

                            // The peek height is the measured first-screen height plus 100dp, or
                            // 200dp when nothing was measured; at density 3, a measured 600px
                            // gives 900px.
                            renderAdjustedLayout(handleHeight == 0 ? DimenUtils.dpToPx(200f) : handleHeight + DimenUtils
                                    .dpToPx(100f), topItems, bottomItems, navItem, mapItem, serviceItem);

                            // After the layout post, at most the first five items past the first
                            // screen are prerendered on this worker to warm them.
                            if (!trackItems.isEmpty()) {
                                for (int i = 0, size = trackItems.size(); i < size; i++) {
                                    if (i >= 5) break;

                                    MagexItem item = trackItems.get(i);
                                    ItemUtils.prerender(getContext(), item, magexEngine.getRenderContext());
                                }
                            }

                            if (!mapRendered) {
                                PerfTracker.trackModule(MAP_CODE, orderId, eagleEyeId, refreshType);
                            }

                            if (!goodsCouponRendered) {
                                PerfTracker.trackModule(GOODS_COUPON_CODE, orderId, eagleEyeId, refreshType);
                            }

                            if (!statusRendered) {
                                PerfTracker.trackModule(STATUS_CODE, orderId, eagleEyeId, refreshType);
                            }

                            if (!goodsInfoRendered) {
                                PerfTracker.trackModule(GOODS_INFO_CODE, orderId, eagleEyeId, refreshType);
                            }

                            if (!goodsListRendered) {
                                PerfTracker.trackModule(GOODS_LIST_CODE, orderId, eagleEyeId, refreshType);
                            }
                        }
                    };

                    // Parsing and prerendering run on TaskExecutor2 at priority 20 instead of
                    // inside the network callback.
                    TaskExecutor2.executeWithPriority(rr, 20);
                } else {
                    PerfTracker
                            .trackRequestError("build", "build poError", refreshType,
                                    orderId, MtopException.buildCheckoutException(false, response));
                }
            }

            @Override
            public void onFailure(MtopException fail) {
                super.onFailure(fail);

                PerfTracker.trackRequestError("build", refreshType, "build", orderId, fail);

                // This path only shows a toast on failure; unlike the split and new paths it never
                // shows the network error view or finishes.
                OrderToast.show(fail.readableMessage());
                PerfTracker.logError("build_failure", 4, orderId + "  " + alscOrderId + " " + taobaoId);

                if (oldMtopTime > 0) {
                    PerfTracker.trackMtopCost("OldMtop_FAIL", oldMtopTime, System.currentTimeMillis());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (createTime > 0) {
                    PerfTracker.trackCost("build", createTime, System.currentTimeMillis());
                }
                if (oldMtopTime > 0) {
                    PerfTracker.trackMtopCost("OldMtop_FINISH", oldMtopTime, System.currentTimeMillis());
                    if (oldMtopDone) {
                        oldMtopTime = 0L;
                    }
                    oldMtopDone = true;
                }
                // The skeleton and loading view are hidden on success and failure alike, since
                // onFinish follows both.
                skeleton.hide();
                hideLoading();
            }
        };
        // The first load and explicit requests show the loading view; later refreshes bind
        // silently.
        if (firstLoad || showLoading) {
            callback.bindWithLoading(this);
        } else {
            callback.bind(this).silent();
        }
        OrderMtopManager.getInstance().requestDetail(params, callback);
    }

    private void applyCachePage(BaseOutDo baseDTO) {
        // Only an OrderCachePageDTO with a page is rendered; any other cached object is ignored
        // and the skeleton is still hidden by the caller.
        if (baseDTO instanceof OrderCachePageDTO && ((OrderCachePageDTO) baseDTO).po != null) {
            syncAdsData();
            final MagexPage page = ((OrderCachePageDTO) baseDTO).po;
            TaskExecutor2.executeWithPriority(new Runnable() {
                @Override
                public void run() {
                    renderPage(page);
                }
            }, 20);
        }
    }

    /**
     * Same routing as the legacy path, but without measuring first-screen heights or tracking
     * modules. Layout is posted to the main thread, and up to five items after the first-screen
     * module are then prerendered on the calling thread.
     */
    private void renderPage(final MagexPage page) {
        String eleme_order_detail_status = ItemUtils.getFirstScreenCode(page);
        final List<MagexItem> topItems = new ArrayList<>();
        final List<MagexItem> bottomItems = new ArrayList<>();
        final List<MagexItem> trackItems = new ArrayList<>();
        MagexItem navItem = null, mapItem = null, serviceItem = null;
        List<MagexItem> items = MagexParser.parse(page);
        if (!items.isEmpty()) {
            int index = 0;
            for (int i = 0; i < items.size(); i++) {
                MagexItem item = items.get(i);

                if (NAV_CODE.equalsIgnoreCase(item.getCode())) {
                    bottomItems.add(item);
                    navItem = item;
                } else if (MAP_CODE.equalsIgnoreCase(item.getCode())) {
                    bottomItems.add(item);
                    mapItem = item;
                } else if (SERVICE_CODE.equalsIgnoreCase(item.getCode())) {
                    bottomItems.add(item);
                    serviceItem = item;
                } else if (RECOMMEND_CODE.equalsIgnoreCase(item.getCode())) {
                    item.putExtraData("skip_realtime", true);
                    item.putExtraData("agent_get_field_data", true);
                    item.putExtraData("agent_title_name", "猜你喜欢");
                    item.putExtraData("agent_title_bg_color", "#f5f5f5");
                    item.putExtraData("inner_agent_name", "order_detail_dishes");
                    topItems.add(item);
                } else {
                    item.putExtraData("agent_num", index++);
                    if (StringUtils.isNotBlank(eleme_order_detail_status)) {
                        if (eleme_order_detail_status.equals(item.getCode())) {
                            eleme_order_detail_status = null;
                        }
                    } else {
                        trackItems.add(item);
                    }

                    topItems.add(item);
                }

            }
        }

        // Final copies so the posted runnable can capture the routed items.
        final MagexItem finalNavItem = navItem;
        final MagexItem finalMapItem = mapItem;
        final MagexItem finalServiceItem = serviceItem;
        MainThreadHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                renderLayout(topItems, bottomItems, finalNavItem, finalMapItem, finalServiceItem);
            }
        });

        if (!trackItems.isEmpty()) {
            for (int i = 0, size = trackItems.size(); i < size; i++) {
                if (i >= 5) break;

                MagexItem item = trackItems.get(i);
                ItemUtils.prerender(getContext(), item, magexEngine.getRenderContext());
            }
        }
    }

    private void renderLayout(List<MagexItem> topItems, List<MagexItem> bottomItems, MagexItem navItem, MagexItem
            mapItem, MagexItem serviceItem) {
        // Cached pages use a fixed 280dp peek height and pass true so the map, if present, renders
        // in animated mode.
        renderSections(DimenUtils.dpToPx(280f), topItems, bottomItems, navItem, mapItem, serviceItem, true);
        SmartIdManager.log("buildRender", orderId);
    }

    /**
     * Applies a partial update after a "time_to_refresh" event. The response "data" object maps
     * module codes to field patches that are merged into the current items, and only the changed
     * chrome is re-rendered.
     */
    private void fetchAdjustment(final String refreshType) {
        Map<String, String> params = new HashMap<>();
        params.put("refreshType", refreshType);

        OrderMtopCallback callback = new OrderMtopCallback() {
            @Override
            public void onSuccess(int flag, final MtopResponse response, BaseOutDo dto) {
                super.onSuccess(flag, response, dto);

                String traceId = "";
                if (response != null && response.getHeaderFields() != null) {
                    traceId = String.valueOf(response.getHeaderFields().get("x-eagleeye-id"));
                    eagleEyeId = traceId;
                }

                PerfTracker.trackRequest("adjust", "adjust", traceId, refreshType, orderId);
                // The raw response bytes are parsed with fastjson here, not taken from the
                // response DTO.
                final JSONObject json = JSON.parseObject(response.getBytedata(), JSONObject.class);
                Object data = null;
                if (json != null && json.containsKey("data") && json.get("data") != null) {
                    data = json.get("data");
                }
                // Nothing is merged before a first render has filled the item lists, or when
                // "data" is not an object.
                if ((CollectionUtils.isEmpty(topItems) && CollectionUtils.isEmpty(bottomItems)) || !(data instanceof JSONObject)) {
                    return;
                }
                // The current peek height is kept, so an adjustment does not resize the sheet.
                final int mode = sheetBehavior.getPeekHeight();
                final JSONObject dataObject = (JSONObject) data;
                // The copied lists hold the same item objects, so the merges on the worker also
                // change the items in the activity's own lists.
                final ArrayList<MagexItem> topCopy = new ArrayList<>(topItems);
                final ArrayList<MagexItem> bottomCopy = new ArrayList<>(bottomItems);
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (MagexItem item : topCopy) {
                            if (StringUtils.isNotBlank(item.getCode()) && dataObject.containsKey(item.getCode())) {
                                ItemUtils.mergeFields(item, dataObject.getJSONObject(item.getCode()));
                            }
                        }

                        MagexItem newNav = null, newMap = null, newService = null;
                        // A bottom item is passed on only when mergeFields reports a change, so
                        // unchanged nav, map or service modules are not re-rendered.
                        for (MagexItem item : bottomCopy) {
                            if (StringUtils.isNotBlank(item.getCode()) && dataObject.containsKey(item.getCode()) && ItemUtils.mergeFields(item, dataObject.getJSONObject(item.getCode()))) {
                                if (NAV_CODE.equalsIgnoreCase(item.getCode())) {
                                    newNav = item;
                                } else if (MAP_CODE.equalsIgnoreCase(item.getCode())) {
                                    newMap = item;
                                } else if (SERVICE_CODE.equalsIgnoreCase(item.getCode())) {
                                    newService = item;
                                }
                            }
                        }

                        renderAdjustedLayout(mode, topCopy, bottomCopy, newNav, newMap, newService);
                    }
                });
            }

            @Override
            public void onFailure(MtopException fail) {
                super.onFailure(fail);

                PerfTracker.trackRequestError("adjust", refreshType, orderId, "adjust", fail);

                OrderToast.show(fail.readableMessage());
                PerfTracker.logError("adjust_failure", 4, orderId + "  " + alscOrderId + " " + taobaoId);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The page controller restarts after every adjustment, success or failure.
                pageController.start();
            }
        };

        callback.bindWithLoading(this);

        OrderMtopManager.getInstance().requestAdjust(params, callback);
    }

    private void renderAdjustedLayout(final int mode, final List<MagexItem> topItems, final List<MagexItem>
            bottomItems, final MagexItem navItem, final MagexItem mapItem,
                                      final MagexItem serviceItem) {
        // Everything here touches views, so it runs as one main-thread post; item lists are
        // replaced only when the new ones are non-empty.
        MainThreadHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isNotEmpty(topItems)) {
                    OrderDetailActivity.this.topItems.clear();
                    OrderDetailActivity.this.topItems.addAll(topItems);
                }

                if (CollectionUtils.isNotEmpty(bottomItems)) {
                    OrderDetailActivity.this.bottomItems.clear();
                    OrderDetailActivity.this.bottomItems.addAll(bottomItems);
                }

                sheetBehavior.setPeekHeight(mode);
                if (navItem != null) {
                    // The nav item's fields drive three independent actions in order: opening a
                    // scheme, showing a popup dialog and showing a feedback sheet; each sits in
                    // its own try so a bad entry skips only that action.
                    renderStatus(navItem);
                    JSONObject fields;

                    try {
                        fields = navItem.getFields();
                        if (fields != null && fields.containsKey("scheme")) {
                            String scheme = fields.getString("scheme");
                            if (scheme != null && scheme.length() > 0) {
                                SchemeRouter.from(getContext(), scheme).open();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        fields = navItem.getFields();
                        if (fields != null && fields.containsKey("popup")) {
                            JSONObject popupJSON = fields.getJSONObject("popup");
                            PopupInfo info = GsonProvider.get().fromJson(popupJSON.toJSONString(), PopupInfo.class);
                            if (info != null) {
                                showPopup(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        fields = navItem.getFields();
                        if (fields != null && fields.containsKey("feedback_popup")) {
                            JSONObject popupJSON = fields.getJSONObject("feedback_popup");
                            FeedbackPopup info = GsonProvider.get().fromJson(popupJSON.toJSONString(), FeedbackPopup.class);
                            if (info != null) {
                                showFeedbackDialog(info);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapItem != null) {
                    // noMapRefreshFlag defaults to false and is passed to renderMap, which keeps
                    // the page controller running when it is set even without distribution info.
                    boolean noMapRefreshFlag = navItem != null
                            && navItem.getFields() != null
                            && navItem.getFields().containsKey("noMapRefreshFlag") ?
                            navItem.getFields().getBoolean("noMapRefreshFlag") : false;

                    // Non-animated, so the sheet only switches to map mode when the overlay is
                    // currently hidden.
                    renderMap(mapItem, mode, false, noMapRefreshFlag);
                }
                if (serviceItem != null) {
                    floatLayout.render(serviceItem);
                }

                magexEngine.setData(OrderDetailActivity.this.topItems);
                toolbarLayout.enableDrawBackground(true);

                // The first completed render logs refreshView and zeroes every timer, so refreshes
                // do not report startup costs.
                if (createTime > 0) {
                    PerfTracker.trackCost("refreshView", createTime, System.currentTimeMillis());
                    createTime = 0L;
                    newMtopTime = 0L;
                    splitTime = 0L;
                    oldMtopTime = 0L;
                }

                // Because the block above zeroes oldMtopTime whenever createTime was still set,
                // the following logs run only on a render where createTime had already been
                // cleared but oldMtopTime had not.
                if (oldMtopTime > 0) {
                    PerfTracker.trackMtopCost("OldMtop_DATA_FINISH", oldMtopTime, System.currentTimeMillis());
                }

                if (oldMtopTime > 0) {
                    postToContainer(new Runnable() {
                        @Override
                        public void run() {
                            if (oldMtopTime > 0) {
                                PerfTracker.trackMtopCost("OldMtop_Display", oldMtopTime, System.currentTimeMillis());
                                if (oldMtopDone) {
                                    oldMtopTime = 0L;
                                }
                                oldMtopDone = true;
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * The new single request. A successful page is rendered right away with the nav height it
     * carries, with tail preloading and map rendering on; a failure on a loading call shows the
     * retry view or closes the page.
     */
    private void fetchNewOrder(final String refreshType, final boolean showLoading) {

        if (newMtopTime > 0) {
            PerfTracker.trackMtopCost("NewMtop_Start", newMtopTime, System.currentTimeMillis());
        }

        OrderMtopCallback callback = new OrderMtopCallback() {
            @Override
            public void onSuccess(int flag, MtopResponse response, BaseOutDo dto) {
                super.onSuccess(flag, response, dto);

                if (newMtopTime > 0) {
                    PerfTracker.trackMtopCost("NewMtop_SUCCESS", newMtopTime, System.currentTimeMillis());
                }

                String traceId = "";
                if (response != null && response.getHeaderFields() != null) {
                    traceId = String.valueOf(response.getHeaderFields().get("x-eagleeye-id"));
                    eagleEyeId = traceId;
                }

                if (dto instanceof OrderMtopPagePO && ((OrderMtopPagePO) dto).po != null) {
                    PerfTracker.trackRequest("build", "build", traceId, refreshType, orderId);

                    syncAdsData();
                    final MagexPage page = ((OrderMtopPagePO) dto).po;
                    // The nav height comes from the page, falling back to 290 when it is absent;
                    // renderBody uses it only when no status item was measured.
                    final float navHeight = ItemUtils.getNavHeight(page, 290.0F);

                    renderBody(refreshType, MagexParser.parse(page), navHeight, true, true);

                    if (newMtopTime > 0) {
                        PerfTracker.trackMtopCost("NewMtop_DATA_FINISH", newMtopTime, System.currentTimeMillis());
                    }

                    if (newMtopTime > 0) {
                        // The display log is queued on the container view so it runs on the main
                        // thread after the render work; it shares the two-hit oldMtopDone
                        // bookkeeping with onFinish.
                        postToContainer(new Runnable() {
                            @Override
                            public void run() {
                                if (newMtopTime > 0) {
                                    PerfTracker.trackMtopCost("NewMtop_Display", newMtopTime, System.currentTimeMillis());
                                    if (oldMtopDone) {
                                        createTime = 0L;
                                        newMtopTime = 0L;
                                        oldMtopTime = 0L;
                                    }
                                    oldMtopDone = true;
                                }
                            }
                        });
                    }
                } else {
                    PerfTracker
                            .trackRequestError("build", refreshType, "build",
                                    orderId, MtopException.buildCheckoutException(false, response));
                }
            }

            @Override
            public void onFailure(MtopException fail) {
                super.onFailure(fail);

                if (newMtopTime > 0) {
                    PerfTracker.trackMtopCost("NewMtop_FAIL", newMtopTime, System.currentTimeMillis());
                }

                PerfTracker.trackRequestError("build", refreshType, "build",
                        orderId, fail);

                OrderToast.show(fail.readableMessage());
                PerfTracker.logError("build_failure", 4, orderId + "  " + alscOrderId + " " + taobaoId);
                super.onFailure(fail);

                // Only loading-bound calls react on screen: a network error leaves the retry view
                // up and any other error finishes the activity.
                if (showLoading) {
                    if (fail.isNetError()) {
                        showNetworkErrorView();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (newMtopTime > 0) {
                    PerfTracker.trackMtopCost("NewMtop_FINISH", newMtopTime, System.currentTimeMillis());
                    if (oldMtopDone) {
                        createTime = 0L;
                        newMtopTime = 0L;
                        oldMtopTime = 0L;
                    }
                    oldMtopDone = true;
                }
                skeleton.hide();
                hideLoading();
            }
        };

        if (firstLoad || showLoading) {
            callback.bindWithLoading(this);
        } else {
            callback.bind(this).silent();
        }
        OrderMtopManager.getInstance().requestNewDetail(orderId, taobaoId, alscOrderId, extraStr, OrderMtopCallback.wrap(callback));
    }

    /**
     * 分流 Adapter 预热
     *
     * @param fastItems
     */
    private void preloadItems(final List<MagexItem> fastItems) {
        if (CollectionUtils.isEmpty(fastItems)) return;

        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                warmUpItems(fastItems);
            }
        });
    }

    private void warmUpItems(List<MagexItem> fastItems) {
        // Walks from the last item to the first, skipping items with no field entries. Each item's
        // failure is caught, counted and printed, so one bad module does not stop the rest.
        for (int i = fastItems.size() - 1; i >= 0; i--) {
            try {
                MagexItem item = fastItems.get(i);
                JSONObject fields = item.getFields();
                if (!CollectionUtils.hasEntries(fields)) continue;
                ItemUtils.prerender(getContext(), item, magexEngine.getRenderContext());
            } catch (Throwable throwable) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("throwable", throwable.getMessage());
                PerfTracker.trackCount("preloadException", 1, "preloadException", map);
                throwable.printStackTrace();
            }
        }
    }


    /**
     * 分流请求的回调
     *
     * @param splitType   "1"：快速 "2"：慢速
     * @param refreshType
     * @param showLoading
     * @return
     */
    private OrderMtopCallback buildSplitCallback(final String splitType, final String refreshType, final boolean showLoading) {
        // Each of the three callbacks forwards to the shared split handlers with fromStream "0",
        // so request results and stream results move the same loadStage machine.
        return new OrderMtopCallback() {

            @Override
            public void onSuccess(int flag, MtopResponse response, BaseOutDo dto) {
                super.onSuccess(flag, response, dto);
                onSplitSuccess(splitType, refreshType, "0", showLoading, response, dto);
            }

            @Override
            public void onFailure(MtopException fail) {
                super.onFailure(fail);
                onSplitFailure(splitType, refreshType, showLoading, fail);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onSplitFinish(splitType, refreshType, showLoading);
            }
        };
    }

    /**
     * 分流-共用onSuccess
     *
     * @param splitType
     * @param refreshType
     * @param fromStream  "1"：来自流式数据 "0"：来自分流请求
     * @param showLoading
     * @param response
     * @param dto
     */
    private void onSplitSuccess(final String splitType, final String refreshType,
                                final String fromStream, final boolean showLoading,
                                final MtopResponse response, final BaseOutDo dto) {
        PerfTracker.trackSplitResult(splitType, orderId, refreshType, fromStream);

        if (splitTime > 0) {
            PerfTracker.trackSplitCost("splitSuccess", splitType, splitTime, System.currentTimeMillis());
        }

        // The stage, not splitType, decides the branch: whichever response comes first is parsed,
        // kept in fastItems and possibly rendered, and the next one is merged with it.
        switch (loadStage) {
            case INITIAL:
                loadStage = LoadStage.FAST;

                if (splitTime > 0) {
                    fastCost = System.currentTimeMillis() - splitTime;
                }

                if (response != null && response.getHeaderFields() != null) {
                    fastTraceId = String.valueOf(response.getHeaderFields().get("x-eagleeye-id"));
                    eagleEyeId = fastTraceId;
                }

                // loadStage has already moved to FAST here, so after this return the next response
                // goes to the merge branch with whatever fastItems holds.
                if (dto == null) {
                    PerfTracker.trackSplitError(splitType, orderId, MtopException.buildCheckoutException(false, response));
                    return;
                }
                final MagexPage page = ((OrderMtopPagePO) dto).po;

                if (((OrderMtopPagePO) dto).po == null) {
                    return;
                }
                List<MagexItem> items = MagexParser.parse(page);
                // Fast items are warmed on a worker thread even when they are not rendered yet.
                preloadItems(items);

                boolean statusRendered = false;
                boolean mapRendered = false;

                MagexItem mapItem = null, navItem = null;

                // Items whose fields are null are left out of the nav, status and map search.
                for (MagexItem item : items) {
                    if (item.getFields() == null) {
                        continue;
                    }

                    if (NAV_CODE.equalsIgnoreCase(item.getCode())) {
                        navItem = item;
                    }

                    if (STATUS_CODE.equals(item.getCode())) {
                        statusRendered = true;
                    }

                    if (MAP_CODE.equals(item.getCode())) {
                        mapItem = item;
                    }
                }

                // A fast map module is drawn at once with peek 290, before the list, and any
                // exception is counted and printed so the list render still happens.
                if (mapItem != null) {
                    try {
                        boolean noMapRefreshFlag = navItem != null
                                && navItem.getFields() != null
                                && navItem.getFields().containsKey("noMapRefreshFlag") ?
                                navItem.getFields().getBoolean("noMapRefreshFlag") : false;

                        mapRendered = true;
                        renderMap(mapItem, 290, true, noMapRefreshFlag);
                    } catch (Exception e) {
                        PerfTracker.trackCount("preloadException", 1, "preloadException", null);
                        e.printStackTrace();
                    }
                }


                // Two A/B configs decide whether the fast data renders on its own. With subsection
                // loading off it never does. With the control config off it needs both status and
                // map; with it on, status alone is enough. In the status-and-map case a missing
                // module leaves subsectionLoaded at its previous value.
                if (!AbTestUtils.isConfigOn("android_orderdetail_subsection_load", "enable", "0", "1")) {
                    subsectionLoaded = false;
                } else {
                    if (!AbTestUtils.isConfigOn("android_orderdetail_subsection_control", "enable", "0", "1")) {
                        // 状态和地图都已返回时才先行渲染
                        if (statusRendered && mapRendered) {
                            subsectionLoaded = true;
                        }
                    } else {
                        if (statusRendered) {
                            subsectionLoaded = true;
                        } else {
                            subsectionLoaded = false;
                        }
                    }
                }


                if (subsectionLoaded) {
                    // An early render without the map (already drawn above) and without tail
                    // preloading.
                    renderBody(refreshType, items, 290.0F, false, false);
                }

                if (subsectionLoaded && getActivity() != null && !getActivity().isFinishing()) {
                    skeleton.hide();
                    hideLoading();
                }
                // Fast items are kept whether or not they were rendered, because the merge branch
                // needs them.
                fastItems.addAll(items);
                break;
            case FAST:
                // The second response completes the load: its items are warmed, merged with
                // fastItems and rendered with the nav height from this page.
                loadStage = LoadStage.COMPLETE;

                if (splitTime > 0) {
                    slowCost = System.currentTimeMillis() - splitTime;
                }

                if (response != null && response.getHeaderFields() != null) {
                    slowTraceId = String.valueOf(response.getHeaderFields().get("x-eagleeye-id"));
                }

                syncAdsData();
                MagexPage slowPage = ((OrderMtopPagePO) dto).po;
                List<MagexItem> slowItems = MagexParser.parse(slowPage);

                preloadItems(slowItems);

                List<MagexItem> splitItems = mergeSplitItems(splitType, fastItems, slowItems);
                float navHeight = ItemUtils.getNavHeight(slowPage, 290.0F);
                /*
                 * 融合分流后的 Fast 和 Slow 两份数据，进行绘制
                 */
                renderBody(refreshType, splitItems, navHeight, false, !subsectionLoaded);
                break;
            default:
                break;
        }

    }

    private void onSplitFailure(final String splitType, final String refreshType,
                                final boolean showLoading, final MtopException fail) {
        PerfTracker.trackSplitError(splitType, orderId, fail);

        if (splitTime > 0) {
            PerfTracker.trackSplitCost("splitFail", splitType, splitTime, System.currentTimeMillis());
        }

        // The first failure in INITIAL or FAST moves to ERROR and shows the message. From ERROR or
        // COMPLETE only the error view or finish follows. With showLoading, a network error shows
        // the retry view and anything else closes the page.
        switch (loadStage) {
            case INITIAL:
            case FAST:
                loadStage = LoadStage.ERROR;

                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (fail != null && fail.readableMessage() != null) {
                        OrderToast.show(fail.readableMessage());
                    }

                    if (showLoading) {
                        if (fail != null && fail.isNetError()) {
                            showNetworkErrorView();
                        } else {
                            finish();
                        }
                    }

                }
                break;
            case ERROR:
            case COMPLETE:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (showLoading) {
                        if (fail != null && fail.isNetError()) {
                            showNetworkErrorView();
                        } else {
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    private void onSplitFinish(final String splitType, final String refreshType, boolean showLoading) {
        if (splitTime > 0) {
            PerfTracker.trackSplitCost("splitFinish", splitType, splitTime, System.currentTimeMillis());
        }

        // Trace: fast and slow both succeed, so the first finish sees FAST and hides the skeleton
        // only if the fast data was rendered, and the second sees COMPLETE and hides it otherwise.
        // If the first response fails, ERROR becomes COMPLETE here and a later success falls into
        // the default branch of onSplitSuccess and is ignored.
        switch (loadStage) {
            case FAST:
                if (subsectionLoaded && getActivity() != null && !getActivity().isFinishing()) {
                    skeleton.hide();
                    hideLoading();
                }
                break;
            case ERROR:
            case COMPLETE:
                loadStage = LoadStage.COMPLETE;
                if (!subsectionLoaded && getActivity() != null && !getActivity().isFinishing()) {
                    skeleton.hide();
                    hideLoading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分流-融合两次请求的数据
     *
     * @param loadType
     * @param fastItems
     * @param slowItems
     * @return
     */
    private List<MagexItem> mergeSplitItems(String loadType, List<MagexItem> fastItems, List<MagexItem> slowItems) {
        // Result order follows the fast list. Each fast item is paired with the first slow item of
        // the same code. A pair with no fields at all is dropped, and a pair where only one side
        // has fields keeps that side. Codes present in only one list are left out.
        List<MagexItem> items = new ArrayList<>();

        for (MagexItem fastItem : fastItems) {
            for (MagexItem slowItem : slowItems) {
                if (fastItem.getCode().equals(slowItem.getCode())) {
                    if (slowItem.getFields() == null && fastItem.getFields() == null) {
                        break;
                    }

                    if (fastItem.getFields() != null && slowItem.getFields() != null) {
                        if (OrderMtopManager.getInstance().isSlowPreferred()) {
                            items.add(slowItem);
                        } else {
                            if (fastItem.getFields().keySet().size() > 1 && fastItem.getFields().keySet().size() > 1) {
                                items.add(slowItem);
                            } else {
                                items.add(fastItem.getFields().keySet().size() > 1 ? fastItem : slowItem);
                            }
                        }

                        // Every pair where both sides have fields is counted as a split conflict,
                        // with both field counts.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("fastSize", fastItem.getFields().keySet().size());
                        map.put("slowSize", slowItem.getFields().keySet().size());
                        PerfTracker.trackCount("splitConflict", 1, fastItem.getCode(), map);
                    } else {
                        items.add(fastItem.getFields() == null ? slowItem : fastItem);
                    }

                    break;
                }
            }
        }
        // These sizes count items that arrived with fields, while the origin sizes count all
        // parsed items.
        int selectedFastSize = 0;
        int selectedSlowSize = 0;
        for (MagexItem item : fastItems) {
            if (item.getFields() != null) {
                selectedFastSize++;
            }
        }

        for (MagexItem item : slowItems) {
            if (item.getFields() != null) {
                selectedSlowSize++;
            }
        }

        HashMap<String, String> tags = new HashMap<>();
        tags.put("loadType", loadType);

        // firstReach is the text true only when the fast response arrived strictly before the slow
        // one.
        tags.put("firstReach", fastCost < slowCost ? "true" : "false");

        HashMap<String, Number> fastMeasure = new HashMap<>();
        HashMap<String, Number> slowMeasure = new HashMap<>();
        fastMeasure.put("fastTime", fastCost);
        slowMeasure.put("slowTime", slowCost);


        final HashMap<String, Object> fields = new HashMap<>();

        fields.put("orderId", orderId);
        fields.put("fastTraceId", fastTraceId);
        fields.put("slowTraceId", slowTraceId);
        fields.put("fastSize", selectedFastSize);
        fields.put("slowSize", selectedSlowSize);
        fields.put("originFastSize", fastItems.size());
        fields.put("originSlowSize", slowItems.size());

        // Two metric records share the same tags and fields, one carrying the fast time and one
        // the slow time.
        PerfTracker.trackMetrics("orderDetailSplit", fastMeasure, tags, fields, "waimai", true, LogLevel2.Info);

        PerfTracker.trackMetrics("orderDetailSplit", slowMeasure, tags, fields, "waimai", true, LogLevel2.Info);

        return items;
    }

    private void fetchSplitOrder(final String refreshType, final boolean showLoading) {
        if (splitTime > 0) {
            PerfTracker.trackSplitCost("splitBegin", "0", splitTime, System.currentTimeMillis());
        }

        // Split type "1" marks the fast callback and "2" the slow one; both funnel into the same
        // stage machine.
        OrderMtopCallback fastCallback = buildSplitCallback("1", refreshType, showLoading);
        OrderMtopCallback slowCallback = buildSplitCallback("2", refreshType, showLoading);

        // The loading view is shown only for later silent calls; first and loading calls already
        // show the skeleton or their own loading state.
        if (!firstLoad && !showLoading) {
            showLoading();
        }

        OrderMtopManager.getInstance().requestSplitDetail(orderId, taobaoId, alscOrderId, extraStr,
                OrderMtopCallback.wrap(fastCallback), OrderMtopCallback.wrap(slowCallback));
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        // Retries always go through the legacy request with loading shown, whichever path failed.
        fetchOrder("click_retry", true);
    }

    /**
     * 排版渲染
     *
     * @param refreshType
     * @param items
     * @param navHeight
     * @param preloadTail 是否预热尾部的模块
     * @param withMap     是否渲染地图
     */
    private void renderBody(String refreshType, List<MagexItem> items,
                            float navHeight, boolean preloadTail,
                            boolean withMap) {
        // Same routing as the other paths, but only the status item is prerendered to measure the
        // sheet. Key modules with an empty voList, and a map item without has_distribution_info,
        // are queued for tracking; items with content are queued for tail warm-up.
        List<MagexItem> topItems = new ArrayList<>();
        List<MagexItem> bottomItems = new ArrayList<>();
        List<MagexItem> trackItems = new ArrayList<>();
        List<MagexItem> preLoadTailItems = new ArrayList<>();
        MagexItem navItem = null, mapItem = null, serviceItem = null;

        int handleHeight = 0;

        if (items != null && !items.isEmpty()) {
            int index = 0;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                MagexItem item = items.get(i);

                if (NAV_CODE.equalsIgnoreCase(item.getCode())) {
                    bottomItems.add(item);
                    navItem = item;
                } else if (MAP_CODE.equalsIgnoreCase(item.getCode())) {
                    bottomItems.add(item);
                    try {
                        JSONObject fields = item.getFields();
                        if (fields != null && !fields.containsKey("has_distribution_info")) {
                            trackItems.add(item);
                        }
                    } catch (Exception e) {
                    }
                    mapItem = item;
                } else if (SERVICE_CODE.equalsIgnoreCase(item.getCode())) {
                    bottomItems.add(item);
                    serviceItem = item;
                } else if (RECOMMEND_CODE.equalsIgnoreCase(item.getCode())) {
                    item.putExtraData("skip_realtime", true);
                    item.putExtraData("agent_get_field_data", true);
                    item.putExtraData("agent_title_name", "猜你喜欢");
                    item.putExtraData("agent_title_bg_color", "#f5f5f5");
                    item.putExtraData("inner_agent_name", "order_detail_dishes");
                    topItems.add(item);
                } else {
                    if (STATUS_CODE.equals(item.getCode())) {
                        handleHeight += ItemUtils.prerender(getContext(), item, magexEngine.getRenderContext());
                    }
                    item.putExtraData("agent_num", index++);
                    topItems.add(item);

                    if (CollectionUtils.isEmpty(item.getVoList())) {
                        if (MAP_CODE.equalsIgnoreCase(item.getCode()) || GOODS_COUPON_CODE.equalsIgnoreCase(item.getCode()) || STATUS_CODE.equalsIgnoreCase(item.getCode())
                                || GOODS_INFO_CODE.equalsIgnoreCase(item.getCode()) || GOODS_LIST_CODE.equalsIgnoreCase(item.getCode())) {
                            trackItems.add(item);
                        }
                    } else {
                        preLoadTailItems.add(item);
                    }

                }

            }
        }

        // A measured status height wins, plus 100dp; otherwise navHeight is converted from dp, so
        // 290 at density 3 gives 870px.
        renderSections(handleHeight > 0 ? handleHeight + DimenUtils.dpToPx(100f) : DimenUtils.dpToPx(navHeight), topItems, bottomItems, navItem, mapItem, serviceItem, withMap);

        if (!trackItems.isEmpty()) {
            // At most the first five queued modules are reported.
            for (int i = 0, size = trackItems.size(); i < size; i++) {
                if (i >= 5) break;

                MagexItem item = trackItems.get(i);
                PerfTracker.trackModule(item.getCode(), orderId, eagleEyeId, refreshType);
            }
        }

        if (preloadTail) {
            preloadTailItems(preLoadTailItems);
        }

    }

    private void preloadTailItems(final List<MagexItem> preLoadTailItems) {
        // Warms nothing unless at least two items are queued, and walks from the second-to-last to
        // the first, skipping the last; with four items, indexes 2, 1 and 0 are prerendered.
        if (CollectionUtils.isEmpty(preLoadTailItems) || preLoadTailItems.size() < 2) return;

        TaskExecutor2.execute(new Runnable() {

            @Override
            public void run() {
                for (int i = preLoadTailItems.size() - 2; i >= 0; i--) {
                    MagexItem item = preLoadTailItems.get(i);
                    ItemUtils.prerender(getContext(), item, magexEngine.getRenderContext());
                }
            }
        });
    }

    /**
     * statusRendered gates only the map: when true, a map item is drawn in animated mode at the
     * same peek height as the list.
     */
    private void renderSections(int mode, List<MagexItem> topItems, List<MagexItem> bottomItems, MagexItem navItem, MagexItem mapItem, MagexItem serviceItem, boolean statusRendered) {
        if (CollectionUtils.isNotEmpty(topItems)) {
            this.topItems.clear();
            this.topItems.addAll(topItems);
        }

        if (CollectionUtils.isNotEmpty(bottomItems)) {
            this.bottomItems.clear();
            this.bottomItems.addAll(bottomItems);
        }

        sheetBehavior.setPeekHeight(mode);

        // The engine is always given the activity's list, which keeps its old contents when the
        // new top list was empty.
        magexEngine.setData(this.topItems);
        toolbarLayout.enableDrawBackground(true);

        if (mapItem != null && statusRendered) {
            boolean noMapRefreshFlag = navItem != null
                    && navItem.getFields() != null
                    && navItem.getFields().containsKey("noMapRefreshFlag") ?
                    navItem.getFields().getBoolean("noMapRefreshFlag") : false;

            renderMap(mapItem, mode, true, noMapRefreshFlag);
        }

        if (serviceItem != null) {
            floatLayout.render(serviceItem);
        }

        if (navItem != null) {
            // Status views update at once, while the scheme and popups are deferred to the
            // container view.
            renderStatus(navItem);
            if (navItem.getFields() != null) {
                showPopupFromFields(navItem.getFields());
            }

        }
    }

    private void showPopupFromFields(final JSONObject fields) {
        // Posted so dialogs and navigation happen after the render work queued on the main thread;
        // each of the three actions is caught on its own.
        postToContainer(new Runnable() {
            @Override
            public void run() {
                JSONObject popupJSON;
                try {
                    if (fields != null && fields.containsKey("scheme")) {
                        String scheme = fields.getString("scheme");
                        if (scheme != null && scheme.length() > 0) {
                            SchemeRouter.from(getContext(), scheme).open();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (fields != null && fields.containsKey("popup")) {
                        popupJSON = fields.getJSONObject("popup");
                        PopupInfo info = GsonProvider.get().fromJson(popupJSON.toJSONString(), PopupInfo.class);
                        if (info != null) {
                            showPopup(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (fields != null && fields.containsKey("feedback_popup")) {
                        popupJSON = fields.getJSONObject("feedback_popup");
                        FeedbackPopup info = GsonProvider.get().fromJson(popupJSON.toJSONString(), FeedbackPopup.class);
                        if (info != null) {
                            showFeedbackDialog(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void postToContainer(final Runnable runnable) {
        View container = getContainer();

        // Drops the runnable without running it when there is no container view.
        if (runnable == null || container == null) return;

        container.post(runnable);
    }

    private void showFeedbackDialog(FeedbackPopup feedbackPopup) {
        new UserFeedBackButtonSheetDialog(this).show(orderId, feedbackPopup);
    }

    private void showPopup(PopupInfo popupInfo) {
        // A popup with neither title nor buttons is not shown.
        if (TextUtils.isEmpty(popupInfo.title) && CollectionUtils.isEmpty(popupInfo.buttons)) {
            return;
        }

        EleDialog.Builder callback = EleDialog.builder(this)
                .showCloseIcon(true)
                .title((CharSequence) popupInfo.title)
                .message(popupInfo.message)
                .messageGravity(0);

        if (CollectionUtils.isNotEmpty(popupInfo.buttons)) {
            // The last button is positive and the one before it negative; with buttons [a, b, c],
            // c is positive, b negative and a is not shown.
            final PopupInfo.Button lastButtonInfo = popupInfo.buttons.get(popupInfo.buttons.size() - 1);
            callback = callback.noButtons(false).positiveText(lastButtonInfo.getText())
                    .onPositive(new EleDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(EleDialog dialog) {
                            dialog.dismiss();
                            if (!TextUtils.isEmpty(lastButtonInfo.getScheme())) {
                                SchemeRouter.from(getContext(), lastButtonInfo.getScheme()).open();
                            }

                            trackClick(lastButtonInfo.getTrackInfo());
                        }
                    });

            if (popupInfo.buttons.size() > 1) {
                final PopupInfo.Button secondButtonInfo = popupInfo.buttons.get(popupInfo.buttons.size() - 2);
                callback = callback.negativeText(secondButtonInfo.getText())
                        .onNegative(new EleDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(EleDialog dialog) {
                                dialog.dismiss();
                                if (!TextUtils.isEmpty(secondButtonInfo.getScheme())) {
                                    SchemeRouter.from(getContext(), secondButtonInfo.getScheme()).open();
                                }

                                trackClick(secondButtonInfo.getTrackInfo());
                            }
                        });
            }
        } else {
            callback = callback.noButtons(true);
        }

        // The dialog can only be closed by its buttons or close icon, not by back or an outside
        // touch.
        callback
                .cancelable(false)
                .cancelOnTouchOutside(false)
                .show();

        trackExposure(popupInfo.getTrackInfo());
    }

    void trackExposure(Object trackObject) {
        if (trackObject == null) return;

        // A track object that does not parse into TrackInfo is skipped; the spm c and d values are
        // supplied through the provider.
        final MistTrackUtils.TrackInfo info = MistTrackUtils.parse(trackObject, MistTrackUtils.TrackInfo.class);

        if (info == null) return;

        Map<String, String> properties = info.getParams();

        UTTrackerUtil.SpmProvider tracker = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return info.getSpmc();
            }

            @Override
            public String getSpmd() {
                return info.getSpmd();
            }
        };

        UTTrackerUtil.trackExpo(info.getExposeName(), properties, tracker);
    }

    void trackClick(Object trackObject) {
        if (trackObject == null) return;

        final MistTrackUtils.TrackInfo info = MistTrackUtils.parse(trackObject, MistTrackUtils.TrackInfo.class);

        if (info == null) return;

        Map<String, String> properties = info.getParams();

        UTTrackerUtil.SpmProvider tracker = new UTTrackerUtil.SpmProvider() {

            @Override
            public String getSpmc() {
                return info.getSpmc();
            }

            @Override
            public String getSpmd() {
                return info.getSpmd();
            }
        };

        UTTrackerUtil.trackClick(info.getClickName(), properties, tracker);
    }

    private void toggleLoading(int distributionInfo, boolean isEmptyDistributionInfo) {
        // The controller stops only when there is no distribution info and the no-map-refresh flag
        // is off; for example distribution 0 with the flag on keeps it running.
        if (distributionInfo <= 0 && !isEmptyDistributionInfo) {
            pageController.stop();
        } else {
            pageController.setActive(true);
            pageController.start();
        }
    }

    /**
     * @param animated 为 true 时总是切换到地图模式，否则仅在地图层隐藏时切换
     */
    private void renderMap(MagexItem mapItem, int mode, boolean animated, boolean isEmptyDistributionInfo) {
        // has_distribution_info is read as an int and stays 0 when the map item or its key is
        // missing; a positive value selects map mode, anything else the full-sheet mode without a
        // map.
        int distributionInfo = 0;
        JSONObject fields;
        if (mapItem != null && (fields = mapItem.getFields()) != null && fields.containsKey("has_distribution_info")) {
            distributionInfo = fields.getIntValue("has_distribution_info");
        }
        toggleLoading(distributionInfo, isEmptyDistributionInfo);
        if (distributionInfo > 0) {
            refreshIndicator.setColor(R.color.blue);

            sheetBehavior.setSkipSemiExpanded(false);
            // Sets state 4, the gray back icon and the visible overlay only when animated or when
            // the overlay is hidden, so periodic re-renders do not reset the sheet.
            if (animated || (mapOverlay != null && mapOverlay.getVisibility() != View.VISIBLE)) {
                sheetBehavior.setState(4);
                toolbar.setNavigationIcon(R.drawable.od_icon_back_gray);
                if (mapOverlay != null) {
                    mapOverlay.setVisibility(View.VISIBLE);
                }
                orderInfo.setDistribution(distributionInfo);
                statusContainer.setDistributionInfo(distributionInfo);
                // Posted on the indicator so the refresh stop and sheet reset happen after the
                // state change.
                refreshIndicator.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshIndicator.stopRefresh();
                        sheetBehavior.resetState();
                    }
                });
            }

            // A track id in the map data gives the container a rider track provider for this order
            // before it renders.
            final MapRenderModel model = new MapRenderModel(mapItem.getFields(), mapItem.getTemplatePOMap());
            final MapRenderModel.TrackInfo trackData = model.getTrackInfo();
            if (trackData != null) {
                mapContainer.setTrackProvider(new RiderTrackProvider(orderId, trackData.getTrackId()));
            }
            mapContainer.render(model, mode);
            // 地图轨迹上报
            if (AbTestUtils.isConfigOn("android_order_detail_rider_marker_distance", "enable", "0", "1")) {
                try {
                    // Interval and minimal distance come from A/B config text, defaulting to "20"
                    // and "350"; text that is not a number is printed and skips recording.
                    int timegap = Integer.parseInt((String) AbTestUtils.getConfig("android_order_detail_rider_marker_distance", "timegap", "20"));
                    int minimalDistance = Integer.parseInt((String) AbTestUtils.getConfig("android_order_detail_rider_marker_distance", "minimalDistance", "350"));
                    RiderDistanceMonitor.getInstance().configure(timegap, minimalDistance);
                    RiderDistanceMonitor.getInstance().record(model, System.currentTimeMillis(), eagleEyeId, orderId);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            if (StringUtils.isNotBlank(alscOrderId)) {
                SHOWN_MAP_KEYS.add(alscOrderId);
            }

        } else {
            refreshIndicator.setColor(R.color.white);
            // Without a map the indicator becomes a pull-to-refresh control that reloads through
            // the legacy path, and it is registered for the sheet's state and scroll callbacks.
            refreshIndicator.setListener(new RefreshIndicator.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshPage("pull_to_refresh");
                }
            });
            mapContainer.clear();
            if (mapOverlay != null) {
                mapOverlay.setVisibility(View.INVISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.od_icon_back_white);
            sheetBehavior.addStateCallback((TwoStagesBottomSheetBehavior.StateCallback) refreshIndicator);
            sheetBehavior.addScrollCallback((TwoStagesBottomSheetBehavior.ScrollCallback) refreshIndicator);
            orderInfo.setDistribution(distributionInfo);
            statusContainer.setDistributionInfo(distributionInfo);
            // Full-sheet mode skips the semi-expanded stage and sets state 3.
            sheetBehavior.setSkipSemiExpanded(true);
            sheetBehavior.setState(3);

            String noMapReason = null;

            // The timeline title of the map item, when present, is logged as the reason no map was
            // drawn.
            if (mapItem != null) {
                JSONObject mapFields = mapItem.getFields();
                if (mapFields != null && mapFields.containsKey("timeline")) {
                    JSONObject timelineJSON = mapFields.getJSONObject("timeline");
                    if (timelineJSON != null && timelineJSON.containsKey("title")) {
                        noMapReason = timelineJSON.getString("title");
                    }
                }
            }

            PerfTracker.logError("noMap", 4, String.valueOf(noMapReason));
        }
    }


    private void renderStatus(MagexItem navItem) {
        if (navItem != null && navItem.getFields() != null) {
            // The nav fields are converted to BasicInfo with fastjson; the menu and status views
            // update only when conversion yields an object.
            BasicInfo basicInfo = navItem.getFields().toJavaObject(BasicInfo.class);
            if (basicInfo != null) {
                menuContainer.updateView(basicInfo);
                statusContainer.updateView(orderInfo, basicInfo);
            }
        }
    }

    private void showLottieAnimation(final boolean shouldShowMask, String data) {
        if (StringUtils.isBlank(data)) return;

        // Both views are added directly to the window's decor view: a full-screen (-1,
        // MATCH_PARENT) black mask when requested, and a centered wrap-content (-2) Lottie view,
        // both hidden until the animation loads.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        final FrameLayout maskView = new FrameLayout(this);

        if (shouldShowMask) {
            FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(-1, -1);
            fullscreenParams.gravity = Gravity.CENTER;
            rootView.addView(maskView, fullscreenParams);
            maskView.setBackgroundColor(Color.parseColor("#000000"));
            maskView.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        lottieView = new LottieAnimationView(this);
        lottieView.setVisibility(View.GONE);
        lottieView.useHardwareAcceleration();
        lottieView.setImageAssetDelegate(new OrderLottieAssetDelegate());
        lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        rootView.addView(lottieView, params);

        if (lottieView != null && !lottieView.isAnimating()) {
            weatherView = new WeatherAnimLoader(getContext(), data);
            weatherView.load(new WeatherAnimLoader.OnLoadListener() {
                @Override
                public void onLoaded(org.json.JSONObject jsonObject) {
                    // A null animation JSON hides both views instead of playing.
                    if (jsonObject == null) {
                        lottieView.cancelAnimation();
                        lottieView.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                        return;
                    }

                    LottieComposition.Factory.fromJson(getResources(), jsonObject, new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(final LottieComposition composition) {
                            if (composition != null) {
                                lottieView.cancelAnimation();
                                lottieView.setComposition(composition);
                                lottieView.loop(false);
                                lottieView.setProgress(0.0f);
                                final long duration = lottieView.getDuration();

                                AnimatorSet animatorSet = null;

                                // With a mask and a duration above 200 ms, the mask fades in to
                                // 0.8 alpha over 200 ms, holds for duration minus 400 ms and fades
                                // out over 200 ms; a 1000 ms animation holds for 600 ms. Shorter
                                // animations play without the mask.
                                if (shouldShowMask && duration != 0) {
                                    if (duration <= 200) {
                                        maskView.setVisibility(View.GONE);
                                    } else {
                                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(maskView, "alpha", 0.0f, 0.8f);
                                        ObjectAnimator keep = ObjectAnimator.ofFloat(maskView, "alpha", 0.8f, 0.8f);
                                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(maskView, "alpha", 0.8f, 0.0f);

                                        fadeIn.setDuration(200);
                                        keep.setDuration(duration - 400);
                                        fadeOut.setDuration(200);

                                        animatorSet = new AnimatorSet();
                                        animatorSet.playSequentially(fadeIn, keep, fadeOut);
                                    }
                                } else {
                                    maskView.setVisibility(View.GONE);
                                }

                                if (animatorSet != null) {
                                    animatorSet.start();
                                    maskView.setVisibility(View.VISIBLE);
                                }

                                // The animation plays once from progress 0, since looping is off.
                                lottieView.playAnimation();
                                lottieView.setVisibility(View.VISIBLE);

                            } else {
                                maskView.setVisibility(View.GONE);
                                lottieView.cancelAnimation();
                                lottieView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected PageContent onCreateContent() {
        return new PageContent(this);
    }

    private void initRecyclerView() {
        // The engine is built only once. It uses the order adapter with caching on, registers the
        // "mist" agent and the recommend agent, and passes this activity under "Fragment".
        if (magexEngine == null) {
            OrderRecyclerViewAdapter adapter = new OrderRecyclerViewAdapter(this);
            magexEngine = Magex.with(getActivity(), getLifecycle())
                    .adapter(adapter)
                    .enableCache(true)
                    .putExtra("Fragment", this)
                    .registerAgent("mist", OrderMistAgent.class)
                    .registerAgent(RECOMMEND_CODE, RecommendAgent.class)
                    .build();
            magexEngine.getStore().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);

            adapter.bindEngine(magexEngine);
            recyclerView.addItemDecoration(new GradientDecoration(ITEM_SPACING, ITEM_SPACING));
            recyclerView.addItemDecoration(new ItemDecoration(ITEM_GAP, ITEM_GAP, ITEM_SPACING, ITEM_SPACING));

            // A two-column vertical staggered grid with gap handling off and no item animator;
            // RelayoutScrollListener is added before the engine binds the view.
            StaggeredGridLayoutManager layoutManager
                    = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new RelayoutScrollListener());


            magexEngine.bind(recyclerView, layoutManager);
        }
    }

    private void bindViews(Bundle savedInstanceState) {
        // The map is set up first because MapContainer needs the saved state; the sheet behavior
        // is then wired to the chrome views and to this activity before being attached to the
        // list.
        initMap(savedInstanceState);
        recyclerView = findViewById(R.id.od_body_rv);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbar = findViewById(R.id.toolbar);
        menuContainer = findViewById(R.id.menu_container);
        statusContainer = findViewById(R.id.status_container);
        refreshIndicator = findViewById(R.id.refresh_indicator);
        floatLayout = findViewById(R.id.float_layout);

        sheetBehavior = new TwoStagesBottomSheetBehavior();
        sheetBehavior.setMenuContainer(menuContainer);
        sheetBehavior.setToolbarLayout(toolbarLayout);
        sheetBehavior.setFloatLayout(floatLayout);
        sheetBehavior.setStatusContainer(statusContainer);
        sheetBehavior.addStateCallback(this);

        attachBehavior(recyclerView, sheetBehavior);

        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        setTitle(null);
        toolbar.setNavigationContentDescription("返回");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Back navigation waits 300 ms before finishing.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }
        });
    }

    protected void attachBehavior(View view, CoordinatorLayout.Behavior behavior) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The behavior is attached only when the view's layout params are CoordinatorLayout
        // params; otherwise nothing happens.
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) layoutParams;
        coordinatorLayoutParams.setBehavior(behavior);
    }

    protected void initMap(Bundle savedInstanceState) {
        mapOverlay = findViewById(R.id.map_overlay_layer);
        mapContainer = new MapContainer(this, savedInstanceState);
        if (mapOverlay != null) {
            mapOverlay.addView(mapContainer);
            // The overlay starts hidden. It is shown early only on the new link, when
            // payResultCode is "1" or the order's map was drawn before in this process, and it is
            // then centered on the last known location when it has at least two coordinates.
            mapOverlay.setVisibility(View.GONE);
        }

        if (OrderMtopManager.getInstance().isNewLinkEnabled() && ("1".equalsIgnoreCase(payResultCode) || (StringUtils.isNotBlank(alscOrderId) && SHOWN_MAP_KEYS.contains(alscOrderId)))) {
            if (mapOverlay != null) {
                mapOverlay.setVisibility(View.VISIBLE);
            }
            double[] lastKnownLocation = BaseApplication.getInstance(LocationService.class).getLastLatLng();
            if (lastKnownLocation != null && lastKnownLocation.length > 1) {
                mapContainer.initCenter(lastKnownLocation[0], lastKnownLocation[1]);
            }
        }
    }

    protected void readIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Missing extras become empty strings, but with no bundle at all payResultCode,
                // eosId and streamId stay null.
                orderId = bundle.getString(ORDER_ID_KEY, "");
                taobaoId = bundle.getString(TAOBAO_ID_KEY, "");

                alscOrderId = bundle.getString(ALSC_ORDER_ID_KEY, "");
                extraStr = bundle.getString(EXTRA_STR_KEY, "");

                eosId = bundle.getString(EOS_ID_KEY, "");
                payResultCode = bundle.getString(PAY_RESULT_CODE_KEY, "");
                streamId = bundle.getString("streamId", "");
            }
        }
        // The identifiers are also set on the shared OrderMtopManager instance, and orderInfo
        // keeps the orderId.
        OrderDetailSchemaParam orderSchemaParam = new OrderDetailSchemaParam();
        orderSchemaParam.setOrderId(orderId);
        orderSchemaParam.setTaobaoId(taobaoId);
        orderSchemaParam.setAlscOrderId(alscOrderId);
        orderSchemaParam.setExtraStr(extraStr);
        OrderMtopManager.getInstance().setSchemaParam(orderSchemaParam);

        orderInfo.setOrderId(orderId);
    }

    protected void reloadIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Extras are reloaded only when the new bundle carries at least one identifier key, so
            // an intent without them keeps the current order; streamId is not reloaded.
            if (bundle != null && (bundle.containsKey(ORDER_ID_KEY) || bundle.containsKey(TAOBAO_ID_KEY) || bundle.containsKey(ALSC_ORDER_ID_KEY))) {
                orderId = bundle.getString(ORDER_ID_KEY, "");
                taobaoId = bundle.getString(TAOBAO_ID_KEY, "");
                alscOrderId = bundle.getString(ALSC_ORDER_ID_KEY, "");
                extraStr = bundle.getString(EXTRA_STR_KEY, "");
                eosId = bundle.getString(EOS_ID_KEY, "");
                payResultCode = bundle.getString(PAY_RESULT_CODE_KEY, "");
                OrderDetailSchemaParam orderSchemaParam = new OrderDetailSchemaParam();
                orderSchemaParam.setOrderId(orderId);
                orderSchemaParam.setTaobaoId(taobaoId);
                orderSchemaParam.setAlscOrderId(alscOrderId);
                orderSchemaParam.setExtraStr(extraStr);
                OrderMtopManager.getInstance().setSchemaParam(orderSchemaParam);

                orderInfo.setOrderId(orderId);
            }
        }
    }

    public void onEvent(CommonEvent event) {
        if (event == null) {
            return;
        }

        if ("showEleCommonDialog".equalsIgnoreCase(event.getType())) {
            if (StringUtils.isNotBlank(event.getData())) {
                // The dialog model is parsed from the event data with fastjson; blank data shows
                // nothing.
                CommonDialogHelper.show(this, JSON.parseObject(event.getData(), CommonDialogModel.class), null);
            }
        } else if ("showEleCommonToast".equalsIgnoreCase(event.getType())) {
            if (StringUtils.isNotBlank(event.getData())) {
                NaiveToast.makeText(event.getData(), 1).show();
            }
        }
    }

    public void onEvent(MistEvent event) {
        // Mist events use the literal type "refersh": the silent event reloads through refreshPage
        // and the other with loading shown. Ads events forward their map, and every other name
        // goes to eventHandler with the orderId.
        if (TextUtils.equals(event.getName(), "WMSlientRefreshOrderDetail")) {
            refreshPage("refersh");
        } else if (TextUtils.equals(event.getName(), "WMRefreshOrderDetail")) {
            fetchOrder("refersh", true);
        } else if (TextUtils.equals(event.getName(), "adsBannerClick")) {
            Object object = event.getParam("adsData");
            if (object instanceof Map) {
                AdsManager.trackClick(getContext(), (Map) object);
            }
        } else if (TextUtils.equals(event.getName(), "adsBannerExpo")) {
            Object object = event.getParam("adsData");
            if (object instanceof Map) {
                AdsManager.trackExpose((Map) object);
            }
        } else {
            JSONObject data = new JSONObject();
            data.put("orderId", orderId);
            eventHandler.onEvent(this, event, data);
        }
    }

    /**
     * 刷新相关事件
     */
    public void onEvent(final RefreshEvent event) {
        // "refresh" calls refreshPage, "silent_refresh" calls fetchOrder with loading shown, and
        // "time_to_refresh" requests the partial adjustment.
        if ("refresh".equalsIgnoreCase(event.getEventName())) {
            refreshPage("refersh");
        } else if ("silent_refresh".equalsIgnoreCase(event.getEventName())) {
            fetchOrder("refersh", true);
        } else if ("time_to_refresh".equalsIgnoreCase(event.getEventName())) {
            fetchAdjustment("time_to_refresh");
        }
    }

    public void onEvent(CommonDialogEvent event) {
        if (null != event && "contactShopPressed".equalsIgnoreCase(event.getAction())) {
            // A shop-contact press from a common dialog becomes a phone event with service off,
            // handled by the method below.
            ContactByPhoneEvent e = new ContactByPhoneEvent(true);
            e.setService(false);
            onEvent(e);
        }
    }

    public void onEvent(ContactByPhoneEvent event) {
        // Privacy contact goes straight to the contact helper. Otherwise the service or shop
        // number is picked: a service call without a number shows a toast, privacy with a key uses
        // the masked call, and anything else dials directly. A shop call with no number is only
        // logged.
        if (event.getData() == null) {
            EleLog.log("new_orderdetail", "cancle", 4, "ContactByPhoneEvent_data_null" + orderId);
            return;
        }
        ContactByPhoneEvent.Data data = event.getData();
        if (event.isPrivacyContact()) {
            ContactHelper.getInstance().contactWithPrivacy(this, orderId, data.isPrivacyEnabled(), data.getScene(), data.getPrivacyKey(), data.getServicePhone(), false);
            return;
        }
        if (event.isService() && StringUtils.isBlank(data.getServicePhone())) {
            ToastUtils.show(this, StringResUtils.getString(R.string.od_customer_service_phone));
            return;
        }
        String phoneNo;
        if (event.isService()) {
            phoneNo = data.getServicePhone();
        } else {
            phoneNo = data.getShopPhone();
        }
        if (StringUtils.isNotBlank(phoneNo)) {
            String phonePwd = data.getPrivacyKey();
            if (data.isPrivacyEnabled() && StringUtils.isNotBlank(phonePwd)) {
                // The last argument is true for shop calls and false for service calls.
                ContactHelper.getInstance().callWithPrivacyKey(this, orderId, phonePwd, phoneNo, data.getScene(), !event.isService());
            } else {
                ContactHelper.getInstance().callPhone(this, phoneNo);
            }
        } else {
            EleLog.log("new_orderdetail", "cancle", 4, "ContactByPhoneEvent_NoContactPhone" + orderId);
        }
    }

    public void onEvent(final OrderActionEvent event) {
        if (StringUtils.isBlank(event.getType())) return;
        String type = event.getType();
        // Only the "animation" type is handled, and it plays with the dimming mask.
        switch (type) {
            case "animation":
                showLottieAnimation(true, event.getData());
                break;
        }
    }

    private void syncAdsData() {
        // Copied before each page parse so the engine's global params carry the ads map under
        // "adsDataMap"; an empty ads map leaves the previous value.
        Map<String, JSONObject> data = AdsManager.getAdsDataMap();
        if (CollectionUtils.hasEntries(data)) {
            Map<String, Object> store = magexEngine.getGlobalParams();
            if (store != null) {
                store.put("adsDataMap", data);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        // State 4 turns on the light status bar and every other state turns it off.
        if (state == 4) {
            WindowUtils.setLightStatusBar(getWindow(), true);
        } else {
            WindowUtils.setLightStatusBar(getWindow(), false);
        }
    }

    @Override
    public void onSlide(int state, double progress, boolean inSemiExpandedState) {
        // The sheet's slide progress is forwarded to the map container.
        if (mapContainer != null) {
            mapContainer.setSlideRatio(progress);
        }
    }

    /**
     * Empty here; it runs before the intent is read and before super.onCreate, so an override in a
     * subclass runs at that point.
     */
    protected void prepareEnvironment() {

    }

    @Override
    public String getPageName() {
        return "Page_OrderDetail";
    }

    @Override
    public String getSpmb() {
        return "11834818";
    }

}
