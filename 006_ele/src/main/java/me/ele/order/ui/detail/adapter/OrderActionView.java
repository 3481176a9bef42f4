package me.ele.order.ui.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.OrderActionService;
import me.ele.base.CreditUnits;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.im.Conversation;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.ActionPanel;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.event.ContactEvent;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.ConfirmDeliveredEvent;
import me.ele.order.event.EventConstants;
import me.ele.order.event.RemindRiderEvent;
import me.ele.order.ui.detail.dialog.AfterSaleDialogBuilder;
import me.ele.order.ui.im.IMManager;
import me.ele.order.ui.im.MessageView;
import me.ele.order.utils.OrderNavigator;
import me.ele.order.utils.OrderUrls;

/**
 * Horizontal row of order actions, with primary actions first and secondary actions after them.
 * Buttons that do not fit the row width move into an overflow panel, which opens from a "more"
 * button.
 */
@SuppressLint("DefaultLocale")
public class OrderActionView extends LinearLayout {

    /**
     * Upper bound on the minimum width handed to each button.
     */
    private static final int MAX_BUTTON_WIDTH = DisplayUtils.dp(80);

    private static final int BUTTON_SPACING = DisplayUtils.dp(6);

    private static final int MORE_BUTTON_WIDTH = DisplayUtils.dp(38);

    private static final int MORE_BUTTON_HEIGHT = DisplayUtils.dp(32);

    @Inject
    protected OrderActionService actionService;

    @Inject
    protected UserService supportService;

    @Inject
    protected OrderBizApi orderRepository;

    private ActionRefreshListener messageListener;

    private int actionCount;

    private int usedWidth;

    private int availableWidth;

    private View specialActionView;

    private View moreButton;

    private OrderDetailExpandDialog moreActionsPanel;

    private String orderId;

    public OrderActionView(Context context) {
        this(context, null);
    }

    public OrderActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.od_spacer_6));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setOrientation(HORIZONTAL);
        ViewInjector.inject((Object) this);

        messageListener = new ActionRefreshListener(this);
    }

    public void bindOrder(@NonNull OrderDetail2 order) {
        this.orderId = order.getContent().getId();

        // This must be read before removeAllViews. An empty row means no layout has sized it yet,
        // so its measured width may still be 0.
        boolean reMeasure = getChildCount() == 0;

        removeAllViews();

        // Cleared so unread-count refreshes never write into a view that was just removed.
        specialActionView = null;

        final List<OrderActionItem> actions = new ArrayList<>();

        actions.addAll(buildPrimaryActions(order));
        actions.addAll(buildSecondaryActions(order));

        final int count = actions.size();

        actionCount = count;

        // With no actions the row is hidden, and the IM listener is not registered.
        if (count == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            if (reMeasure) {
                // Deferred until after the next layout pass so layoutActions reads a real measured
                // width. The requestLayout then applies the children added with addViewInLayout.
                post(new Runnable() {
                    @Override
                    public void run() {
                        layoutActions(actions, count);
                        requestLayout();
                    }
                });
            } else {
                layoutActions(actions, count);
            }

            if (IMManager.getInstance().isReady()) {
                IMManager.getInstance().loadConversations();
                // The listener is removed again in onDetachedFromWindow.
                IMManager.getInstance().addListener(messageListener);
            }
        }
    }

    /**
     * Precondition: count > 0, because the width is divided by it. Example: width 720, spacing 12
     * and count 3 give actionWidth (720 - 24) / 3 = 232, which is then capped at MAX_BUTTON_WIDTH.
     */
    private void layoutActions(List<OrderActionItem> actions, int count) {
        final int width = getMeasuredWidth();

        int actionWidth = (width - BUTTON_SPACING * (count - 1)) / count;

        usedWidth = 0;

        // With more than three actions, space for the "more" button is reserved before any button
        // is measured.
        if (count > 3) {
            usedWidth += MORE_BUTTON_WIDTH;
        }

        // Spacing is subtracted for every action, including those that later land in the overflow
        // panel.
        availableWidth = width - BUTTON_SPACING * (count - 1);

        // Emptying the panel stops items from a previous bind being listed twice.
        if (moreActionsPanel != null) {
            moreActionsPanel.clearItems();
        }

        for (OrderActionItem action : actions) {
            addActionView(action, Math.min(actionWidth, MAX_BUTTON_WIDTH));
        }
    }

    /**
     * Actions shown first: pay, confirm delivery, rate, and reward rider. Each is added only when
     * its status flag allows it.
     */
    private List<OrderActionItem> buildPrimaryActions(@NonNull final OrderDetail2 orderDetail) {
        List<OrderActionItem> actions = new ArrayList<>();

        final OrderStatus status = orderDetail.getStatus();
        final OrderDetail detail = orderDetail.getContent();
        final String orderId = detail.getId();
        final String restaurantId = detail.getRestaurantId();
        if (status.isOperationPay()) {
            actions.add(new OrderActionItem(
                    getLocalizedString(R.string.od_go_to_pay_title),
                    OrderActionItem.orangeStyle,
                    new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            actionService.pay(status.getTransactions(), restaurantId, orderId);
                            TrackUtils.track(v, 787, "restaurant_id", restaurantId);
                        }
                    }));
        }

        if (status.isOperationConfirm()) {
            actions.add(new OrderActionItem(
                    getLocalizedString(R.string.od_order_confirm_title),
                    OrderActionItem.blueStyle,
                    new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            // The delivery confirmation is posted only from the dialog's positive
                            // button. Tracking fires as soon as the dialog opens.
                            new DialogBuilder(v.getContext())
                                    .setContent("确认商品已经送达了吗？")
                                    .setPositiveText("确定")
                                    .setNegativeText("取消")
                                    .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            EventBus2.getDefault().post(new ConfirmDeliveredEvent());
                                        }
                                    })
                                    .show();
                            TrackUtils.track(v, 236, "restaurant_id", restaurantId);
                        }
                    }));
        }

        if (status.isOperationRate()) {
            String ratedStatusText;
            final int ratedPoint = status.getRatedPoint();

            // A new restaurant always uses its own text. Otherwise the text depends on whether a
            // point has been rated and whether photo upload is allowed.
            if (orderDetail.getContent().isNewRestaurant()) {
                ratedStatusText = getLocalizedString(R.string.od_rate_new_restaurant, CreditUnits.getValue());
            } else {
                if (ratedPoint == 0) {
                    ratedStatusText = getLocalizedString(status.isOperationUploadPhoto() ? R.string.od_order_rate_and_share_picture_title : R.string.od_rate_order_title);
                } else {
                    ratedStatusText = getLocalizedString(status.isOperationUploadPhoto() ? R.string.od_order_rate_and_share_picture_title : R.string.od_order_rate_title_without_point, CreditUnits.getValue());
                }
            }

            actions.add(new OrderActionItem(ratedStatusText, OrderActionItem.orangeStyle, new OrderActionItem.OnActionListener() {
                @Override
                public void onAction(View v) {
                    OrderNavigator.startOrderRateWithFlags(v.getContext(), orderId, restaurantId);
                    TrackUtils.track(v, 238, "restaurant_id", restaurantId);
                }
            }));
        }
        final RiderDelivery riderDelivery = orderDetail.getDistribution();
        // Shown only when a reward is allowed and there is a rider page URL to open.
        if (riderDelivery != null && riderDelivery.isAllowReward() && StringUtils2.isNotEmpty(riderDelivery.getRiderPageUrl())) {
            actions.add(new OrderActionItem("打赏骑手", OrderActionItem.grayStyle,
                    new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            UrlRouter.route(getContext(), "eleme://web").
                                    withParam("url", riderDelivery.getRiderPageUrl()).open();
                            TrackUtils.track(v, 101102);
                        }
                    }));
        }

        return actions;
    }

    /**
     * Contact, refund, urge, intervention, cancel and revoke actions. They follow the primary
     * actions, so they are the first to overflow.
     */
    private List<OrderActionItem> buildSecondaryActions(@NonNull final OrderDetail2 orderDetail) {
        List<OrderActionItem> more = new ArrayList<>();

        final OrderStatus status = orderDetail.getStatus();
        final OrderDetail detail = orderDetail.getContent();

        final String orderId = detail.getId();
        final String restaurantId = detail.getRestaurantId();

        final OrderStatus.ContactType contactType = orderDetail.getStatus().getCouldContact();
        if (contactType == OrderStatus.ContactType.SHOP) {
            if (StringUtils2.isNotEmpty(orderDetail.getContent().getRestaurantPhone())) {
                more.add(new OrderActionItem("联系商家", OrderActionItem.grayStyle,
                        new OrderActionItem.OnActionListener() {
                            @Override
                            public void onAction(View v) {
                                EventBus2.getDefault().post(new ContactEvent(true));
                                Map<String, Object> map = new HashMap<>();
                                map.put("restaurant_id", orderDetail.getContent().getRestaurantId());
                                map.put("from", 0);
                                TrackUtils.track(v, 225, map);
                            }
                        }));
            }
        }

        final RiderDelivery riderDelivery = orderDetail.getDistribution();
        if (contactType == OrderStatus.ContactType.RIDER) {
            // A rider phone number is required before the button appears, although tapping it
            // opens an IM chat.
            if (riderDelivery != null && StringUtils2.isNotEmpty(riderDelivery.getRiderPhone())) {
                more.add(new ContactRiderButton(
                        new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            IMManager.getInstance().openChat(orderDetail, getContext());
                            Map<String, Object> map = new HashMap<>();
                            map.put("restaurant_id", orderDetail.getContent().getRestaurantId());
                            map.put("from", 0);
                            TrackUtils.track(v, 241, map);
                        }
                    }));
            }
        }

        if (status != null && status.hasRefundDetailUrl()) {
            more.add(new OrderActionItem(getLocalizedString(R.string.od_refund_detail),
                    OrderActionItem.grayStyle,
                    new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            UrlRouter.route(v.getContext(), status.getRefundDetailUrl()).open();
                        }
                    }));
        }

        if (status != null && status.getRemind() != null && status.getRemind().isAvailable()) {
            final OrderStatus.Remind.RemindStatus remindStatus = status.getRemind().getStatus();

            more.add(new UrgeOrderItem(new OrderActionItem.OnActionListener() {
                @Override
                public void onAction(View v) {
                    EventBus2.getDefault().post(new RemindRiderEvent());
                    TrackUtils.track(v, 751, "restaurant_id", restaurantId);
                }
            }, remindStatus == OrderStatus.Remind.RemindStatus.REMIND_NOT_ALLOW || remindStatus == OrderStatus.Remind.RemindStatus.REMIND_BOOKING_ORDER));
        }

        final OrderStatus.InterventionButton interventionButton = status.getInterventionButton();
        if (interventionButton != null && interventionButton.isDisplayed()) {
            more.add(new OrderActionItem("申请客服介入", OrderActionItem.grayStyle, new OrderActionItem.OnActionListener() {
                @Override
                public void onAction(View v) {
                    UrlRouter3.open(getContext(), interventionButton.getUrl());
                }
            }));
        }

        if (status.isRefundV2Type2()) {
            // Captured when the list is built, so the tracked "from" value reflects the state at
            // bind time, not at click time.
            final boolean inProcessing = status.isInProcessing();
            more.add(new OrderActionItem("申请客服介入",
                    OrderActionItem.grayStyle,
                    new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            UrlRouter.route(v.getContext(), "eleme://web")
                                    .withParam("url", OrderUrls.getAfterSaleServicesUrl(orderId, restaurantId))
                                    .open();
                            Map<String, Object> map = new HashMap<>();
                            map.put("restaurant_id", restaurantId);
                            map.put("from", inProcessing ? 0 : 1);
                            TrackUtils.track(v, 245, map);
                        }
                    }));
        }

        if (status.isCancelAllowed() || status.isCancelAccepted()) {
            more.add(new OrderActionItem(getLocalizedString(R.string.od_order_cancel_title),
                    OrderActionItem.grayStyle, new OrderActionItem.OnActionListener() {
                @Override
                public void onAction(View v) {
                    EventBus2.getDefault().post(new CancelOrderEvent());
                    Map<String, Object> map = new HashMap<>();
                    map.put("order_id", orderId);
                    map.put("restaurant_id", restaurantId);
                    TrackUtils.track(v, 226, map);
                }
            }));
        }

        if (status.hasRefundButton()) {
            more.add(new OrderActionItem(status.getRefundButtonType().getText(),
                    OrderActionItem.grayStyle,
                    new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            // The refund type is read again at click time. REFUND shows the refund
                            // contact flow, and any other type opens the after-sale page.
                            if (status.getRefundButtonType() == OrderStatus.RefundButtonType.REFUND) {
                                showRefundContact(orderDetail, orderId, v.getContext());
                                TrackUtils.track(v, 101854, "order_id", orderId);
                            } else {
                                UrlRouter.route(v.getContext(), "eleme://web").withParam("url", OrderUrls.getAfterSaleUrl(orderId)).open();
                            }
                        }
                    }));
        }


        if (status.isOperationCancellationCancel() || status.isOperationRefundCancel()) {
            // When both flags are set, the cancellation revoke (0) takes precedence over the
            // refund revoke (1).
            final int type = status.isOperationCancellationCancel() ? 0 : 1;
            more.add(new OrderActionItem("撤销申请", OrderActionItem.grayStyle,
                    new OrderActionItem.OnActionListener() {
                        @Override
                        public void onAction(View v) {
                            final Map<String, Object> map = new HashMap<>();
                            map.put("type", type);
                            // The negative button performs the revocation, and the positive button
                            // only dismisses. The revoke event is posted from the negative
                            // callback alone.
                            new DialogBuilder(v.getContext())
                                    .setTitle(type == 0 ? "确认撤销此次取消申请吗？" : "确定撤销此次退款申请吗？")
                                    .setContent("撤销后将无法再次申请")
                                    .setNegativeText("撤销")
                                    .setPositiveText("先不撤销")
                                    .setOnNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            EventBus2.getDefault().post(new EventConstants(type));
                                            TrackUtils.track(dialog.getView(), 3748, map);
                                        }
                                    })
                                    .setOnPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            TrackUtils.track(dialog.getView(), 3783, map);
                                        }
                                    })
                                    .show();
                            TrackUtils.track(v, 3784, map);
                        }
                    }));
        }

        return more;
    }

    /**
     * Each view is measured at its natural width and added at index 0, so the first action in the
     * list ends up rightmost.
     */
    private void addActionView(final OrderActionItem item, int minWidth) {
        View button;

        if (item instanceof ContactRiderButton) {
            button = ContactRiderButton.inflateView(this);
            // Kept so refreshMessageCount can update this button's unread badge later.
            specialActionView = button;
            button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    item.listener.onAction(v);
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Shows the unread count from conversations that are already loaded, without waiting
            // for the next onLoaded callback.
            refreshMessageCount();
        } else {
            button = new OrderActionButton(getContext());
            ((OrderActionButton) button).setMinWidth(minWidth);
            ((OrderActionButton) button).bindAction(item);
        }

        // UNSPECIFIED specs give the width the button wants, not a width limited by the row.
        button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Overflowed items are counted too, and usedWidth never shrinks. Once one action
        // overflows, every later action also overflows.
        usedWidth += button.getMeasuredWidth();

        // Actions that no longer fit in the row go into the overflow panel
        if (usedWidth > availableWidth) {
            addMoreButton(item);
        } else {
            if (item instanceof TimedClickItem) {
                // Timed actions get a fixed 170dp by 32dp slot instead of wrapping their content.
                LayoutParams lp = new LayoutParams(DisplayUtils.dp(170), DisplayUtils.dp(32));
                addViewInLayout(button, 0, lp, true);
            } else {
                addViewInLayout(button, 0, generateDefaultLayoutParams(), true);
            }

        }
    }


    /**
     * Returns silently when the order, status or content is null. Online refund opens a web page.
     * Otherwise a dialog offers one phone action, labelled as customer service when the restaurant
     * phone is empty.
     */
    private void showRefundContact(OrderDetail2 order, String orderId, Context context) {
        if (order == null) {
            return;
        }
        OrderStatus orderStatus = order.getStatus();
        OrderDetail orderDetail = order.getContent();
        if (orderStatus == null || orderDetail == null) {
            return;
        }
        String phone = orderDetail.getRestaurantPhone();
        if (orderStatus.isSupportOnlineRefund()) {
            UrlRouter.route(context, "eleme://web").withParam("url", OrderUrls.getRefundUrl(orderId)).open();
        } else {
            ActionPanel.ActionButton contact = new ActionPanel.ActionButton();
            contact.setName(StringUtils2.isEmpty(phone) ? "联系客服" : "联系商家");
            contact.setButtonType(ActionPanel.ActionButton.ButtonType.PHONE);
            new AfterSaleDialogBuilder(context, 1, orderId)
                    .setTitle("退款提示")
                    .setContent("该商家暂时不支持在线申请退款，建议您直接联系商家协商处理")
                    .setItems(Collections.singletonList(contact))
                    .show();
        }
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their width and are 32dp tall, the same height as the "more" button.
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp(32));
    }

    private String getLocalizedString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public int getActionCount() {
        return actionCount;
    }

    /**
     * The "more" button is created once and reused. It is re-added only when removeAllViews has
     * detached it. Creating it also creates the panel, so the panel exists here.
     */
    private void addMoreButton(OrderActionItem action) {
        if (this.moreButton == null) {
            this.moreButton = createMoreButton();
        }

        if (moreButton.getParent() != this) {
            addViewInLayout(moreButton, 0, new ViewGroup.LayoutParams(MORE_BUTTON_WIDTH, MORE_BUTTON_HEIGHT), true);
        }

        this.moreActionsPanel.addItem(action);
    }

    private ImageView createMoreButton() {
        ImageView button = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.od_view_detail_expand_button, this, false);

        if (moreActionsPanel == null) {
            moreActionsPanel = new OrderDetailExpandDialog(getContext());
        }

        // A reused panel is emptied so it holds only items from the current layout.
        moreActionsPanel.clearItems();

        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                DialogUtils.show(moreActionsPanel);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return button;
    }

    private void refreshMessageCount() {
        if (specialActionView != null && IMManager.getInstance().isReady()) {
            final Conversation conversation = IMManager.getInstance().getConversation(orderId);

            if (conversation != null) {
                int count = conversation.getUnreadCount();

                final MessageView messageView = (MessageView) specialActionView.findViewById(R.id.message);

                messageView.setMessageCount(count);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps IM callbacks from outliving the view.
        IMManager.getInstance().removeListener(messageListener);
    }

    /**
     * Holds the view weakly, so the IM manager keeping this callback does not keep the view alive.
     */
    public static class ActionRefreshListener implements IMManager.ConversationsCallback {

        private WeakReference<OrderActionView> viewRef;

        private ActionRefreshListener(OrderActionView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onLoaded() {
            if (viewRef != null) {
                final OrderActionView view = viewRef.get();

                if (view != null) {
                    view.refreshMessageCount();
                }
            }
        }

    }
}
