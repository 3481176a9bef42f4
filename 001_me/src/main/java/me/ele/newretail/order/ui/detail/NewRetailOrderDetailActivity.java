/*
 * Shows a retail order's detail page with a map on top, driven by one view model. Its LiveData
 * streams carry order detail results, replies to the user's chase requests, the order itself and
 * an H5 pop. A successful detail result parses its page config into sections for the list engine
 * on the RecyclerView and drives the page state. Unfinished orders use the map state with a
 * draggable two-stage bottom sheet, while completed orders switch to a full-screen list. Lifecycle
 * callbacks start and stop the map and the auto refresh, and every refresh path goes through
 * refreshOrder into the view model.
 */
package me.ele.newretail.order.ui.detail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ui.BaseContentView;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.WindowStyler;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexBuilder;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.config.PageConfig;
import me.ele.component.magex.section.PageSection;
import me.ele.component.pops2.PopDispatcher;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.inject.extra.IntentExtra;
import me.ele.log.EleLogger;
import me.ele.newretail.R;
import me.ele.newretail.api.OrderDetailResponse;
import me.ele.newretail.helper.PageConfigParser;
import me.ele.newretail.helper.PageMonitor;
import me.ele.newretail.muise.event.LoadingEvent;
import me.ele.newretail.mist.event.RefreshEvent;
import me.ele.newretail.order.data.model.H5Pop;
import me.ele.newretail.order.data.model.OrderDetailResult;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.model.OrderReply;
import me.ele.newretail.order.ui.behavior.FloatLayoutBehavior;
import me.ele.newretail.order.ui.behavior.TwoStagesBottomSheetBehavior;
import me.ele.newretail.order.ui.detail.map.MapController;
import me.ele.newretail.order.ui.detail.map.MapMoveListener;
import me.ele.newretail.order.ui.detail.mist.agent.OrderMistAgent;
import me.ele.newretail.order.ui.detail.page.DetailPageAdapter;
import me.ele.newretail.order.ui.detail.page.OrderDetailViewModel;
import me.ele.newretail.order.ui.detail.track.OrderDetailTracker;
import me.ele.newretail.order.ui.detail.widget.GradientBlueOverlayView;
import me.ele.newretail.order.ui.detail.widget.OrderDetailFloatLayout;
import me.ele.newretail.order.ui.detail.widget.OrderDetailRefreshButton;
import me.ele.newretail.order.ui.detail.widget.RefreshIndicator;
import me.ele.newretail.order.ui.detail.widget.ReplyDialog;
import me.ele.newretail.order.ui.detail.widget.StatusContainerView;
import me.ele.newretail.order.ui.detail.widget.ToolbarLayout;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.router.UrlRouter;
import me.ele.service.order.OrderService;
import me.ele.warlock.walle.ElemBehaviorX;

/**
 * The two declared params line up with the orderId and jumpFrom intent extras injected below.
 */
@Params(value = {":l{orderId}", ":S{jumpFrom}"})
@Route(value = "eleme://retail_order_detail_internal")
public class NewRetailOrderDetailActivity extends ContentLoadingActivity implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    // Page states kept in currentState; switchState only reacts when the requested state differs
    // from the stored one.
    public static final int STATE_NORMAL = 0;
    public static final int STATE_MAP = 1;
    public static final int STATE_FULL = 2;

    /**
     * 从收银台或结算页进入时，返回跳转首页，否则直接 finish。
     */
    public static final String JUMP_FROM_CHECKOUT = "checkout";
    // Compared with jumpFrom by both back paths: either value routes to the home scheme instead of
    // finishing.
    public static final String JUMP_FROM_CASH = "cash";

    // Converted from 56 dp to pixels once, at class initialisation, and handed to MapController as
    // its top offset.
    public static final int MAP_TOP_OFFSET = DensityUtils.dp2px(56.0F);

    @BindView(R.id.toolbar_layout)
    public ToolbarLayout toolbarLayout;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.blue_overlay_view)
    public GradientBlueOverlayView blueOverlayView;

    @BindView(R.id.order_detail_status_container)
    public StatusContainerView statusContainer;

    @BindView(R.id.refresh_indicator)
    public RefreshIndicator refreshIndicator;

    @BindView(R.id.order_detail_refresh_btn)
    public OrderDetailRefreshButton refreshButton;

    @BindView(R.id.query_menu)
    public ImageView contactMenu;

    @BindView(R.id.error_view_stub)
    public ViewStub errorViewStub;

    @BindView(R.id.float_layout)
    public OrderDetailFloatLayout floatLayout;

    // The injected default "0" applies at creation, but onNewIntent reads the extra with a default
    // of -1.
    @Inject
    @IntentExtra(key = "orderId", defaultValue = "0")
    public long orderId;

    @Inject
    @IntentExtra(key = "jumpFrom")
    public String jumpFrom;

    @Inject
    public OrderService orderService;

    public int placeholderRes;

    /**
     * 是否需要在进入页面时显示 loading
     */
    public boolean firstResume = true;

    // Created in onCreate and set to null in onDestroy after its own onDestroy, so lifecycle calls
    // made after that land on null.
    public MapController mapController;

    public DetailPageAdapter detailPageAdapter;
    public MagexEngine magexEngine;
    // Holds only the most recent page-config parse; each successful result overwrites it, and
    // onDestroy disposes whatever is stored last.
    public Disposable magexDisposable;
    public LinearLayout errorContainer;
    public EleErrorView eleErrorView;
    public FloatLayoutBehavior floatLayoutBehavior;
    public TwoStagesBottomSheetBehavior bottomSheetBehavior;
    public OrderDetailViewModel viewModel;
    // Filled from the order on each valid detail result; while it is empty the contact icon does
    // nothing.
    public String contactPhone;
    // Makes the render-success tracking run once per order id; onNewIntent clears it so a new
    // order is tracked again.
    public boolean hasRendered = false;
    // Set only by the detail observer; the getOrder observer passes its own value to updateOrder
    // and leaves this field untouched.
    public OrderInfo order;
    public int currentState = STATE_NORMAL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar plus translucent window let the map and toolbar draw under the
        // status bar.
        WindowStyler.setStatusBarColor(getWindow(), 0);
        WindowStyler.setTranslucent(getWindow());
        setContentView(R.layout.nr_od_order_detail_activity);
        statusContainer.setOrderId(orderId);
        ViewGroup overlayLayer = (ViewGroup) findViewById(R.id.map_overlay_layer);
        mapController = new MapController(getContext(), orderId, MAP_TOP_OFFSET);
        // The map is added to the parent of the overlay layer, not to the overlay layer itself.
        mapController.init((ViewGroup) overlayLayer.getParent(), savedInstanceState, orderService.getMapConfig());
        recyclerView.addOnScrollListener(blueOverlayView.getOnScrollListener());
        // 底部控件列表behavior
        bottomSheetBehavior = new TwoStagesBottomSheetBehavior<>();
        // Every callback registered here gets the bottom sheet's state and slide updates, so the
        // status container, overlay, map, toolbar and this activity move together.
        bottomSheetBehavior.addCallback(statusContainer);
        bottomSheetBehavior.addCallback(blueOverlayView);
        bottomSheetBehavior.addCallback(mapController);
        bottomSheetBehavior.addCallback(toolbarLayout);
        bottomSheetBehavior.addCallback(this);
        // The behaviors only take effect when the view sits directly in a CoordinatorLayout; see
        // setBehavior2.
        setBehavior2(recyclerView, bottomSheetBehavior);
        //悬浮控件behavior
        floatLayoutBehavior = new FloatLayoutBehavior<>();
        setBehavior2(floatLayout, floatLayoutBehavior);
        // Gradient offset is 20% of screen height and the peek height 30%; on a 2000 px screen
        // that is 400 px and 600 px.
        int blueOverlayOffset = (int) (DensityUtils.getScreenHeight() * 0.2);
        blueOverlayView.setGradientOffset(blueOverlayOffset);
        bottomSheetBehavior.setPeekHeight((int) (DensityUtils.getScreenHeight() * 0.3));
        refreshIndicator.setListener(new RefreshIndicator.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the loading overlay and without the retry flag.
                refreshOrder(false, false);
            }
        });
        // 联系客服 onClick
        contactMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(contactPhone)) {
                    // contactPhone is opened as a router URL, not dialled directly.
                    UrlRouter.from(getContext(), contactPhone).open();
                    OrderDetailTracker.trackClick(
                            "/eleme-nr-tb-trade.order-detail.contact-service-btn--click",
                            orderId, order,
                            "contact-service-btn", "1");
                }
            }
        });

        // Engine and adapter must exist before the view model starts delivering detail results,
        // because bindMagexData uses both; requestReplies needs viewModel, so it comes last.
        initToolbar();
        initMagexEngine();
        initDetailPageAdapter();
        initViewModel();
        viewModel.requestReplies(orderId);
        PageMonitor.onPageCreate();
    }

    private void initViewModel() {
        // Scoped to this activity under a fixed key, so a recreated activity gets the same view
        // model and its retained data back.
        viewModel = ViewModelProviders.of(this).get(getDetailPageCode(), OrderDetailViewModel.class);
        getLifecycle().addObserver(viewModel);
        viewModel.setOrderId(orderId);
        viewModel.getOrderDetail().observe(this, createOrderDetailObserver());
        viewModel.getReplies().observe(this, new Observer<List<OrderReply>>() {
            @Override
            public void onChanged(@Nullable List<OrderReply> replies) {
                // Starts the reply dialog chain at the first reply; each dismissal shows the next.
                showReplyDialog(replies, 0);
            }
        });
        viewModel.getOrder().observe(this, new Observer<OrderInfo>() {
            @Override
            public void onChanged(@Nullable OrderInfo order) {
                if (order != null) {
                    updateOrder(order);
                }
            }
        });
    }

    // Handles three outcomes: a failed request, a successful but unusable response, and a valid
    // one that renders the page. Error views only appear when the result carries the show-loading
    // flag, and toasts only when it carries the retry flag, so silent background refreshes fail
    // quietly.
    private Observer<OrderDetailResult> createOrderDetailObserver() {
        return new Observer<OrderDetailResult>() {
            @Override
            public void onChanged(@Nullable OrderDetailResult detail) {
                if (detail != null) {
                    if (detail.isSuccess()) {
                        OrderDetailResponse response = detail.getResponse();
                        order = detail.getOrder();
                        if (isInvalidResponse(order, response)) {
                            if (detail.isShowLoading()) {
                                // A response that has a page config but failed validation shows
                                // its own code as the error type; a missing response or missing
                                // config falls back to type 0.
                                if (response != null && response.pageConfig != null) {
                                    showErrorState(response.code);
                                } else {
                                    showErrorState(0);
                                }
                            }
                            if (detail.isRetry())
                                Toast.makeText(getContext(), "刷新失败", Toast.LENGTH_SHORT).show();
                            PageMonitor.onLoadFail();
                        } else {
                            // Light status bar text over the rendered page; refreshOrder switches
                            // to dark text while the loading overlay is shown.
                            WindowStyler.setStatusBarDarkFont(getWindow(), false);

                            bindMagexData(response.pageConfig);
                            updateOrder(order);

                            contactPhone = order.getContactCustomer();

                            // Tracks render success and sets the page tracking params only on the
                            // first shown-loading render for the current order id.
                            if (!hasRendered && detail.isShowLoading()) {
                                hasRendered = true;
                                ElemBehaviorX.getInstance().trackAppear(getPageName(), "renderSuccess",
                                        String.valueOf(orderId), detailPageAdapter.getTrackParams());
                                SpmTracker.updatePageParams(OrderDetailTracker.getPageParams(orderId, order));
                            }

                            resetRefreshState();
                            PageMonitor.onLoadSuccess();
                        }
                    } else {
                        if (detail.isShowLoading())
                            showErrorState(0);
                        if (detail.isRetry())
                            Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        PageMonitor.onLoadFail();
                    }
                }
            }
        };
    }

    // True if any of five checks fails: no response, no page config, an invalid config, a non-zero
    // code, or no order. Only false when all pass.
    public boolean isInvalidResponse(OrderInfo order, OrderDetailResponse response) {
        return response == null || response.pageConfig == null || !response.pageConfig.isValid() || response.code != 0 || order == null;
    }

    // The retry button reloads with the loading overlay, and the refresh indicators are reset so
    // they do not keep spinning behind the error view.
    private void showErrorState(int errorType) {
        showErrorView(errorType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshOrder(true, false);
            }
        });
        resetRefreshState();
    }

    // Shows replies one at a time, recursing with i + 1 from the positive button, and stops once
    // the index passes the end of the list or the activity is finishing or destroyed. Null entries
    // end the chain, because only a shown dialog can trigger the next one.
    private void showReplyDialog(List<OrderReply> replies, int i) {
        if (isDestroyed() || isFinishing() || replies == null || i >= replies.size())
            return;
        final OrderReply reply = replies.get(i);
        if (reply != null) {
            // Elapsed seconds since the reply time, assuming getReplyTime is in seconds. Example:
            // now 1000 and reply time 700 give 300 s, 5 minutes, so the content gets "(5分钟前)"; 30
            // s gives 0 minutes and "(刚刚)"; zero or negative elapsed time adds nothing.
            long replyTime = System.currentTimeMillis() / 1000 - reply.getReplyTime();
            String diff = null;
            if (replyTime > 0) {
                replyTime = replyTime / 60;
                if (replyTime == 0) {
                    diff = "(刚刚)";
                } else {
                    diff = "(" + replyTime + "分钟前)";
                }
            }
            if (!TextUtils.isEmpty(diff)) {
                // Mutates the reply object itself, so the suffix stays part of its content after
                // this call.
                reply.setContent(reply.getContent() + diff);
            }
            ReplyDialog.Builder dialog = ReplyDialog.builder(this).setPositiveText("知道了").setOnPositiveClickListener(new ReplyDialog.OnPositiveClickListener() {
                @Override
                public void onClick(ReplyDialog dialog) {
                    dialog.dismiss();
                    showReplyDialog(replies, i + 1);
                    // The reply is marked read only when the user taps the positive button, after
                    // the next dialog has been queued.
                    viewModel.markReplyRead(orderId, reply.getId());
                }
            }).setMessage(reply.getContent());
            // Role 19 gets the rider title, role 2 the shop title with the shop name as subtitle;
            // any other role shows the dialog without a title.
            if (reply.getRole() == 19) {
                dialog.setTitle((CharSequence) "骑手回复了你的催单");
            } else if (reply.getRole() == 2) {
                dialog.setTitle((CharSequence) "商家回复了你的催单").setSubtitle(reply.getShopName());
            }
            dialog.show();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance switches to the new order id; resetting firstResume makes the
        // following onResume reload with the loading overlay.
        orderId = intent.getLongExtra("orderId", -1);
        setIntent(intent);
        if (viewModel != null) {
            viewModel.setOrderId(orderId);
            hasRendered = false;
            firstResume = true;
            viewModel.requestReplies(orderId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mapController.onResume();
            // Only the first resume after creation or a new intent shows the loading overlay;
            // later resumes refresh silently.
            if (firstResume) {
                firstResume = false;
                refreshOrder(true, false);
            } else {
                refreshOrder(false, false);
            }

            // order is still null on the very first resume, so auto refresh starts only on a later
            // resume or from updateOrder's state handling; onPause stops it again.
            if (order != null && !order.isCompleted()) {
                // 订单未完成时则自动刷新
                viewModel.startAutoRefresh(orderId, 15000);
            }

            // Registers the H5 pop observer and requests the pop and pop config again on every
            // resume.
            observeH5Pop();
        } catch (Exception e) {
            EleLogger.e("pops", EleLogger.getStackTraceString(e));
        }

        ElemBehaviorX.getInstance().commitEnter(getPageName(), String.valueOf(orderId), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mapController.onPause();
            // 取消自动刷新
            viewModel.stopAutoRefresh(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ElemBehaviorX.getInstance().commitLeave(getPageName(), String.valueOf(orderId), this);
    }

    // Unfinished orders go to the map state and feed the map; completed orders drop the gradient,
    // go full screen and stop auto refresh for good. Exceptions from the views or map are caught
    // and printed, so one failing update does not crash the page.
    private void updateOrder(OrderInfo order) {
        try {
            statusContainer.updateView(true, order);
            if (!order.isCompleted()) {
                switchState(STATE_MAP);
                mapController.updateOrder(order);
            } else {
                blueOverlayView.clearGradientOffset();
                switchState(STATE_FULL);
                viewModel.stopAutoRefresh(orderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMagexEngine() {
        // The engine is tied to this activity's lifecycle and registers OrderMistAgent under the
        // "mist" key.
        magexEngine = MagexBuilder.create(getActivity(), getLifecycle())
                .addAgent("mist", OrderMistAgent.class)
                .build();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Smooth scrollbar is disabled on the list's layout manager before the engine binds it.
        linearLayoutManager.setSmoothScrollbarEnabled(false);
        magexEngine.bindRecyclerView(recyclerView, linearLayoutManager);
    }

    private void initDetailPageAdapter() {
        detailPageAdapter = new DetailPageAdapter(magexEngine, recyclerView);
    }


    /**
     * 请求接口 刷新数据
     *
     * @param isRefresh true 时显示 loading
     */
    private void refreshOrder(boolean isRefresh, boolean isRetry) {
        // isRefresh shows the overlay and dark status bar text; isRetry is only passed on, and the
        // detail observer checks the result's retry flag to decide on failure toasts. Nothing is
        // requested until viewModel exists.
        if (isRefresh) {
            WindowStyler.setStatusBarDarkFont(getWindow(), true);
            showLoading();
        }
        if (viewModel != null) {
            viewModel.refresh(orderId, isRefresh, isRetry);
        }
    }

    // Inflates the stub the first time only; the error type is set during that first inflation, so
    // later calls keep showing the first type.
    private void showErrorView(int type, final View.OnClickListener listener) {
        if (errorContainer == null) {
            errorContainer = (LinearLayout) errorViewStub.inflate();
            eleErrorView = (EleErrorView) errorContainer.findViewById(R.id.error_view);
            Toolbar errorToolbar = (Toolbar) errorContainer.findViewById(R.id.error_toolbar);
            ((ViewGroup.MarginLayoutParams) errorToolbar.getLayoutParams()).setMargins(0, DensityUtils.getStatusBarHeight(), 0, 0);
            errorToolbar.setNavigationIcon(R.drawable.nr_od_black_back_arrow);
            errorToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            eleErrorView.setNegativeButtonEnable(false);
            eleErrorView.setErrorType(type);
        }
        errorContainer.setVisibility(View.VISIBLE);
        // Replaces the positive click listener on each call; after running it the error container
        // hides, while the retry itself shows the loading overlay.
        if (listener != null) {
            eleErrorView.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    errorContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    private void observeH5Pop() {
        viewModel.getH5Pop().observe(this, new Observer<H5Pop>() {
            @Override
            public void onChanged(@Nullable H5Pop h5Pop) {
                // The view model's shown flag limits dispatch to one pop, even if the observer
                // fires again or several observers are registered.
                if (!TextUtils.isEmpty(h5Pop.getH5PopUrl()) && !viewModel.isH5PopShown()) {
                    viewModel.setH5PopShown();
                    PopDispatcher.dispatch(h5Pop.getH5PopUrl(), "h5", null);
                }
            }
        });
        viewModel.requestH5Pop();
        viewModel.requestPopConfig();
    }

    private void bindMagexData(PageConfig pageConfig) {
        if (pageConfig != null) {
            // Parsing hands back a Disposable; sections reach the engine in the callback, and the
            // adapter is set again before each set of sections.
            Disposable subscribe = PageConfigParser.parse(pageConfig, new PageConfigParser.Callback() {
                @Override
                public void onParsed(List<PageSection> newData) {
                    magexEngine.setPageAdapter(detailPageAdapter);
                    magexEngine.setSections(newData);
                }
            });
            magexDisposable = subscribe;
        }
    }

    private void resetRefreshState() {
        hideLoading();
        // Stopping the indicator and the sheet's refresh is posted to the indicator's message
        // queue, so it runs after work already queued there, while the button resets right away.
        refreshIndicator.post(new Runnable() {
            @Override
            public void run() {
                refreshIndicator.stopRefresh();
                bottomSheetBehavior.finishRefresh();
            }
        });
        refreshButton.stopRefresh();
        // Puts the button back into refresh mode even if the map had been moved and switched it to
        // locate.
        refreshButton.setAction(OrderDetailRefreshButton.Action.REFRESH);
    }

    private void switchState(int state) {
        if (state != currentState) {
            currentState = state;
            // STATE_NORMAL has no handler; it is only the starting value, which makes the first
            // map or full request always apply.
            if (state == STATE_MAP) {
                showMapState();
            } else if (state == STATE_FULL) {
                showFullState();
            }
        }
    }

    private void showMapState() {
        refreshIndicator.setColor(R.color.blue);
        bottomSheetBehavior.setFullScreenMode(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The float layout starts following sheet movement here; showFullState hides it but does
        // not remove the callback.
        bottomSheetBehavior.addCallback(floatLayout);
        mapController.setVisibility(View.VISIBLE);
        mapController.setRefreshButton(refreshButton);
        // Moving the map turns the button into a locate action, and resetting the map turns it
        // back into refresh.
        mapController.setOnMapMoveListener(new MapMoveListener() {
            @Override
            public void onMoved() {
                refreshButton.setAction(OrderDetailRefreshButton.Action.LOCATE);
            }

            @Override
            public void onReset() {
                refreshButton.setAction(OrderDetailRefreshButton.Action.REFRESH);
            }
        });

        toolbar.setNavigationIcon(R.drawable.nr_od_icon_back_gray);
        contactMenu.setActivated(true);
        floatLayout.setVisibility(View.VISIBLE);
        refreshButton.setOnRefreshListener(new OrderDetailRefreshButton.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh button is the only path that sets isRetry, so only its failures show
                // a toast.
                refreshOrder(false, true);
                OrderDetailTracker.trackClick(
                        "/eleme-nr-tb-trade.order-detail.refresh-btn--click",
                        orderId, order, "refresh-btn", "1");
            }
        });
        refreshButton.setOnLocateListener(new OrderDetailRefreshButton.OnLocateListener() {
            @Override
            public void onLocate() {
                OrderDetailTracker.trackClick(
                        "/eleme-nr-tb-trade.order-detail.map-reset-btn--click",
                        orderId, order, "map-reset-btn", "1");
                try {
                    // Re-centres the map; errors are printed rather than allowed to crash the
                    // click.
                    mapController.resetCenter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFullState() {
        refreshIndicator.setColor(R.color.white);
        bottomSheetBehavior.setFullScreenMode(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mapController.setVisibility(View.GONE);
        // RefreshIndicator is registered under both callback types, so it follows sheet state and
        // drag once the page is full screen.
        bottomSheetBehavior.addCallback((TwoStagesBottomSheetBehavior.BottomSheetCallback) refreshIndicator);
        bottomSheetBehavior.addCallback((TwoStagesBottomSheetBehavior.DragCallback) refreshIndicator);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.nr_od_icon_back_white);
        contactMenu.setActivated(false);
        floatLayout.setVisibility(View.GONE);
        // Clears any offset left by the map state so the list starts at the top.
        recyclerView.setTranslationY(0);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        setTitle(null);
        toolbar.setNavigationContentDescription("返回");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Waits 300 ms before leaving, then uses the same home-or-finish rule as
                // onBackPressed.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (JUMP_FROM_CASH.equals(jumpFrom) || JUMP_FROM_CHECKOUT.equals(jumpFrom)) {
                            SchemeRouter.route(getContext(), "eleme://home?to_top=true");
                        } else {
                            finish();
                        }
                    }
                }, 300);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (JUMP_FROM_CASH.equals(jumpFrom) || JUMP_FROM_CHECKOUT.equals(jumpFrom)) {
            SchemeRouter.route(getContext(), "eleme://home?to_top=true");
        } else {
            finish();
        }
    }

    @Override
    public void onStateChanged(int newState) {
        // Collapsed means the sheet sits low over the map, so status bar text turns dark; any
        // other state uses light text.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            WindowStyler.setStatusBarDarkFont(getWindow(), true);
        } else {
            WindowStyler.setStatusBarDarkFont(getWindow(), false);
        }
    }

    /**
     * 随底部列表滑动调整返回和客服图标的透明度
     */
    @Override
    public void onSlide(int top, double slideOffset, boolean dragToFullState) {
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // Fades the icons while the sheet is dragged toward full state and not yet fully open;
            // otherwise they stay opaque. progress is top's position between the two offsets:
            // halfway gives 0.5 and alpha (int)(255 * 0.5) = 127.
            if (dragToFullState && slideOffset < 1.0) {
                float progress = ((float) top - TwoStagesBottomSheetBehavior.MAX_PEEK_OFFSET) /
                        ((float) TwoStagesBottomSheetBehavior.HALF_EXPANDED_OFFSET - TwoStagesBottomSheetBehavior.MAX_PEEK_OFFSET);
                navigationIcon.setAlpha((int) (255 * (1 - progress)));
                contactMenu.setImageAlpha((int) (255 * (1 - progress)));
            } else {
                navigationIcon.setAlpha(255);
                contactMenu.setImageAlpha(255);
            }
        }
    }

    private void setBehavior2(View view, CoordinatorLayout.Behavior behavior) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Without CoordinatorLayout params the behavior is silently not attached.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(behavior);
        }
    }

    public void onEvent(RefreshEvent event) {
        // Only events aimed at this page's target trigger a silent refresh.
        if ("retail_order_detail".equals(event.getTarget())) {
            refreshOrder(false, false);
        }
    }

    public void onEvent(LoadingEvent event) {
        if (event.isLoading()) {
            ContentLoadingLayout contentLoadingLayout = getContentLoadingLayout();
            if (contentLoadingLayout != null) {
                // Transparent overlay, so the page stays visible behind the loading indicator.
                contentLoadingLayout.setContentOverlayColor(ResourceUtils.getColor(R.color.transparent));
                contentLoadingLayout.showLoading(false);
            }
        } else {
            hideLoading();
        }
    }

    @NonNull
    @Override
    public BaseContentView onCreateContent() {
        return new BaseContentView(this);
    }

    @Override
    public String getSpmb() {
        return "13631560";
    }

    /**
     * 作为 ViewModel 的 key
     */
    public String getDetailPageCode() {
        // Fixed value, so all instances of this activity share one view model key.
        return "detail_page_code";
    }

    @Override
    public String getPageName() {
        return "Page_NewretailOrderDetail";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 仅引用以下 mist 图片资源
        placeholderRes = R.drawable.mist_nnr_gift_placeholder;
        placeholderRes = R.drawable.mist_nnr_product_placeholder;
        placeholderRes = R.drawable.mist_nr_od_protect_phone_num;
        if (mapController != null) {
            mapController.onDestroy();
            mapController = null;
        }
        // Disposes only the last parse if it is still running, so its callback cannot touch the
        // engine after destroy.
        if (magexDisposable != null && !magexDisposable.isDisposed()) {
            magexDisposable.dispose();
        }
    }

    // 页面状态取值
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderDetailMarker {
    }
}
