/*
 * Fills one order row of a RecyclerView list from a MapData record: create inflates the row layout
 * and binds its views, and bind copies restaurant, status, food, price and multi-order data into
 * them and wires click, long-click and tracking handlers. Because holders are recycled, bind sets
 * both the shown and hidden state of each optional view and rebuilds the action buttons through
 * setupButtons on every call. buildStatusText computes a secondary status line; bind shows it in
 * extraStatus normally, or in the state view in simple mode. The flags argument is treated as an
 * unread message count by buildStatusText and is also handed to the IM button.
 */
package me.ele.order.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.CoinName;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.model.MapData;
import me.ele.order.biz.model.MultiOrderInfo;
import me.ele.order.biz.model.FoodInfo;
import me.ele.order.event.OrderItemClickEvent;
import me.ele.order.ui.detail.adapter.OrderAction;
import me.ele.order.ui.detail.adapter.OrderActionButton;
import me.ele.order.ui.detail.status.CallRiderButton;
import me.ele.order.ui.detail.status.ConfirmOrderButton;
import me.ele.order.ui.detail.status.ConfirmTakeMealButton;
import me.ele.order.ui.detail.status.CountDownPayOrderButton;
import me.ele.order.ui.detail.status.IMButton;
import me.ele.order.ui.detail.status.RateOrderButton;
import me.ele.order.ui.detail.status.RebuyButton;
import me.ele.order.ui.home.view.FakeMapView;
import me.ele.order.ui.widget.MultiOrdersStepView;
import me.ele.order.utils.InvoiceAmendLauncher;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.logo)
    public ImageView logo;
    @BindView(R.id.logo_icon)
    public ImageView logoIcon;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.state)
    public TextView state;
    @BindView(R.id.extra_status)
    public TextView extraStatus;
    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.cost)
    public TextView cost;
    @BindView(R.id.food_text)
    public TextView foodText;
    @BindView(R.id.total_text)
    public TextView totalText;
    @BindView(R.id.button_container)
    public LinearLayout buttonContainer;
    @BindView(R.id.divider)
    public View divider;
    @BindView(R.id.desc_area)
    public View descArea;
    @BindView(R.id.take_meal_code)
    public TextView takeMealCode;
    @BindView(R.id.fake_map_view)
    public FakeMapView fakeMapView;

    @BindView(R.id.multi_order_container)
    public View multiOrderView;
    @BindView(R.id.multi_order_step)
    public MultiOrdersStepView stepView;
    @BindView(R.id.multi_order_text)
    public TextView multiOrderText;

    /**
     * Left margin of the divider in simple mode, where the description area is hidden; 15dp
     * converted to pixels once when the class loads.
     */
    private static final int shortDividerMargin = DensityUtils.dp2px(15.0F);
    /**
     * Left margin of the divider in the full layout; 62dp converted to pixels once when the class
     * loads.
     */
    private static final int longDividerMargin = DensityUtils.dp2px(62.0F);
    /**
     * Wrap-content width and the dimen-defined button height; this one static instance is passed
     * to addView for the text buttons in every holder, while the call-rider and IM buttons get
     * fresh icon-width params.
     */
    private static final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ResourceUtils.getDimensionPixelSize(R.dimen.order_button_height));

    /**
     * Inflates list_item_v2_order without attaching it, because the RecyclerView attaches the row
     * itself, then wraps it in a new holder.
     */
    public static OrderViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_v2_order, parent, false);
        return new OrderViewHolder(view);
    }

    private OrderViewHolder(View itemView) {
        super(itemView);
        ViewInjector.inject(this, itemView);
    }

    /**
     * position is the row index, used for the at-or-past-10 event rule and as sort_index in
     * tracking; flags is the unread count used by buildStatusText and the IM button; listener may
     * be null, in which case long press is disabled.
     */
    public void bind(MapData data, int position, int flags, OrderLongClickListener listener) {
        final Context context = itemView.getContext();
        final String orderId = data.getOrderId();
        final String restaurantId = data.getRestaurantId();

        // Long multi-order descriptions are kept to one line and cut in the middle, so both their
        // start and end stay visible.
        multiOrderText.setSingleLine();
        multiOrderText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        boolean hasBadge = data.showStoreBadge();
        // The store badge drawable sits on the left only when showStoreBadge is true (0 clears it
        // on a recycled row); the pointer icon on the right is set on every bind.
        name.setCompoundDrawablesWithIntrinsicBounds(hasBadge ? R.drawable.order_store_unread_badge : 0, 0, R.drawable.ic_pointer, 0);
        name.setText(data.getRestaurantName());
        // Accessibility label is the restaurant name followed by "按钮" ("button").
        name.setContentDescription(data.getRestaurantName() + "按钮");
        ImageLoader.load(ImageLoader2.of(data.getRestaurantImage()).size(36)).placeholder(R.drawable.bg_restaurant_image_placeholder_circle).into(logo);
        // Shared by the name text and the logo; the click goes to the restaurant only if
        // canEnterRestaurant, otherwise a toast explains the store is unavailable.
        View.OnClickListener nameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.canEnterRestaurant()) {
                    // Rows at index 10 or later post an OrderItemClickEvent before navigating; the
                    // item click and the refund action below apply the same rule.
                    if (position >= 10) {
                        EventBus2.getInstance().post(new OrderItemClickEvent());
                    }
                    // A non-blank restaurant scheme wins; otherwise InvoiceAmendLauncher is called
                    // with the restaurant id and params.
                    String link = data.getRestaurantScheme();
                    if (StringUtils2.isNotBlank(link)) {
                        UrlUtils.open(v.getContext(), link);
                    } else {
                        InvoiceAmendLauncher.launch(context, restaurantId, data.getRestaurantParams());
                    }
                    // Both tracking calls run after either navigation path, so a restaurant click
                    // is counted whichever route opened it.
                    Map<String, Object> args = new HashMap<>();
                    args.put("restaurant_id", restaurantId);
                    args.put("sort_index", position);
                    TrackUtils2.trackViewEvent(v, 1385, args);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("restaurant_id", restaurantId);
                    properties.put("order_id", orderId);
                    UTTrackerUtil.trackClick(v, "Button_GoToShop", properties, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "order";
                        }

                        @Override
                        public String getSpmd() {
                            return "shop";
                        }
                    });

                    // Only the logo is an ImageView here, so the extra Click_RestLogo event fires
                    // for logo taps and not for taps on the name.
                    if (v instanceof ImageView) {
                        UTTrackerUtil.trackClick("Click_RestLogo", new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "order";
                            }

                            @Override
                            public String getSpmd() {
                                return "restLogo";
                            }
                        });
                    }

                } else {
                    // 1500 is the toast duration passed to NaiveToast.
                    NaiveToast.makeText(context, context.getResources().getString(R.string.store_invisible_tip), 1500).show();
                }
            }
        };
        name.setOnClickListener(nameClickListener);
        logo.setOnClickListener(nameClickListener);

        MapData.Status statusInfo = data.getStatus();

        // Must match the first test in buildStatusText: when the pickup code is shown here,
        // buildStatusText returns empty, so extraStatus is hidden.
        if (data.isPickupOrder() && data.getPickupInfo() != null && StringUtils2.isNotBlank(data.getPickupInfo().getPickupCode())) {
            state.setVisibility(View.GONE);
            takeMealCode.setVisibility(View.VISIBLE);

            final String pickupCode = data.getPickupInfo().getPickupCode();
            // The code is prefixed with "取餐码" ("pickup code") and only the code part is enlarged
            // and bolded; for code 1234 the text is "取餐码1234", so start is 3 and end is 7.
            String code = String.format("取餐码%s", pickupCode);
            SpannableString spannable = new SpannableString(code);
            int start = code.indexOf(pickupCode);
            int end = code.indexOf(pickupCode) + pickupCode.length();
            spannable.setSpan(new RelativeSizeSpan(1.25f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            takeMealCode.setText(spannable);

            // DebouncingOnClickListener drops quick repeat taps, so the take-meal page opens once
            // per tap burst; it receives the pickup code and the order phone.
            takeMealCode.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    UrlRouter.from(v.getContext(), "foodapp://takeMeal")
                            .putParam("code", pickupCode)
                            .putParam("phone", data.getPhone())
                            .open();
                    Map<String, String> properties = new HashMap<>();
                    properties.put("restaurant_id", restaurantId);
                    properties.put("order_id", orderId);
                    UTTrackerUtil.trackClick(v, "Button_PickupCode", properties, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "order";
                        }

                        @Override
                        public String getSpmd() {
                            return "pickupCode";
                        }
                    });
                }
            });
        } else {
            takeMealCode.setVisibility(View.GONE);
            // A null status hides the state view instead of leaving the previous row's text.
            if (statusInfo != null) {
                state.setVisibility(View.VISIBLE);
                state.setText(statusInfo.getText());
            } else {
                state.setVisibility(View.GONE);
            }
            // The color is applied even when state is hidden, falling back to brand_orange when
            // the order gives no status color.
            if (data.getStatusColor() != null) {
                state.setTextColor(data.getStatusColor().getColor());
            } else {
                state.setTextColor(ResourceUtils.getColor(R.color.brand_orange));
            }
        }
        CharSequence statusText = buildStatusText(data, flags);
        // extraStatus appears only in the full layout with non-empty text; in simple mode the same
        // text is moved into the state view further down.
        if (data.isSimpleMode() || !StringUtils2.isNotEmpty(statusText)) {
            extraStatus.setVisibility(View.GONE);
        } else {
            extraStatus.setVisibility(View.VISIBLE);
            extraStatus.setText(statusText);
        }
        time.setText(data.getTimeText());
        cost.setTypeface(cost.getTypeface(), Typeface.BOLD);
        // Full-layout price text; simple mode builds its own price text with other arguments and
        // places it in the time view instead.
        cost.setText(data.getPriceText(11, 14));

        FoodInfo.Food food = data.getFirstFood();
        // Without a first food, both food and total views are hidden; with several foods the name
        // is narrowed from 185dp to 114dp to leave room for the count text.
        if (food == null) {
            foodText.setVisibility(View.GONE);
            totalText.setVisibility(View.GONE);
        } else {
            foodText.setVisibility(View.VISIBLE);
            totalText.setVisibility(data.getFoodCount() > 1 ? View.VISIBLE : View.GONE);
            foodText.setText(food.getName());
            foodText.setMaxWidth(data.getFoodCount() > 1 ? DensityUtils.dp2px(114.0F) : DensityUtils.dp2px(185.0F));
            totalText.setText(ResourceUtils.formatString(R.string.order_info_food_num, Integer.valueOf(data.getFoodCount())));
        }

        // Only one badge icon is shown, chosen in the order bargain, then pickup, then virtual;
        // other orders hide it.
        if (data.isBargainOrder()) {
            logoIcon.setVisibility(View.VISIBLE);
            logoIcon.setImageResource(R.drawable.ic_order_icon_bargain);
        } else if (data.isPickupOrder()) {
            logoIcon.setVisibility(View.VISIBLE);
            logoIcon.setImageResource(R.drawable.ic_order_icon_booking);
        } else if (data.isVirtualOrder()) {
            logoIcon.setVisibility(View.VISIBLE);
            logoIcon.setImageResource(R.drawable.ic_order_icon_virtual);
        } else {
            logoIcon.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 10) {
                    EventBus2.getInstance().post(new OrderItemClickEvent());
                }
                // A non-blank detail scheme opens directly; otherwise the order page is routed
                // from the hosting Activity with order_id and isOld, and only this fallback path
                // sends the page and click tracking.
                String link = data.getDetailScheme();
                if (StringUtils2.isNotBlank(link)) {
                    UrlRouter.from(itemView.getContext(), link).open();
                } else {
                    Activity activity = ContextUtils.getActivity(itemView);
                    UrlRouter.from(activity, "foodapp://order")
                            .putParam("order_id", orderId)
                            .putParam("isOld", Boolean.valueOf(data.isOldOrder()))
                            .open();
                    TrackUtils2.trackPageEvent(activity, 692);

                    Map<String, String> properties = new HashMap<>();
                    properties.put("order_id", orderId);
                    properties.put("restaurant_id", restaurantId);
                    UTTrackerUtil.trackClick(v, "Button_Details", properties, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "order";
                        }

                        @Override
                        public String getSpmd() {
                            return "details";
                        }
                    });
                }
            }
        });

        // Long press is attached only when the order supports it and a listener exists; otherwise
        // it is cleared so a recycled row does not keep the previous order's handler.
        if (data.supportsLongClick() && listener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onOrderLongClick(orderId, restaurantId);
                    return true;
                }
            });
        } else {
            itemView.setOnLongClickListener(null);
        }

        // setupButtons runs before fakeMapView.render, so a pay button created for this order has
        // already been passed to fakeMapView.bind when render is called.
        setupButtons(context, data, position, flags);
        fakeMapView.render(data);
        ((ViewGroup.MarginLayoutParams) divider.getLayoutParams()).leftMargin = data.isSimpleMode() ?
                shortDividerMargin : longDividerMargin;
        // Simple mode hides the description area and repurposes the time view as a one-line
        // summary of first food, item count and price.
        if (data.isSimpleMode()) {
            descArea.setVisibility(View.GONE);
            String foodName = food != null ? food.getName() : "";
            // Names longer than 8 characters keep their first 7 plus "..."; "ABCDEFGHIJ" becomes
            // "ABCDEFG...", while an 8-character name is kept whole.
            if (StringUtils2.isNotBlank(foodName) && foodName.length() > 8) {
                foodName = foodName.substring(0, 7) + "...";
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(foodName);
            // With 3 foods the summary gains " 等3件商品 " ("3 items in total") before the price text.
            if (data.getFoodCount() > 1) {
                builder.append(String.format(" 等%s件商品 ", data.getFoodCount()));
            }
            builder.append(data.getPriceText(10, 12));
            time.setText(builder);
            // Overrides the state set earlier: the status text is shown in text_c color, or state
            // is hidden when it is empty, which covers pickup-code orders because buildStatusText
            // returns empty for them.
            if (StringUtils2.isNotEmpty(statusText)) {
                state.setVisibility(View.VISIBLE);
                state.setTextColor(ResourceUtils.getColor(R.color.text_c));
                state.setText(statusText);
            } else {
                state.setVisibility(View.GONE);
            }
        } else {
            descArea.setVisibility(View.VISIBLE);
        }

        MultiOrderInfo multiOrder = data.getMultiOrder();
        // A true multi-order hides the time view, including the simple-mode summary, and shows the
        // step view with the step range from MultiOrderInfo and its description.
        if (multiOrder != null && multiOrder.isMultiOrder()) {
            time.setVisibility(View.GONE);
            multiOrderView.setVisibility(View.VISIBLE);
            Pair<Integer, Integer> pair = multiOrder.getStepRange();
            stepView.render(multiOrder.getSteps(), false, pair.first, pair.second);
            multiOrderText.setText(multiOrder.getDescription());
        } else {
            time.setVisibility(View.VISIBLE);
            multiOrderView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the order and restaurant ids of the long-pressed row; the handler returns true so
     * the press is consumed.
     */
    public interface OrderLongClickListener {
        void onOrderLongClick(String orderId, String restaurantId);
    }

    private void setupButtons(final Context context, final MapData data, final int position, final int flags) {
        final String orderId = data.getOrderId();
        final String restaurantId = data.getRestaurantId();
        // Clears buttons left by the order this recycled holder showed before; the final child
        // count then reflects only this order.
        buttonContainer.removeAllViews();

        // Buttons are added in a fixed order: rebuy, refund, pay, confirm order, confirm take
        // meal, rate, call rider, IM.
        if (data.canRebuy()) {
            RebuyButton buyButton = RebuyButton.create(context);
            buyButton.updateView(data.getRebuyInfo(), data.getRebuyItems(), data.getOrderId(), restaurantId, position);
            buttonContainer.addView(buyButton, buttonLayoutParams);
        }

        if (data.hasRefund()) {
            // The refund button is grey when the refund is inactive and blue otherwise; its click
            // opens the refund scheme only if non-blank, yet tracking runs in either case.
            OrderAction action = new OrderAction(ResourceUtils.getString(R.string.order_info_refund),
                    data.isRefundInactive() ? OrderAction.STYLE_GREY : OrderAction.STYLE_BLUE,
                    new OrderAction.OnActionClickListener() {
                        @Override
                        public void onActionClick(View v) {
                            String link = data.getRefundScheme();
                            if (StringUtils2.isNotBlank(link)) {
                                if (position >= 10) {
                                    EventBus2.getInstance().post(new OrderItemClickEvent());
                                }
                                UrlRouter.from(context, link).open();
                            }
                            Map<String, String> properties = new HashMap<>();
                            properties.put("order_id", orderId);
                            properties.put("restaurant_id", restaurantId);
                            UTTrackerUtil.trackClick(v, "Button_RefundTimeLine",
                                    properties, new UTTrackerUtil.SpmProvider() {
                                        @Override
                                        public String getSpmc() {
                                            return "order";
                                        }

                                        @Override
                                        public String getSpmd() {
                                            return "refund";
                                        }
                                    });
                        }
                    });
            OrderActionButton refundButton = new OrderActionButton(context);
            refundButton.render(action);
            buttonContainer.addView(refundButton, buttonLayoutParams);
        }

        if (data.canPay()) {
            CountDownPayOrderButton payButton = CountDownPayOrderButton.create(context);
            payButton.updateView(data);
            // The pay button is also handed to fakeMapView, which is rendered with the same data
            // after setupButtons returns.
            fakeMapView.bind(payButton);
            buttonContainer.addView(payButton, buttonLayoutParams);
        }

        if (data.canConfirmOrder()) {
            ConfirmOrderButton confirmOrderButton = ConfirmOrderButton.create(context);
            confirmOrderButton.updateView(orderId, restaurantId);
            buttonContainer.addView(confirmOrderButton, buttonLayoutParams);
        }

        if (data.canConfirmTakeMeal()) {
            ConfirmTakeMealButton confirmTakeMealButton = ConfirmTakeMealButton.create(context);
            confirmTakeMealButton.updateView(orderId, restaurantId);
            buttonContainer.addView(confirmTakeMealButton, buttonLayoutParams);
        }

        if (data.canRate()) {
            RateOrderButton rateButton = RateOrderButton.create(context);
            final boolean reviewed = data.isRated();
            // With no coin reward the plain rate or rated string is used; with a reward, e.g.
            // rateCoin 5 on an unrated order, order_action_rate_coin is formatted with 5 and
            // CoinName.get() is appended.
            String display = data.getRateCoin() == 0 ?
                    context.getString(reviewed ? R.string.order_action_rated : R.string.order_action_rate) :
                    context.getString(reviewed ? R.string.order_action_rated_coin : R.string.order_action_rate_coin,
                            Integer.valueOf(data.getRateCoin())) + CoinName.get();
            rateButton.updateView(display, orderId, restaurantId);
            buttonContainer.addView(rateButton, buttonLayoutParams);
        }

        if (data.canCallRider()) {
            CallRiderButton callRiderButton = new CallRiderButton(context);
            callRiderButton.updateView(new CallRiderButton.PhoneCallBuilder(context).setOrderId(data.getOrderId())
                    .setRestaurantId(data.getRestaurantId()).setRiderPhone(data.getRiderPhone())
                    .setOldOrder(data.isOldOrder()).setCallInfo(data.getCallInfo()));
            // The call-rider button is icon-sized, using the inner icon width instead of wrap
            // content, with the shared button height.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.order_button_inner_icon_width)
                            , ResourceUtils.getDimensionPixelSize(R.dimen.order_button_height));
            buttonContainer.addView(callRiderButton, layoutParams);
        }

        if (data.supportsIm()) {
            IMButton imButton = new IMButton(context);
            // A tap opens the IM page for this order, then sends a view event with order and
            // restaurant ids and a contactonline click with from set to "0".
            imButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(final View v) {
                    UrlRouter.from(context, "foodapp://im").putParam("order_id", data.getOrderId()).open();
                    Map<String, Object> args = new HashMap<>();
                    args.put("order_id", data.getOrderId());
                    args.put("restaurant_id", data.getRestaurantId());
                    TrackUtils2.trackViewEvent(v, 104502, args);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("from", "0");
                    properties.put("order_id", data.getOrderId());
                    properties.put("restaurant_id", data.getRestaurantId());
                    UTTrackerUtil.trackClick("button-contactonline", properties, new UTTrackerUtil.SpmProvider() {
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
            });
            // Receives the same flags value that buildStatusText reads as the unread message
            // count.
            imButton.updateView(flags);
            LinearLayout.LayoutParams imLayoutParams =
                    new LinearLayout.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.order_button_inner_icon_width),
                            ResourceUtils.getDimensionPixelSize(R.dimen.order_button_height));
            buttonContainer.addView(imButton, imLayoutParams);
        }

        // The container is hidden when no rule above added a button, so an empty strip is not
        // shown.
        boolean gone = buttonContainer.getChildCount() == 0;
        buttonContainer.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    // Unread message hint when there are new messages, otherwise the pickup status tip.
    private CharSequence buildStatusText(MapData data, int flags) {
        // Pickup orders with a code show that code in takeMealCode, so no secondary text is
        // returned.
        if (data.isPickupOrder() && data.getPickupInfo() != null && StringUtils2.isNotBlank(data.getPickupInfo().getPickupCode())) {
            return "";
        } else if (flags > 0 && !data.supportsIm() && data.getImConfig() != null && data.getImConfig().isEnabled()) {
            // The count is shown orange and bold; flags 3 yields "你有 3 条新消息" ("You have 3 new
            // messages") with only "3" styled.
            SpannableString str = new SpannableString(String.valueOf(flags));
            str.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),
                    0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return TextUtils.concat("你有 ", str, " 条新消息");
        } else if (data.getPickupInfo() != null && StringUtils2.isNotEmpty(data.getPickupInfo().getStatusTip())) {
            return data.getPickupInfo().getStatusTip();
        }
        return "";
    }
}
