/*
 * Builds a grid of order action buttons from an OrderDetail, such as pay, rate, contact, cancel,
 * refund and revoke. render gathers OrderAction entries in two passes, guide actions first and
 * normal actions second. Each entry carries a title, an ActionStyle and a click listener.
 * addActionButton turns each entry into a button child, and onMeasure and onLayout place the
 * children in rows of two, three or four equal-width cells. Most clicks post an event on
 * AppEventBus or open a route, then send tracking. While the view is attached, a weakly held
 * UnreadListener keeps the IM button's unread count current.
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
import me.ele.base.AppEventBus;
import me.ele.base.ViewInjector;
import me.ele.base.RatingFormatter;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewTracker;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.UrlRouter;
import me.ele.im.ConversationListener;
import me.ele.im.ImManager;
import me.ele.im.uikit.Conversation;
import me.ele.jvsabtest.JarvisTools;
import me.ele.order.action.ApplyForCsAction;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.event.AfterSaleEvent;
import me.ele.order.event.ButtonTextEvent;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.ConfirmDeliveryEvent;
import me.ele.order.event.RefundEvent;
import me.ele.order.event.RemindEvent;
import me.ele.order.ui.detail.OrderDetailActivity;
import me.ele.order.ui.detail.dialog.RefundDialog;
import me.ele.order.ui.detail.status.IMButtonV2;
import me.ele.order.ui.detail.status.IMButtonView;
import me.ele.order.utils.AbTestUtils2;
import me.ele.order.utils.ReviewRouter;
import me.ele.order.utils.UrlUtils;
import me.ele.order.widget.ConfirmAlertDialog;
import me.ele.service.account.AccountService;
import me.ele.service.booking.BookingService;

@SuppressLint("DefaultLocale")
public class OrderActionViewV2 extends ViewGroup {

    /**
     * Log tag passed to TLog.logd when a pay scheme or refund URL is opened.
     */
    private static final String TAG = OrderActionViewV2.class.getSimpleName();

    /**
     * Column count for every child count other than two or three, including a single child. With
     * one child, onMeasure still divides the width by four.
     */
    private static final int DEF_COLUMNS = 4;
    /**
     * Horizontal gap in dp between cells. At 0, hSpaceTotal in onMeasure is 0 and neighbouring
     * cells touch.
     */
    private static final int DEF_HORIZONTAL_SPACING = 0;
    /**
     * Vertical gap in dp between rows. onMeasure adds it once per extra row, and onLayout adds it
     * to each row offset.
     */
    private static final int DEF_VERTICAL_SPACING = 18;

    /**
     * These three services are filled by ViewInjector.inject in the constructor. payService is
     * called from the pay action's click listener.
     */
    @Inject
    protected AccountService userService;

    @Inject
    protected OrderBiz orderBiz;

    @Inject
    protected BookingService payService;

    /**
     * Order id from the latest render that got past the hide check. updateUnread skips the badge
     * update while this is null or empty.
     */
    private String mOrderId;
    /**
     * Created once in the constructor. It is registered with ImManager only between attach and
     * detach.
     */
    private UnreadListener mListener;
    /**
     * True until the first render that reaches the build step. That render defers adding children
     * to a posted Runnable, and every later render adds them at once.
     */
    private boolean isInitial = true;
    /**
     * IM button built by the latest render, or null when that render had no IM action.
     * updateUnread writes the unread count into it.
     */
    protected IMButtonView imButton;

    public OrderActionViewV2(Context context) {
        this(context, null);
    }

    public OrderActionViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With clipping off, children may draw outside their own cell, outside the padding and
        // outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // Injection has to finish before any click, because the pay listener calls payService.
        ViewInjector.inject((Object) this);

        // Only builds the listener here. onAttachedToWindow is where it starts receiving
        // conversation changes.
        mListener = new UnreadListener(this);
    }

    public void render(@NonNull final OrderDetail orderDetail) {
        // An early return here leaves the previous children, mOrderId and imButton untouched. The
        // view is only hidden.
        if (orderDetail.getOrderInfo().shouldHideActions()) {
            setVisibility(View.GONE);
            return;
        }
        mOrderId = orderDetail.getOrderInfo().getOrderId();
        // Clearing imButton together with the children stops updateUnread from writing into a
        // button that has just been removed.
        removeAllViews();
        imButton = null;

        final List<OrderAction> actions = new ArrayList<>();

        // Guide actions come first in the list. addActionButton inserts each child at index 0, so
        // on screen the order is reversed and the last normal action ends up in the first cell.
        actions.addAll(getGuideActions(orderDetail));
        actions.addAll(getNormalActions(orderDetail));

        final int count = actions.size();
        // With no actions at all, the view is hidden and no children remain, because
        // removeAllViews already ran.
        if (count == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        if (isInitial) {
            isInitial = false;
            // On the first render the children are added from the message queue instead of inline.
            // The explicit requestLayout is needed because addViewInLayout is called with layout
            // requests suppressed. The lambda captures the final actions list, so this render's
            // list is the one built even if fields change before the Runnable runs.
            post(new Runnable() {
                @Override
                public void run() {
                    renderInternal(actions, count);
                    requestLayout();
                }
            });
        } else {
            renderInternal(actions, count);
        }
        // Called on every render that reaches this point. On the first render this happens before
        // the posted Runnable has added the IM button.
        ImManager.refresh();

    }

    /**
     * Each action is added in list order, and each insert goes to index 0. For [Pay, Rate,
     * Cancel], the children end up as Cancel, Rate, Pay. This method is protected, so a subclass
     * can change how the list becomes children.
     */
    protected void renderInternal(final List<OrderAction> actions, final int count) {
        for (final OrderAction action : actions) {
            addActionButton(action);
        }
    }
    /**
     * Checks are made in a fixed order: pay, open cabinet, rate, confirm delivery, confirm pickup,
     * then reward rider. Each check is independent, so any subset can be returned. orderInfo2 and
     * orderInfo are dereferenced directly.
     */
    private List<OrderAction> getGuideActions(@NonNull final OrderDetail orderDetail) {
        List<OrderAction> actions = new ArrayList<>();

        final OrderInfo2 orderInfo2 = orderDetail.getOrderInfo2();
        final OrderInfo orderInfo = orderDetail.getOrderInfo();
        final String orderId = orderInfo.getOrderId();
        final String restaurantId = orderInfo.getRestaurantId();

        // 前往支付
        if (orderInfo2.canPay()) {
            // Only the first colour and drawable reach the style; see createStyle.
            OrderAction.ActionStyle style = createStyle(0xff00acf0, R.drawable.od_action_pay, 0xff00acf0, R.drawable.od_action_pay_v3);
            actions.add(new OrderAction(getString(R.string.od_go_to_pay_title), style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View v) {
                    // A non-empty server pay scheme is opened as a route. Otherwise payment goes
                    // through payService using the pay params, the restaurant id and the order id.
                    if (StringUtils2.isNotEmpty(orderInfo2.getPayScheme())) {
                        UrlRouter.open(getContext(), orderInfo2.getPayScheme());
                        TLog.logd("base", TAG, "getPayScheme " + orderInfo2.getPayScheme());
                    } else {
                        payService.pay(orderInfo2.getPayParams(), restaurantId, orderId);
                    }
                    // The numeric argument is the tracking event id passed to ViewTracker, and
                    // restaurant_id is its single attribute.
                    ViewTracker.track(v, 787, "restaurant_id", restaurantId);

                    Map<String, String> tags = new HashMap<>(2);
                    tags.put("order_id", orderId);
                    UTTrackerUtil.trackClick("button-pay", tags, new UTTrackerUtil.SpmProvider() {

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

        // 开柜取餐
        if (orderInfo2.canOpenCabinet()) {
            // This map belongs to the exposure tracker created below. The click listener builds
            // its own map with the same two keys each time it runs.
            Map<String, String> tags = new HashMap<>(2);
            tags.put("restaurant_id", restaurantId);
            tags.put("order_id", orderId);
            OrderAction.ActionStyle style = createStyle(0xff00acf0, R.drawable.od_action_open_cabinet, 0xff00acf0, R.drawable.od_action_open_cabinet_v3);
            // This OrderAction is the only one built with an ExposureTracker. addActionButton
            // attaches that tracker to the button through UTTrackerUtil.setExpoTag.
            actions.add(new OrderAction("开柜取餐", style, new OrderAction.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.open(getContext(), orderInfo2.getOpenCabinetUrl());

                    Map<String, String> tags = new HashMap<>(2);
                    tags.put("restaurant_id", restaurantId);
                    tags.put("order_id", orderId);
                    UTTrackerUtil.trackClick("Button_Opencabinet", tags, new UTTrackerUtil.SpmProvider() {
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
            }, true, new OrderAction.ExposureTracker("Exposure_Opencabinet", tags, new UTTrackerUtil.SpmProvider() {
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

        // 去评价
        if (orderInfo2.canRate()) {
            // The title is chosen in priority order: new restaurant, then a zero point value, then
            // everything else. For example, a restaurant that is not new with zero rate points
            // gets either the share-picture title or the plain rate title. In the last branch the
            // point text is passed to both titles. A format argument that the resource string does
            // not use is ignored by String.format.
            final int evalPoints = orderInfo2.getRatePoints();
            String title;
            if (orderInfo.isNewRestaurant()) {
                title = getString(R.string.od_rate_new_restaurant, RatingFormatter.getPointText());
            } else if (evalPoints == 0) {
                title = getString(orderInfo2.isRateWithSharePicture() ? R.string.od_order_rate_and_share_picture_title : R.string.od_rate_order_title);
            } else {
                title = getString(orderInfo2.isRateWithSharePicture() ? R.string.od_order_rate_and_share_picture_title : R.string.od_order_rate_title_without_point, RatingFormatter.getPointText());
            }

            OrderAction.ActionStyle style = createStyle(0xff00acf0, R.drawable.od_action_comment, 0xff00acf0, R.drawable.od_action_comment_v3);
            actions.add(new OrderAction(title, style, new OrderAction.ActionClickListener() {
                @Override
                public void onClick(View v) {
                    ReviewRouter.openRate(v.getContext(), orderId, restaurantId);
                    ViewTracker.track(v, 238, "restaurant_id", restaurantId);

                    Map<String, String> tags = new HashMap<>(2);
                    tags.put("order_id", orderId);
                    UTTrackerUtil.trackClick("Evaluate", tags, new UTTrackerUtil.SpmProvider() {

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

        // 确认送达
        if (orderInfo2.canConfirmDelivery()) {
            OrderAction.ActionStyle style = createStyle(0xff00acf0, R.drawable.od_action_confirm, 0xff00acf0, R.drawable.od_action_confirm_v3);
            actions.add(new OrderAction(getString(R.string.od_order_confirm_title), style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View v) {
                    // ConfirmDeliveryEvent is posted only from the positive button. The two
                    // tracking calls below run on every tap, whether or not the user confirms.
                    new StableAlertDialogBuilder(v.getContext()).content("确认商品已经送达了吗？").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppEventBus.getInstance().post(new ConfirmDeliveryEvent());
                        }
                    }).show();

                    ViewTracker.track(v, 236, "restaurant_id", restaurantId);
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

        // 确认取餐
        if (orderInfo2.canConfirmPickup()) {
            OrderAction.ActionStyle style = createStyle(0xff00acf0, R.drawable.od_action_confirm, 0xff00acf0, R.drawable.od_action_confirm_v3);
            actions.add(new OrderAction("确认取餐", style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(final View view) {
                    // The order is refreshed only on success, and only when the view sits inside
                    // an OrderDetailActivity. The false argument is passed straight to refresh.
                    new ApplyForCsAction(new ApplyForCsAction.ApplyForCsCallback() {
                        @Override
                        public void onSuccess() {
                            Activity activity = ActivityUtils.getActivity(view);
                            if (activity != null && activity instanceof OrderDetailActivity) {
                                ((OrderDetailActivity) activity).refresh(false);
                            }
                        }
                    }).execute(getContext(), orderId);
                }
            }));
        }

        // 打赏骑士
        final RiderInfo riderInfo = orderDetail.getRiderInfo();
        if (riderInfo != null && riderInfo.isAllowReward() && StringUtils2.isNotEmpty(riderInfo.getRiderPageUrl())) {
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_reward, 0xff191919, R.drawable.od_action_reward_v3);
            actions.add(new OrderAction("打赏骑士", style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View view) {
                    me.ele.router.UrlRouter.from(getContext(), "eleme://web").putParam("url", riderInfo.getRiderPageUrl()).open();
                    // Two separate ViewTracker ids are sent, and only the second one carries
                    // order_id.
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

        return actions;
    }

    /**
     * Checks are made in a fixed order: contact online, modify info, remind, call shop, call
     * rider, cancel, refund, two customer-service checks, revoke, then refund detail.
     * detail.getOrderInfo2() is dereferenced on the contactTarget line before the later null
     * checks.
     */
    private List<OrderAction> getNormalActions(@NonNull final OrderDetail detail) {
        List<OrderAction> actions = new ArrayList<>();

        final OrderInfo2 orderInfo2 = detail.getOrderInfo2();
        OrderInfo orderInfo = detail.getOrderInfo();
        final String orderId = orderInfo.getOrderId();
        final String restaurantId = orderInfo.getRestaurantId();
        final OrderInfo2.ContactTarget contactTarget = detail.getOrderInfo2().getContactTarget();
        // enableEditInfo is true unless the "isClose" flag of the android_user_edit_info test is
        // on. While it is true, the shop and rider call buttons ignore contactTarget.
        boolean enableEditInfo = !AbTestUtils2.isEnabled("android_user_edit_info", "isClose");

        RiderInfo riderInfo = detail.getRiderInfo();
        // The IM action type makes addActionButton build an IMButtonV2 for this entry and keep it
        // in imButton for unread updates.
        if (orderInfo2 != null && orderInfo2.canContactOnline()) {
            // 在线联系
            OrderAction.ActionStyle style = createStyle(0xff00acf0, R.drawable.od_action_contact, 0xff00acf0, R.drawable.od_action_contact_v3);
            actions.add(new OrderAction("在线联系", style, new OrderAction.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    me.ele.router.UrlRouter.from(view.getContext(), "eleme://im").putParam("order_id", detail.getOrderId()).open();

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("order_id", detail.getOrderInfo().getOrderId());
                    params.put("restaurant_id", detail.getOrderInfo().getRestaurantId());
                    ViewTracker.track(view, 104502, params);

                    Map<String, String> tags = new HashMap<String, String>();
                    tags.put("from", "1");
                    tags.put("restaurant_id", detail.getOrderInfo().getRestaurantId());
                    tags.put("order_id", detail.getOrderInfo().getOrderId());

                    UTTrackerUtil.trackClick("button-contactonline", tags, new UTTrackerUtil.SpmProvider() {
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
            }, OrderAction.ActionType.IM));
        }

        // 改订单信息
        final OrderInfo2.LabelInfo urgeLabel = orderInfo2.getLabelInfo();
        // The button appears whenever label info is present. Its click posts ButtonTextEvent
        // carrying that label, and the receiver decides what happens next.
        if (urgeLabel != null) {
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_modify, 0xff00acf0, R.drawable.od_action_modify_v3);
            actions.add(new OrderAction("改订单信息", style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View v) {
                    AppEventBus.getInstance().post(new ButtonTextEvent(urgeLabel));
                }
            }));
        }

        // 催单
        if (orderInfo2 != null && orderInfo2.getRemindInfo() != null && orderInfo2.getRemindInfo().isShow()) {
            OrderInfo2.RemindInfo.RemindState remindState = orderInfo2.getRemindInfo().getState();
            OrderAction.ActionStyle style;
            // The style only changes the look. The grey style is used for not-allowed and booking
            // states, and in every state the click still posts RemindEvent, leaving the decision
            // to the event's receiver.
            if (remindState == OrderInfo2.RemindInfo.RemindState.REMIND_NOT_ALLOW ||
                    remindState == OrderInfo2.RemindInfo.RemindState.REMIND_BOOKING_ORDER) {
                style = createStyle(0xffcccccc, R.drawable.od_action_urge_disabled, 0xffcccccc, R.drawable.od_action_urge_disabled_v3);
            } else {
                style = createStyle(0xff191919, R.drawable.od_action_urge_enabled, 0xff191919, R.drawable.od_action_urge_enabled_v3);
            }

            actions.add(new OrderAction("催单", style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View view) {
                    AppEventBus.getInstance().post(new RemindEvent());
                    ViewTracker.track(view, 751, "restaurant_id", restaurantId);

                    Map<String, String> tags = new HashMap<String, String>(2);
                    tags.put("order_id", detail.getOrderInfo().getOrderId());

                    UTTrackerUtil.trackClick("button-remind", tags, new UTTrackerUtil.SpmProvider() {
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

        // 联系商家
        if ((enableEditInfo || contactTarget == OrderInfo2.ContactTarget.SHOP) && StringUtils2.isNotEmpty(detail.getOrderInfo().getRestaurantPhone())) {
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_call, 0xff191919, R.drawable.od_action_call_v3);
            actions.add(new OrderAction("电话商家", style, new OrderAction.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // The true argument marks this as the shop call. The after-sale flag is set
                    // from OrderInfo2 at click time and is false when OrderInfo2 is null.
                    AfterSaleEvent event = new AfterSaleEvent(true);
                    event.setAfterSale(detail.getOrderInfo2() != null && detail.getOrderInfo2().isAfterSale());
                    AppEventBus.getInstance().post(event);

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("restaurant_id", detail.getOrderInfo().getRestaurantId());
                    params.put("from", 0);
                    ViewTracker.track(view, 225, params);

                    Map<String, String> tags = new HashMap<String, String>(2);
                    tags.put("order_id", orderId);
                    tags.put("from", "0");
                    UTTrackerUtil.trackClick("button-contactrest", tags, new UTTrackerUtil.SpmProvider() {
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

        // 联系骑士
        if ((enableEditInfo || contactTarget == OrderInfo2.ContactTarget.RIDER && orderInfo2 != null && orderInfo2.canCallRider()) && riderInfo != null && StringUtils2.isNotEmpty(riderInfo.getRiderPhone())) {
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_call, 0xff191919, R.drawable.od_action_call_v3);
            actions.add(new OrderAction("电话骑士", style, new OrderAction.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    // The false argument marks this as the rider call, in contrast to the shop
                    // call above, which passes true.
                    AppEventBus.getInstance().post(new AfterSaleEvent(false));

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("order_id", detail.getOrderInfo().getOrderId());
                    params.put("restaurant_id", detail.getOrderInfo().getRestaurantId());
                    params.put("from", 0);
                    ViewTracker.track(view, 241, params);

                    Map<String, String> tags = new HashMap<String, String>();
                    tags.put("order_id", orderId);
                    tags.put("from", "0");
                    tags.put("restaurant_id", detail.getOrderInfo().getRestaurantId());
                    UTTrackerUtil.trackClick("button-contactrider", tags, new UTTrackerUtil.SpmProvider() {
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
            }, OrderAction.ActionType.CALL_RIDER));
        }

        // 取消订单
        if (orderInfo2.canCancel() || orderInfo2.canApplyCancel()) {
            // Direct cancel and apply-to-cancel share one button. Both post CancelOrderEvent, and
            // the receiver is expected to tell the two cases apart.
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_cancel, 0xff191919, R.drawable.od_action_cancel_v3);
            actions.add(new OrderAction(getString(R.string.od_order_cancel_title), style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View view) {
                    AppEventBus.getInstance().post(new CancelOrderEvent());

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("order_id", orderId);
                    params.put("restaurant_id", restaurantId);
                    ViewTracker.track(view, 226, params);

                    Map<String, String> tags = new HashMap<String, String>(2);
                    tags.put("order_id", orderId);
                    UTTrackerUtil.trackClick("button-cancelorder", tags, new UTTrackerUtil.SpmProvider() {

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

        // 申请退款 / 退款详情
        if (orderInfo2.canRefund()) {
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_refund, 0xff191919, R.drawable.od_action_refund_v3);
            // The title comes from the refund type's text. The type is read again at click time to
            // choose between applying for a refund and viewing refund details.
            actions.add(new OrderAction(orderInfo2.getRefundType().getText(), style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View view) {
                    if (orderInfo2.getRefundType() == OrderInfo2.RefundType.REFUND) {
                        // The REFUND type goes through handleApplyForRefund, which checks
                        // online-refund support. Every other type opens the refund URL, or the
                        // built refund detail page when that URL is empty.
                        handleApplyForRefund(detail, orderId, view.getContext());
                        ViewTracker.track(view, 101854, "order_id", orderId);
                    } else {
                        if (StringUtils2.isNotEmpty(orderInfo2.getRefundUrl())) {
                            UrlRouter.open(getContext(), orderInfo2.getRefundUrl());
                            TLog.logd("base", TAG, "getRefundUrl " + orderInfo2.getRefundUrl());
                        } else {
                            me.ele.router.UrlRouter.from(view.getContext(), "eleme://web").putParam("url", UrlUtils.getRefundDetailUrl(orderId)).open();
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

        // 申请客服介入
        final OrderInfo2.ApplyForCustomerService customerService = orderInfo2.getApplyForCustomerService();
        // This check is independent of canApplyForCustomerService below, so both can add a button
        // with the same title. This one opens the server URL as given, with no fallback.
        if (customerService != null && customerService.isShow()) {
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_customer_service, 0xff191919, R.drawable.od_action_customer_service_v3);
            actions.add(new OrderAction("申请客服介入", style, new OrderAction.ActionClickListener() {
                @Override
                public void onClick(View view) {
                    UrlRouter.open(getContext(), customerService.getUrl());

                    Map<String, String> tags = new HashMap<String, String>(2);
                    tags.put("from", "0");
                    UTTrackerUtil.trackClick("button-applyforCS", tags, new UTTrackerUtil.SpmProvider() {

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

        if (orderInfo2.canApplyForCustomerService()) {
            // newService decides only the "from" value sent to tracking: 0 when true and 1 when
            // false. The opened page does not depend on it.
            final boolean newService = orderInfo2.isNewCustomerService();

            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_customer_service, 0xff191919, R.drawable.od_action_customer_service_v3);
            actions.add(new OrderAction("申请客服介入", style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View view) {
                    if (StringUtils2.isNotEmpty(orderInfo2.getCustomerServiceUrl())) {
                        UrlRouter.open(view.getContext(), orderInfo2.getCustomerServiceUrl());
                    } else {
                        me.ele.router.UrlRouter.from(view.getContext(), "eleme://web").putParam("url", UrlUtils.getCustomerServiceUrl(orderId, restaurantId)).open();
                    }

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("restaurant_id", restaurantId);
                    params.put("from", newService ? 0 : 1);
                    ViewTracker.track(view, 245, params);

                    Map<String, String> tags = new HashMap<String, String>(2);
                    tags.put("from", String.valueOf(newService ? 0 : 1));
                    UTTrackerUtil.trackClick("button-applyforCS", tags, new UTTrackerUtil.SpmProvider() {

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

        // 撤销取消申请 / 撤销退款申请
        if (orderInfo2.canRevokeCancel() || orderInfo2.canRevokeRefund()) {
            // type is 0 for revoking a cancel and 1 for revoking a refund. Cancel wins when both
            // apply. title and desc are fixed at render time, so the server alert text shown is
            // the text from when the button was built.
            final int type = orderInfo2.canRevokeCancel() ? 0 : 1;
            final String title = getRefundAlertTitle(orderInfo2.getRefundAlert(), type);
            final String desc = getRefundAlertDesc(orderInfo2.getRefundAlert(), type);

            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_revoke, 0xff191919, R.drawable.od_action_revoke_v3);
            actions.add(new OrderAction("撤销申请", style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View view) {

                    final Map<String, Object> params = new HashMap<>();
                    params.put("type", type);

                    // isUsedOldDialog ends up true only when the experiment value reads exactly
                    // "0". The default map supplies "1". An exception, including a null result
                    // from JarvisTools, leaves it false, so the MaterialDialog branch is the
                    // fallback.
                    boolean isUsedOldDialog = false;
                    try {
                        Map<String, Object> defaultMap = new HashMap<>();
                        defaultMap.put("isUsedOldDialog", "1");
                        Map<?, ?> musterRing = JarvisTools.activatedExprimentByCode("android_cancel_refund", defaultMap);
                        TLog.logd("base", TAG, "Javis get config distribution " + musterRing.get("isUsedOldDialog"));
                        isUsedOldDialog = TextUtils.equals(String.valueOf(musterRing.get("isUsedOldDialog")), "0") ? true : false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (isUsedOldDialog) {
                        // The old dialog shows the server title and description. Confirm posts
                        // RefundEvent(type) and tracks id 3748, while cancel only tracks id 3783.
                        DialogUtils.show(new ConfirmAlertDialog(view.getContext())
                                .title(title)
                                .message(desc)
                                .confirmText("撤销")
                                .cancelText("先不撤销")
                                .onConfirm(new ConfirmAlertDialog.ActionCallback() {
                                    @Override
                                    public void onClick(@NonNull Dialog dialog) {
                                        AppEventBus.getInstance().post(new RefundEvent(type));
                                        ViewTracker.track(dialog.getOwnerActivity(), 3748, params);

                                        Map<String, String> trackParams = new HashMap<>(2);
                                        trackParams.put("type", String.valueOf(type));
                                        UTTrackerUtil.trackClick("button-cancelapplocation_cancel", trackParams, new UTTrackerUtil.SpmProvider() {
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
                                }).onCancel(new ConfirmAlertDialog.ActionCallback() {
                            @Override
                            public void onClick(@NonNull Dialog dialog) {
                                ViewTracker.track(dialog.getOwnerActivity(), 3783, params);

                                Map<String, String> trackParams = new HashMap<>(2);
                                trackParams.put("type", String.valueOf(type));
                                UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", trackParams, new UTTrackerUtil.SpmProvider() {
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
                        // In this dialog the negative button, labelled "撤销", performs the revoke
                        // and the positive button only dismisses it. The text is fixed by type and
                        // does not use the server title or desc.
                        new StableAlertDialogBuilder(view.getContext()).title(type == 0 ? "确认撤销此次取消申请吗？" : "确定撤销此次退款申请吗？").content("撤销后将无法再次申请").negativeText("撤销").positiveText("先不撤销").onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                AppEventBus.getInstance().post(new RefundEvent(type));
                                ViewTracker.track(dialog.getView(), 3748, params);

                                Map<String, String> trackParams = new HashMap<>(2);
                                trackParams.put("type", String.valueOf(type));
                                UTTrackerUtil.trackClick("button-cancelapplocation_cancel", trackParams, new UTTrackerUtil.SpmProvider() {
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

                                Map<String, String> trackParams = new HashMap<>(2);
                                trackParams.put("type", String.valueOf(type));
                                UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", trackParams, new UTTrackerUtil.SpmProvider() {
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

                    // This tracking runs on every tap, right after the dialog is shown and before
                    // the user picks an answer.
                    ViewTracker.track(view, 3784, params);

                    Map<String, String> trackParams = new HashMap<>(2);
                    trackParams.put("type", String.valueOf(type));
                    UTTrackerUtil.trackClick("button-cancelapplocation", trackParams, new UTTrackerUtil.SpmProvider() {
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

        // 退款详情
        if (orderInfo2 != null && orderInfo2.hasRefundDetail()) {
            OrderAction.ActionStyle style = createStyle(0xff191919, R.drawable.od_action_refund, 0xff191919, R.drawable.od_action_refund_v3);
            actions.add(new OrderAction(getString(R.string.od_refund_detail), style, new OrderAction.ActionClickListener() {

                @Override
                public void onClick(View v) {
                    me.ele.router.UrlRouter.from(v.getContext(), orderInfo2.getRefundDetailUrl()).open();
                }
            }));
        }

        return actions;
    }

    /**
     * Only the first text color and icon are used; the other two are ignored.
     */
    protected OrderAction.ActionStyle createStyle(int oldText, int oldIcon, int newText, int newIcon) {
        return new OrderAction.ActionStyle(oldText, oldIcon);
    }

    /**
     * An IM action becomes an IMButtonV2, which is stored in imButton and given its unread count
     * immediately. Every other action becomes an OrderActionButtonV2. When the action has an
     * exposure tracker, it is attached to the view before the view is added.
     */
    private void addActionButton(OrderAction action) {
        ViewGroup v;

        if (OrderAction.ActionType.IM.equals(action.type)) {
            IMButtonV2 button = new IMButtonV2(getContext());
            v = button;
            imButton = button;
            imButton.render(action);
            updateUnread();
        } else {
            v = new OrderActionButtonV2(getContext());
            ((OrderActionButtonV2) v).render(action);
        }

        if (action.exposureTracker != null) {
            UTTrackerUtil.setExpoTag(v, action.exposureTracker.name, action.exposureTracker.params, action.exposureTracker.spmProvider);
        }

        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Default layout params are generated only when the "isDefault" flag of
        // android_order_button_params is off and the button has no params of its own. Otherwise
        // the button's own params are passed through, even when they are null.
        boolean isDefault = AbTestUtils2.isEnabled("android_order_button_params", "isDefault");
        if (!isDefault && params == null) {
            params = generateDefaultLayoutParams();
        }
        // Index 0 puts each new button in front, which reverses the list order. The final true
        // suppresses the layout request, which is why the posted path in render calls
        // requestLayout itself.
        addViewInLayout(v, 0, params, true);

    }

    /**
     * Returns quietly when the detail, OrderInfo2 or OrderInfo is null. Online-supported orders
     * open the refund URL, or a built refund page when that URL is empty. Other orders get a
     * RefundDialog with a single phone option.
     */
    private void handleApplyForRefund(OrderDetail orderDetail, String orderId, Context context) {
        if (orderDetail == null) {
            return;
        }

        OrderInfo2 orderInfo2 = orderDetail.getOrderInfo2();
        OrderInfo orderInfo = orderDetail.getOrderInfo();
        if (orderInfo2 == null || orderInfo == null) {
            return;
        }

        String restaurantId = orderInfo.getRestaurantId();
        String contactPhone = orderInfo.getRestaurantPhone();
        if (orderInfo2.isOnlineRefundSupported()) {
            if (StringUtils2.isNotEmpty(orderInfo2.getRefundUrl())) {
                UrlRouter.open(getContext(), orderInfo2.getRefundUrl());
                TLog.logd("base", TAG, "getRefundUrl " + orderInfo2.getRefundUrl());
            } else {
                me.ele.router.UrlRouter.from(context, "eleme://web").putParam("url", UrlUtils.getRefundUrl(orderId)).open();
            }
        } else {
            ContactInfo.ContactOption contactOption = new ContactInfo.ContactOption();
            // The option reads "联系客服" when the restaurant phone is empty and "联系商家" otherwise. Its
            // action is PHONE in both cases.
            contactOption.setText(StringUtils2.isEmpty(contactPhone) ? "联系客服" : "联系商家");
            contactOption.setAction(ContactInfo.ContactOption.ButtonAction.PHONE);

            new RefundDialog(context, 1, orderId, restaurantId).title("退款提示").message("该商家暂时不支持在线申请退款，建议您直接联系商家协商处理").options(Collections.singletonList(contactOption)).show();
        }
    }


    /**
     * Resolves the string against the view's context. formatArgs are applied as format arguments,
     * and with none passed the plain string is returned.
     */
    private String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    /**
     * Returns without doing anything when no IM button was built or the order id is missing. When
     * ImManager has no conversation for the order, the badge keeps its previous value.
     */
    protected void updateUnread() {
        if (imButton == null || StringUtils2.isEmpty(mOrderId)) {
            return;
        }

        final Conversation c = ImManager.getConversation(mOrderId);
        if (c != null) {
            int unread = c.getUnreadCount();
            imButton.updateView(unread);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on attach and unregisters on detach, so the listener only delivers updates
        // while the view is in a window.
        ImManager.addConversationListener(mListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImManager.removeConversationListener(mListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columns = DEF_COLUMNS;
        // Two children get two columns and three children get three. Any other count falls back to
        // DEF_COLUMNS; onLayout repeats this same rule.
        if (getChildCount() == 2) {
            columns = 2;
        } else if (getChildCount() == 3) {
            columns = 3;
        }
        int hSpaceTotal = (columns - 1) * ScreenUtils.dip2px(DEF_HORIZONTAL_SPACING);
        int childWidth = ((width - getPaddingLeft() - getPaddingRight() - hSpaceTotal) / columns);

        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        // AT_MOST with a very large size lets each child choose its own height within an
        // effectively unbounded limit.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);

        int childHeight = 0;
        int height = getPaddingTop() + getPaddingBottom() + ((getChildCount() - 1) / columns) * ScreenUtils.dp2px(DEF_VERTICAL_SPACING);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.measure(widthSpec, heightSpec);
            // Only the first measured child sets the row height. Later children are measured but
            // do not change it.
            if (childHeight == 0) {
                childHeight = v.getMeasuredHeight();
            }
        }

        // The row count is 1 + (count − 1) / columns. Example: five children in four columns gives
        // 1 + 4/4 = 2 rows, so the height holds two row heights and one 18 dp gap.
        height += (1 + (getChildCount() - 1) / columns) * childHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int startX, startY;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int columns = DEF_COLUMNS;
        if (getChildCount() == 2) {
            columns = 2;
        } else if (getChildCount() == 3) {
            columns = 3;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int row = i / columns;
            int col = i % columns;

            startX = paddingLeft + col * (ScreenUtils.dip2px(DEF_HORIZONTAL_SPACING) + v.getMeasuredWidth());
            startY = paddingTop + row * (ScreenUtils.dip2px(DEF_VERTICAL_SPACING) + v.getMeasuredHeight());

            v.layout(startX, startY, startX + v.getMeasuredWidth(), startY + v.getMeasuredHeight());
        }
    }

    /**
     * The server title is used when it is non-empty. Otherwise the fallback question is picked by
     * type, with 0 for a cancel and anything else for a refund.
     */
    private String getRefundAlertTitle(OrderInfo2.RefundAlert refundAlert, int type) {
        if (refundAlert != null && StringUtils2.isNotEmpty(refundAlert.getTitle())) {
            return refundAlert.getTitle();
        } else {
            return type == 0 ? "确认撤销此次取消申请吗？" : "确定撤销此次退款申请吗？";
        }
    }

    /**
     * The server description is used when it is non-empty. Otherwise one fixed line is returned,
     * whatever the type.
     */
    private String getRefundAlertDesc(OrderInfo2.RefundAlert refundAlert, int type) {
        if (refundAlert != null && StringUtils2.isNotEmpty(refundAlert.getDesc())) {
            return refundAlert.getDesc();
        } else {
            return "撤销后将无法再次申请";
        }
    }


    /**
     * As a static class holding only a WeakReference, the listener keeps no strong reference to
     * the view, so being registered with ImManager does not stop the view from being collected.
     */
    public static class UnreadListener implements ConversationListener {

        private WeakReference<OrderActionViewV2> viewRef;

        private UnreadListener(OrderActionViewV2 v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        public void onConversationsChanged(List<Conversation> list) {
            // The update is handed to ImHandlerHolder.handler instead of running on the callback's
            // thread. The view is looked up again when the Runnable runs, and a collected view is
            // skipped.
            ImHandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewRef != null) {
                        OrderActionViewV2 v = viewRef.get();
                        if (v != null) {
                            v.updateUnread();
                        }
                    }
                }
            });
        }
    }
}
