/*
 * Builds the row of action buttons on an order detail screen and the bottom sheet that holds any
 * overflow. render() takes an OrderDetail and calls getButtonActions(), which checks the order's
 * flags in a fixed order and adds one StatusItem per available action, each with its own click
 * handler and tracking. renderInternal() then turns the items into child views: the first four go
 * inline and the rest go into a reused StatusBottomSheetDialogV2 behind a "更多" button. onMeasure()
 * and onLayout() place the children in an equal-width grid of up to five columns. The IM button's
 * unread badge is kept current through a weakly held ConversationListener that is registered,
 * together with the EventBus subscription, only while the view is attached.
 */
package me.ele.order.ui.detail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.RatingFormatter;
import me.ele.base.ViewInjector;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.im.ImManager;
import me.ele.im.uikit.Conversation;
import me.ele.jvsabtest.JarvisTools;
import me.ele.log.AppLogger;
import me.ele.order.action.ConfirmPickupAction;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.event.ButtonTextEvent;
import me.ele.order.event.CallPhoneEvent;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.ConfirmDeliveryEvent;
import me.ele.order.event.DismissSheetEvent;
import me.ele.order.event.RefundEvent;
import me.ele.order.event.RemindEvent;
import me.ele.order.ui.detail.OrderDetailActivity;
import me.ele.order.ui.detail.dialog.RefundDialog;
import me.ele.order.ui.detail.status.IMButton;
import me.ele.order.ui.detail.status.IMButtonV2;
import me.ele.order.ui.detail.status.IMButtonV3;
import me.ele.order.utils.AbTestUtils2;
import me.ele.order.utils.ReviewRouter;
import me.ele.order.utils.UrlUtils;
import me.ele.order.widget.ConfirmAlertDialog;
import me.ele.service.account.AccountService;
import me.ele.service.booking.BookingService;

/**
 * A custom ViewGroup that creates its own children from order data instead of inflating them, and
 * measures and lays them out itself.
 */
@SuppressLint("DefaultLocale")
public class OrderActionViewV3 extends ViewGroup {

    private static final String TAG = OrderActionViewV3.class.getSimpleName();

    /**
     * Sets both the most grid columns and the inline limit: with more items than this, only this
     * many minus one stay inline and the last slot becomes the "更多" button.
     */
    private static final int DEF_COLUMNS = 5;
    /**
     * Gap between grid rows, in dp; it is converted to pixels during measure and layout.
     */
    private static final int DEF_VERTICAL_SPACING = 14;
    private static final int DEF_HORIZONTAL_SPACING = 0;

    /**
     * The overflow sheet. It is created on first need and kept across renders, so it must be
     * cleared before each fill. It is also dismissed by onEvent(DismissSheetEvent).
     */
    private StatusBottomSheetDialogV2 dialog;
    /**
     * Points to the IM button made by the latest render, or null when that render had no
     * online-contact action. updateUnread() writes the unread count to it.
     */
    protected IMButton imButton;
    /**
     * Set by render() and used by updateUnread() to look up the IM conversation.
     */
    private String mOrderId;

    /**
     * The three services are filled in by ViewInjector.inject() in the constructor, so they are in
     * place before any click handler uses them; payService is used in the pay handler.
     */
    @Inject
    protected BookingService payService;
    @Inject
    protected OrderBiz orderBiz;
    @Inject
    protected AccountService userService;

    /**
     * Made once per view and added to or removed from ImManager as the view attaches and detaches.
     */
    private ConversationListener mListener;

    public OrderActionViewV3(Context context) {
        this(context, null);
    }

    /**
     * All constructors end here, so every instance is injected and has its conversation listener.
     */
    public OrderActionViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets children draw past their own bounds and into this view's padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Must run before render(), because click handlers built in getButtonActions() use the
        // injected services.
        ViewInjector.inject(this);
        // The listener holds this view only weakly, so ImManager keeping the listener does not
        // keep the view alive.
        mListener = new ConversationListener(this);

    }

    private boolean isInitial = true;

    /**
     * Rebuilds every button from scratch on each call. A hidden order, or an order with no
     * available action, collapses the view to GONE without touching the old children in the first
     * case. Otherwise it makes the view VISIBLE, lays the buttons out and asks IM to refresh.
     */
    public void render(@NonNull OrderDetail data) {
        if (data.getOrderInfo().isHidden()) {
            setVisibility(GONE);
            return;
        }
        mOrderId = data.getOrderInfo().getOrderId();
        // Clearing imButton here means a render without an IM action leaves no stale reference for
        // updateUnread() to write to.
        removeAllViews();
        imButton = null;

        List<StatusItem> actionButtons = new ArrayList<>();
        actionButtons.addAll(getButtonActions(data));

        final int size = actionButtons.size();
        // For example, a paid order that can't be refunded, rated or contacted gives an empty
        // list, so the whole bar is hidden.
        if (size == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        renderInternal(actionButtons, size);
        // Refreshing IM after the buttons exist lets the new IM button receive the conversation
        // change that follows.
        ImManager.refresh();
    }

    /**
     * Returns the actions in display order; the sequence of checks below is the order of the
     * buttons on screen. Each click handler captures the OrderDetail, ids and info objects from
     * this call. Handlers that post events, such as cancel, remind, confirm delivery, call and
     * refund revoke, leave the actual work to whatever listens on EventBus. Nothing is
     * de-duplicated: if two checks pass for the same kind of action, both buttons appear.
     */
    protected List<StatusItem> getButtonActions(@NonNull final OrderDetail data) {
        List<StatusItem> actionButtons = new ArrayList<>();
        final OrderInfo2 info = data.getOrderInfo2();
        final OrderInfo orderInfo = data.getOrderInfo();
        final RiderInfo riderInfo = data.getRiderInfo();
        OrderInfo2.ContactTarget contactTarget = data.getOrderInfo2().getContactTarget();
        // editable is true unless the A/B variant "isClose" is active. When true, the shop and
        // rider call buttons ignore the contact target and depend only on the phone numbers.
        boolean editable = !AbTestUtils2.isVariant("android_user_edit_info", "isClose");
        final String orderId = orderInfo.getOrderId();
        final String shopId = orderInfo.getShopId();

        //支付
        if (info.canPay()) {
            // Pay button. The click opens the server pay URL when there is one; otherwise it calls
            // payService.pay with the pay token, shop id and order id. Both paths then log the
            // same tracking.
            StatusItem.ActionStyle style = createStyle(0xFF00ACF0, R.drawable.od_action_pay, 0xFF00ACF0, R.drawable.od_action_pay_v3);
            actionButtons.add(new StatusItem(getString(R.string.od_go_to_pay_title), style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty pay URL takes priority, so the token path runs only when the URL
                    // is empty.
                    if (StringUtils2.isNotEmpty(info.getPayUrl())) {
                        UrlRouter.open(getContext(), info.getPayUrl());
                        TLog.logd("base", TAG, "getPayScheme " + info.getPayUrl());
                    } else {
                        payService.pay(info.getPayToken(), shopId, orderId);
                    }
                    ViewTracker.track(view, 787, "restaurant_id", shopId);
                    Map<String, String> params = new HashMap<>(2);
                    params.put("order_id", orderId);
                    UTTrackerUtil.trackClick("button-pay", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "pay";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //退款
        if (info.canRefund()) {
            // The label comes from the refund type, so the same slot can read differently from
            // order to order.
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_refund, 0xFF191919, R.drawable.od_action_refund_v3);
            actionButtons.add(new StatusItem(info.getRefundType().getText(), style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // Only RefundType.REFUND goes through handleApplyForRefund(), which may show
                    // an offline-refund dialog instead. Every other type goes straight to the
                    // refund URL, or to the built web page when the URL is empty.
                    if (info.getRefundType() == OrderInfo2.RefundType.REFUND) {
                        handleApplyForRefund(data, orderId, view.getContext());
                        ViewTracker.track(view, 101854, "order_id", orderId);
                    } else {
                        if (StringUtils2.isNotEmpty(info.getRefundUrl())) {
                            UrlRouter.open(getContext(), info.getRefundUrl());
                            TLog.logd("base", TAG, "getRefundUrl " + info.getRefundUrl());
                        } else {
                            me.ele.router.UrlRouter.from(view.getContext(), "eleme://web").putParam("url", UrlUtils.getRefundUrl(orderId)).open();
                        }
                        UTTrackerUtil.trackClick("button-refund", new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "refund";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                }
            }));
        }

        //撤销退款
        if (info.hasRefundRequest() || info.isRefundInProgress()) {
            // 0 when there is a pending refund request and 1 when only a refund is in progress.
            // The value chooses the dialog wording and is sent in the RefundEvent and all tracking
            // for this button.
            final int refundType = info.hasRefundRequest() ? 0 : 1;
            // Title and description are worked out once, when the button is built. Server-provided
            // text wins, and the fallback depends on refundType.
            final String mRefundAlertTitle = getRefundAlertTitle(info.getRefundAlert(), refundType);
            final String mRefundAlertDesc = getRefundAlertDesc(info.getRefundAlert(), refundType);
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_revoke, 0xFF191919, R.drawable.od_action_revoke_v3);
            actionButtons.add(new StatusItem("撤销申请", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(final View view) {
                    final Map<String, Object> params = new HashMap<>();
                    params.put("type", refundType);
                    boolean isUsedOldDialog = false;
                    // The dialog style is chosen by a remote experiment on every click. Any
                    // exception here, including a null result map, leaves isUsedOldDialog false,
                    // so the StableAlertDialogBuilder branch runs.
                    try {
                        Map<String, Object> attr = new HashMap<>();
                        attr.put("isUsedOldDialog", "1");
                        Map<?, ?> map = JarvisTools.activatedExprimentByCode("android_cancel_refund", attr);
                        TLog.logd("base", TAG, "Javis get config distribution " + map.get("isUsedOldDialog"));
                        // Only a returned value whose string form is exactly "0" selects the
                        // ConfirmAlertDialog path; the "1" in attr is what is passed to the
                        // experiment call.
                        isUsedOldDialog = TextUtils.equals(String.valueOf(map.get("isUsedOldDialog")), "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This branch shows the server-provided title and description. Confirming
                    // posts RefundEvent(refundType), and both choices log their own tracking.
                    if (isUsedOldDialog) {
                        DialogUtils.show(new ConfirmAlertDialog(view.getContext())
                            .title(mRefundAlertTitle)
                            .message(mRefundAlertDesc)
                            .confirmText("撤销")
                            .cancelText("先不撤销")
                            .onConfirm(new ConfirmAlertDialog.Callback() {
                                @Override
                                public void onClick(@NonNull Dialog dialog) {
                                    EventBus.getDefault().post(new RefundEvent(refundType));
                                    ViewTracker.track(dialog.getOwnerActivity(), 3748, params);
                                    Map<String, String> paramsTrack = new HashMap<>(2);
                                    paramsTrack.put("type", String.valueOf(refundType));
                                    UTTrackerUtil.trackClick("button-cancelapplocation_cancel", paramsTrack, new UTTrackerUtil.SpmProvider() {
                                        @Override
                                        public String getSpmc() {
                                            return "cancelapplocation_cancel";
                                        }

                                        @Override
                                        public String getSpmd() {
                                            return "1";
                                        }
                                    });
                                }
                            })
                            .onCancel(new ConfirmAlertDialog.Callback() {
                                @Override
                                public void onClick(@NonNull Dialog dialog) {
                                    ViewTracker.track(dialog.getOwnerActivity(), 3783, params);
                                    Map<String, String> paramsTrack = new HashMap<>(2);
                                    paramsTrack.put("type", String.valueOf(refundType));
                                    UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", paramsTrack, new UTTrackerUtil.SpmProvider() {
                                        @Override
                                        public String getSpmc() {
                                            return "cancelapplocation_nocancel";
                                        }

                                        @Override
                                        public String getSpmd() {
                                            return "1";
                                        }
                                    });
                                }
                            }));
                    } else {
                        // This branch always uses fixed text. The negative button ("撤销") is the
                        // one that posts RefundEvent, and the positive button ("先不撤销") only logs
                        // tracking, so swapping the handlers would reverse what the user agrees
                        // to.
                        new StableAlertDialogBuilder(view.getContext())
                            .title(refundType == 0? "确认撤销此次取消申请吗？" : "确定撤销此次退款申请吗？")
                            .content("撤销后将无法再次申请").negativeText("撤销").positiveText("先不撤销").onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull final MaterialDialog dialog, @NonNull final DialogAction which) {
                                EventBus.getDefault().post(new RefundEvent(refundType));
                                ViewTracker.track(dialog.getView(), 3748, params);
                                Map<String, String> paramsTrack = new HashMap<>(2);
                                paramsTrack.put("type", String.valueOf(refundType));
                                UTTrackerUtil.trackClick("button-cancelapplocation_cancel", paramsTrack, new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "cancelapplocation_cancel";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ViewTracker.track(dialog.getView(), 3783, params);
                                Map<String, String> paramsTrack = new HashMap<>(2);
                                paramsTrack.put("type", String.valueOf(refundType));
                                UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", paramsTrack, new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "cancelapplocation_nocancel";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                            }
                        }).show();
                    }
                    // Logged on every click of the button, right after the dialog is shown and
                    // before the user picks an option.
                    ViewTracker.track(view, 3784, params);
                    Map<String, String> paramsTrack = new HashMap<>(2);
                    paramsTrack.put("type", String.valueOf(refundType));
                    UTTrackerUtil.trackClick("button-cancelapplocation", paramsTrack, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "cancelapplocation";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //申请客服
        final OrderInfo2.ApplyForCustomerService customerService = info.getCustomerService();
        // Shown only when the server supplies an available customer-service entry. The click opens
        // its URL with "from" set to "0".
        if (customerService != null && customerService.isAvailable()) {
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_customer_service, 0xFF191919, R.drawable.od_action_customer_service_v3);
            actionButtons.add(new StatusItem("申请客服介入", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.open(getContext(), customerService.getUrl());
                    Map<String, String> params = new HashMap<>(2);
                    params.put("from", "0");
                    UTTrackerUtil.trackClick("button-applyforCS", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "applyforCS";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }
        // A second, separate customer-service check. It opens csUrl when set, or else a built web
        // page. Because it does not depend on the check above, both buttons with the same label
        // can appear.
        if (info.canApplyForCs()) {
            final boolean isDeliveredOrder = info.isDeliveredOrder();
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_customer_service, 0xFF191919, R.drawable.od_action_customer_service_v3);
            actionButtons.add(new StatusItem("申请客服介入", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils2.isNotEmpty(info.getCsUrl())) {
                        UrlRouter.open(view.getContext(), info.getCsUrl());
                    } else {
                        me.ele.router.UrlRouter.from(view.getContext(), "eleme://web").putParam("url", UrlUtils.getApplyForCsUrl(orderId, shopId)).open();
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", shopId);
                    // The from value is 0 for a delivered order and 1 otherwise, the same in both
                    // tracking calls.
                    params.put("from", isDeliveredOrder ? 0 : 1);
                    ViewTracker.track(view, 245, params);
                    Map<String, String> paramsTrack = new HashMap<>(2);
                    paramsTrack.put("from", String.valueOf(isDeliveredOrder ? 0 : 1));
                    UTTrackerUtil.trackClick("button-applyforCS", paramsTrack, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "applyforCS";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //退款详情页
        if (info != null && info.hasRefundDetail()) {
            // Opens the refund detail route straight from the server URL, with no fallback and no
            // tracking.
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_refund, 0xFF191919, R.drawable.od_action_refund_v3);
            actionButtons.add(new StatusItem(getString(R.string.od_refund_detail), style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    me.ele.router.UrlRouter.from(view.getContext(), info.getRefundDetailUrl()).open();
                }
            }));
        }

        //改单
        final OrderInfo2.ActionLabel modifyAction = info.getModifyAction();
        // Only posts the server action label; the screen that owns the order detail decides what
        // to do with it.
        if (modifyAction != null) {
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_modify, 0xFF00ACF0, R.drawable.od_action_modify_v3);
            actionButtons.add(new StatusItem("改订单信息", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new ButtonTextEvent(modifyAction));
                }
            }));
        }

        //开柜取餐
        if (info.canOpenCabinet()) {
            // Exposure parameters are captured when the item is built. StatusItem gets them
            // through the ExposureTracker, and createActionButton() attaches them as an exposure
            // tag on the button view.
            Map<String, String> exposureParams = new HashMap<>(2);
            exposureParams.put("restaurant_id", shopId);
            exposureParams.put("order_id", orderId);
            StatusItem.ActionStyle style = createStyle(0xFF00ACF0, R.drawable.od_action_open_cabinet, 0xFF00ACF0, R.drawable.od_action_open_cabinet_v3);
            actionButtons.add(new StatusItem("开柜取餐", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.open(getContext(), info.getCabinetUrl());
                    Map<String, String> params = new HashMap<>(2);
                    params.put("restaurant_id", shopId);
                    params.put("order_id", orderId);
                    UTTrackerUtil.trackClick("Button_Opencabinet", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "Opencabinet";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }, true, new StatusItem.ExposureTracker("Exposure_Opencabinet", exposureParams, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Opencabinet";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            })));
        }

        //确认送达
        if (info.canConfirmDelivery()) {
            // Confirm-delivery button. Each click shows a confirmation first, and
            // ConfirmDeliveryEvent is posted only from the dialog's positive button.
            StatusItem.ActionStyle style = createStyle(0xFF00ACF0, R.drawable.od_action_confirm, 0xFF00ACF0, R.drawable.od_action_confirm_v3);
            actionButtons.add(new StatusItem(getString(R.string.od_order_confirm_title), style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // With a server tip, that tip is the dialog text, the confirm is tracked as a
                    // popup click and the popup exposure is logged. Without one, a fixed question
                    // is shown with no popup tracking.
                    if (StringUtils2.isNotEmpty(info.getConfirmDeliveryTip())) {
                        new StableAlertDialogBuilder(view.getContext()).content(info.getConfirmDeliveryTip()).positiveText("确定").negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                EventBus.getDefault().post(new ConfirmDeliveryEvent());
                                Map<String, String> params = new HashMap<>(1);
                                params.put("orderid", orderId);
                                UTTrackerUtil.trackClick("popup-confirmdelivery", params, new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "popup-confirmdelivery";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                            }
                        }).show();
                        // Logged as soon as show() returns, so it counts dialogs shown, not
                        // confirmations.
                        UTTrackerUtil.trackExpo("Exposure_confirmdeliverypopup", Collections.singletonMap("orderid", orderId), new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "confirmdeliverypopup";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    } else {
                        // The default dialog posts ConfirmDeliveryEvent on confirm and logs
                        // nothing more.
                        new StableAlertDialogBuilder(view.getContext())
                            .content("确认商品已经送达了吗？")
                            .positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                EventBus.getDefault().post(new ConfirmDeliveryEvent());
                            }
                        }).show();
                    }
                    // Logged on every click, whichever dialog was chosen and before the user
                    // answers it.
                    ViewTracker.track(view, 236, "restaurant_id", shopId);
                    UTTrackerUtil.trackClick("button-confirmdelivery", new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "confirmdelivery";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //确认取餐
        if (info.canConfirmPickup()) {
            // Confirm-pickup button. ConfirmPickupAction runs with this view's context and the
            // order id, and only calls back through onConfirmed.
            StatusItem.ActionStyle style = createStyle(0xFF00ACF0, R.drawable.od_action_confirm, 0xFF00ACF0, R.drawable.od_action_confirm_v3);
            actionButtons.add(new StatusItem("确认取餐", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(final View view) {
                    new ConfirmPickupAction(new ConfirmPickupAction.Callback() {
                        @Override
                        public void onConfirmed() {
                            // The page refreshes only when the host activity is an
                            // OrderDetailActivity; any other host gets no refresh.
                            Activity activity = ActivityUtils.getActivity(view);
                            if (activity != null && activity instanceof OrderDetailActivity) {
                                ((OrderDetailActivity) activity).refresh(false);
                            }
                        }
                    }).execute(OrderActionViewV3.this.getContext(), orderId);
                }
            }));
        }

        //评价
        if (info.canRate()) {
            // Rate button. ratePoint and the new-restaurant flag feed into the label below.
            int ratePoint = info.getRatePoint();
            boolean isNewRestaurant = data.getOrderInfo().isNewRestaurant();
            // Label priority: a non-empty server button text; else the new-restaurant string;
            // else, with ratePoint 0, the share-picture or plain rate title with no format args;
            // else the share-picture title or the without-point title, formatted with
            // RatingFormatter's label. For example, no rate entry, an old shop, ratePoint 5 and no
            // share picture gives od_order_rate_title_without_point.
            String rateTitle = data.getRateEntry() != null && StringUtils2.isNotEmpty(data.getRateEntry().getButtonText()) ? data.getRateEntry().getButtonText()
                    : isNewRestaurant ? getString(R.string.od_rate_new_restaurant, RatingFormatter.getLabel())
                    : ratePoint == 0
                    ? getString(info.canShareRatePicture() ? R.string.od_order_rate_and_share_picture_title : R.string.od_rate_order_title)
                    : getString(info.canShareRatePicture() ? R.string.od_order_rate_and_share_picture_title
                    : R.string.od_order_rate_title_without_point, RatingFormatter.getLabel());
            StatusItem.ActionStyle style = createStyle(0xFF00ACF0, R.drawable.od_action_comment, 0xFF00ACF0, R.drawable.od_action_comment_v3);
            actionButtons.add(new StatusItem(rateTitle, style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    ReviewRouter.openRate(view.getContext(), orderId, shopId);
                    ViewTracker.track(view, 238, "restaurant_id", shopId);
                    Map<String, String> params = new HashMap<>(2);
                    params.put("order_id", orderId);
                    UTTrackerUtil.trackClick("Evaluate", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "Evaluate";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //在线联系
        if (info != null && info.isOnlineContactAvailable()) {
            // Marked ActionType.IM, so createActionButton() builds an IMButtonV3 for it and keeps
            // it as imButton for the unread badge.
            StatusItem.ActionStyle style = createStyle(0xFF00ACF0, R.drawable.od_action_contact, 0xFF00ACF0, R.drawable.od_action_contact_v3);
            actionButtons.add(new StatusItem("在线联系", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // The IM route is opened with data.getImOrderId(), which can differ from the
                    // order id used in tracking.
                    me.ele.router.UrlRouter.from(view.getContext(), "eleme://im").putParam("order_id", data.getImOrderId()).open();
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", data.getOrderInfo().getOrderId());
                    params.put("restaurant_id", data.getOrderInfo().getShopId());
                    ViewTracker.track(view, 104502, params);
                    Map<String, String> paramsTrack = new HashMap<>();
                    paramsTrack.put("from", "1");
                    paramsTrack.put("restaurant_id", data.getOrderInfo().getShopId());
                    paramsTrack.put("order_id", data.getOrderInfo().getOrderId());
                    UTTrackerUtil.trackClick("button-contactonline", paramsTrack, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "contactonline";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }, StatusItem.ActionType.IM));
        }

        //电话商家
        if ((editable || contactTarget == OrderInfo2.ContactTarget.SHOP) && StringUtils2.isNotEmpty(data.getOrderInfo().getShopPhone())) {
            // Shown when the shop phone is non-empty and either editable is true or the contact
            // target is SHOP.
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_call, 0xFF191919, R.drawable.od_action_call_v3);
            actionButtons.add(new StatusItem("电话商家", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    CallPhoneEvent event = new CallPhoneEvent(true);
                    // The event carries whether the number is a privacy number; a missing
                    // OrderInfo2 counts as false.
                    event.setPrivacyNumber(data.getOrderInfo2() != null && data.getOrderInfo2().isPrivacyNumber());
                    EventBus.getDefault().post(event);
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", data.getOrderInfo().getShopId());
                    params.put("from", 0);
                    ViewTracker.track(view, 225, params);
                    Map<String, String> paramsTrack = new HashMap<>(2);
                    paramsTrack.put("order_id", orderId);
                    paramsTrack.put("from", "0");
                    UTTrackerUtil.trackClick("button-contactrest", paramsTrack, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "contactrest";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //电话骑士
        if ((editable || contactTarget == OrderInfo2.ContactTarget.RIDER && info != null && info.canCallRider()) && riderInfo != null
                && StringUtils2.isNotEmpty(riderInfo.getRiderPhone())) {
            // Because && binds tighter than ||, the rule is: editable, or (target is RIDER and the
            // rider can be called). In both cases riderInfo must exist and the rider phone must be
            // non-empty.
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_call, 0xFF191919, R.drawable.od_action_call_v3);
            actionButtons.add(new StatusItem("电话骑士", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // false marks this as a rider call; the shop button posts true.
                    EventBus.getDefault().post(new CallPhoneEvent(false));
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", data.getOrderInfo().getOrderId());
                    params.put("restaurant_id", data.getOrderInfo().getShopId());
                    params.put("from", 0);
                    ViewTracker.track(view, 241, params);
                    Map<String, String> paramsTrack = new HashMap<>();
                    paramsTrack.put("order_id", orderId);
                    paramsTrack.put("from", "0");
                    paramsTrack.put("restaurant_id", data.getOrderInfo().getShopId());
                    UTTrackerUtil.trackClick("button-contactrider", paramsTrack, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "contactrider";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }, StatusItem.ActionType.CALL_RIDER));
        }

        //催单
        if (info != null && info.getRemindInfo() != null && info.getRemindInfo().isVisible()) {
            OrderInfo2.Remind.Status remindStatus = info.getRemindInfo().getStatus();
            // Disallowed and booking-order remind states get the grey style. The click still posts
            // RemindEvent in every state, so any blocking of the remind happens in the event
            // handler.
            StatusItem.ActionStyle style = remindStatus != OrderInfo2.Remind.Status.REMIND_NOT_ALLOW
                    && remindStatus != OrderInfo2.Remind.Status.REMIND_BOOKING_ORDER
                    ? createStyle(0xFF191919, R.drawable.od_action_urge_enabled, 0xFF191919, R.drawable.od_action_urge_enabled_v3)
                    : createStyle(0xFFCCCCCC, R.drawable.od_action_urge_disabled, 0xFFCCCCCC, R.drawable.od_action_urge_disabled_v3);
            actionButtons.add(new StatusItem("催单", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new RemindEvent());
                    ViewTracker.track(view, 751, "restaurant_id", shopId);
                    Map<String, String> params = new HashMap<>(2);
                    params.put("order_id", data.getOrderInfo().getOrderId());
                    UTTrackerUtil.trackClick("button-remind", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "remind";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //取消订单
        if (info.canCancel() || info.canApplyCancel()) {
            // One button covers both direct cancel and cancel-by-request; the CancelOrderEvent
            // handler tells them apart.
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_cancel, 0xFF191919, R.drawable.od_action_cancel_v3);
            actionButtons.add(new StatusItem(getString(R.string.od_order_cancel_title), style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new CancelOrderEvent());
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", orderId);
                    params.put("restaurant_id", shopId);
                    ViewTracker.track(view, 226, params);
                    Map<String, String> paramsTrack = new HashMap<>(2);
                    paramsTrack.put("order_id", orderId);
                    UTTrackerUtil.trackClick("button-cancelorder", paramsTrack, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "cancelorder";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }

        //打赏骑士
        if (riderInfo != null && riderInfo.isAllowReward() && StringUtils2.isNotEmpty(riderInfo.getRiderPageUrl())) {
            // Needs a rider who allows rewards and a non-empty rider page URL, which the click
            // opens in the web container.
            StatusItem.ActionStyle style = createStyle(0xFF191919, R.drawable.od_action_reward, 0xFF191919, R.drawable.od_action_reward_v3);
            actionButtons.add(new StatusItem("打赏骑士", style, new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    me.ele.router.UrlRouter.from(getContext(), "eleme://web").putParam("url", riderInfo.getRiderPageUrl()).open();
                    ViewTracker.track(view, 101102);
                    ViewTracker.track(view, 107421, "order_id", orderId);
                    UTTrackerUtil.trackClick("button-appreciaterider", new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "appreciaterider";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }));
        }
        // Order here is the display order: renderInternal() puts the first four inline when there
        // are more than five.
        return actionButtons;
    }

    /**
     * Builds a V2-style button and inserts it at child index 0 with addViewInLayout, so each call
     * goes in front of the ones before it and no extra layout request is made.
     */
    private void addActionButton(StatusItem item) {
        ViewGroup button;
        // An IM item also becomes the target of updateUnread(), and its badge is filled at once.
        if (StatusItem.ActionType.IM.equals(item.actionType)) {
            IMButtonV2 imButtonV2 = new IMButtonV2(getContext());
            button = imButtonV2;
            imButton = imButtonV2;
            imButton.render(item);
            updateUnread();
        } else {
            button = new OrderActionButtonV2(getContext());
            ((OrderActionButtonV2) button).render(item);
        }
        if (item.exposureTracker != null) {
            UTTrackerUtil.setExpoTag(button, item.exposureTracker.name, item.exposureTracker.params, item.exposureTracker.spmProvider);
        }
        // Default layout params are generated only when the "isDefault" variant is off and the
        // button has none of its own; otherwise the button's params are passed through, even if
        // null.
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        // 未命中默认参数实验且按钮没有布局参数时使用默认布局参数
        addViewInLayout(button, 0,
                !AbTestUtils2.isVariant("android_order_button_params", "isDefault") && layoutParams == null
                ? generateDefaultLayoutParams() : layoutParams, true);
    }

    /**
     * 申请退款
     *
     * @param data    订单数据
     * @param orderId 订单Id
     * @param context 用于打开页面或弹窗的上下文
     */
    private void handleApplyForRefund(final OrderDetail data, final String orderId, final Context context) {
        // Each missing part (data, OrderInfo2 or OrderInfo) makes the click do nothing rather than
        // fail.
        if (data == null) {
            return;
        }
        final OrderInfo2 info = data.getOrderInfo2();
        OrderInfo orderInfo = data.getOrderInfo();
        if (info == null || orderInfo == null) {
            return;
        }

        final String shopId = orderInfo.getShopId();
        final String shopPhone = orderInfo.getShopPhone();
        // With online refund allowed, the server refund URL wins, and the built apply-refund page
        // is the fallback.
        if (info.canApplyRefundOnline()) {
            if (StringUtils2.isNotEmpty(info.getRefundUrl())) {
                UrlRouter.open(getContext(), info.getRefundUrl());
                TLog.logd("base", TAG, "getRefundUrl " + info.getRefundUrl());
            } else {
                me.ele.router.UrlRouter.from(context, "eleme://web").putParam("url", UrlUtils.getApplyRefundUrl(orderId)).open();
            }
        } else {
            // The single dialog option is a phone action, labelled to contact customer service
            // when the shop phone is empty and to contact the shop otherwise.
            ContactInfo.ContactOption option = new ContactInfo.ContactOption();
            option.setText(StringUtils2.isEmpty(shopPhone) ? "联系客服" : "联系商家");
            option.setAction(ContactInfo.ContactOption.ButtonAction.PHONE);

            // Shown when online refunds are not supported; the user is pointed to the shop by
            // phone instead.
            new RefundDialog(context, 1, orderId, shopId).title("退款提示")
                .message((CharSequence) "该商家暂时不支持在线申请退款，建议您直接联系商家协商处理")
                .options(Collections.singletonList(option))
                .show();
        }
    }

    /**
     * Shortcut to Context.getString; with format args it fills the string's placeholders, as used
     * for the rating labels.
     */
    private String getString(@StringRes int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    /**
     * Reads the conversation's unread count and shows it on the current IM button. It does nothing
     * with no IM button, an empty order id or no conversation, so it is safe to call at any time.
     */
    protected void updateUnread() {
        if (imButton == null) {
            return;
        }
        if (!StringUtils2.isEmpty(mOrderId)) {
            Conversation conversation = ImManager.getConversation(mOrderId);
            if (conversation != null) {
                int unread = conversation.getUnreadCount();
                imButton.updateView(unread);
            }
        }
    }

    /**
     * Uses the server alert title when non-empty; otherwise type 0 gives the cancel-request
     * question and any other type the refund-request question.
     */
    private String getRefundAlertTitle(OrderInfo2.RefundAlert refundAlert, int refundType) {
        if (refundAlert != null && StringUtils2.isNotEmpty(refundAlert.getTitle())) {
            return refundAlert.getTitle();
        }
        return refundType == 0 ?
                "确认撤销此次取消申请吗？" :
                "确定撤销此次退款申请吗？";
    }

    /**
     * Uses the server description when non-empty, else one fixed line for both types.
     */
    private String getRefundAlertDesc(OrderInfo2.RefundAlert refundAlert, int refundType) {
        if (refundAlert != null && StringUtils2.isNotEmpty(refundAlert.getDesc())) {
            return refundAlert.getDesc();
        }
        return "撤销后将无法再次申请";
    }

    /**
     * Registration happens only while attached and is undone in onDetachedFromWindow(), so IM
     * callbacks and DismissSheetEvent reach this view only while it is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImManager.addConversationListener(mListener);
        EventBus.getDefault().register(this);
    }

    /**
     * Must mirror onAttachedToWindow(); a missed unregister would keep this view registered after
     * detaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImManager.removeConversationListener(mListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the overflow sheet if it is open; any other state is left alone.
     */
    public void onEvent(DismissSheetEvent event) {
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.dismiss(dialog);
        }
    }

    /**
     * Adds the items as children in list order. The first four always go inline when there are
     * more than five items, and everything is inline otherwise.
     */
    protected void renderInternal(List<StatusItem> actionButtons, final int size) {
        // For example, 5 items give no overflow and five children; 6 items give four inline
        // children, two sheet items and a "更多" button.
        boolean hasMore = size > DEF_COLUMNS;
        if (hasMore) {
            // The sheet is made once and reused. Clearing it before each fill stops items from an
            // earlier render from building up.
            if (dialog == null) {
                Context context = getContext();
                dialog = new StatusBottomSheetDialogV2(context);
            }
            dialog.clearItems();
        }
        for (int i = 0; i < size; i++) {
            // Items from index DEF_COLUMNS - 1 onward go into the sheet, leaving the last inline
            // slot for "更多".
            if (hasMore && i >= DEF_COLUMNS - 1) {
                addActionInBottomSheet(actionButtons.get(i));
            } else {
                // isSingle is true only for a lone item, so a single action can be drawn
                // differently; the "更多" button is never single.
                addActionButton(actionButtons.get(i), size == 1);
            }
        }
        if (hasMore) {
            // Counts the items moved to the sheet; for 7 items it is 7 - 4 = 3, and that count is
            // logged when the sheet opens.
            final int hiddenCount = size - (DEF_COLUMNS - 1);
            StatusItem.ActionStyle style = new StatusItem.ActionStyle(0xFF191919, R.drawable.od_action_more_v3);
            StatusItem.ActionClickListener l = new StatusItem.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // The button toggles the sheet: it closes an open sheet and opens a closed
                    // one, logging only when it opens.
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            DialogUtils.dismiss(dialog);
                        } else {
                            DialogUtils.show(dialog);
                            AppLogger.log(TAG, "button_more", 4, String.valueOf(hiddenCount));
                        }
                    }
                }
            };
            // Added last, so it sits in the fifth inline slot.
            addActionButton(new StatusItem("更多", style, l), false);
        }
    }

    /**
     * The returned style holds only the background color and drawable id from the last two
     * arguments. It is protected, so a subclass can return a different style.
     */
    protected StatusItem.ActionStyle createStyle(int lengthTextColor, int lengthIconId, int lengthBackgroundColor, int lengthBackgroundDrawableId) {
        return new StatusItem.ActionStyle(lengthBackgroundColor, lengthBackgroundDrawableId);
    }

    /**
     * The sheet button also gets a listener that closes the sheet if it is showing.
     */
    private void addActionInBottomSheet(final StatusItem item) {
        dialog.addItemView(createActionButton(item, true, false, new StatusItem.ActionClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    DialogUtils.dismiss(dialog);
                }
            }
        }));
    }

    /**
     * Uses addView, so buttons are added in list order and each add requests a new layout.
     */
    private void addActionButton(StatusItem item, boolean isSingle) {
        addView(createActionButton(item, false, isSingle, null));
    }

    /**
     * Picks IMButtonV3 for IM items and OrderActionButtonV3 for the rest, passing where the button
     * sits, whether it is alone and the extra listener. Exposure tracking is attached when the
     * item has a tracker.
     */
    private View createActionButton(StatusItem item, boolean inBottomSheet, boolean isSingle, StatusItem.ActionClickListener l) {
        ViewGroup ret;
        if (StatusItem.ActionType.IM.equals(item.actionType)) {
            IMButtonV3 imButtonV3 = new IMButtonV3(getContext(), inBottomSheet, isSingle, l);
            ret = imButtonV3;
            // An IM item in the sheet also becomes imButton, so the badge updates wherever the
            // button sits.
            imButton = imButtonV3;
            imButton.render(item);
            // Filling the badge at creation avoids waiting for the next conversation change.
            updateUnread();
        } else {
            OrderActionButtonV3 button = new OrderActionButtonV3(getContext(), inBottomSheet, isSingle, l);
            button.render(item);
            ret = button;
        }
        // Only items built with an ExposureTracker get a tag; at present that is the open-cabinet
        // button.
        if (item.exposureTracker != null) {
            UTTrackerUtil.setExpoTag(ret, item.exposureTracker.name, item.exposureTracker.params, item.exposureTracker.spmProvider);
        }
        return ret;
    }

    /**
     * Children are measured at equal width, and the height is made of rows of the first child's
     * height plus row gaps. An empty view falls back to ViewGroup's default measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Columns is the smaller of DEF_COLUMNS and the child count, so fewer buttons stretch to
        // fill the width; for example, 3 children in 1080 px give 360 px each.
        int columns = DEF_COLUMNS > getChildCount() ? getChildCount() : DEF_COLUMNS;
        // Integer division leaves any remainder pixels unused at the right edge.
        int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        // Children may choose any height up to a very large limit; Integer.MAX_VALUE is shifted
        // right because a measure spec keeps its mode in the top bits.
        int itemHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);

        // Adds one vertical gap per row after the first; with 5 or fewer children there is one row
        // and no gap.
        int height = getPaddingTop() + getPaddingBottom() +
                ((getChildCount() - 1) / columns) * ScreenUtils.dp2px(DEF_VERTICAL_SPACING);

        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(itemWidthSpec, itemHeightSpec);
            // Only the first non-zero measured height is kept, not the largest, so every row is
            // assumed to be as tall as that child.
            if (maxChildHeight == 0) {
                maxChildHeight = child.getMeasuredHeight();
            }
        }
        // Ceiling division: for example, 7 children in 5 columns give (7 - 1) / 5 + 1 = 2 rows.
        int rows = (getChildCount() - 1) / columns + 1;
        height += rows * maxChildHeight;

        setMeasuredDimension(width, height);
    }

    /**
     * Places each child in its grid cell using the same column count as onMeasure(), so the two
     * must stay in step.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int columns = DEF_COLUMNS > getChildCount() ? getChildCount() : DEF_COLUMNS;
        int itemWidth =
                (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = i / columns;
            // The column comes from i % columns and the row from i / columns; with 5 columns,
            // child 6 sits in column 1 of row 1.
            l = (i % columns) * (itemWidth) + paddingLeft;
            // The row offset uses this child's own height plus the rounded gap, while onMeasure()
            // uses a different dp conversion, so unequal child heights or rounding can make layout
            // and measure disagree slightly.
            t = index * (ScreenUtils.dp2pxRound(DEF_VERTICAL_SPACING) + child.getMeasuredHeight()) + paddingTop;
            r = l + itemWidth;
            b = t + child.getMeasuredHeight();

            child.layout(l, t, r, b);
        }
    }

    /**
     * Forwards IM conversation changes to the view so its unread badge stays current.
     */
    public static class ConversationListener implements me.ele.im.ConversationListener {

        /**
         * A weak reference, so a view that is gone but still registered can be garbage-collected
         * and then the callback is simply skipped.
         */
        private WeakReference<OrderActionViewV3> viewRef;

        private ConversationListener(OrderActionViewV3 mMainView) {
            viewRef = new WeakReference<>(mMainView);
        }

        @Override
        public void onConversationsChanged(List<Conversation> conversations) {
            // The update is posted to ImHandlerHolder's handler instead of running in the caller's
            // thread, and the conversation list passed in is not used.
            ImHandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checks that the view is still alive when the posted task runs, since it may
                    // have been collected after posting.
                    if (viewRef != null) {
                        OrderActionViewV3 buttons = viewRef.get();
                        if (buttons != null) {
                            buttons.updateUnread();
                        }
                    }
                }
            });
        }
    }
}
