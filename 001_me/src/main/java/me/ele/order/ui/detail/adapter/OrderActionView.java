/*
 * Builds the row of order action buttons for one OrderDetail and moves buttons that do not fit
 * into a bottom sheet. render collects guide actions and then normal actions as OrderAction
 * objects, each holding a title, a style and a click callback. renderInternal computes a width
 * budget, and addActionButton measures each button and either places it inline or hands it to the
 * StatusBottomSheetDialog opened by the expand button. Clicks mostly post an EventBus event for
 * the hosting screen or open a route or link, usually followed by click tracking. The unread count
 * shown on the IM button is refreshed through UnreadListener, which is registered with ImManager
 * only while the view is attached.
 */
package me.ele.order.ui.detail.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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
import me.ele.base.ViewInjector;
import me.ele.base.RatingFormatter;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewTracker;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.LinkOpener;
import me.ele.im.ConversationListener;
import me.ele.im.ImManager;
import me.ele.im.uikit.Conversation;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.UrlRouter;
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
import me.ele.order.ui.detail.status.CallRiderButton;
import me.ele.order.ui.detail.status.IMButton;
import me.ele.order.utils.ReviewRouter;
import me.ele.order.utils.UrlUtils;
import me.ele.order.widget.ConfirmAlertDialog;
import me.ele.service.account.AccountService;
import me.ele.service.booking.BookingService;

/**
 * Horizontal LinearLayout whose children are the inline action buttons plus one expand button. The
 * expand button is added first on each render and every inline action is later inserted at index
 * 0, so the expand button always ends up as the last child, at the end of the row.
 */
@SuppressLint("DefaultLocale")
public class OrderActionView extends LinearLayout {

    /**
     * Used as the log tag when the experiment config is read in the revoke-request action.
     */
    private static final String TAG = OrderActionView.class.getSimpleName();

    /**
     * These fields are filled by ViewInjector.inject in the constructor, so they are set before
     * any click callback built in render can run.
     */
    @Inject
    protected OrderBiz orderBiz;

    @Inject
    protected BookingService payService;

    @Inject
    protected AccountService userService;

    /**
     * True until the first render. That render defers button placement with post, because getWidth
     * can still return 0 before the view has been laid out, and the width budget in renderInternal
     * depends on it.
     */
    private boolean isInitial = true;

    /**
     * Width available for inline action buttons: the view width minus the divider gaps and two
     * expand-button widths, computed in renderInternal and compared against mTotalButtonWidth.
     */
    private int mButtonSpace;

    /**
     * Running sum of the measured widths of the buttons processed so far in this pass, seeded with
     * one expand-button width when there are more than three actions. The sum only grows, so once
     * it exceeds mButtonSpace every later action also goes to the bottom sheet.
     */
    private int mTotalButtonWidth;

    //查询IM未读消息数时需要
    private String mOrderId;

    /**
     * Spacer drawn between children via SHOW_DIVIDER_MIDDLE; its intrinsic width is also
     * subtracted once per gap in the width budget.
     */
    private Drawable dividerDrawable = ResourceUtils.getDrawable(R.drawable.od_spacer_8);

    /**
     * Created once in the constructor so that the same instance is added on attach and removed on
     * detach.
     */
    private UnreadListener mListener;

    /**
     * Bottom sheet that holds the overflowing actions; created on the first render, reused
     * afterwards, and cleared on every pass.
     */
    private StatusBottomSheetDialog dialog;

    /**
     * Expand button inflated anew on each render; addActionInBottomSheet makes it visible only
     * when at least one action overflows.
     */
    private View expandButton;

    /**
     * Set when an ImAction button is built and reset to null at the start of each render, so
     * updateUnread has no target when the order has no chat action.
     */
    private IMButton imButton;

    public OrderActionView(Context context) {
        this(context, null);
    }

    public OrderActionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Children are not clipped to this view's bounds or padding, so they may draw outside
        // them.
        setClipChildren(false);
        setClipToPadding(false);
        // Dividers appear only between children, not before the first or after the last, matching
        // the count - 1 gaps that renderInternal reserves.
        setDividerDrawable(dividerDrawable);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setOrientation(HORIZONTAL);
        // Must run before any click callback uses the injected services.
        ViewInjector.inject((Object) this);
        mListener = new UnreadListener(this);

    }

    /**
     * Rebuilds the whole row for one order. A hidden order, or one without any actions, hides the
     * view. Guide actions come first in the list, so they claim inline space before normal
     * actions. The first call places the buttons after the view has a width; later calls place
     * them immediately, using the current width.
     */
    public void render(@NonNull final OrderDetail orderDetail) {
        // Returns before removing the old children, so the previous buttons stay in place while
        // the row is hidden.
        if (orderDetail.getOrderInfo().isHidden()) {
            setVisibility(GONE);
            return;
        }
        // Stored for updateUnread, which looks up the IM conversation by this id.
        mOrderId = orderDetail.getOrderInfo().getOrderId();
        // Removes both the old buttons and the old expand button; the old sheet items are cleared
        // in generateExpandButton.
        removeAllViews();
        this.expandButton = generateExpandButton();
        // Weight 1 lets the expand button's slot absorb the leftover width of the row, beyond its
        // fixed square size.
        LayoutParams params = new LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_expand_size), ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_expand_size));
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.weight = 1;
        addView(expandButton, params);
        // Cleared so that an IM button from the previous render is not updated when this order has
        // no chat action.
        imButton = null;
        final List<OrderAction> actions = new ArrayList<>();
        //跳转
        actions.addAll(getGuideActions(orderDetail));
        //普通按钮
        actions.addAll(getNormalActions(orderDetail));

        final int count = actions.size();
        // With no actions the row is hidden and only the fresh expand button remains as a child.
        if (count == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Only the first render defers placement; the flag is cleared before posting, so later
        // renders run synchronously even if the posted runnable has not run yet.
        if (isInitial) {
            isInitial = false;
            post(new Runnable() {
                @Override
                public void run() {
                    renderInternal(actions, count);
                    // addViewInLayout skips layout requests, so a layout is requested explicitly
                    // after the deferred pass.
                    requestLayout();
                }
            });
        } else {
            renderInternal(actions, count);
        }
        // Asks ImManager to refresh conversations; any onConversationsChanged callback then
        // reaches updateUnread through UnreadListener.
        ImManager.refreshConversations();
    }

    /**
     * Computes the width budget and places every action in list order. Example: a width of 1080
     * px, a 24 px divider, a 96 px expand size and 5 actions give mButtonSpace = 1080 - 4*24 -
     * 2*96 = 792 and a starting total of 96. With buttons 300 px wide, the totals become 396 and
     * 696, so the first two stay inline. The third reaches 996 and goes to the sheet, and so do
     * the rest.
     */
    private void renderInternal(List<OrderAction> actions, int count) {
        int width = getWidth();
        Drawable divider = dividerDrawable;
        int dividerWidth = divider == null ? 0 : divider.getIntrinsicWidth();
        // With more than three actions, one expand-button width is counted in from the start,
        // which leaves less room for buttons; with three or fewer the sum starts at 0.
        mTotalButtonWidth = count > 3 ? ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_expand_size) : 0;
        mButtonSpace = width - ((count - 1) * dividerWidth) - 2 * (ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_expand_size));
        // Cleared again here, so that the sheet holds only the overflow of this pass, including
        // when the pass runs later via post.
        if (dialog != null) {
            dialog.clearItems();
        }
        for (OrderAction action : actions) {
            addActionButton(action);
        }
    }

    /**
     * Collects the primary actions in a fixed order: pay, open cabinet, rate, confirm delivery,
     * confirm pickup and reward rider. Each is added only when its OrderInfo2 flag allows it (or,
     * for the reward, its RiderInfo fields do). The callbacks capture orderId and shopId as final
     * locals.
     */
    private List<OrderAction> getGuideActions(@NonNull OrderDetail orderDetail) {

        List<OrderAction> actions = new ArrayList<>();
        final OrderInfo2 orderInfo2 = orderDetail.getOrderInfo2();
        final OrderInfo orderInfo = orderDetail.getOrderInfo();
        final String orderId = orderInfo.getOrderId();
        final String shopId = orderInfo.getRestaurantId();
        if (orderInfo2.canPay()) {
            actions.add(new OrderAction(getString(R.string.od_go_to_pay_title), OrderAction.STYLE_ORANGE, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // Payment is delegated to the injected BookingService with the order's pay
                    // token, shop id and order id.
                    payService.pay(orderInfo2.getPayToken(), shopId, orderId);

                    ViewTracker.track(view, 787, "restaurant_id", shopId);
                    // The braces below form a plain block, not an initializer; the map is filled
                    // at once.
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("order_id", orderId);
                    }
                    // UT click tracking takes an event name, optional params, and an SpmProvider
                    // that supplies the spm c and d segments.
                    UTTrackerUtil.trackClick("button-pay", clickParams, new UTTrackerUtil.SpmProvider() {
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
        // The exposure params are built once, when the action is created, and travel in SpmData.
        // addActionButton passes them to UTTrackerUtil.setExpoTag for the created view.
        if (orderInfo2.hasCabinet()) {
            final Map<String, String> map = new HashMap<>(2);
            {
                map.put("restaurant_id", shopId);
                map.put("order_id", orderId);
            }
            actions.add(new OrderAction("开柜取餐", OrderAction.STYLE_BLUE_CORNERS, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // Opens the cabinet URL from OrderInfo2 through LinkOpener, using this view's
                    // context.
                    LinkOpener.open(getContext(), orderInfo2.getCabinetUrl());
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("restaurant_id", shopId);
                        clickParams.put("order_id", orderId);
                    }
                    UTTrackerUtil.trackClick("Button_Opencabinet", clickParams, new UTTrackerUtil.SpmProvider() {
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
            }, true, new OrderAction.SpmData("Exposure_Opencabinet", map, new UTTrackerUtil.SpmProvider() {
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
        if (orderInfo2.canRate()) {
            final int point = orderInfo2.getRatePoint();
            // A new restaurant always gets the new-restaurant title with the rating suffix.
            // Otherwise a point of 0 picks the share-picture title when there is a share picture,
            // else the plain rate title. A nonzero point picks the share-picture title or the
            // title without points, formatted with the suffix. Example: not new, point 5, no share
            // picture gives od_order_rate_title_without_point with the suffix.
            String title = orderInfo.isNewRestaurant()
                    ? getString(R.string.od_rate_new_restaurant, RatingFormatter.getRatingSuffix())
                    : point == 0
                    ? getString(orderInfo2.hasSharePicture() ? R.string.od_order_rate_and_share_picture_title
                    : R.string.od_rate_order_title)
                    : getString(orderInfo2.hasSharePicture() ? R.string.od_order_rate_and_share_picture_title
                    : R.string.od_order_rate_title_without_point, RatingFormatter.getRatingSuffix());
            actions.add(new OrderAction(title, OrderAction.STYLE_BLUE, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // Opens the review flow for this order and shop through ReviewRouter.
                    ReviewRouter.openReview(view.getContext(), orderId, shopId);

                    ViewTracker.track(view, 238, "restaurant_id", shopId);
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("order_id", orderId);
                    }
                    UTTrackerUtil.trackClick("Evaluate", clickParams, new UTTrackerUtil.SpmProvider() {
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
        if (orderInfo2.canConfirmDelivery()) {
            actions.add(new OrderAction(getString(R.string.od_order_confirm_title), OrderAction.STYLE_BLUE, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // The event is posted only from the positive button, and dismissing does
                    // nothing. The tracking below runs on every click of the action, whatever the
                    // answer.
                    new StableAlertDialogBuilder(view.getContext())
                            .setContent("确认商品已经送达了吗？")
                            .setPositiveText("确定").setNegativeText("取消")
                            .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    EventBus.getDefault().post(new ConfirmDeliveryEvent());
                                }
                            })
                            .showSafely();

                    ViewTracker.track(view, 236, "restaurant_id",
                            shopId);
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
        if (orderInfo2.canPickUp()) {
            actions.add(new OrderAction("确认取餐", OrderAction.STYLE_BLUE, new OrderAction.ClickCallback() {
                @Override
                public void onAction(final View view) {
                    // After the apply succeeds, the order is reloaded only when the view sits
                    // inside an OrderDetailActivity, via refreshOrder(false).
                    new ApplyForCsAction(new ApplyForCsAction.ApplyForCsCallback() {
                        @Override
                        public void onApply() {
                            Activity activity = ActivityUtils.getActivity(view);
                            if (activity != null && activity instanceof OrderDetailActivity) {
                                ((OrderDetailActivity) activity).refreshOrder(false);
                            }
                        }
                    }).start(getContext(), orderId);
                }
            }));
        }
        // Requires rider info, the reward flag and a non-empty rider page URL; that URL is opened
        // through the web route as its url parameter.
        final RiderInfo riderInfo = orderDetail.getRiderInfo();
        if (riderInfo != null && riderInfo.isAllowReward() && StringUtils2.isNotEmpty(riderInfo.getRiderPageUrl())) {
            actions.add(new OrderAction("打赏骑士", OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    UrlRouter.from(getContext(), "eleme://web").putParam("url", riderInfo.getRiderPageUrl())
                            .open();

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
     * Collects the secondary actions: online chat, a label action, remind, contact shop or rider,
     * cancel, refund, two customer-service entries, revoke request and refund detail. Each is
     * gated by a flag on the order. Several callbacks read orderDetail again at click time instead
     * of using the captured ids.
     */
    private List<OrderAction> getNormalActions(@NonNull final OrderDetail orderDetail) {

        List<OrderAction> actions = new ArrayList<>();
        final OrderInfo2 orderInfo2 = orderDetail.getOrderInfo2();
        final OrderInfo orderInfo = orderDetail.getOrderInfo();
        final String orderId = orderInfo.getOrderId();
        final String shopId = orderInfo.getRestaurantId();

        // At most one contact action comes from this value: SHOP can yield the shop contact
        // button, RIDER the call-rider button.
        OrderInfo2.ContactTarget contactTarget = orderDetail.getOrderInfo2().getContactTarget();
        final RiderInfo riderInfo = orderDetail.getRiderInfo();

        // Wrapped in ImAction, so addActionButton builds an IMButton for it and keeps it for
        // unread updates.
        if (orderInfo2 != null && orderInfo2.canChatOnline()) {
            actions.add(new ImAction(new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // The route parameter named order_id carries the conversation id, not the
                    // order id.
                    UrlRouter.from(view.getContext(), "eleme://im")
                            .putParam("order_id", orderDetail.getConversationId()).open();
                    Map<String, Object> map = new HashMap<>();
                    {
                        map.put("order_id", orderDetail.getOrderInfo().getOrderId());
                        map.put("restaurant_id", orderDetail.getOrderInfo().getRestaurantId());
                    }
                    ViewTracker.track(view, 104502, map);
                    Map<String, String> clickParams = new HashMap<>();
                    {
                        clickParams.put("from", "1");
                        clickParams.put("restaurant_id", orderDetail.getOrderInfo().getRestaurantId());
                        clickParams.put("order_id", orderDetail.getOrderInfo().getOrderId());
                    }
                    UTTrackerUtil.trackClick("button-contactonline", clickParams, new UTTrackerUtil.SpmProvider() {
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
            }));
        }
        // The button text comes from the label; the click only posts ButtonTextEvent carrying the
        // whole label.
        OrderInfo2.ActionLabel actionLabel = orderInfo2.getActionLabel();
        if (actionLabel != null) {
            actions.add(new OrderAction(actionLabel.getText(), OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    EventBus.getDefault().post(new ButtonTextEvent(actionLabel));
                }
            }));
        }
        // Shown whenever the remind info says the order is remindable; the remind state only
        // changes the style.
        if (orderInfo2 != null && orderInfo2.getRemindInfo() != null && orderInfo2.getRemindInfo().isRemindable()) {
            OrderInfo2.RemindInfo.RemindState remindState = orderInfo2.getRemindInfo().getRemindState();
            // States REMIND_NOT_ALLOW and REMIND_BOOKING_ORDER render light grey and every other
            // state grey; the click posts RemindEvent in both cases.
            actions.add(new OrderAction("催单",
                    remindState != OrderInfo2.RemindInfo.RemindState.REMIND_NOT_ALLOW
                            && remindState != OrderInfo2.RemindInfo.RemindState.REMIND_BOOKING_ORDER
                            ? OrderAction.STYLE_GREY : OrderAction.STYLE_LIGHT_GRAY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    EventBus.getDefault().post(new RemindEvent());

                    ViewTracker.track(view, 751, "restaurant_id", shopId);
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("order_id", orderDetail.getOrderInfo().getOrderId());
                    }
                    UTTrackerUtil.trackClick("button-remind", clickParams, new UTTrackerUtil.SpmProvider() {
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
        // Needs the SHOP target and a non-empty shop phone.
        if (contactTarget == OrderInfo2.ContactTarget.SHOP && StringUtils2.isNotEmpty(orderDetail.getOrderInfo().getShopPhone())) {
            actions.add(new OrderAction("联系商家", OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // The flag is true here and false in the rider action below. Chat is marked
                    // allowed only when OrderInfo2 is present and reports it.
                    AfterSaleEvent afterSaleEvent = new AfterSaleEvent(true);
                    afterSaleEvent.setChatAllowed(orderDetail.getOrderInfo2() != null &&
                            orderDetail.getOrderInfo2().isChatAllowed());
                    EventBus.getDefault().post(afterSaleEvent);

                    Map<String, Object> map = new HashMap<>();
                    {
                        map.put("restaurant_id", orderDetail.getOrderInfo().getRestaurantId());
                        map.put("from", 0);
                    }
                    ViewTracker.track(view, 225, map);
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("order_id", orderId);
                        clickParams.put("from", "0");
                    }

                    UTTrackerUtil.trackClick("button-contactrest", clickParams, new UTTrackerUtil.SpmProvider() {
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
        // Needs the RIDER target, a rider phone and canChatRider. CallRiderAction makes
        // addActionButton build a CallRiderButton.
        if (contactTarget == OrderInfo2.ContactTarget.RIDER && riderInfo != null &&
                StringUtils2.isNotEmpty(riderInfo.getRiderPhone()) && orderInfo2 != null && orderInfo2.canChatRider()) {
            actions.add(new CallRiderAction(new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    EventBus.getDefault().post(new AfterSaleEvent(false));

                    Map<String, Object> map = new HashMap<>();
                    {
                        map.put("order_id", orderDetail.getOrderInfo().getOrderId());
                        map.put("restaurant_id", orderDetail.getOrderInfo().getRestaurantId());
                        map.put("from", 0);
                    }
                    ViewTracker.track(view, 241, map);
                    Map<String, String> clickParams = new HashMap<>();
                    {
                        clickParams.put("order_id", orderId);
                        clickParams.put("from", "0");
                        clickParams.put("restaurant_id", orderDetail.getOrderInfo().getRestaurantId());
                    }
                    UTTrackerUtil.trackClick("button-contactrider", clickParams, new UTTrackerUtil.SpmProvider() {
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
            }));
        }
        // Shown for either a cancelable order or a cancelable refund; both cases post the same
        // CancelOrderEvent.
        if (orderInfo2.canCancel() || orderInfo2.canCancelRefund()) {
            actions.add(new OrderAction(getString(R.string.od_order_cancel_title), OrderAction.STYLE_GREY,
                    new OrderAction.ClickCallback() {
                        @Override
                        public void onAction(View view) {
                            EventBus.getDefault().post(new CancelOrderEvent());

                            Map<String, Object> map = new HashMap<>();
                            {
                                map.put("order_id", orderId);
                                map.put("restaurant_id", shopId);
                            }
                            ViewTracker.track(view, 226, map);
                            Map<String, String> clickParams = new HashMap<>(2);
                            {
                                clickParams.put("order_id", orderId);
                            }
                            UTTrackerUtil.trackClick("button-cancelorder", clickParams, new UTTrackerUtil.SpmProvider() {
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
        if (orderInfo2.canRefund()) {
            // The button text is the refund type's own text.
            actions.add(new OrderAction(orderInfo2.getRefundType().getText(), OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // The type is read again at click time. REFUND goes through
                    // handleApplyForRefund; any other type opens the refund web page for the
                    // order.
                    if (orderInfo2.getRefundType() == OrderInfo2.RefundType.REFUND) {
                        handleApplyForRefund(orderDetail, orderId, view.getContext());

                        ViewTracker.track(view, 101854, "order_id", orderId);
                    } else {
                        UrlRouter.from(view.getContext(), "eleme://web").putParam("url", UrlUtils.getRefundUrl(orderId)).open();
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
        // Independent of canApplyForCs below. When both hold, two entries with the same title are
        // added: one opens this link, the other opens the apply URL.
        final OrderInfo2.ApplyForCustomerService csService = orderInfo2.getApplyForCs();
        if (csService != null && csService.isAvailable()) {
            actions.add(new OrderAction("申请客服介入", OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // Opens the URL carried by OrderInfo2's ApplyForCustomerService through
                    // LinkOpener.
                    LinkOpener.open(getContext(), csService.getUrl());
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("from", "0");
                    }

                    UTTrackerUtil.trackClick("button-applyforCS", clickParams, new UTTrackerUtil.SpmProvider() {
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
        if (orderInfo2.canApplyForCs()) {
            // Captured once, so the tracked from value is 0 for online orders and 1 otherwise.
            final boolean fromOnline = orderInfo2.isOnline();
            actions.add(new OrderAction("申请客服介入", OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // Builds the apply page URL from the order and shop ids and opens it through
                    // the web route.
                    UrlRouter.from(view.getContext(), "eleme://web")
                            .putParam("url", UrlUtils.getApplyForCsUrl(orderId, shopId)).open();

                    Map<String, Object> map = new HashMap<>();
                    {
                        map.put("restaurant_id", shopId);
                        map.put("from", fromOnline ? 0 : 1);
                    }
                    ViewTracker.track(view, 245, map);
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("from", String.valueOf(fromOnline ? 0 : 1));
                    }

                    UTTrackerUtil.trackClick("button-applyforCS", clickParams, new UTTrackerUtil.SpmProvider() {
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
        // type 0 means a cancel request and 1 a refund request. The cancel check runs first, so 0
        // wins when both flags are set.
        if (orderInfo2.isCancelRequest() || orderInfo2.isRefundRequest()) {
            final int type = orderInfo2.isCancelRequest() ? 0 : 1;
            // Title and description are resolved when the action is built, with fixed texts as
            // fallback when the alert is missing or its fields are empty.
            final String refundAlertTitle = getRefundAlertTitle(orderInfo2.getRefundAlert(), type);
            final String refundDesc = getRefundAlertDesc(orderInfo2.getRefundAlert(), type);
            actions.add(new OrderAction("撤销申请", OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    // Shared by the open, confirm and dismiss tracking, so all three report the
                    // same type.
                    final Map<String, Object> map = new HashMap<>();
                    {
                        map.put("type", type);
                    }
                    // 实验配置 isUsedOldDialog 为 "0" 时使用 ConfirmAlertDialog
                    boolean useConfirmDialog = false;
                    // Queries the experiment android_cancel_refund with a default isUsedOldDialog
                    // of 1. Only a value that prints as exactly 0 selects ConfirmAlertDialog. Any
                    // exception, including one from a null result map, leaves the older dialog in
                    // use.
                    try {
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("isUsedOldDialog", "1");
                        Map map1 = JarvisTools.activatedExprimentByCode("android_cancel_refund", stringObjectMap);
                        TLog.logd("base", TAG, "Javis get config distribution " + map1.get("isUsedOldDialog"));
                        useConfirmDialog = TextUtils.equals(String.valueOf(map1.get("isUsedOldDialog")), "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In this dialog the positive button revokes by posting RefundEvent with the
                    // type; the negative button only tracks.
                    if (useConfirmDialog) {
                        DialogUtils.show(new ConfirmAlertDialog(view.getContext())
                                .setTitle(refundAlertTitle)
                                .setMessage(refundDesc)
                                .setPositiveText("撤销")
                                .setNegativeText("先不撤销")
                                .setPositiveCallback(new ConfirmAlertDialog.ConfirmCallback() {
                                    @Override
                                    public void onClick(@NonNull Dialog dialog) {
                                        EventBus.getDefault().post(new RefundEvent(type));

                                        // Tracking here goes through the dialog's owner activity,
                                        // not a view.
                                        ViewTracker.track(dialog.getOwnerActivity(), 3748, map);
                                        Map<String, String> clickParams = new HashMap<>(2);
                                        {
                                            clickParams.put("type", String.valueOf(type));
                                        }

                                        UTTrackerUtil.trackClick("button-cancelapplocation_cancel", clickParams,
                                                new UTTrackerUtil.SpmProvider() {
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
                                .setNegativeCallback(new ConfirmAlertDialog.ConfirmCallback() {
                                    @Override
                                    public void onClick(@NonNull Dialog dialog) {
                                        ViewTracker.track(dialog.getOwnerActivity(), 3783, map);
                                        Map<String, String> clickParams = new HashMap<>(2);
                                        {
                                            clickParams.put("type", String.valueOf(type));
                                        }

                                        UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", clickParams,
                                                new UTTrackerUtil.SpmProvider() {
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
                                })

                        );

                    } else {
                        // In the older dialog the roles are swapped: the negative button carries
                        // the revoke text and posts RefundEvent, and the positive button keeps the
                        // request and only tracks. Its title and content are the fixed texts for
                        // the type, not refundAlertTitle and refundDesc.
                        new StableAlertDialogBuilder(view.getContext())
                                .setTitle(type == 0 ? "确认撤销此次取消申请吗？" : "确定撤销此次退款申请吗？")
                                .setContent("撤销后将无法再次申请")
                                .setNegativeText("撤销")
                                .setPositiveText("先不撤销")
                                .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        EventBus.getDefault().post(new RefundEvent(type));

                                        ViewTracker.track(dialog.getView(), 3748, map);
                                        Map<String, String> clickParams = new HashMap<>(2);
                                        {
                                            clickParams.put("type", String.valueOf(type));
                                        }

                                        UTTrackerUtil.trackClick("button-cancelapplocation_cancel", clickParams,
                                                new UTTrackerUtil.SpmProvider() {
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
                                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        ViewTracker.track(dialog.getView(), 3783, map);
                                        Map<String, String> clickParams = new HashMap<>(2);
                                        {
                                            clickParams.put("type", String.valueOf(type));
                                        }

                                        UTTrackerUtil.trackClick("button-cancelapplocation_nocancel", clickParams,
                                                new UTTrackerUtil.SpmProvider() {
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
                                }).showSafely();
                    }

                    // Runs right after the dialog is shown and before the user answers, so the
                    // open is tracked for both dialog variants.
                    ViewTracker.track(view, 3784, map);
                    Map<String, String> clickParams = new HashMap<>(2);
                    {
                        clickParams.put("type", String.valueOf(type));
                    }

                    UTTrackerUtil.trackClick("button-cancelapplocation", clickParams, new UTTrackerUtil.SpmProvider() {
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

        // The refund detail URL is used directly as the route target.
        if (orderInfo2 != null && orderInfo2.hasRefundDetail()) {
            actions.add(new OrderAction(getString(R.string.od_refund_detail), OrderAction.STYLE_GREY, new OrderAction.ClickCallback() {
                @Override
                public void onAction(View view) {
                    UrlRouter.from(view.getContext(), orderInfo2.getRefundDetailUrl()).open();
                }
            }));
        }
        return actions;
    }

    /**
     * Builds the view for one action, measures it at its natural size, and either inserts it at
     * index 0 of the row or hands the action to the bottom sheet. Every inline button goes to the
     * front, so the first action ends up next to the expand button and later ones lie further
     * toward the start of the row.
     */
    private void addActionButton(OrderAction action) {

        View actionView;

        // Call-rider and IM actions get their own button classes, with clicks forwarded to the
        // action's callback through SingleClickListener.
        if (action instanceof CallRiderAction) {
            actionView = new CallRiderButton(getContext());
            actionView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    action.action.onAction(view);
                }
            });
        } else if (action instanceof ImAction) {

            IMButton imButtion = new IMButton(getContext());
            actionView = imButtion;
            imButton = imButtion;
            actionView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    action.action.onAction(view);
                }
            });
            // Shows the current unread count at once instead of waiting for the next conversation
            // change.
            updateUnread();

        } else {
            // Generic actions use OrderActionButton at wrap-content width and a fixed height,
            // configured from the action by render.
            actionView = new OrderActionButton(getContext());
            actionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_height)));
            ((OrderActionButton) actionView).render(action);
        }
        // Only actions built with SpmData, such as the cabinet action, get an exposure tag.
        if (action.spmData != null) {
            UTTrackerUtil.setExpoTag(actionView, action.spmData.name, action.spmData.params,
                    action.spmData.provider);
        }
        // UNSPECIFIED in both directions yields the button's natural size before it is attached;
        // that width feeds the overflow sum.
        actionView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The width is added even when the button overflows, so the sum keeps growing and no later
        // action can slip back inline.
        mTotalButtonWidth += actionView.getMeasuredWidth();
        if (mTotalButtonWidth > mButtonSpace) {
            //放到底部抽屉里
            addActionInBottomSheet(action);
        } else {
            // addViewInLayout adds the button without requesting a layout for each one.
            addViewInLayout(actionView, 0, actionView.getLayoutParams(), true);
        }
    }

    /**
     * Opens the customer-service web page for online refunds; otherwise shows a RefundDialog with
     * a single phone contact option. Returns without acting when the detail, OrderInfo2 or
     * OrderInfo is null.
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
        String shopId = orderInfo.getRestaurantId();
        String shopPhone = orderInfo.getShopPhone();
        if (orderInfo2.isRefundOnline()) {
            UrlRouter.from(context, "eleme://web").putParam("url", UrlUtils.getCustomerServiceUrl(orderId)).open();
        } else {
            // The option label depends on whether the shop has a phone number; its button action
            // is always PHONE.
            String contactText = StringUtils2.isEmpty(shopPhone) ? "联系客服" : "联系商家";
            ContactInfo.ContactOption contactOption = new ContactInfo.ContactOption();
            contactOption.setLabel(contactText);
            contactOption.setButtonAction(ContactInfo.ContactOption.ButtonAction.PHONE);
            new RefundDialog(context, 1, orderId, shopId)
                    .setTitle("退款提示")
                    .setMessage("该商家暂时不支持在线申请退款，建议您直接联系商家协商处理")
                    .setOptions(Collections.singletonList(contactOption)).show();
        }

    }

    /**
     * Always goes through the formatting overload of Context.getString, so placeholders in the
     * resource are filled from args.
     */
    private String getString(@StringRes int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /**
     * Makes the expand button visible on the first overflow. dialog is non-null here, because
     * generateExpandButton ran earlier in the same render.
     */
    private void addActionInBottomSheet(OrderAction action) {
        if (this.expandButton != null && !this.expandButton.isShown()) {
            this.expandButton.setVisibility(VISIBLE);
        }
        dialog.addAction(action);
    }

    /**
     * Inflates with this view as parent but does not attach, so the layout's params are resolved;
     * render then adds the button with its own params. The sheet dialog is created once and
     * emptied for the new render.
     */
    private View generateExpandButton() {
        View button = LayoutInflater.from(getContext()).inflate(R.layout.od_view_detail_expand_button, this, false);
        if (dialog == null) {
            dialog = new StatusBottomSheetDialog(getContext());
        }
        dialog.clearItems();
        button.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opening the sheet shows whatever overflow items the latest pass added.
                DialogUtils.show(dialog);
            }
        });
        return button;
    }

    /**
     * Pushes the conversation's unread count into the IM button. Does nothing when there is no IM
     * button, no order id or no conversation for the id.
     */
    private void updateUnread() {
        if (imButton != null && !StringUtils2.isEmpty(mOrderId)) {
            Conversation conversation = ImManager.getConversation(mOrderId);
            if (conversation != null) {
                int count = conversation.getUnreadCount();
                imButton.updateView(count);
            }
        }
    }

    /**
     * The listener is registered only while attached and is removed on detach, so ImManager stops
     * notifying a detached view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImManager.addListener(mListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImManager.removeListener(mListener);
    }

    /**
     * Holds the view through a WeakReference, so registration with ImManager does not keep a
     * discarded view reachable. Each change is posted to ImHandlerHolder.handler before the view
     * is touched, and the passed conversation list is ignored in favor of a fresh lookup in
     * updateUnread.
     */
    public static class UnreadListener implements ConversationListener {

        private WeakReference<OrderActionView> viewRef;

        private UnreadListener(OrderActionView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onConversationsChanged(List<Conversation> conversations) {
            ImHandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewRef != null) {
                        OrderActionView view = viewRef.get();
                        if (view != null) {
                            view.updateUnread();
                        }
                    }
                }
            });
        }
    }

    /**
     * Prefers the alert's title; otherwise returns the fixed cancel-request text for type 0 and
     * the refund-request text for any other type.
     */
    private String getRefundAlertTitle(OrderInfo2.RefundAlert refundAlert, int type) {
        if (refundAlert != null && StringUtils2.isNotEmpty(refundAlert.getTitle())) {
            return refundAlert.getTitle();
        } else {
            return type == 0 ? "确认撤销此次取消申请吗？" : "确定撤销此次退款申请吗？";
        }
    }

    /**
     * Prefers the alert's description; otherwise returns one fixed text for both types.
     */
    private String getRefundAlertDesc(OrderInfo2.RefundAlert refundAlert, int type) {
        if (refundAlert != null && StringUtils2.isNotEmpty(refundAlert.getDesc())) {
            return refundAlert.getDesc();
        } else {
            return "撤销后将无法再次申请";
        }
    }
}
