/*
 * Shows one order's detail screen, switching between a map-tracking layout with a two-stage bottom
 * sheet and a plain list layout depending on whether the loaded order has a rider track with the
 * map enabled. onCreate builds the views, presenters and map controller, and each onResume calls
 * refreshOrder, which loads the order through OrderBiz and passes the result to updateOrderView
 * and renderOrder to feed the adapter, presenters, map and overlay views. The loaded OrderDetail
 * is kept in the order field and patched in place by rider, distribution, remind and task events
 * arriving through the onEvent methods, many of which forward to the injected event dispatcher. A
 * pay result code of 1 in the launch or new intent triggers a one-time PayDoneEvent and a popup
 * request on the next resume.
 */
package me.ele.order.ui.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.log.TLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.EventCenter;
import me.ele.base.GsonHolder;
import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.PhoneUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.dialog.common.CommonDialogData;
import me.ele.component.dialog.common.CommonDialogLauncher;
import me.ele.component.dialog.common.ContactShopEvent;
import me.ele.component.mist.action.event.MistEvent;
import me.ele.component.pops2.PopupModel;
import me.ele.component.pops2.launcher.PopupLauncher;
import me.ele.component.pops2.request.PopupRequest;
import me.ele.design.dialog.ConfirmDialog;
import me.ele.ExtraKey;
import me.ele.log.AppLogger;
import me.ele.naivetoast.NaiveToast;
import me.ele.o2oads.core.AdHelper;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.OrderDetailCallback;
import me.ele.order.biz.exception.OrderException;
import me.ele.order.biz.model.DistributionChange;
import me.ele.order.biz.model.Questionnaire;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.biz.model.PayCheckResult;
import me.ele.order.biz.model.RemindItem;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.biz.model.TaskResult;
import me.ele.order.biz.model.VipDelivery;
import me.ele.order.event.ActionEvent;
import me.ele.order.event.ActionLayoutSizeEvent;
import me.ele.order.event.AfterSaleEvent;
import me.ele.order.event.ButtonTextEvent;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.CardDismissEvent;
import me.ele.order.event.CardShowEvent;
import me.ele.order.event.ConfirmDeliveryEvent;
import me.ele.order.event.DistributionChangedEvent;
import me.ele.order.event.OrderPauseEvent;
import me.ele.order.event.OrderRefreshEvent;
import me.ele.order.event.OrderRiderEvent;
import me.ele.order.event.PayCheckEvent;
import me.ele.order.event.RefundEvent;
import me.ele.order.event.RemindEvent;
import me.ele.order.event.RiderInfoEvent;
import me.ele.order.event.TipEvent;
import me.ele.order.event.ViewBoundsEvent;
import me.ele.order.ui.OrderHeaderPresenter;
import me.ele.order.ui.detail.adapter.OrderDetailAdapter;
import me.ele.order.ui.detail.adapter.OrderDetailEventDispatcher;
import me.ele.order.ui.detail.adapter.OrderDetailItemDecoration;
import me.ele.order.ui.detail.adapter.OrderDetailTransparentItemDecoration;
import me.ele.order.ui.detail.behavior.FloatLayoutBehavior;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.dialog.RemindReplyDialog;
import me.ele.order.ui.detail.dialog.UserFeedBackButtonSheetDialog;
import me.ele.order.ui.detail.dialog.VipDeliveryDialog;
import me.ele.order.ui.detail.dialog.VipDeliveryFirstDialog;
import me.ele.order.ui.detail.map.MapController;
import me.ele.order.ui.detail.map.MapListener;
import me.ele.order.ui.detail.weather.filter.WeatherFilterView;
import me.ele.order.ui.detail.weather.render.WeatherAnimView;
import me.ele.order.utils.ErrorTracker;
import me.ele.order.utils.OrderDialogUtils;
import me.ele.order.utils.OrderNavigator;
import me.ele.order.utils.OrderTracker;
import me.ele.order.utils.OrderWatcher;
import me.ele.order.utils.ReviewRouter;
import me.ele.router.DeepLink;
import me.ele.router.Routable;
import me.ele.router.RoutePattern;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.booking.BookingService;
import me.ele.service.bridge.CommonActionEvent;
import me.ele.service.payment.event.PayDoneEvent;

@Routable
@RoutePattern({":S{order_id}+", ":S{shop_id}", ":B{is_old}", ":i{pay_result_code}"})
@DeepLink("eleme://order_old")
public class OrderDetailActivity extends ContentLoadingActivity implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    // These extra names match the @ExtraKey values and the literal keys read in onNewIntent, so a
    // rename has to be made in all three places.
    public static final String ORDER_ID_KEY = "order_id";
    public static final String SHOP_ID_KEY = "shop_id";
    public static final String IS_OLD_KEY = "is_old";
    public static final String PAY_RESULT_CODE_KEY = "pay_result_code";
    // The payResultCode value that onResume treats as a finished payment. onResume compares
    // against the literal 1, so the two must stay equal.
    public static final int PAY_RESULT_DONE = 1;
    // Required: onCreate finishes the activity when it is empty. It keys the order watcher, every
    // backend call and the tracking properties, and onNewIntent may replace it.
    @Inject
    @ExtraKey("order_id")
    protected String orderId;
    @Inject
    @ExtraKey("shop_id")
    protected String shopId;
    @Inject
    @ExtraKey("is_old")
    protected boolean isOld;
    // onResume resets this to 0 after handling a value of 1, so the PayDoneEvent and popup request
    // fire once per delivered code.
    @Inject
    @ExtraKey("pay_result_code")
    protected int payResultCode = 0;
    protected ToolbarLayout toolbarLayout;
    protected Toolbar toolbar;
    protected RecyclerView detailView;
    protected WeatherAnimView weatherAnimView;
    protected GradientBlueOverlayView blueOverlay;
    protected StatusContainerView statusContainer;
    protected RefreshIndicator refreshIndicator;
    protected OrderDetailFloatLayout floatLayout;
    protected LinearLayout refreshContainer;
    protected OrderDetailRefreshButton refreshButton;
    protected NoticeContainer noticeContainer;
    protected WeatherFilterView filterView;
    protected BusinessShowHandView showHandView;
    protected BusinessByeHandView byeHandView;
    protected BusinessCardView businessCardView;
    protected FrameLayout multiOrderContainer;
    // Created in onCreate and set to null in onDestroy. The slide methods check for null before
    // using it.
    protected MapController mapController;
    // Created in initRecyclerView and attached to the detail list. switchState later reconfigures
    // it for the map or list layout.
    protected TwoStagesBottomSheetBehavior sheetBehavior;
    protected FloatLayoutBehavior floatBehavior;
    // Null until the first successful load in requestOrder. After that it is replaced on each load
    // and patched in place by rider, distribution, remind and task events.
    protected OrderDetail order;
    @Inject
    protected OrderWatcher orderWatcher;
    @Inject
    protected OrderBiz orderBiz;
    @Inject
    protected AccountService accountService;
    @Inject
    protected AddressService addressService;
    @Inject
    protected OrderDetailEventDispatcher eventDispatcher;
    @Inject
    protected BookingService bookingService;
    @Inject
    protected OrderHeaderPresenter orderHeaderPresenter;
    @Inject
    protected OrderDetailPresenter orderDetailPresenter;
    // Created in initRecyclerView. The rider and distribution handlers check it for null before
    // rebinding.
    private OrderDetailAdapter detailAdapter;
    // Built on the first refused-cancellation render and reused afterwards.
    private ConfirmDialog cancelDialog;
    // Holds the last layout passed to switchState. Starting at 0 (STATE_NONE), which matches
    // neither layout, makes the first switchState call always apply its layout.
    private int currentState = 0;
    // Set once the business card views are rendered, so renderHandViews renders and tracks the
    // card only once per activity instance.
    private boolean cardRendered;
    // Peek height last computed from an ActionLayoutSizeEvent. It is 0 until one arrives, and
    // slideOutBottom builds its translation on it.
    private int bottomOffset;
    // Makes the first onResume refresh with the loading view, while later resumes refresh quietly.
    private boolean firstLoad = true;
    // True when onCreate received saved state. requestPopups refuses to run while it is set, and
    // onNewIntent clears it when the order or pay code changes.
    private boolean recreated = false;
    private static final int STATE_NONE = 0;
    private static final int STATE_PLAIN = 1;
    private static final int STATE_ACTIVE = 2;
    // Tag under which the remind reply dialog is added and later looked up. showRemindReply and
    // removeRemindDialog use the same literal.
    private static final String REMIND_REPLY_DIALOG_TAG = "remind_reply_dialog";
    public static final String TAG = "OrderDetailActivity";
    private static final int TOOLBAR_HEIGHT = ScreenUtils.dp2px(56.0F);
    // Extra peek height that getPeekOffset adds when the loaded order is in map mode.
    private static final int TRACK_PEEK_HEIGHT = ScreenUtils.dp2px(126.0F);

    // Looks up every view from the given activity's content, so it must run after setContentView.
    // An id missing from the layout leaves that field null.
    void bindViews(Activity activity) {
        this.toolbarLayout = (ToolbarLayout)activity.findViewById(R.id.toolbar_layout);
        this.toolbar = (Toolbar)activity.findViewById(R.id.toolbar);
        this.detailView = (RecyclerView)activity.findViewById(R.id.detail_view);
        this.weatherAnimView = (WeatherAnimView)activity.findViewById(R.id.weather_view);
        this.blueOverlay = (GradientBlueOverlayView)activity.findViewById(R.id.blue_overlay);
        this.statusContainer = (StatusContainerView)activity.findViewById(R.id.status_container);
        this.refreshIndicator = (RefreshIndicator)activity.findViewById(R.id.refresh_indicator);
        this.floatLayout = (OrderDetailFloatLayout)activity.findViewById(R.id.float_layout);
        this.refreshContainer = (LinearLayout)activity.findViewById(R.id.refresh_container);
        this.refreshButton = (OrderDetailRefreshButton)activity.findViewById(R.id.refresh_button);
        this.noticeContainer = (NoticeContainer)activity.findViewById(R.id.notice_view);
        this.filterView = (WeatherFilterView)activity.findViewById(R.id.filter_view);
        this.showHandView = (BusinessShowHandView)activity.findViewById(R.id.show_hand);
        this.byeHandView = (BusinessByeHandView)activity.findViewById(R.id.bye_hand);
        this.businessCardView = (BusinessCardView)activity.findViewById(R.id.business_card_view);
        this.multiOrderContainer = (FrameLayout)activity.findViewById(R.id.multi_order_container);
    }

    // Turns on dark status bar mode only for sheet state 4, the state showPrimaryState puts the
    // sheet in, and turns it off for every other state.
    @Override
    public void onStateChanged(int newState) {
        if (newState == 4) {
            StatusBarUtils.setDarkMode(this.getWindow(), true);
        } else {
            StatusBarUtils.setDarkMode(this.getWindow(), false);
        }

    }

    // Fades the navigation icon while the sheet moves in its second stage. Alpha is 255 times one
    // minus the offset's fraction of the way from EXPANDED_OFFSET to SECOND_STAGE_OFFSET. The icon
    // is opaque at EXPANDED_OFFSET, invisible at SECOND_STAGE_OFFSET, and 127 halfway (255 × 0.5 =
    // 127.5, truncated). Outside the second stage, or at a slide offset of 1 or more, it stays
    // fully opaque.
    @Override
    public void onSlide(int offset, double slideOffset, boolean isSecondStage) {
        Drawable navIcon = this.toolbar.getNavigationIcon();
        if (navIcon != null) {
            if (isSecondStage && slideOffset < 1.0D) {
                navIcon.setAlpha((int)(255.0F * (1.0F - ((float)offset - (float) TwoStagesBottomSheetBehavior.EXPANDED_OFFSET) / ((float) TwoStagesBottomSheetBehavior.SECOND_STAGE_OFFSET - (float) TwoStagesBottomSheetBehavior.EXPANDED_OFFSET))));
            } else {
                navIcon.setAlpha(255);
            }
        }

    }

    // Sets a transparent, translucent status bar before anything else, then validates the order id
    // and builds the screen.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this.getWindow(), 0);
        StatusBarUtils.setTranslucent(this.getWindow());
        // An empty order id shows a toast and finishes without inflating the layout, attaching
        // presenters or creating the map controller.
        if (StringUtils2.isEmpty(this.orderId)) {
            NaiveToast.makeText(this, R.string.od_toast_order_id_empty, 1500).show();
            this.finish();
        } else {
            this.setContentView(R.layout.od_order_detail_activity);
            this.bindViews(this);
            this.orderHeaderPresenter.attach(this);
            this.orderDetailPresenter.attach(this);
            // The map controller must exist before initRecyclerView, which registers it as a sheet
            // listener. Its peek offset comes from getPeekOffset, which is 0 here because no order
            // has loaded yet.
            ViewGroup overlayContainer = (ViewGroup)this.findViewById(R.id.map_overlay_layer);
            this.mapController = new MapController(this, this.orderId, this.shopId, this.getPeekOffset());
            // The map is created inside the parent of the overlay layer, receiving the saved state
            // and the address service's current location.
            this.mapController.onCreate((ViewGroup)overlayContainer.getParent(), savedInstanceState, this.addressService.getCurrentLocation());
            this.initToolbar();
            // A pull-to-refresh calls refreshOrder(false, true), which reaches requestOrder
            // without showing the loading view. The callback's onFinish stops the indicator
            // afterwards.
            this.refreshIndicator.setListener(new RefreshIndicator.RefreshListener() {
                @Override
                public void onRefreshTriggered() {
                    OrderDetailActivity.this.refreshOrder(false, true);
                }
            });
            this.initRecyclerView();
            this.floatBehavior = new FloatLayoutBehavior();
            this.attachBehavior(this.floatLayout, this.floatBehavior);
            // Non-null saved state means the activity is being recreated, and requestPopups uses
            // this to skip popups.
            this.recreated = savedInstanceState != null;
        }
    }

    // Wires the detail list: two spacer decorations, the blue overlay's scroll listener, the
    // adapter and a vertical layout manager. It then creates the two-stage sheet behavior and
    // attaches it to the list. The sheet is told which views scroll, takes the map controller and
    // header presenter as listeners, and reports back to this activity through onStateChanged and
    // onSlide.
    protected void initRecyclerView() {
        this.detailView.addItemDecoration(new OrderDetailItemDecoration(ContextCompat.getDrawable(this, R.drawable.od_spacer_8_grey)));
        this.detailView.addItemDecoration(new OrderDetailTransparentItemDecoration(ResourceUtils.getDrawable(R.drawable.od_spacer_8)));
        this.detailAdapter = new OrderDetailAdapter(false);
        this.detailView.addOnScrollListener(this.blueOverlay.getOnScrollListener());
        this.detailView.setAdapter(this.detailAdapter);
        this.detailView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.sheetBehavior = new TwoStagesBottomSheetBehavior();
        this.sheetBehavior.findScrollingChild(this.statusContainer);
        this.sheetBehavior.findScrollingChild(this.blueOverlay);
        this.sheetBehavior.addListener(this.mapController);
        this.sheetBehavior.addListener(this.orderHeaderPresenter.getSheetListener());
        this.sheetBehavior.findScrollingChild(this.toolbarLayout);
        this.sheetBehavior.addCallback(this);
        this.attachBehavior(this.detailView, this.sheetBehavior);
    }

    // Clears the title so the toolbar shows no text, and sets a fixed content description on the
    // back button for accessibility. A back click finishes the activity 300 ms later rather than
    // at once.
    private void initToolbar() {
        this.setSupportActionBar(this.toolbar);
        this.setTitle((CharSequence)null);
        this.toolbar.setNavigationContentDescription("返回");
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailActivity.this.finish();
                    }
                }, 300L);
            }
        });
    }

    // Applies only when the view's layout params are CoordinatorLayout.LayoutParams, that is, when
    // it sits directly in a CoordinatorLayout. Otherwise the behavior is not attached and nothing
    // is reported.
    protected void attachBehavior(View view, CoordinatorLayout.Behavior behavior) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams)layoutParams).setBehavior(behavior);
        }

    }

    @Override
    @NonNull
    protected ActivityContent onCreateContent() {
        return new ActivityContent(this);
    }

    // Watches the current order while the screen is visible, and each change report triggers a
    // quiet refresh. onStop removes the watch, and onNewIntent moves it to a new order id.
    @Override
    protected void onStart() {
        super.onStart();
        this.orderWatcher.watch(this.orderId, new OrderWatcher.Listener() {
            @Override
            public void onChanged() {
                OrderDetailActivity.this.refreshOrder(false);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.orderWatcher.unwatch(this.orderId);
    }

    // Releases the map and business card views before the framework teardown. The map controller
    // is nulled so the null-guarded slide methods skip it afterwards.
    @Override
    protected void onDestroy() {
        if (this.mapController != null) {
            this.mapController.onDestroy();
            this.mapController = null;
        }

        if (this.showHandView != null) {
            this.showHandView.onDestroy();
        }

        if (this.byeHandView != null) {
            this.byeHandView.onDestroy();
        }

        if (this.businessCardView != null) {
            this.businessCardView.onDestroy();
        }

        super.onDestroy();
    }

    // The framework calls this before onResume, so changes made here are picked up by the next
    // resume's refresh and pay-code check. Any exception is printed and the intent is otherwise
    // ignored.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                String newShopId = intent.getStringExtra("shop_id");
                boolean newIsOld = intent.getBooleanExtra("is_old", false);
                int newPayResultCode = intent.getIntExtra("pay_result_code", 0);
                String newOrderId = intent.getStringExtra("order_id");
                // A different, non-null order id moves the watcher, replaces all four extras,
                // points the map at the new order and stores the intent so getIntent returns it. A
                // null order id leaves everything unchanged.
                if (newOrderId != null && !newOrderId.equals(this.orderId)) {
                    this.orderWatcher.unwatch(this.orderId);
                    this.orderWatcher.watch(newOrderId, new OrderWatcher.Listener() {
                        @Override
                        public void onChanged() {
                            OrderDetailActivity.this.refreshOrder(false);
                        }
                    });
                    this.shopId = newShopId;
                    this.isOld = newIsOld;
                    this.payResultCode = newPayResultCode;
                    this.orderId = newOrderId;
                    this.mapController.updateOrder(newOrderId, newShopId);
                    this.setIntent(intent);
                    this.recreated = false;
                }

                // This branch fires only when the order id is unchanged and the pay code differs,
                // because the branch above has already copied the new code for a new order. For
                // example, the same order arriving with code 1 after 0 sets payResultCode to 1 and
                // clears recreated, so the coming onResume posts PayDoneEvent and requests popups.
                int previous = this.payResultCode;
                if (newOrderId != null && newOrderId.equals(this.orderId) && this.payResultCode != newPayResultCode) {
                    this.payResultCode = newPayResultCode;
                    this.recreated = false;
                    AppLogger.log("Pops2", "OrderDetailActivity", 4, "onNewIntent, refresh pay status from " + previous + "->" + this.payResultCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Passing true shows the loading view and resets ad state in requestOrder, while false reloads
    // quietly. It is used by the retry button, resume, the order watcher and most event handlers.
    public void refreshOrder(boolean redraw) {
        this.refreshOrder(redraw, redraw);
    }

    protected void refreshOrder(boolean redraw, boolean requestNetwork) {
        this.requestOrder(redraw, false);
    }

    // When requestNetwork is true, shows the loading view and resets ad state before the load.
    // Both flags go to loadOrderDetail, and requestNetwork also decides how a failure is handled.
    protected void requestOrder(final boolean requestNetwork, final boolean redraw) {
        if (requestNetwork) {
            this.showLoading();
            AdHelper.reset();
        }

        OrderDetailCallback<OrderDetail> callback = new OrderDetailCallback<OrderDetail>() {
            @Override
            protected void onSuccess(OrderDetail result) {
                // Stamps the activity's isOld and orderId onto the result before storing it, so
                // the stored order carries the ids this screen was opened with.
                result.setOld(OrderDetailActivity.this.isOld);
                result.setOrderId(OrderDetailActivity.this.orderId);
                OrderDetailActivity.this.order = result;
                OrderDetailActivity.this.updateOrderView(result, redraw);
            }

            @Override
            protected void onFailure(boolean cancelled, OrderException exception) {
                // When the loading view is shown, a cancelled call shows the network error view,
                // and any other failure runs the default handling and closes the screen. Quiet
                // reloads only run the default handling and keep the current content.
                if (requestNetwork) {
                    if (cancelled) {
                        OrderDetailActivity.this.showNetworkErrorView();
                    } else {
                        super.onFailure(false, exception);
                        OrderDetailActivity.this.finish();
                    }
                } else {
                    super.onFailure(cancelled, exception);
                }

            }

            @Override
            public void onFinish(Call2 response) {
                super.onFinish(response);
                if (requestNetwork) {
                    OrderDetailActivity.this.hideLoading();
                }

                // Posted to the indicator's queue, so stopping the refresh animation and expanding
                // the sheet's second stage run after the current pass. On every finish, success or
                // failure, the refresh button stops spinning and returns to its refresh action.
                OrderDetailActivity.this.refreshIndicator.post(new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailActivity.this.refreshIndicator.stopRefresh();
                        OrderDetailActivity.this.sheetBehavior.animateSecondStageExpand();
                    }
                });
                OrderDetailActivity.this.refreshButton.stopRefresh();
                OrderDetailActivity.this.refreshButton.setAction(OrderDetailRefreshButton.RefreshAction.REFRESH);
            }
        };
        callback.bind(this);
        this.orderBiz.loadOrderDetail(this.orderId, this.isOld, requestNetwork, redraw, callback);
    }

    // The error view's retry reloads with the loading view shown.
    @Override
    public void onNetworkRetryButtonClicked() {
        this.refreshOrder(true);
    }

    // The first resume loads with the loading view, and later ones reload quietly. Every exception
    // in this block, including one from the map controller, is logged under the pops tag rather
    // than thrown.
    @Override
    public void onResume() {
        super.onResume();

        try {
            this.mapController.onResume();
            if (this.firstLoad) {
                this.firstLoad = false;
                this.refreshOrder(true);
            } else {
                this.refreshOrder(false);
            }

            // The code is reset to 0 before PayDoneEvent is posted and popups are requested, so a
            // completed payment is handled once even if the screen resumes again.
            if (this.payResultCode == 1) {
                this.payResultCode = 0;
                EventCenter.getInstance().post(new PayDoneEvent());
                this.requestPopups();
            }

            // Tags the page with the current order id for tracking on every resume, since
            // onNewIntent may have changed it.
            Map<String, String> properties = new HashMap<>();
            properties.put("order_id", this.orderId);
            UTTrackerUtil.updatePageProperties(properties);
        } catch (Exception e) {
            AppLogger.e("pops", AppLogger.getStackTraceString(e));
        }

    }

    // Skipped entirely on a recreated activity. Otherwise the order id is stored in Hawk before
    // the request is sent, so a request that fails or returns nothing still counts as done for
    // that order.
    private void requestPopups() {
        if (this.recreated) {
            AppLogger.log("Pops2", "OrderDetailActivity", 6, "requestOrderDialog reject, mRecreateActivity mode, orderId=" + this.orderId);
        } else {
            AppLogger.log("Pops2", "OrderDetailActivity", 4, "requestOrderDialog>>:" + this.payResultCode + ",pageid =" + this.pageId + ",orderId=" + this.orderId);
            // Popups are requested only once per order id
            String lastRequestorderId = (String)Hawk.get("ORDER_LAST_REQUEST_ORDER_ID", null);
            if (TextUtils.equals(lastRequestorderId, this.orderId)) {
                AppLogger.log("Pops2", "OrderDetailActivity", 6, "requestOrderDialog reject, the same order id as last time, orderId=" + this.orderId);
            } else {
                Hawk.put("ORDER_LAST_REQUEST_ORDER_ID", this.orderId);
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", this.orderId);
                // Requests the after-buy popup template for this order and lets the request show
                // its results automatically. The filter keeps every item. When the result is null
                // or empty, or the request errors, showPopupFallback launches the popup flow for
                // the order directly.
                PopupRequest popupRequest = new PopupRequest(this, "popup_window_page_after_buy_template", map, null, new PopupRequest.PopupCallback() {
                    @Override
                    public List<PopupModel.PopupItem> filter(List<PopupModel.PopupItem> popupItems) {
                        return popupItems;
                    }

                    @Override
                    public void onSuccess(List<PopupModel.PopupItem> popupItems) {
                        if (popupItems == null || popupItems.size() <= 0) {
                            OrderDetailActivity.this.showPopupFallback();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        OrderDetailActivity.this.showPopupFallback();
                    }
                });
                popupRequest.setAutoShow(true);
                popupRequest.request();
            }
        }
    }

    private void showPopupFallback() {
        PopupLauncher.launch(this, this.orderId, "");
    }

    // Pauses the map before the framework pause and drops any remind reply dialog, which
    // renderOrder rebuilds on the next render. It then notifies listeners with OrderPauseEvent.
    // Exceptions are printed, not thrown.
    @Override
    public void onPause() {
        try {
            this.mapController.onPause();
            super.onPause();
            this.removeRemindDialog();
            EventCenter.getInstance().post(new OrderPauseEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // External refresh requests always reload quietly.
    public void onEvent(OrderRefreshEvent event) {
        this.refreshOrder(false);
    }

    // Applies a pushed rider update only when an order is loaded and already has rider info.
    // Otherwise the event is dropped.
    public void onEvent(RiderInfoEvent event) {
        if (this.order != null) {
            RiderInfo oldRiderInfo = this.order.getRiderInfo();
            if (oldRiderInfo != null) {
                RiderInfo newRiderInfo = event.riderInfo;
                this.order.setRiderInfo(newRiderInfo);
                this.onRiderInfoChanged(newRiderInfo, oldRiderInfo);
            }
        }
    }

    // Rebinds the whole adapter when the rider's phone or page URL changed, and refreshes only the
    // status section when rider-sharing availability flipped. Both can run for one update, and an
    // update with none of these changes touches no views.
    protected void onRiderInfoChanged(RiderInfo newRiderInfo, RiderInfo oldRiderInfo) {
        if (this.detailAdapter != null && (StringUtils2.notEquals(newRiderInfo.getRiderPhone(), oldRiderInfo.getRiderPhone()) || StringUtils2.notEquals(newRiderInfo.getRiderPageUrl(), oldRiderInfo.getRiderPageUrl()))) {
            this.detailAdapter.setOrder(this.order);
        }

        if (this.detailAdapter != null && newRiderInfo.isRiderShareAvailable() != oldRiderInfo.isRiderShareAvailable()) {
            this.detailAdapter.updateStatus(this.order);
        }

    }

    // Merges a distribution change into the loaded order, replacing rider info and order status
    // only when the change provides them. It is ignored when no order or no existing rider info is
    // present.
    public void onEvent(DistributionChangedEvent event) {
        if (this.order != null) {
            RiderInfo oldRiderInfo = this.order.getRiderInfo();
            if (oldRiderInfo != null) {
                DistributionChange change = event.change;
                if (change != null) {
                    RiderInfo newDistribution = change.getDistribution();
                    if (newDistribution != null) {
                        this.order.setRiderInfo(newDistribution);
                    }

                    OrderInfo2 orderStatus = change.getOrderStatus();
                    if (orderStatus != null) {
                        this.order.setOrderStatus(orderStatus);
                    }

                    // A status that reports needsRefresh triggers a full quiet reload. Otherwise
                    // both presenters are updated from the patched order, and the adapter is
                    // updated selectively.
                    if (orderStatus != null && orderStatus.needsRefresh()) {
                        this.refreshOrder(false);
                    } else {
                        this.orderDetailPresenter.update(this.order);
                        this.orderHeaderPresenter.update(this.order);
                        this.onDistributionChanged(orderStatus, newDistribution, oldRiderInfo);
                    }

                }
            }
        }
    }

    // Rebinds the adapter when a new rider's phone or page URL differs from the old one. The
    // status section is refreshed whenever a new order status arrived, or when a new rider's
    // sharing flag differs from the old one.
    protected void onDistributionChanged(OrderInfo2 orderStatus, RiderInfo newDistribution, RiderInfo oldDistribution) {
        if (this.detailAdapter != null && newDistribution != null && (StringUtils2.notEquals(newDistribution.getRiderPhone(), oldDistribution.getRiderPhone()) || StringUtils2.notEquals(newDistribution.getRiderPageUrl(), oldDistribution.getRiderPageUrl()))) {
            this.detailAdapter.setOrder(this.order);
        }

        if (this.detailAdapter != null && (orderStatus != null || newDistribution != null && newDistribution.isRiderShareAvailable() != oldDistribution.isRiderShareAvailable())) {
            this.detailAdapter.updateStatus(this.order);
        }

    }

    // Hides the show-hand view when its on-screen rectangle overlaps the bounds carried by the
    // event. For example, a view at (40, 900) sized 200×150 gives left 40, top 900, right 240,
    // bottom 1050. Rect.intersects treats rectangles that only touch at an edge as not
    // overlapping.
    public void onEvent(ViewBoundsEvent event) {
        if (this.showHandView.isShown()) {
            Rect otherRect = new Rect();
            int[] locations = new int[2];
            this.showHandView.getLocationOnScreen(locations);
            otherRect.left = locations[0];
            otherRect.top = locations[1];
            otherRect.right = otherRect.left + this.showHandView.getWidth();
            otherRect.bottom = otherRect.top + this.showHandView.getHeight();
            if (Rect.intersects(otherRect, event.getBounds())) {
                this.showHandView.setVisibility(8);
            }
        }

    }

    // Confirmation, rider, cancel, tip, action and refund events are all handed to the dispatcher
    // together with this activity and the current order.
    public void onEvent(ConfirmDeliveryEvent event) {
        this.eventDispatcher.handle(event, this, this.order);
    }

    // Asks the backend, showing progress, whether the payment is done. A paid order opens the pay
    // scheme URL when one is set, and otherwise the booking page. An unpaid result shows its
    // message, if there is one, and reloads when that dialog is dismissed; it also records an
    // exposure with user, order and status. Both the request and the result read the loaded order.
    public void onEvent(PayCheckEvent event) {
        ApiCallback<PayCheckResult> callback = new ApiCallback<PayCheckResult>() {
            @Override
            protected void onSuccess(PayCheckResult result) {
                if (result != null && result.isPaid()) {
                    if (StringUtils2.isNotEmpty(OrderDetailActivity.this.order.getOrderStatus().getPayScheme())) {
                        UrlRouter.open(OrderDetailActivity.this.getContext(), OrderDetailActivity.this.order.getOrderStatus().getPayScheme());
                        TLog.logd("base", "OrderDetailActivity", "getPayScheme " + OrderDetailActivity.this.order.getOrderStatus().getPayScheme());
                    } else {
                        OrderDetailActivity.this.bookingService.openBooking(OrderDetailActivity.this.order.getOrderStatus().getBookingInfo(), OrderDetailActivity.this.order.getOrderInfo().getShopId(), OrderDetailActivity.this.order.getOrderInfo().getOrderId());
                    }
                } else {
                    if (result != null && StringUtils2.isNotEmpty(result.getMessage())) {
                        OrderDialogUtils.showMessageDialog(OrderDetailActivity.this, result.getMessage(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                DialogUtils.dismiss(dialog);
                                OrderDetailActivity.this.refreshOrder(false);
                            }
                        });
                    }

                    Map<String, String> properties = new HashMap<>(2);
                    properties.put("user_id", OrderDetailActivity.this.accountService.getUserId());
                    properties.put("order_id", OrderDetailActivity.this.order.getOrderInfo().getOrderId());
                    properties.put("status", String.valueOf(result.getStatus()));
                    UTTrackerUtil.trackExpo("Exposure_Paycheck", properties, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "Paycheck";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }

            }

            @Override
            protected void onFailure(boolean cancelled, OrderException exception) {
                super.onFailure(cancelled, exception);
            }
        };
        callback.withProgress(this).bind(this);
        this.orderBiz.checkPay(event.payId, this.order.getOrderInfo().getPaymentNo(), callback);
    }

    public void onEvent(RemindEvent e) {
        final RemindEvent event = e;
        // For the REMIND_NOT_ALLOW and REMIND_BOOKING_ORDER states, the remind status is fetched
        // again before dispatching. Every other state dispatches immediately with the loaded
        // order.
        OrderInfo2.RemindInfo.RemindState state = this.order.getOrderStatus().getRemindInfo().getState();
        if (OrderInfo2.RemindInfo.RemindState.REMIND_NOT_ALLOW != state && OrderInfo2.RemindInfo.RemindState.REMIND_BOOKING_ORDER != state) {
            this.eventDispatcher.handle(event, this, this.order);
        } else {
            ApiCallback<OrderInfo2> callback = new ApiCallback<OrderInfo2>() {
                @Override
                protected void onSuccess(OrderInfo2 result) {
                    // The fresh remind info is written into the loaded order, the event is
                    // dispatched with it, and the views are redrawn. On failure the event is still
                    // dispatched, with the unchanged order.
                    OrderDetail latestOrder = OrderDetailActivity.this.order;
                    latestOrder.getOrderStatus().setRemindInfo(result.getRemindInfo());
                    OrderDetailActivity.this.eventDispatcher.handle(event, OrderDetailActivity.this, latestOrder);
                    OrderDetailActivity.this.updateOrderView(latestOrder, false);
                }

                @Override
                protected void onFailure(boolean cancelled, OrderException exception) {
                    OrderDetailActivity.this.eventDispatcher.handle(event, OrderDetailActivity.this, OrderDetailActivity.this.order);
                }
            };
            callback.withProgress(this).bind(this);
            this.orderBiz.loadRemindStatus(this.orderId, callback);
        }
    }

    public void onEvent(OrderRiderEvent event) {
        this.eventDispatcher.handle(event, this, this.order);
    }

    public void onEvent(CancelOrderEvent event) {
        this.eventDispatcher.handle(event, this, this.order);
    }

    public void onEvent(TipEvent event) {
        this.eventDispatcher.handle(event, this, this.order);
    }

    public void onEvent(ActionEvent event) {
        this.eventDispatcher.handle(event, this, this.order);
    }

    public void onEvent(RefundEvent event) {
        this.eventDispatcher.handle(event, this, this.order);
    }

    // Chooses how the user contacts the shop or rider. IM requests go to the IM entrance. A shop
    // request with no shop phone dials the customer service number from resources. Otherwise the
    // phone is the shop's, the rider's, or empty when there is no rider info.
    public void onEvent(AfterSaleEvent event) {
        if (event.isUseIm()) {
            OrderNavigator.getInstance().openImEntrance(this, this.orderId, this.order.getOrderInfo().isImEnabled(), this.isOld, this.order.getOrderInfo().getShopPhone());
        } else if (event.isShop() && StringUtils2.isEmpty(this.order.getOrderInfo().getShopPhone())) {
            PhoneUtils.call(this, ResourceUtils.getString(R.string.od_customer_service_phone));
        } else {
            RiderInfo riderInfo = this.order.getRiderInfo();
            String phone;
            if (event.isShop()) {
                phone = this.order.getOrderInfo().getShopPhone();
            } else if (riderInfo != null) {
                phone = riderInfo.getRiderPhone();
            } else {
                phone = "";
            }

            String showUrl;
            // With the new contact flow enabled, IM-enabled orders open the contact screen and the
            // rest get a call dialog. In the older flow, the contact page needs both IM and a
            // non-empty contact URL; otherwise the phone is dialed directly. The last argument is
            // true when the event is not for the shop.
            if (OrderNavigator.getInstance().isNewContactEnabled()) {
                if (this.order.getOrderInfo().isImEnabled()) {
                    OrderNavigator.getInstance().openContact(this, this.orderId, phone, this.isOld, !event.isShop());
                } else {
                    OrderNavigator.getInstance().showCallDialog(this, phone);
                }
            } else {
                showUrl = this.order.getOrderInfo().getContactUrl();
                if (this.order.getOrderInfo().isImEnabled() && StringUtils2.isNotEmpty(showUrl)) {
                    OrderNavigator.getInstance().openContactPage(this, this.orderId, showUrl, phone, this.isOld, !event.isShop());
                } else {
                    OrderNavigator.getInstance().dial(this, phone);
                }
            }
        }

    }

    // Third-order buttons open the change-order page and log a click. Bless-order buttons open the
    // bless page with the order's bless data. Any other type does nothing.
    public void onEvent(ButtonTextEvent event) {
        switch (event.getType()) {
            case THIRD_ORDER:
                ReviewRouter.openChangeOrder(this, this.orderId, this.order.getOrderInfo().getShopId());
                Map<String, String> extras = new HashMap<>();
                extras.put("order_id", this.orderId);
                UTTrackerUtil.trackClick("button-button.change_order", extras, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "button";
                    }

                    @Override
                    public String getSpmd() {
                        return "change_order";
                    }
                });
                break;
            case BLESS_ORDER:
                ReviewRouter.openBlessPage(this, this.orderId, this.order.getOrderInfo().getBlessData(), true);
        }

    }

    // Recomputes peek heights from the action layout's size, adding getPeekOffset to each:
    // TRACK_PEEK_HEIGHT in map mode, 0 otherwise. For example, a peek of 300 without map mode
    // gives 300. That value goes to the weather view, sheet, float behavior, float layout and both
    // hand views, and is kept in bottomOffset; the offset gradient height goes to the blue
    // overlay.
    public void onEvent(ActionLayoutSizeEvent event) {
        int blueHeight = event.getPeekHeight() + this.getPeekOffset();
        int overlayHeight = event.getGradientHeight() + this.getPeekOffset();
        this.blueOverlay.setGradientOffset(overlayHeight);
        this.weatherAnimView.setPeekHeight(blueHeight);
        if (this.sheetBehavior != null) {
            this.sheetBehavior.setPeekHeight(blueHeight);
        }

        if (this.floatBehavior != null) {
            this.floatBehavior.setPeekHeight(blueHeight);
        }

        this.floatLayout.setPeekHeight(blueHeight);
        this.showHandView.setPeekHeight(blueHeight);
        this.byeHandView.setPeekHeight(blueHeight);
        this.bottomOffset = blueHeight;
    }

    // Handles only clickGetTask events, claiming one task id (0 when the event lacks it) with the
    // given action and showing progress. On success any toast is shown. A successful result with
    // data is merged into the loaded order and redrawn, while a REFRESH action, in any letter
    // case, triggers a quiet reload instead.
    public void onEvent(MistEvent event) {
        if ("clickGetTask".equals(event.getName())) {
            int targetId = event.getInt("target_mission_ids", 0);
            int action = event.getInt("action", 0);
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(Integer.valueOf(targetId));
            ApiCallback<TaskResult> callback = new ApiCallback<TaskResult>() {
                @Override
                protected void onSuccess(TaskResult result) {
                    super.onSuccess(result);
                    if (result != null) {
                        if (StringUtils2.isNotEmpty(result.getToast())) {
                            NaiveToast.makeText(result.getToast(), 1).show();
                        }

                        if (result.isSuccess() && result.getData() != null) {
                            OrderDetailActivity.this.order.merge(result.getData());
                            OrderDetailActivity.this.updateOrderView(OrderDetailActivity.this.order, false);
                        } else if ("REFRESH".equalsIgnoreCase(result.getAction())) {
                            OrderDetailActivity.this.refreshOrder(false);
                        }
                    }

                }

                @Override
                protected void onFailure(boolean cancelled, OrderException exception) {
                    super.onFailure(cancelled, exception);
                }
            };
            callback.withProgress(this).bind(this);
            this.orderBiz.claimTask(this.orderId, ids, action, callback);
        }

    }

    // Returns 0 until an order is loaded, so the map controller built in onCreate always starts
    // with no offset.
    private int getPeekOffset() {
        return this.order != null && this.order.isMapMode() ? TRACK_PEEK_HEIGHT : 0;
    }

    // Removes any existing remind reply dialog first, so at most one is attached under the tag. A
    // new one is shown only when the order has remind items and order info. Because renderOrder
    // calls this on every render, the dialog reappears after each load while items remain.
    private void showRemindReply(OrderDetail order) {
        this.removeRemindDialog();
        List<RemindItem> remindItems = order.getRemindItems();
        if (!CollectionUtils.isEmpty(remindItems)) {
            OrderInfo orderInfo = order.getOrderInfo();
            if (orderInfo != null) {
                RemindReplyDialog dialog = RemindReplyDialog.newInstance(orderInfo.getRemindTitle(), remindItems);
                dialog.show(this.getSupportFragmentManager(), "remind_reply_dialog");
                ViewTracker.track(this, 1384);
            }
        }
    }

    // commitAllowingStateLoss lets this run from onPause even when the activity state has already
    // been saved, where a plain commit would throw.
    private void removeRemindDialog() {
        FragmentManager fm = this.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("remind_reply_dialog");
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

    }

    // Built once and reused as a non-cancelable dialog, and shown only if it is not already
    // showing, so repeated renders of a refused cancellation do not stack dialogs. Both buttons
    // acknowledge the refusal through confirmCancelRefused. The positive one also opens the
    // customer service URL when the order provides one.
    private void showCancelDialog() {
        if (this.cancelDialog == null) {
            this.cancelDialog = ConfirmDialog.builder(this).cancelable(false).canceledOnTouchOutside(false).title("商家拒绝取消订单").positiveText("申请客服介入").negativeText("知道了").verticalButtons().onNegative(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog) {
                    OrderDetailActivity.this.orderBiz.confirmCancelRefused(OrderDetailActivity.this.orderId);
                    DialogUtils.dismissSafely(OrderDetailActivity.this.cancelDialog);
                }
            }).onPositive(new ConfirmDialog.ClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog) {
                    OrderDetailActivity.this.orderBiz.confirmCancelRefused(OrderDetailActivity.this.orderId);
                    OrderInfo2.ApplyForCustomerService crmService = OrderDetailActivity.this.order.getOrderStatus().getApplyForCustomerService();
                    if (crmService != null) {
                        UrlRouter.open(OrderDetailActivity.this.getContext(), crmService.getUrl());
                    }

                    DialogUtils.dismissSafely(OrderDetailActivity.this.cancelDialog);
                }
            }).build();
        }

        if (!this.cancelDialog.isShowing()) {
            this.cancelDialog.show();
        }

    }

    // An adapter failure is printed and does not stop renderOrder, so the presenters and overlays
    // still receive the new order.
    protected void updateOrderView(OrderDetail order, boolean redraw) {
        try {
            this.detailAdapter.setOrder(order);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.renderOrder(order);
    }

    // Pushes the order to both presenters and the status container, then picks the layout. A rider
    // with a track on a map-enabled order selects the map layout and renders the map. Anything
    // else clears the overlay gradient, selects the list layout and clears the map. An exception
    // at any step is printed and skips the steps after it.
    protected void renderOrder(OrderDetail order) {
        try {
            this.orderDetailPresenter.update(order);
            this.orderHeaderPresenter.update(order);
            RiderInfo riderInfo = order.getRiderInfo();
            this.statusContainer.updateView(order, riderInfo != null && riderInfo.getTrack() != null);
            if (riderInfo != null && riderInfo.getTrack() != null && order.getOrderInfo().isMapEnabled()) {
                this.switchState(1);
                this.mapController.render(order);
            } else {
                this.blueOverlay.clearGradientOffset();
                this.switchState(2);
                this.mapController.clear();
            }

            this.showRemindReply(order);
            if (order.getOrderStatus().isCancelRefused()) {
                this.showCancelDialog();
            }

            this.noticeContainer.render(order);
            this.businessCardView.render(this.orderId, null);
            VipDelivery vipDelivery = order.getVipDelivery();
            // The VIP delivery dialog appears only when the order asks for it: the first-time
            // variant when isFirst is set, otherwise the regular one. A new dialog is created on
            // each render.
            if (vipDelivery != null && vipDelivery.isShow()) {
                if (vipDelivery.isFirst()) {
                    (new VipDeliveryFirstDialog(this)).show(vipDelivery);
                } else {
                    (new VipDeliveryDialog(this)).show(vipDelivery);
                }
            }

            Questionnaire feedBackInfo = order.getFeedbackInfo();
            if (feedBackInfo != null) {
                this.showFeedbackSheet(feedBackInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showFeedbackSheet(Questionnaire feedBackInfo) {
        (new UserFeedBackButtonSheetDialog(this)).show(this.orderId, feedBackInfo);
    }

    public View getNoticeView() {
        return this.noticeContainer;
    }

    // 1: map tracking layout, 2: plain list layout
    private void switchState(int state) {
        // The layout is rebuilt only when the state changes. The map state still runs
        // renderHandViews on every render, so a business card that arrives in a later load still
        // gets shown.
        if (state != this.currentState) {
            this.currentState = state;
            if (this.currentState == 1) {
                this.showPrimaryState();
            } else if (this.currentState == 2) {
                this.showSecondaryState();
            }
        }

        if (state == 1) {
            this.renderHandViews();
        }

    }

    // Sets up the map layout. The sheet is put in single-stage mode at state 4, and the map is
    // shown. The refresh button reloads quietly and switches to a locate action while the map has
    // been moved. The back icon turns gray, and the weather views render from the loaded order, so
    // this must run after the order field is set.
    private void showPrimaryState() {
        this.refreshIndicator.setColor(R.color.blue);
        this.sheetBehavior.setSecondStage(false);
        this.sheetBehavior.setState(4);
        this.sheetBehavior.findScrollingChild(this.floatLayout);
        this.sheetBehavior.findScrollingChild(this.weatherAnimView);
        this.mapController.setVisibility(0);
        this.mapController.setRefreshButton(this.refreshButton);
        this.mapController.setMapListener(new MapListener() {
            @Override
            public void onMapMoved() {
                OrderDetailActivity.this.refreshButton.setAction(OrderDetailRefreshButton.RefreshAction.LOCATE);
            }

            @Override
            public void onMapReset() {
                OrderDetailActivity.this.refreshButton.setAction(OrderDetailRefreshButton.RefreshAction.REFRESH);
            }
        });
        this.toolbar.setNavigationIcon(R.drawable.od_icon_back_gray);
        this.floatLayout.setVisibility(View.VISIBLE);
        this.refreshButton.setOnRefreshListener(new OrderDetailRefreshButton.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderDetailActivity.this.refreshOrder(false);
            }
        });
        this.refreshButton.setOnLocateListener(new OrderDetailRefreshButton.OnLocateListener() {
            @Override
            public void onLocate() {
                try {
                    OrderDetailActivity.this.mapController.locate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        this.weatherAnimView.setVisibility(View.VISIBLE);
        this.weatherAnimView.render(this.order.getWeather());
        this.filterView.render(this.order.getWeather());
    }

    public boolean hasPresenterState() {
        return this.orderDetailPresenter.hasState();
    }

    public View getRefreshContainer() {
        return this.refreshContainer;
    }

    // Runs at most once, and only when the order has a business card with a non-empty card id. It
    // renders the card into the show-hand, bye-hand and card views and records a tracking event.
    private void renderHandViews() {
        if (!this.cardRendered && this.order.getBusinessCard() != null && StringUtils2.isNotEmpty(this.order.getBusinessCard().getCardId())) {
            this.cardRendered = true;
            this.showHandView.render(this.orderId, this.order.getBusinessCard());
            this.byeHandView.render(this.order.getBusinessCard());
            this.businessCardView.render(this.orderId, this.order.getBusinessCard());
            OrderTracker.getInstance().trackBusinessCard(this.orderId, this.order.getBusinessCard().getTrackParams());
        }

    }

    // Sets up the list layout. It first reports a map error if a rider state exists. It then
    // enables the sheet's second stage at state 3, hides the map and the map-only views, and hands
    // pull-to-refresh to the refresh indicator. Finally it resets the list's translation in case a
    // slide-out left it offset.
    private void showSecondaryState() {
        this.trackMapError();
        this.refreshIndicator.setColor(R.color.white);
        this.sheetBehavior.setSecondStage(true);
        this.sheetBehavior.setState(3);
        this.mapController.setVisibility(8);
        this.sheetBehavior.addCallback(this.refreshIndicator);
        this.sheetBehavior.addRefreshListener(this.refreshIndicator);
        this.toolbar.setVisibility(View.VISIBLE);
        this.toolbar.setNavigationIcon(R.drawable.od_icon_back_white);
        this.floatLayout.setVisibility(View.GONE);
        this.noticeContainer.setVisibility(View.GONE);
        this.weatherAnimView.setVisibility(View.GONE);
        this.showHandView.setVisibility(View.GONE);
        this.byeHandView.setVisibility(View.GONE);
        this.businessCardView.setVisibility(View.GONE);
        this.detailView.setTranslationY(0.0F);
    }

    // Reports that a rider state existed although no map was shown, including the rider info
    // serialized to JSON. A missing rider info throws inside the try and is only printed.
    private void trackMapError() {
        try {
            if (this.order.getRiderInfo().getRiderState() != null) {
                String json = GsonHolder.get().toJson(this.order.getRiderInfo());
                Map<String, String> properties = new HashMap<>(2);
                properties.put("order_id", this.orderId);
                properties.put("distribution", json);
                UTTrackerUtil.trackEvent("Error_Map_Display", properties);
                ErrorTracker.report("ElemeNoMapError", this.orderId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    // A shown card slides the list and float layout out of view, and a dismissed card brings them
    // back.
    public void onEvent(CardShowEvent event) {
        this.slideOutBottom();
    }

    public void onEvent(CardDismissEvent event) {
        this.slideInBottom();
    }

    // Handles two bridge actions, compared without regard to case. showEleCommonDialog parses its
    // JSON data into CommonDialogData and shows it, and showEleCommonToast shows the data as a
    // toast. Empty data or any other action does nothing.
    public void onEvent(CommonActionEvent event) {
        if (event != null) {
            if ("showEleCommonDialog".equalsIgnoreCase(event.getAction())) {
                if (StringUtils2.isNotEmpty(event.getData())) {
                    CommonDialogLauncher.show(this, JSON.parseObject(event.getData(), CommonDialogData.class), null);
                }
            } else if ("showEleCommonToast".equalsIgnoreCase(event.getAction()) && StringUtils2.isNotEmpty(event.getData())) {
                NaiveToast.makeText(event.getData(), 1).show();
            }

        }
    }

    // Turns a contact-shop press into an AfterSaleEvent handled by this class, using IM when the
    // loaded shop allows contact. A missing order or shop leaves IM off, so the phone branches
    // decide.
    public void onEvent(ContactShopEvent event) {
        if (event != null && "contactShopPressed".equalsIgnoreCase(event.getAction())) {
            boolean canContact = false;
            if (this.order != null && this.order.getShop() != null) {
                canContact = this.order.getShop().canContact();
            }

            AfterSaleEvent e = new AfterSaleEvent(true);
            e.setUseIm(canContact);
            this.onEvent(e);
        }

    }

    // Slides the float layout and list down over 350 ms by the peek height plus the notice height,
    // two 16 dp margins and the refresh container height, and blocks sheet touches. For example,
    // bottomOffset 400, notice 0, refresh container 120 and a dp2px(16) of 40 give 400 + 0 + 80 +
    // 120 = 600.
    private void slideOutBottom() {
        int offset = this.bottomOffset + this.noticeContainer.getHeight() + ScreenUtils.dp2px(16.0F) * 2 + this.refreshContainer.getHeight();
        this.floatLayout.animate().translationY((float)offset).setDuration(350L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        this.detailView.animate().translationY((float)offset).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(350L).start();
        this.sheetBehavior.setTouchEnabled(false);
        if (this.mapController != null) {
            this.mapController.setSlidOut(true);
        }

    }

    // Reverses slideOutBottom: both views animate back to zero translation over 350 ms, sheet
    // touches are re-enabled, and the map is told it is no longer slid out.
    private void slideInBottom() {
        this.floatLayout.animate().translationY(0.0F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(350L).start();
        this.detailView.animate().translationY(0.0F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(350L).start();
        this.sheetBehavior.setTouchEnabled(true);
        if (this.mapController != null) {
            this.mapController.setSlidOut(false);
        }

    }

    @Override
    public boolean isLoading() {
        return super.isLoading();
    }

    // Fixed page name and spm b value that identify this screen in tracking.
    @Override
    public String getPageName() {
        return "Page_OrderDetail";
    }

    @Override
    public String getSpmb() {
        return "11834818";
    }

    // Source-retained annotation with no members, so it is discarded at compile time.
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderDetailMarker {
    }
}
