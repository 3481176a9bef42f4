/*
 * Renders one order as a list row. create inflates item_order and builds the holder. bind fills
 * the restaurant name and logo, the reminder count, the coloured status line, the quantity and
 * price line, the group-order icon and the click handlers. It then calls bindItems for up to five
 * food rows and bindButtons for the action buttons. Each visibility or listener that bind toggles
 * is set on both branches, so a reused row never keeps state from the previous order.
 * OrderItemViewHolder instances are cached in each food row's view tag. Status colour names are
 * resolved through colorByName, and unknown names fall back to color_3.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.CollectionUtils;
import me.ele.DurationUnit;
import me.ele.FoodItem2;
import me.ele.FoodPlanGroups;
import me.ele.ImageLoader2;
import me.ele.ImageShape;
import me.ele.OrderAction;
import me.ele.OrderInfo;
import me.ele.OrderStatus;
import me.ele.R;
import me.ele.Restaurant;
import me.ele.StringUtils;
import me.ele.TouchAreaHelper;
import me.ele.base.widget.BaseViewHolder;
import me.ele.base.widget.SpanBuilder;
import me.ele.base.widget.SpanTextView;
import me.ele.omniknight.ViewBinder;
import me.ele.order.ui.detail.status.ButtonStyle;
import me.ele.order.ui.detail.status.ComplaintStatusView;
import me.ele.order.ui.detail.status.CountdownButton;
import me.ele.order.ui.detail.status.RatingStatusView;
import me.ele.order.ui.detail.status.RebuyButton;
import me.ele.order.ui.detail.status.ReviewStatusView;

public class OrderViewHolder extends BaseViewHolder {
    @InjectView(R.id.order_status_name)
    protected SpanTextView state;

    @InjectView(R.id.restaurant_name)
    protected TextView name;

    @InjectView(R.id.remind_reply)
    protected TextView remindReply;

    @InjectViews({R.id.order_item0, R.id.order_item1, R.id.order_item2, R.id.order_item3, R.id.order_item4})
    protected List<View> orderItemViews;

    @InjectView(R.id.more)
    protected TextView more;

    @InjectView(R.id.order_cost)
    protected SpanTextView cost;

    @InjectView(R.id.order_restaurant_logo)
    protected ImageView logo;

    @InjectView(R.id.icon_pindan)
    protected ImageView pindanIcon;

    @InjectView(R.id.divider)
    protected View divider;

    @InjectView(R.id.button_delete_order)
    protected View deleteOrderButton;

    @InjectView(R.id.button_container)
    protected LinearLayout buttonContainer;

    // Maps the status color names sent with an order to color resources.
    private static final Map<String, Integer> colorByName = new HashMap<>();

    static {
        // Keys must match the status colour names exactly. A name missing from this map is not an
        // error: getColorRes returns color_3 for it.
        colorByName.put("blue", R.color.blue);
        colorByName.put("green", R.color.green);
        colorByName.put("orange", R.color.orange);
        // The keys "red", "black", "grey1" and "grey2" do not share their resource's name, so
        // check the right-hand side when adding entries.
        colorByName.put("red", R.color.red2);
        colorByName.put("black", R.color.color_3);
        colorByName.put("grey1", R.color.color_6);
        colorByName.put("grey2", R.color.color_9);
    }

    /**
     * Resolved once in the constructor from color_3, color_6 and color_9, so bind does not look up
     * resources on every call.
     */
    private int colorDark, colorMedium, colorLight;

    /**
     * The constructor is private, so rows are built through create, which supplies the inflated
     * item_order layout.
     */
    private OrderViewHolder(View itemView) {
        super(itemView);
        Resources resources = itemView.getResources();
        colorDark = resources.getColor(R.color.color_3);
        colorMedium = resources.getColor(R.color.color_6);
        colorLight = resources.getColor(R.color.color_9);
    }

    public static OrderViewHolder create(ViewGroup parent) {
        // attachToRoot is false: parent only supplies the layout params, and the list adds the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new OrderViewHolder(view);
    }

    public void bind(OrderInfo order, OrderActionListener listener) {

        Context context = itemView.getContext();

        String orderId = order.getId();
        String restaurantId = order.getRestaurantId();
        Restaurant restaurant = order.getRestaurant();

        // getRestaurant() is dereferenced without a check, so an order with no restaurant throws a
        // NullPointerException here.
        name.setText(restaurant.getName());

        boolean isBrand = restaurant.isBrand();
        // Brand restaurants get an oval logo with the circle placeholder. All other restaurants
        // get a rectangle with the square placeholder. Both are requested at size 46.
        ImageLoader2.getInstance()
                .size(46)
                .placeholder(isBrand ? R.drawable.logo_default_circle : R.drawable.logo_default_square)
                .shape(isBrand ? ImageShape.OVAL : ImageShape.RECT)
                .url(restaurant.getImageUrl())
                .into(logo);

        // A single listener instance serves both the name and the logo, so tapping either one acts
        // on the same restaurantId.
        RestaurantClickListener restaurantListener = new RestaurantClickListener(this, context, restaurantId);
        name.setOnClickListener(restaurantListener);
        logo.setOnClickListener(restaurantListener);

        int remindCount = order.getRemindReplyCount();
        // A count of 3 shows the remind_reply_count string formatted with 3. A count of zero or
        // below hides the label.
        if (remindCount > 0) {
            remindReply.setText(context.getString(R.string.remind_reply_count, remindCount));
            remindReply.setVisibility(View.VISIBLE);
        } else {
            remindReply.setVisibility(View.GONE);
        }

        // The span list must be cleared first. Without it, spans from the previous order bound to
        // this holder would be appended after the new ones.
        state.clearSpans();

        OrderStatus orderStatus = order.getStatus();
        // Example: colour name "green" gives R.color.green. An unknown or null name gives color_3,
        // because HashMap.get(null) returns null and getColorRes then falls back.
        int statusColor = context.getResources().getColor(getColorRes(orderStatus.getColorName()));
        state.addSpan(new SpanBuilder(orderStatus.getText())
                .setColor(statusColor)
                .setSize(13)
                .build());
        state.addSpan(new SpanBuilder(" - " + order.getStatusDetail())
                .setColor(colorLight)
                .setSize(13)
                .build());

        // Spans only appear once applySpans runs, after all addSpan calls.
        state.applySpans();

        // The cost line is rebuilt from empty for the same reason as the status line.
        cost.clearSpans();

        cost.addSpan(new SpanBuilder("共 ")
                .setColor(colorMedium)
                .setSize(12)
                .build());
        cost.addSpan(new SpanBuilder(String.valueOf(order.getTotalQuantity()))
                .setColor(colorDark)
                .setSize(12)
                .build());
        cost.addSpan(new SpanBuilder(" 份，实付 ")
                .setColor(colorMedium)
                .setSize(12)
                .build());
        cost.addSpan(new SpanBuilder("¥")
                .setColor(colorDark)
                .setSize(12)
                .build());
        // Only the price is size 16 and bold. The other four spans are size 12, with the labels in
        // colorMedium and the numbers in colorDark.
        cost.addSpan(new SpanBuilder(StringUtils.formatPrice(order.getTotalPrice()))
                .setColor(colorDark)
                .setSize(16)
                .setStyle(Typeface.BOLD)
                .build());

        cost.applySpans();

        pindanIcon.setVisibility(order.isPindan() ? View.VISIBLE : View.GONE);

        // A fresh listener carrying this order's id replaces any listener from the previous bind.
        itemView.setOnClickListener(new OrderClickListener(this, orderId));

        // Delete and long press are enabled only when the order is deletable and a listener was
        // passed. Otherwise both are cleared, so a reused row cannot act on an earlier order.
        if (order.isDeletable() && listener != null) {
            deleteOrderButton.setVisibility(View.VISIBLE);
            // Enlarges the small delete button's tap target by 12, in TouchAreaHelper's units.
            TouchAreaHelper.expandTouchArea(deleteOrderButton, 12);
            deleteOrderButton.setOnClickListener(new DeleteClickListener(this, listener, orderId, restaurantId));

            itemView.setOnLongClickListener(new OrderLongClickListener(this, listener, orderId, restaurantId));
        } else {
            deleteOrderButton.setVisibility(View.GONE);
            deleteOrderButton.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
        }

        // Food rows are bound before the buttons. The two steps touch separate views, so their
        // order does not matter.
        bindItems(order.getFoodGroups());

        bindButtons(context, order);
    }

    /**
     * Must not exceed the five views in orderItemViews. A larger value would make get(index) throw
     * once the index passes 4.
     */
    private static final int maxItemCount = 5;

    // Shows at most maxItemCount items; "..." marks that there are more.
    private void bindItems(FoodPlanGroups foodPlanGroups) {
        // index is the next free view slot, and size is the total item count across all groups.
        int index, size;
        List<List<FoodItem2>> lists;
        // With null groups or no lists, nothing is bound and the loop below hides all five slots.
        // lists is only assigned when foodPlanGroups is non-null.
        if (foodPlanGroups == null || !CollectionUtils.isNotEmpty(lists = foodPlanGroups.getLists())) {
            index = 0;
            size = 0;
        } else {
            size = 0;
            index = 0;
            // The outer loop keeps running after the slots are full, so size still counts every
            // item. Example: groups of 3 and 4 fill slots 0 to 4 with three plus two items, and
            // size ends at 7.
            for (List<FoodItem2> foodItem2List : lists) {
                for (FoodItem2 foodItem2 : foodItem2List) {
                    if (index < maxItemCount) {
                        View view = orderItemViews.get(index);
                        view.setVisibility(View.VISIBLE);
                        OrderItemViewHolder.fromView(view).bindItem(foodItem2);
                        index++;
                    }
                }
                size += foodItem2List.size();
            }
        }

        // "..." appears only when items exceed five. With exactly 5 items, null clears the text.
        more.setText(size > maxItemCount ? "..." : null);

        // Hides every slot from the first unfilled index up. This covers slots left visible by a
        // longer earlier order.
        for (; index < maxItemCount; index++) {
            orderItemViews.get(index).setVisibility(View.GONE);
        }
    }

    /**
     * Adds action views in a fixed order: countdown, complaint, rebuy, review, rating. Each is
     * added only when its action is non-null and visible.
     */
    private void bindButtons(Context context, OrderInfo order) {
        String orderId = order.getId();
        String restaurantId = order.getRestaurantId();
        // Removes the previous order's buttons before new ones are added.
        buttonContainer.removeAllViews();
        OrderAction countdownAction = order.getCountdownAction();
        if (countdownAction != null && countdownAction.isVisible()) {
            // getCountdownEndTime is compared in seconds. Example: end 1000 and now 940 give 60,
            // and the button appears only if 60 is at most getCountdownLimit(). A value of zero or
            // below means expired and shows nothing.
            long secondsLeft = order.getCountdownEndTime() - DurationUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            if (0 < secondsLeft && secondsLeft <= order.getCountdownLimit()) {
                CountdownButton countdown = CountdownButton.create(context, ButtonStyle.LIST);
                countdown.bind(secondsLeft, orderId, restaurantId, order.getCountdownText());
                buttonContainer.addView(countdown);
            }
        }

        OrderAction complaintAction = order.getComplaintAction();
        if (complaintAction != null && complaintAction.isVisible()) {
            ComplaintStatusView complaintView = ComplaintStatusView.create(context, ButtonStyle.LIST);
            complaintView.bind(complaintAction.getData(), orderId, restaurantId);
            buttonContainer.addView(complaintView);
        }

        OrderAction rebuyAction = order.getRebuyAction();
        if (rebuyAction != null && rebuyAction.isVisible()) {
            RebuyButton rebuy = new RebuyButton(context, ButtonStyle.LIST);
            rebuy.bind(orderId, restaurantId);
            buttonContainer.addView(rebuy);
        }

        OrderAction reviewAction = order.getReviewAction();
        if (reviewAction != null && reviewAction.isVisible()) {
            ReviewStatusView reviewView = ReviewStatusView.create(context, ButtonStyle.LIST);
            reviewView.bind(reviewAction.getData(), restaurantId);
            buttonContainer.addView(reviewView);
        }

        OrderAction ratingAction = order.getRatingAction();
        if (ratingAction != null && ratingAction.isVisible()) {
            RatingStatusView rating = RatingStatusView.create(context, ButtonStyle.LIST);
            rating.bind(ratingAction.getData(), orderId, restaurantId);
            buttonContainer.addView(rating);
        }

        // The divider and container are hidden together when no action view was added, and shown
        // together otherwise.
        boolean hidden = buttonContainer.getChildCount() == 0;
        divider.setVisibility(hidden ? View.GONE : View.VISIBLE);
        buttonContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up colorByName and returns color_3 for any name not in the map.
     */
    @ColorRes
    private int getColorRes(String colorName) {
        Integer resId = colorByName.get(colorName);
        return resId == null ? R.color.color_3 : resId;
    }

    /**
     * Holds the views of one food row. fromView stores it in the row's tag, so the views and
     * colours are found once per row view, not once per bind.
     */
    static class OrderItemViewHolder {
        @InjectView(R.id.order_item_name)
        protected TextView name;

        @InjectView(R.id.order_item_desc)
        protected TextView desc;

        @InjectView(R.id.order_item_size)
        protected SpanTextView size;

        private int quantityColor, symbolColor;

        private OrderItemViewHolder(View view) {
            ViewBinder.bind(this, view);
            Resources resources = view.getResources();
            // Uses the same color_6 and color_9 resources as OrderViewHolder's colorMedium and
            // colorLight.
            quantityColor = resources.getColor(R.color.color_6);
            symbolColor = resources.getColor(R.color.color_9);
        }

        /**
         * The tag is cast without a type check, so a row view whose tag holds another type throws
         * ClassCastException.
         */
        static OrderItemViewHolder fromView(View view) {
            OrderItemViewHolder holder = (OrderItemViewHolder) view.getTag();
            if (holder == null) {
                holder = new OrderItemViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

        private void bindItem(FoodItem2 foodItem2) {
            name.setText(foodItem2.getName());

            String description = foodItem2.getDescription();
            // A null or empty description hides the line, so a reused row does not show the
            // previous item's text.
            if (StringUtils.isNotEmpty(description)) {
                desc.setText(description);
                desc.setVisibility(View.VISIBLE);
            } else {
                desc.setVisibility(View.GONE);
            }

            // Builds "×" followed by the quantity. For example, a quantity of 2 gives ×2, both
            // parts at size 12 with the quantity in the darker colour.
            size.clearSpans();
            size.addSpan(new SpanBuilder("×")
                    .setColor(symbolColor)
                    .setSize(12)
                    .build());
            size.addSpan(new SpanBuilder(String.valueOf(foodItem2.getQuantity()))
                    .setColor(quantityColor)
                    .setSize(12)
                    .build());
            size.applySpans();
        }

    }

}
