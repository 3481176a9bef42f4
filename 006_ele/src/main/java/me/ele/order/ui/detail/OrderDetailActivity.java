/*
 * Drives one order's detail screen: a map layer behind a bottom-sheet list, plus toolbar, refresh,
 * notice, weather and float views. loadOrderDetail fetches the order from OrderBizApi, stores it
 * in orderDetail and passes it to bindOrderDetail. bindOrderDetail fills the views and switches
 * between a tracking and a history layout only when the mode changes. Reloads come from resumes,
 * the refresh controls, countdown events and a pending callback held only between onStart and
 * onStop. Most onEvent handlers forward their event with orderDetail to eventDispatcher, and a
 * successful payment result starts an OrderDetailPresenter that calls back into this activity.
 */
package me.ele.order.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.ApiError2;
import me.ele.ClickTracker;
import me.ele.DialogUtils;
import me.ele.ExtraKey;
import me.ele.Page;
import me.ele.router.Params;
import me.ele.base.utils.PhoneDialer;
import me.ele.ReloadEvent;
import me.ele.ResourceUtils;
import me.ele.Route;
import me.ele.ShopCoupon;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.WindowUtils;
import me.ele.base.ActivityTracker;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageScrollListener;
import me.ele.base.ui.ActivityContent;
import me.ele.component.ContentLoadingActivity;
import me.ele.design.dialog.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.OrderLoadCallback;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.biz.model.HongbaoPanel;
import me.ele.order.biz.model.DeliveryPromotion;
import me.ele.order.biz.model.MembershipOffer;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderReply;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.RewardInfo;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.event.BizAttrEvent;
import me.ele.order.event.CallPhoneEvent;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.ConfirmDeliveredEvent;
import me.ele.order.event.CountdownFinishedEvent;
import me.ele.order.event.EventConstants;
import me.ele.order.event.PeekHeightEvent;
import me.ele.order.event.OrderDetailEvent;
import me.ele.order.event.OrderCommandEvent;
import me.ele.order.event.OrderActionEvent;
import me.ele.order.event.RebuyEvent;
import me.ele.order.event.RemindRiderEvent;
import me.ele.order.ui.OrderDetailMenuContainer;
import me.ele.order.ui.detail.adapter.DividerDecoration;
import me.ele.order.ui.detail.adapter.OrderActionAdapter;
import me.ele.order.ui.detail.adapter.OrderDetailAdapter;
import me.ele.order.ui.detail.adapter.SectionDividerDecoration;
import me.ele.order.ui.detail.behavior.FloatLayoutBehavior;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.ui.detail.dialog.AnnualRewardDialogDelegate;
import me.ele.order.ui.detail.dialog.ContactDialog;
import me.ele.order.ui.detail.dialog.FirstOrderHongbaoDialog;
import me.ele.order.ui.detail.dialog.ReplyRemindDialog;
import me.ele.order.ui.detail.dialog.SuperVipDialogGroup;
import me.ele.order.ui.detail.dialog.TasteHongbaoDialogHelper;
import me.ele.order.ui.detail.dialog.TemptHongbaoDialog;
import me.ele.order.ui.detail.map.MapCallback;
import me.ele.order.ui.detail.map.OrderMapController;
import me.ele.order.ui.detail.weather.WeatherView;
import me.ele.order.utils.OrderNavigator;
import me.ele.order.utils.PendingCallbackHolder;
import me.ele.pay.ui.view.PayDialog;

@Page
@Route("eleme://order")
@Params({":S{order_id}+", ":S{shop_id}", ":B{is_old}", ":i{pay_result_code}"})
public class OrderDetailActivity extends ContentLoadingActivity implements OrderDetailPresenter.Callback, TwoStagesBottomSheetBehavior.BottomSheetCallback {

    // Intent extra keys: each one fills an injected field at creation and is read again in
    // onNewIntent when the activity is reused.
    public static final String EXTRA_ORDER_ID = "order_id";

    public static final String EXTRA_SHOP_ID = "shop_id";

    public static final String EXTRA_IS_OLD = "is_old";

    public static final String EXTRA_PAY_RESULT_CODE = "pay_result_code";

    // onResume compares payResultCode with this value; a match runs the post-payment steps and
    // then resets the code to 0, so they run once per result.
    public static final int RESULT_CODE_SUCCESS = 1;

    // Layout modes for setMode. MODE_NONE is only the starting value, so the first successful bind
    // always applies either tracking or history.
    private static final int MODE_NONE = 0;

    private static final int MODE_TRACKING = 1;

    private static final int MODE_HISTORY = 2;


    // The same tag is used to show the reply dialog and to find and remove it, which keeps at most
    // one such dialog attached.
    private static final String REMIND_REPLY_DIALOG_TAG = "remind_reply_dialog";

    @BindView(R.id.submit_area)
    protected Toolbar toolbar;

    @BindView(R.id.cancel_action)
    protected OrderDetailRefreshButton refreshButton;

    @BindView(R.id.status_bar_latest_event_content)
    protected OrderDetailNoticeView noticeView;

    @BindView(R.id.action_text)
    protected GradientBlueOverlayView blueOverlayView;

    @BindView(R.id.media_actions)
    protected RecyclerView detailList;

    @BindView(R.id.navigation_title)
    protected ToolbarLayout toolbarLayout;

    @BindView(R.id.navigation_subtitle)
    protected OrderDetailMenuContainer menuContainer;

    @BindView(R.id.navigation_button)
    protected WeatherView weatherView;

    @BindView(R.id.right_side)
    protected RefreshIndicator refreshIndicator;

    @BindView(R.id.action_divider)
    protected StatusContainerView statusContainer;

    @BindView(R.id.action0)
    protected OrderDetailFloatLayout floatLayout;

    // Created in onCreate only when orderId is present, together with floatLayoutBehavior,
    // detailAdapter and mapController.
    private TwoStagesBottomSheetBehavior sheetBehavior;

    private FloatLayoutBehavior floatLayoutBehavior;

    private OrderDetailAdapter detailAdapter;

    // Stays null when onCreate finishes early for an empty orderId, which is why onDestroy checks
    // it.
    private OrderMapController mapController;


    // Each forwarding onEvent handler passes its event, this activity and the current orderDetail
    // to dispatchEvent.
    @Inject
    protected OrderActionAdapter eventDispatcher;

    @Inject
    protected OrderBizApi orderService;

    @Inject
    protected UserService payProvider;

    @Inject
    protected UserService2 mapConfig;

    // Holds a quiet-reload callback keyed by order id: set in onStart, cleared in onStop, and
    // moved to the new id in onNewIntent.
    @Inject
    protected PendingCallbackHolder orderSubscriber;


    // Read in onCreate right after super.onCreate, so it must be filled by then; an empty value
    // shows a toast and ends the activity.
    @Inject
    @ExtraKey(EXTRA_ORDER_ID)
    protected String orderId;

    @Inject
    @ExtraKey(EXTRA_SHOP_ID)
    protected String shopId;

    // Passed to every order load and copied into each loaded order through setEnabled; callRider
    // later reads it back through isEnabled.
    @Inject
    @ExtraKey(EXTRA_IS_OLD)
    protected boolean isOld;


    @Inject
    @ExtraKey(EXTRA_PAY_RESULT_CODE)
    protected int payResultCode = 0;

    // Created in onResume only after a successful payment result, with this activity as its
    // Callback; it is detached and cleared in onDestroy.
    private OrderDetailPresenter replyRemindHelper;

    // Last successfully loaded order, null until a load succeeds. applyTrackingMode reads this
    // field for the weather, so it has to be assigned before bindOrderDetail runs, as onSuccess
    // does.
    private OrderDetail2 orderDetail;

    // Built on first need by showCancelOrderDialog and reused for later alerts.
    private DialogBuilder cancelDialog;

    private int currentMode = MODE_NONE;

    // Makes only the first onResume do the blocking load with the loading view.
    private boolean firstResume = true;

    // State 4 turns the light status bar on and every other state turns it off; applyTrackingMode
    // puts the sheet into state 4.
    @Override
    public void onStateChanged(int newState) {
        if (newState == 4) {
            WindowUtils.setLightStatusBar(getWindow(), true);
        } else {
            WindowUtils.setLightStatusBar(getWindow(), false);
        }
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean canHide) {
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            // fade the navigation icon while moving between the two stages
            if (canHide && slideOffset < 1) {
                // Alpha runs from 255 when top equals EXPANDED_OFFSET down to 0 at
                // STAGE_TWO_OFFSET. For example, with top halfway between them, (1 - 0.5) * 255 =
                // 127.5, and the int cast gives 127.
                int alpha = (int) ((1 - (((float) top - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET) /
                        ((float) TwoStagesBottomSheetBehavior.STAGE_TWO_OFFSET - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET))) * 255);
                icon.setAlpha(alpha);
            } else {
                // When the sheet can't hide, or the offset has reached 1, the icon is fully
                // opaque.
                icon.setAlpha(255);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls run before the empty-id check, so they apply even when the activity
        // closes at once.
        WindowUtils.setStatusBarColor(getWindow(), 0);
        WindowUtils.setTranslucentStatus(getWindow());

        // With no order id, no layout is inflated and no map, adapter or behaviors are created;
        // the toast stays for 2000 ms and the activity finishes.
        if (StringUtils2.isEmpty(orderId)) {
            NaiveToast.makeText(this, R.string.od_toast_order_id_empty, 2000).show();
            finish();
        } else {
            setContentView(R.layout.od_order_detail_activity);
            // The map is added to the parent of the overlay layer rather than to the overlay
            // itself, and it gets the saved state and the map key from mapConfig.
            ViewGroup overlayContainer = (ViewGroup) findViewById(R.id.map_overlay_layer);
            mapController = new OrderMapController(this, orderId, shopId);
            mapController.initMap((ViewGroup) overlayContainer.getParent(), savedInstanceState, mapConfig.getMapConfigKey());

            setupToolbar();
            // Pulling the indicator reloads quietly, without the full loading view.
            refreshIndicator.setListener(new RefreshIndicator.RefreshListener() {
                @Override
                public void onRefresh() {
                    loadOrderDetail(false);
                }
            });

            // Two decorations are stacked: a grey spacer between sections and a plain spacer used
            // for dividers.
            Drawable divider = ContextCompat.getDrawable(this, R.drawable.od_spacer_8_grey);
            detailList.addItemDecoration(new SectionDividerDecoration(divider));
            Drawable spacer = ResourceUtils.getDrawable(R.drawable.od_spacer_8);
            detailList.addItemDecoration(new DividerDecoration(spacer));
            detailAdapter = new OrderDetailAdapter();
            detailList.addOnScrollListener(new ImageScrollListener(this));
            // blueOverlayView supplies its own scroll listener, so it sees every list scroll
            // alongside the image listener.
            detailList.addOnScrollListener(blueOverlayView.getOnScrollListener());
            detailList.setAdapter(detailAdapter);
            detailList.setLayoutManager(new LinearLayoutManager(getContext()));

            // Registered callbacks receive the sheet's state changes and slides, and this activity
            // is added last. Later mode switches register further callbacks.
            sheetBehavior = new TwoStagesBottomSheetBehavior<View>();
            sheetBehavior.addCallback(statusContainer);
            sheetBehavior.addCallback(blueOverlayView);
            sheetBehavior.addCallback(mapController);
            sheetBehavior.addCallback(menuContainer);
            sheetBehavior.addCallback(toolbarLayout);
            sheetBehavior.addCallback(this);
            // attachBehavior does nothing unless the list's layout params are CoordinatorLayout
            // params, so the layout must keep that parent for the sheet to work.
            attachBehavior(detailList, sheetBehavior);

            floatLayoutBehavior = new FloatLayoutBehavior<OrderDetailFloatLayout>();
            attachBehavior(floatLayout, floatLayoutBehavior);

            setupElevation();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // finish is posted 300 ms ahead, before tracking runs, so an exception from
                // tracking, which is caught and printed, cannot stop the screen from closing.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
                try {
                    // Here this is the click listener, not the activity.
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Sets the behavior only when the view's params are CoordinatorLayout.LayoutParams; any other
    // params type is left unchanged without an error.
    private void attachBehavior(View v, CoordinatorLayout.Behavior behavior) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) layoutParams;
            p.setBehavior(behavior);
        }
    }

    private void setupElevation() {
        // Elevation of 1 pixel for both the refresh button and the notice view.
        ViewCompat.setElevation(refreshButton, 1);
        ViewCompat.setElevation(noticeView, 1);
    }

    @NonNull
    protected ActivityContent createLoadingView() {
        return new ActivityContent(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered under the current orderId while the activity is started, so running the
        // pending callback triggers a quiet reload; onStop removes it.
        orderSubscriber.setPending(orderId, new PendingCallbackHolder.PendingCallback() {
            @Override
            public void run() {
                loadOrderDetail(false);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        orderSubscriber.clearPending(orderId);
    }

    @Override
    protected void onDestroy() {
        // mapController is null when onCreate ended early, so it is released only when it exists.
        if (mapController != null) {
            mapController.onDestroy();
        }
        if (replyRemindHelper != null) {
            replyRemindHelper.detach();
            replyRemindHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // shopId is overwritten even when the extra is missing, while isOld and payResultCode
            // fall back to their current values.
            shopId = intent.getStringExtra(EXTRA_SHOP_ID);
            isOld = intent.getBooleanExtra(EXTRA_IS_OLD, isOld);

            payResultCode = intent.getIntExtra(EXTRA_PAY_RESULT_CODE, payResultCode);

            String oid = intent.getStringExtra(EXTRA_ORDER_ID);
            // Only a non-null, different order id moves the pending callback, updates the map ids
            // and replaces the stored intent. No load happens here; the onResume that follows a
            // new intent reloads using the new orderId.
            if (oid != null && !oid.equals(orderId)) {
                orderSubscriber.clearPending(orderId);
                orderSubscriber.setPending(oid, new PendingCallbackHolder.PendingCallback() {
                    @Override
                    public void run() {
                        loadOrderDetail(false);
                    }
                });
                mapController.setIds(oid, shopId);
                orderId = oid;
                setIntent(intent);
            }
        }
    }

    // showLoading true is the blocking load on the first resume and on retry: the loading view
    // covers the screen, and a failure either shows the error view or closes the screen. false is
    // a quiet refresh whose failures go to the default handling.
    private void loadOrderDetail(final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        OrderLoadCallback<OrderDetail2> callback = new OrderLoadCallback<OrderDetail2>() {
            @Override
            protected void onSuccess(OrderDetail2 order) {
                // Each loaded order gets the isOld flag before it is stored, so its isEnabled
                // matches the flag used for the request.
                order.setEnabled(isOld);

                // Stored before binding because the tracking path of bindOrderDetail reads this
                // field.
                orderDetail = order;
                bindOrderDetail(order);
            }

            @Override
            protected void onFailure(boolean preempted, ApiError2 error) {
                if (showLoading) {
                    // A preempted blocking load leaves the error view up, and onRetry can start a
                    // new blocking load; any other failure reports the error and then finishes the
                    // activity.
                    if (preempted) {
                        showError();
                    } else {
                        super.onFailure(false, error);
                        finish();
                    }
                } else {
                    super.onFailure(preempted, error);
                }
            }

            @Override
            protected void onFinish() {
                if (showLoading) {
                    hideLoading();
                }
                // Posted to the indicator's queue, so stopping the spinner and expanding the sheet
                // run on a later pass of the UI thread.
                refreshIndicator.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshIndicator.stopRefreshing();
                        sheetBehavior.animateToExpanded();
                    }
                });
                refreshButton.stopRotationDelayed();
                // Puts the button back to its refresh action even if the map callback had switched
                // it to locate.
                refreshButton.setAction(OrderDetailRefreshButton.ButtonAction.REFRESH);
            }
        };
        // The callback is attached to this activity before the request starts, and showLoading is
        // passed on to the API call as well.
        callback.attach(this);
        orderService.loadOrderList(orderId, isOld, showLoading, callback);
    }

    @Override
    public void onRetry() {
        // A retry is always a blocking load with the loading view.
        loadOrderDetail(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        mapController.onResume();

        // The first resume after creation does the blocking load; every later resume, including
        // one after a new intent, refreshes quietly.
        if (firstResume) {
            firstResume = false;
            loadOrderDetail(true);
        } else {
            loadOrderDetail(false);
        }

        // The code is reset before anything else, so a later resume does not repeat this. A
        // ReloadEvent is posted, and a new presenter loads the order and answers through the
        // Callback methods below.
        if (payResultCode == RESULT_CODE_SUCCESS) {
            payResultCode = 0;
            EventBus2.getDefault().post(new ReloadEvent());

            replyRemindHelper = new OrderDetailPresenter(this);
            replyRemindHelper.loadOrder(orderId);
        }
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause, and both the reply dialog and the annual reward
        // dialog are closed whenever the screen pauses.
        mapController.onPause();

        super.onPause();

        dismissRemindReplyDialog();

        AnnualRewardDialogDelegate.dismiss();
    }

    public void onEvent(CountdownFinishedEvent event) {
        // A finished countdown triggers a quiet reload.
        loadOrderDetail(false);
    }

    public void onEvent(OrderDetailEvent event) {
        // Only an order that already has a distribution is patched. The new distribution always
        // replaces the old one, but the list is reset only when the rider phone or rider page URL
        // changed, and the header is updated only when share availability flipped. For example, a
        // new phone with the same share flag triggers setOrder only.
        if (orderDetail != null) {
            RiderDelivery oldRiderDelivery = orderDetail.getDistribution();
            if (oldRiderDelivery != null) {
                RiderDelivery newRiderDelivery = event.order;
                orderDetail.setDistribution(newRiderDelivery);
                if (detailAdapter != null &&
                        (StringUtils2.isDifferent(newRiderDelivery.getRiderPhone(), oldRiderDelivery.getRiderPhone()) ||
                                StringUtils2.isDifferent(newRiderDelivery.getRiderPageUrl(), oldRiderDelivery.getRiderPageUrl()))) {
                    detailAdapter.setOrder(orderDetail);
                }

                if (detailAdapter != null && (newRiderDelivery.isRiderShareAvailable() != oldRiderDelivery.isRiderShareAvailable())) {
                    detailAdapter.updateHeader(orderDetail);
                }
            }
        }
    }

    public void onEvent(ConfirmDeliveredEvent event) {
        eventDispatcher.dispatchEvent(event, this, orderDetail);
    }

    public void onEvent(final RemindRiderEvent event) {
        OrderStatus.Remind.RemindStatus remindStatus = orderDetail.getStatus().getRemind().getStatus();
        // The two remind states, not allowed and booking order, are checked again against the
        // server with a loading view before dispatching; any other state dispatches at once.
        if (OrderStatus.Remind.RemindStatus.REMIND_NOT_ALLOW == remindStatus
                || OrderStatus.Remind.RemindStatus.REMIND_BOOKING_ORDER == remindStatus) {
            OrderBizErrorCallback<OrderStatus> validateCallback = new OrderBizErrorCallback<OrderStatus>() {
                @Override
                protected void onSuccess(final OrderStatus orderStatus) {
                    final OrderDetail2 order = orderDetail;
                    // Only the remind part of the stored order is replaced; the event is then
                    // dispatched with that order and the whole screen is rebound.
                    order.getStatus().setRemind(orderStatus.getRemind());
                    eventDispatcher.dispatchEvent(event, OrderDetailActivity.this, order);
                    bindOrderDetail(order);
                }

                @Override
                protected void showErrorMessage(boolean preempted, ApiError2 error) {
                    // On error the event still goes out, with the unchanged order.
                    eventDispatcher.dispatchEvent(event, OrderDetailActivity.this, orderDetail);
                }
            };
            validateCallback.withLoading().attach(this);
            orderService.loadOrderSummary(orderId, validateCallback);
        } else {
            eventDispatcher.dispatchEvent(event, this, orderDetail);
        }
    }

    public void onEvent(RebuyEvent event) {
        // Like ConfirmDeliveredEvent, the rebuy, cancel, action, command and EventConstants events
        // are forwarded unchanged with the current order.
        eventDispatcher.dispatchEvent(event, this, orderDetail);
    }

    public void onEvent(CancelOrderEvent event) {
        eventDispatcher.dispatchEvent(event, this, orderDetail);
    }

    public void onEvent(OrderActionEvent event) {
        eventDispatcher.dispatchEvent(event, this, orderDetail);
    }

    public void onEvent(OrderCommandEvent event) {
        eventDispatcher.dispatchEvent(event, this, orderDetail);
    }

    public void onEvent(EventConstants event) {
        eventDispatcher.dispatchEvent(event, this, orderDetail);
    }

    public void onEvent(CallPhoneEvent event) {
        // getValue() true asks for the restaurant and false for the rider. A restaurant request
        // with an empty restaurant phone dials the customer service number from resources instead.
        if (event.getValue() && StringUtils2.isEmpty(orderDetail.getContent().getRestaurantPhone())) {
            PhoneDialer.dial(this, ResourceUtils.getString(R.string.od_customer_service_phone));
        } else {
            RiderDelivery delivery = orderDetail.getDistribution();
            String toPhone;
            if (event.getValue()) {
                toPhone = orderDetail.getContent().getRestaurantPhone();
            } else if (delivery != null) {
                toPhone = delivery.getRiderPhone();
            } else {
                // With no delivery the phone is empty. In the direct-dial branch the empty string
                // is passed to PhoneDialer as is.
                toPhone = "";
            }

            // 专送
            if (orderDetail.getContent().isNinja() || (!event.getValue() && delivery != null && delivery.getDeliveryType() == RiderDelivery.DeliveryMode.ZHUAN_SONG)) {
                // Ninja orders, and rider calls on ZHUAN_SONG deliveries, go through callRider,
                // which first asks for a short number. Everything else dials toPhone directly; for
                // example, a restaurant call on a non-ninja order dials the restaurant phone at
                // once.
                callRider(event.getValue(), toPhone);
            } else {
                PhoneDialer.dial(this, toPhone);
            }
        }
    }

    public void onEvent(BizAttrEvent event) {
        // ALL opens the full order-info editor, PHONE opens the phone editor with the order's
        // current phone, and any other attribute is ignored.
        switch (event.getAttr()) {
            case ALL:
                OrderNavigator.startModifyOrderInfo(this, orderId);
                break;
            case PHONE:
                OrderNavigator.startModifyPhone(this, orderId, orderDetail.getContent().getPhone(), true);
                break;
            default:
                break;
        }
    }

    public void onEvent(PeekHeightEvent event) {
        // One offset from the event is applied to the overlay gradient, the weather view, the
        // sheet's peek height, and the float layout with its behavior, so they share a single peek
        // height.
        int offset = event.getValue();

        // set gradient offset
        blueOverlayView.setGradientOffset(offset);
        weatherView.setPeekHeight(offset);

        // modify bottom sheet
        if (sheetBehavior != null) {
            sheetBehavior.setPeekHeight(offset);
        }

        if (floatLayoutBehavior != null) {
            floatLayoutBehavior.setOffset(offset);
        }
        floatLayout.setPeekHeight(offset);
    }

    private void showRemindReplyDialog(OrderDetail2 orderDetail2) {
        // Any dialog already shown is removed first. A new one appears only when the order has
        // replies and content, and it is then tracked.
        dismissRemindReplyDialog();

        List<OrderReply> replies = orderDetail2.getReplies();
        if (!CollectionUtils.isEmpty(replies)) {
            OrderDetail orderSummary = orderDetail2.getContent();
            if (orderSummary != null) {
                ReplyRemindDialog.newInstance(orderSummary.getRestaurantName(), replies)
                        .show(getSupportFragmentManager(), REMIND_REPLY_DIALOG_TAG);

                TrackUtils.track(this, 1384);
            }
        }
    }

    private void dismissRemindReplyDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment remindDialog = fm.findFragmentByTag(REMIND_REPLY_DIALOG_TAG);
        if (remindDialog != null) {
            // commitAllowingStateLoss lets the removal go through from onPause or after state has
            // been saved, where a plain commit would throw.
            fm.beginTransaction().remove(remindDialog).commitAllowingStateLoss();
        }
    }

    // The dialog is not cancelable, even by touching outside it, so the user must pick one of its
    // two buttons.
    private void showCancelOrderDialog() {
        if (cancelDialog == null) {
            cancelDialog = DialogBuilder.builder(this)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .title("商家拒绝取消订单")
                    .positiveText("申请客服介入")
                    .negativeText("知道了")
                    .autoDismiss()
                    .onNegative(new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(DialogBuilder builder) {
                            // Both buttons call deleteOrder for this order before closing the
                            // dialog.
                            orderService.deleteOrder(orderId);
                            DialogUtils.dismiss(cancelDialog);
                        }
                    })
                    .onPositive(new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(DialogBuilder builder) {
                            orderService.deleteOrder(orderId);
                            // The positive button also opens the status's intervention URL when an
                            // intervention button is present.
                            OrderStatus.InterventionButton button = orderDetail.getStatus().getInterventionButton();
                            if (button != null) {
                                UrlRouter3.open(getContext(), button.getUrl());
                            }
                            DialogUtils.dismiss(cancelDialog);
                        }
                    })
                    .build();
        }
        // The isShowing check keeps a rebind during a visible alert from showing it a second time.
        if (!cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    // OrderDetailPresenter.Callback methods: the presenter created in onResume holds this activity
    // as its callback, and each method hands its data to a static dialog helper.
    @Override
    public void onAlipayOrder(RewardInfo rewardInfo) {
        AnnualRewardDialogDelegate.show(rewardInfo);
    }

    @Override
    public void onSuperVip(MembershipOffer offer) {
        SuperVipDialogGroup.show(offer);
    }


    @Override
    public void onTasteHongbao(DeliveryPromotion promotion) {
        TasteHongbaoDialogHelper.show(promotion);
    }

    @Override
    public void onFirstOrderHongbao(HongbaoPanel panel) {
        FirstOrderHongbaoDialog.show(panel);
    }

    @Override
    public void onHongbao(HongbaoInfo hongbaoInfo) {
        // Works on the current top activity rather than this one and does nothing when there is
        // none. A URL wins over a description, and only when both are empty is the scheme opened
        // with order_id added and tracked.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            if (StringUtils2.isNotEmpty(hongbaoInfo.getUrl())) {
                UrlRouter.buildRoute(activity, hongbaoInfo.getUrl()).open();
            } else if (StringUtils2.isNotEmpty(hongbaoInfo.getDescription())) {
                new TemptHongbaoDialog(activity).bindTemptData(hongbaoInfo);
            } else {
                UrlRouter.buildRoute(activity, hongbaoInfo.getScheme()).addParam("order_id", orderId).open();
                TrackUtils.track(this, 1739);
            }
        }
    }

    @Override
    public void onDisabled() {
        // Shows a PayDialog on the top activity for the current user; only closing it is tracked,
        // while selection and result are ignored here.
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            DialogUtils.show(PayDialog.create(activity,
                    String.valueOf(5), payProvider.getUserId(), new PayDialog.Callback() {
                        @Override
                        public void onSelected(ShopCoupon openShopBCouponVO) {
                        }

                        @Override
                        public void onResult(String result) {
                        }

                        @Override
                        public void onClose() {
                            TrackUtils.track(OrderDetailActivity.this, 100472);
                        }
                    }));
            TrackUtils.track(this, 101364);
        }
    }

    private void bindOrderDetail(OrderDetail2 order) {
        // The list, menu and status are bound first. The mode is then chosen, and after that the
        // reply dialog, the cancel-rejection alert and the notice are updated.
        detailAdapter.setOrder(order);
        menuContainer.bind(order);
        RiderDelivery d = order.getDistribution();
        // A distribution with a track selects tracking mode and feeds the map; no distribution, or
        // no track, selects history mode and pauses the map's refresh.
        statusContainer.setStatus(order, d != null && d.getTrack() != null);

        if (d != null && d.getTrack() != null) {
            setMode(MODE_TRACKING);
            mapController.bindOrder(order.getStatus(), d, order.getWeather());
        } else {
            setMode(MODE_HISTORY);
            mapController.pauseRefresh();
        }
        // This runs on every bind, so each successful load shows the reply dialog again while the
        // order still has replies.
        showRemindReplyDialog(order);

        if (order.getStatus().isNeedAlertCancellationRejection()) {
            showCancelOrderDialog();
        }

        noticeView.bindNotice(order);
    }

    private void setMode(final int newMode) {
        // Work is done only on an actual change, so repeated binds in the same mode don't register
        // callbacks or listeners again.
        if (newMode != currentMode) {
            currentMode = newMode;
            if (newMode == MODE_TRACKING) {
                applyTrackingMode();
            } else if (newMode == MODE_HISTORY) {
                applyHistoryMode();
            }
        }
    }

    private void applyTrackingMode() {
        refreshIndicator.setColor(R.color.blue);
        // A single-stage sheet in state 4, with floatLayout and weatherView added as sheet
        // callbacks only in this mode.
        sheetBehavior.setTwoStage(false);
        sheetBehavior.setState(4);
        sheetBehavior.addCallback(floatLayout);
        sheetBehavior.addCallback(weatherView);

        mapController.setMapVisibility(View.VISIBLE);
        mapController.measureTrackView(floatLayout);
        // While the map's track view is shown the refresh button acts as locate, and when it hides
        // the button goes back to refresh.
        mapController.setListener(new MapCallback() {
            @Override
            public void onShow() {
                refreshButton.setAction(OrderDetailRefreshButton.ButtonAction.LOCATE);
            }

            @Override
            public void onHide() {
                refreshButton.setAction(OrderDetailRefreshButton.ButtonAction.REFRESH);
            }
        });

        toolbar.setNavigationIcon(R.drawable.od_icon_back_gray);

        floatLayout.setVisibility(View.VISIBLE);
        refreshButton.setOnRefreshListener(new OrderDetailRefreshButton.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrderDetail(false);
            }
        });
        refreshButton.setOnLocateListener(new OrderDetailRefreshButton.OnLocateListener() {
            @Override
            public void onLocate() {
                // Locate resets the map's track state instead of reloading.
                mapController.resetTrackState();
            }
        });
        weatherView.setVisibility(View.VISIBLE);
        // The weather comes from the orderDetail field, which onSuccess stores before binding.
        weatherView.setWeather(orderDetail.getWeather());
    }

    private void applyHistoryMode() {
        refreshIndicator.setColor(R.color.white);
        // A two-stage sheet in state 3 with the map hidden; refreshIndicator is cast to both
        // callback interfaces so it follows slides and settling in this mode.
        sheetBehavior.setTwoStage(true);
        sheetBehavior.setState(3);
        mapController.setMapVisibility(View.GONE);
        sheetBehavior.addCallback((TwoStagesBottomSheetBehavior.BottomSheetCallback) refreshIndicator);
        sheetBehavior.addSettleListener((TwoStagesBottomSheetBehavior.SettleListener) refreshIndicator);
        toolbar.setVisibility(View.VISIBLE);
        // The white back icon and the hidden float, notice and weather views mark the layout that
        // has no live tracking.
        toolbar.setNavigationIcon(R.drawable.od_icon_back_white);
        floatLayout.setVisibility(View.GONE);
        noticeView.setVisibility(View.GONE);
        weatherView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldAutoLoad() {
        return super.shouldAutoLoad();
    }

    private void callRider(final boolean callRestaurant, String phone) {
        if (orderDetail != null) {
            final String finalPhone;
            // A non-empty phone is used as is; otherwise the restaurant or rider phone is read
            // from the stored order.
            if (StringUtils2.isNotEmpty(phone)) {
                finalPhone = phone;
            } else {
                if (callRestaurant) {
                    finalPhone = orderDetail.getContent().getRestaurantPhone();
                } else {
                    finalPhone = orderDetail.getDistribution().getRiderPhone();
                }
            }

            OrderBizErrorCallback<ShortNumber> callback = new OrderBizErrorCallback<ShortNumber>() {
                @Override
                protected void onSuccess(ShortNumber shortNumber) {
                    // A non-empty short number opens ContactDialog, flagged as a rider contact
                    // when callRestaurant is false; otherwise the chosen phone is dialed if it is
                    // non-empty.
                    if (shortNumber != null && StringUtils2.isNotEmpty(shortNumber.getShortNumber())) {
                        ContactDialog dialog = new ContactDialog(OrderDetailActivity.this, shortNumber.getShortNumber(), !callRestaurant);
                        dialog.show();
                    } else {
                        if (StringUtils2.isNotEmpty(finalPhone)) {
                            PhoneDialer.dial(OrderDetailActivity.this, finalPhone);
                        }
                    }
                }

                @Override
                protected void showErrorMessage(boolean preempted, ApiError2 error) {
                    // On error the call falls back to dialing the phone directly, and nothing
                    // happens when that phone is empty too.
                    if (StringUtils2.isNotEmpty(finalPhone)) {
                        PhoneDialer.dial(OrderDetailActivity.this, finalPhone);
                    }
                }
            };
            callback.attach(this);
            // No loading view is shown during this lookup.
            callback.setShowLoading(false);

            // The request is chosen by callRestaurant and isEnabled, which came from isOld. For
            // example, a restaurant call with isEnabled false uses loadRefundInfo, and a rider
            // call with isEnabled true uses loadInvoiceInfo; all four pass the order content id.
            if (callRestaurant) {
                if (!orderDetail.isEnabled()) {
                    orderService.loadRefundInfo(orderDetail.getContent().getId(), callback);
                } else {
                    orderService.loadPaymentInfo(orderDetail.getContent().getId(), callback);
                }
            } else {
                if (!orderDetail.isEnabled()) {
                    orderService.loadCouponInfo(orderDetail.getContent().getId(), callback);
                } else {
                    orderService.loadInvoiceInfo(orderDetail.getContent().getId(), callback);
                }
            }
        }
    }

    // Annotation with no members that is kept only in source and dropped at compile time.
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }
}
