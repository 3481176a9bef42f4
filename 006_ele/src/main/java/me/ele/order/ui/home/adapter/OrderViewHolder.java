/*
 * Binds one order into a list row. The row shows the shop name and logo, the status line and its
 * color, an extra status or unread-message line, the time and cost, a summary of the largest
 * basket item, the pindan icon, and a row of action buttons rebuilt for each order. ViewInjector
 * fills the @BindView fields in the constructor. Each bind resets visibility and listeners, so
 * recycled rows don't carry over the previous order. Clicking the shop opens it, and clicking the
 * row opens the order details. Rows at position 10 or later first post an OrderListEvent.
 */
package me.ele.order.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.CreditUnits;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.event.OrderListEvent;
import me.ele.order.ui.detail.OrderDetailActivity;
import me.ele.order.ui.detail.status.ConfirmOrderButton;
import me.ele.order.ui.detail.status.CountDownPayOrderButton;
import me.ele.order.ui.detail.status.RateOrderButton;
import me.ele.order.ui.detail.status.RebuyButton;
import me.ele.order.ui.detail.status.RefundButton;
import me.ele.order.ui.detail.status.SimilarShopButton;
import me.ele.order.utils.OrderNavigator;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.order_status)
    protected TextView state;

    @BindView(R.id.restaurant_name)
    protected TextView name;

    @BindView(R.id.order_time)
    protected TextView time;

    @BindView(R.id.food_text)
    protected TextView foodText;

    @BindView(R.id.total_text)
    protected TextView totalText;

    @BindView(R.id.order_cost)
    protected TextView cost;

    @BindView(R.id.restaurant_logo)
    protected ImageView logo;

    @BindView(R.id.pindan_icon)
    protected ImageView pindanIcon;

    @BindView(R.id.button_container)
    protected LinearLayout buttonContainer;

    @BindView(R.id.extra_status)
    protected TextView extraStatus;

    private OrderViewHolder(View itemView) {
        super(itemView);

        // Fills the @BindView fields from itemView; bind reads all of them, so this must happen
        // before any bind.
        ViewInjector.inject(this, itemView);
    }

    public static OrderViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_item_order, parent, false);
        return new OrderViewHolder(itemView);
    }

    /**
     * A newMessageCount above 0 forces the extra status line on, and a null longClickListener
     * disables long press.
     */
    public void bind(OrderInfo order, final int position, int newMessageCount, final ItemLongClickListener longClickListener) {
        Context context = itemView.getContext();
        final String orderId = order.getOrderId();
        final String restaurantId = order.getRestaurantId();

        boolean isBrand = order.isRestaurantBrand();
        // A resource id of 0 means no drawable, so a non-brand shop gets only the trailing shop
        // indicator.
        name.setCompoundDrawablesWithIntrinsicBounds(isBrand ? R.drawable.od_premium_shop_indicator : 0, 0, R.drawable.od_list_shop_indicator, 0);
        name.setText(order.getRestaurantName());
        name.setContentDescription(order.getRestaurantName() + "按钮");
        ImageLoader.getInstance().size(36)
                .placeholder(R.drawable.od_logo_default_rect_round)
                .load(order.getRestaurantImageHash())
                .into(logo);

        // One listener serves both the name and the logo, so both open the shop the same way.
        View.OnClickListener shopClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.isRestaurantValid()) {
                    // Position 12 posts an OrderListEvent before opening the shop and position 3
                    // does not; the same threshold applies to the row click and the refund button.
                    if (position >= 10) {
                        EventBus2.getDefault().post(new OrderListEvent());
                    }
                    String scheme = order.getScheme();
                    if (StringUtils2.isNotEmpty(scheme)) {
                        UrlRouter3.open(v.getContext(), scheme);
                    } else {
                        OrderNavigator.openCatering(context, restaurantId, order.getRestaurantType());
                    }
                    // Track
                    Map<String, Object> map = new HashMap<>();
                    map.put("restaurant_id", restaurantId);
                    map.put("sort_index", position);
                    TrackUtils.track(v, 1385, map);
                } else {
                    // An invalid shop only shows a toast and is not tracked through TrackUtils,
                    // though ClickTracker below still runs.
                    NaiveToast.make(context, context.getResources().getString(R.string.od_shop_invalid_toast), 2000).show();
                }
                // Any exception from ClickTracker is caught and printed so the click itself never
                // fails.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        name.setOnClickListener(shopClickListener);
        logo.setOnClickListener(shopClickListener);

        OrderInfo.TimelineNode timelineNode = order.getTimelineNode();
        if (timelineNode != null) {
            state.setVisibility(View.VISIBLE);
            state.setText(timelineNode.getTitle());
        } else {
            state.setVisibility(View.GONE);
        }

        // The color is set even when the state view is hidden, and falls back to color_3 when the
        // order has no description color.
        if (order.getDescColor() != null) {
            state.setTextColor(order.getDescColor().getColor());
        } else {
            state.setTextColor(ResourceUtils.getColor(R.color.color_3));
        }

        // && binds tighter than ||, so the line shows when the extra status has non-blank text or
        // when there are new messages, whichever holds.
        if (order.getExtraStatus() != null && StringUtils2.isNotBlank(order.getExtraStatus().getText()) || newMessageCount > 0) {
            extraStatus.setVisibility(View.VISIBLE);
            // New messages replace the extra status only when the chat status also says unread.
            // With 3 unread messages, the count 3 appears orange and bold between the two text
            // fragments; otherwise the extra status text is shown.
            if (newMessageCount > 0 && order.getChatStatus() != null && order.getChatStatus().isUnread()
                    ) {
                SpannableString newMessageCountSpannable = new SpannableString(String.valueOf(newMessageCount));
                newMessageCountSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),
                        0,
                        newMessageCountSpannable.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                newMessageCountSpannable.setSpan(new StyleSpan(Typeface.BOLD),
                        0,
                        newMessageCountSpannable.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // TextUtils.concat keeps both spans on the digits, which a plain String join would
                // drop.
                extraStatus.setText(
                        TextUtils.concat("你有 ",
                                newMessageCountSpannable,
                                " 条新消息"));
            } else {
                extraStatus.setText(order.getExtraStatus().getText());
            }
        } else {
            extraStatus.setVisibility(View.GONE);
        }

        time.setText(order.getFormattedCreatedAt());

        cost.setText(order.getFormattedTotalAmount());

        OrderDetail.BasketFood basketFood = order.getMaxBasketItem();
        // Without a basket item, both the food line and the total line are hidden.
        if (basketFood == null) {
            foodText.setVisibility(View.GONE);
            totalText.setVisibility(View.GONE);
        } else {
            foodText.setVisibility(View.VISIBLE);
            // A total count of 3 shows the total line and caps the food name at 114 dp to leave
            // room for it; a count of 1 hides the total and allows 185 dp.
            totalText.setVisibility(order.getBasketTotalCount() > 1 ? View.VISIBLE : View.GONE);

            foodText.setText(basketFood.getName());
            foodText.setMaxWidth(order.getBasketTotalCount() > 1 ? DisplayUtils.dpToPx(114.0F) : DisplayUtils.dpToPx(185.0F));
            totalText.setText(ResourceUtils.getString(R.string.od_order_item_food_total_count, order.getBasketTotalCount()));
        }

        pindanIcon.setVisibility(order.isPindan() ? View.VISIBLE : View.GONE);

        // A row click opens the order detail screen with the order id and whether the order is
        // pending refresh, then tracks the open.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position >= 10) {
                    EventBus2.getDefault().post(new OrderListEvent());
                }
                // The activity hosting itemView both builds the intent and starts it.
                Activity activity = ActivityUtils.getActivity(itemView);
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("is_old", order.isPendingRefresh());

                activity.startActivity(intent);

                TrackUtils.track(activity, 692);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Long press is set only for deletable orders that have a listener. Otherwise it is
        // cleared, so a recycled row cannot keep the previous order's long press. Returning true
        // consumes the press.
        if (order.isDeletable() && longClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemLongClick(orderId, restaurantId);
                    return true;
                }
            });
        } else {
            itemView.setOnLongClickListener(null);
        }

        // Buttons are rebuilt last, from the same order and position.
        bindButtons(context, order, position);
    }

    /**
     * Rebuilds the action buttons from scratch on every bind. The checks run in a fixed order, and
     * that is the order in which the buttons are added to the container.
     */
    private void bindButtons(Context context, OrderInfo order, int position) {
        String orderId = order.getOrderId();
        String restaurantId = order.getRestaurantId();

        buttonContainer.removeAllViews();
        if (order.isShowSimilarShop()) {
            SimilarShopButton similarShop = new SimilarShopButton(context);
            similarShop.bindSimilarShopClick(orderId, restaurantId, position);
            buttonContainer.addView(similarShop);
        }
        if (order.isOperationRebuy()) {
            RebuyButton rebuyButton = new RebuyButton(context);
            rebuyButton.bindRebuyClick(orderId, restaurantId, position);
            buttonContainer.addView(rebuyButton);
        }
        // 申请退款
        if (order.hasRefundUrl()) {
            RefundButton applyForRefund = new RefundButton(context);
            // The refund button receives whether the row is at position 10 or later.
            applyForRefund.bindRefundClick(order.getRefundDetailUrl(), position >= 10);
            buttonContainer.addView(applyForRefund);
        }
        // 去支付
        if (order.isOperationPay()) {
            CountDownPayOrderButton payButton = CountDownPayOrderButton.create(context);
            payButton.setOrder(order);
            buttonContainer.addView(payButton);
        }
        // 确认收货
        if (order.isOperationConfirm()) {
            ConfirmOrderButton confirmButton = ConfirmOrderButton.create(context);
            confirmButton.bindConfirmClick(orderId, restaurantId);
            buttonContainer.addView(confirmButton);
        }
        // 评价
        if (order.isOperationRate()) {
            RateOrderButton rateButton = RateOrderButton.create(context);
            boolean shouldTakePhoto = order.isOperationUploadPhoto();
            // A rated point of 0 picks a title without points. Otherwise the title is formatted
            // with the points and followed by the credit unit; for example, 20 points with a photo
            // request gives the photo-credits title for 20 plus the unit.
            rateButton.bindRateClick(order.getRatedPoint() == 0
                            ? context.getString(shouldTakePhoto ? R.string.od_order_rate_and_share_picture_title : R.string.od_rate_order_title)
                            : context.getString(shouldTakePhoto ? R.string.od_order_rate_and_share_picture_to_get_credits_title : R.string.od_order_rate_title, order.getRatedPoint()) + CreditUnits.getUnit(),
                    orderId,
                    restaurantId);
            buttonContainer.addView(rateButton);
        }

        // An order with no applicable operations hides the whole container rather than leaving it
        // visible and empty.
        boolean hideButtons = buttonContainer.getChildCount() == 0;
        buttonContainer.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives the order id and shop id of a long-pressed deletable row.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(String orderId, String restaurantId);
    }
}
