/*
 * Builds and refreshes the one-line tip above the cart for a single shop. refreshTip checks
 * delivery area, filtering and promotions, then asks ShopCartHelper for a tip state. That state
 * decides the styled text, the arrow's visibility and the popup title kept in tipTitle, and every
 * branch that changes the tip then posts a CartHeightEvent. Clicking the container calls
 * showCartPopup, which opens a popup headed by that stored tipTitle for only two of the states.
 * The container's show-status listener calls refreshTip again, so calling setShown on the
 * container redraws the tip.
 */
package me.ele.shopping.ui.cart;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.BaseClickListener;
import me.ele.CartDataSource;
import me.ele.shopping.event.CartHeightEvent;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.cart.CartManager;
import me.ele.ClickHook;
import me.ele.CollectionUtils;
import me.ele.EventLogger;
import me.ele.MathUtils;
import me.ele.PriceFormatter;
import me.ele.Promotion2;
import me.ele.ResourceUtils;
import me.ele.shopping.biz.model.Shop2;
import me.ele.R;
import me.ele.base.EventCenter;
import me.ele.base.ViewInjector;
import me.ele.cart.view.CartStylePopupView;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.ui.shop.ShopCartHelper;

public class CartTopTipViewHolder {
    /**
     * Written by refreshTip for some states and read lazily by the popup header. It keeps its last
     * value, or null, when the current state does not set it.
     */
    private String tipTitle;
    @BindView(R.id.time_line_item_time)
    protected CartTipContainerLayout cartTipContainer;
    @BindView(R.id.time_line_item_user)
    protected SpanTextView cartTipView;
    @BindView(R.id.time_line_list)
    protected ImageView cartTipArrow;
    @Inject
    protected CartTracker shopFilter;
    @Inject
    protected CartDataSource cartService;
    @NonNull
    private Shop2 shop;
    private Activity activity;
    /**
     * When true and the shop has a new-user promotion with an original attribute, that promotion's
     * tip replaces every reduction tip.
     */
    private boolean newUser;

    /**
     * Injection and view binding run first, because the lines below use the bound container. shop
     * must be assigned before setShopId reads its id.
     */
    private CartTopTipViewHolder(Context context, View view, @NonNull Shop2 shop, boolean newUser) {
        ViewInjector.inject(this);
        ViewInjector.bind(this, view);
        this.shop = shop;
        this.activity = ActivityUtils.getActivity(context);
        this.newUser = newUser;
        cartTipContainer.setShopId(shop.getId());
        cartTipContainer.setShowStatusChangedListener(new CartTipContainerLayout.ShowStatusListener() {
            @Override
            public void onShowStatusChanged() {
                refreshTip();
            }
        });
        // The popup is shown before ClickHook runs. Any exception from the hook is printed and
        // swallowed, so the click still completes.
        cartTipContainer.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showCartPopup();
                try {
                    ClickHook.onClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The layout is inflated with a null parent, so the layout_* attributes on its root view are
     * not applied. The caller must add getCartTipContainer's parent hierarchy to a container
     * itself.
     */
    public static CartTopTipViewHolder create(Context context, @LayoutRes int layoutId, @NonNull Shop2 shop, boolean newUser) {
        return new CartTopTipViewHolder(
                context,
                LayoutInflater.from(context).inflate(layoutId, null),
                shop, newUser);
    }

    /**
     * Only CLOSE_TO_SEND_PRICE and CLOSE_TO_FIRST_REACH open the popup and log an event. All other
     * states return before either happens.
     */
    public void showCartPopup() {
        Map<String, Object> props = new HashMap<>();
        int eventID = 0;
        ShopCartHelper.CartTipState state = ShopCartHelper.from(activity).getTipState(shop);
        switch (state) {
            case CLOSE_TO_SEND_PRICE:
                eventID = 1107;
                props.put("restaurant_id", shop.getId());
                props.put("need_price", CartManager.getInstance().getAmountToSendPrice(shop.getId()));
                break;
            case CLOSE_TO_FIRST_REACH:
                eventID = 3616;
                props.put("restaurant_id", shop.getId());
                break;
            default:
                return;
        }
        LocalCartView cartView = LocalCartView.get(activity);
        // The header reads tipTitle when it is asked for it, not now, so it shows whatever the
        // latest refreshTip stored.
        cartView.setStylePopupHeaderListener(new CartStylePopupView
                .StylePopupHeaderListener() {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public String getTitle() {
                return tipTitle;
            }
        });
        cartView.showStylePopup();
        EventLogger.log(activity, eventID, props);
    }

    public CartTipContainerLayout getCartTipContainer() {
        return cartTipContainer;
    }

    public void refreshTip() {
        // A shop outside its delivery area, or one filtered by the tracker, hides the tip in the
        // outer else and posts no height event.
        if (shop.isInDeliveryArea() && !shopFilter.isFiltered(shop.getId())) {
            // This goes through CartTipContainerLayout.setVisibility, so it may still end as GONE
            // when the container is not shown and the cart is empty.
            cartTipContainer.setVisibility(View.VISIBLE);
            LocalCartView cartView = LocalCartView.get(ActivityUtils.getActivityOf(cartTipArrow));

            // getPromotion is called three times. Each call must return a promotion with a
            // non-null original attribute before the text is built.
            if (newUser && shop.getPromotion(Promotion2.Type.NEW_USER) != null &&
                    shop.getPromotion(Promotion2.Type.NEW_USER).getOriginalAttribute() != null) {
                // Double.parseDouble throws NumberFormatException for non-numeric text. For
                // example, "5" parses to 5.0 before it is passed to MathUtils.round.
                String newUserDiscounts = shop.getPromotion(Promotion2.Type.NEW_USER).getOriginalAttribute();
                cartTipContainer.setVisibility(View.VISIBLE);
                cartTipView.setVisibility(View.VISIBLE);
                cartTipArrow.setVisibility(View.GONE);
                cartTipView.edit()
                        .append(SpanTextView.span(ResourceUtils.formatString(
                                me.ele.shopping.R.string.sp_cart_new_user_promotion_tips, String.valueOf(MathUtils
                                .round(Double.parseDouble(newUserDiscounts)))))
                                .textSize(12).textColor(ResourceUtils.getColor(me.ele.shopping.R.color.color_666)))
                        .apply();
                postCartHeight(cartView);
                return;
            }

            final Promotion2 exclusivePromotion = shop.getPromotion(Promotion2.Type.MAN_JIAN);
            // With an exclusive MAN_JIAN promotion and activity food in the cart, the tip is
            // hidden for every state except CLOSE_TO_SEND_PRICE, which still reaches the switch.
            if (exclusivePromotion != null && exclusivePromotion.isExclusiveWithFoodActivity() &&
                    CartManager.getInstance().hasActivityFood(shop) && ShopCartHelper.from(cartTipContainer
                    .getContext()).getTipState(shop) != ShopCartHelper.CartTipState.CLOSE_TO_SEND_PRICE) {
                cartTipContainer.setVisibility(View.GONE);
                postCartHeight(cartView);
            } else {
                ShopCartHelper.CartTipState state = ShopCartHelper.from(cartTipContainer.getContext()).getTipState(shop);
                // The container is hidden first, and each case that shows a tip turns it back on.
                // EMPTY without rules, NULL, and any state without a case therefore end hidden.
                cartTipContainer.setVisibility(View.GONE);
                cartTipView.setVisibility(View.VISIBLE);
                List<Promotion2.Rule> rules = shop.getManjianRules();
                switch (state) {
                    case GOT_N_REACH:
                    case GOT_N_REACH_NOT_GET_SEND_PRICE:
                        // The index chosen from the cart's total price selects the threshold and
                        // discount that are shown. For a rule with threshold 30 and discount 8,
                        // the text reports those two formatted amounts.
                        int index = ShopCartHelper.getReachedRuleIndex(rules, cartService.getTotalPrice(shop.getId()));
                        String textTip = "已满" + PriceFormatter.format(rules.get(index).getThreshold()) + "，已减"
                                + PriceFormatter.format(rules.get(index).getDiscount()) + "元";
                        cartTipView.edit()
                                .append(SpanTextView.span(textTip).textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.color_666)))
                                .apply();
                        tipTitle = ResourceUtils.formatString(me.ele.shopping.R.string.sp_cou_yi_cou_got_n_reach,
                                PriceFormatter.format(rules.get(index).getThreshold()),
                                PriceFormatter.format(rules.get(index).getDiscount()));

                        // The arrow is hidden because a click in this state does nothing in
                        // showCartPopup.
                        cartTipArrow.setVisibility(View.GONE);
                        cartTipContainer.setVisibility(View.VISIBLE);

                        break;
                    case CLOSE_TO_FIRST_REACH:
                        // The first rule's threshold minus the cart total. For example, 20 − 14.5
                        // gives 5.5, shown in orange and followed by the bold go-fill-order text.
                        double diff = rules.get(0).getThreshold() - cartService.getTotalPrice(shop.getId());
                        cartTipView.edit()
                                .append(SpanTextView.span("满" + PriceFormatter.format(rules.get(0).getThreshold()) + "减"
                                        + PriceFormatter.format(rules.get(0).getDiscount()) + "，还差")
                                        .textSize(12).textColor(ResourceUtils.getColor(me.ele.shopping.R.color.color_666)))
                                .append(SpanTextView.span(PriceFormatter.format(diff))
                                        .textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.sp_shop_detail_tips_orange)))
                                .append(SpanTextView.span("元，").textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.color_666)))
                                .append(SpanTextView.span(ResourceUtils.getString(me.ele.shopping.R.string.sp_qu_cou_dan))
                                        .textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.sp_shop_detail_tips_orange))
                                        .textStyle(1))
                                .apply();
                        // The arrow is shown because this state is one of the two that open the
                        // popup on click.
                        cartTipArrow.setVisibility(View.VISIBLE);
                        tipTitle = ResourceUtils.formatString(me.ele.shopping.R.string.sp_cou_yi_cou_close_to_first_reach,
                                PriceFormatter.format(rules.get(0).getThreshold()),
                                PriceFormatter.format(rules.get(0).getDiscount()), PriceFormatter.format(diff));

                        cartTipContainer.setVisibility(View.VISIBLE);
                        break;
                    case CLOSE_TO_SEND_PRICE:
                        // The amount still needed to reach the minimum order comes from
                        // CartManager. It is fetched again below for tipTitle.
                        cartTipView.edit()
                                .append(SpanTextView.span("还差").textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.color_666)))
                                .append(SpanTextView.span(PriceFormatter.format(
                                        CartManager.getInstance().getAmountToSendPrice(shop.getId()))).textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.sp_shop_detail_tips_orange)))
                                .append(SpanTextView.span("元起送，").textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.color_666)))
                                .append(SpanTextView.span(ResourceUtils.getString(me.ele.shopping.R.string.sp_qu_cou_dan))
                                        .textSize(12)
                                        .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.sp_shop_detail_tips_orange))
                                        .textStyle(1))
                                .apply();
                        cartTipArrow.setVisibility(View.VISIBLE);
                        cartTipContainer.setVisibility(View.VISIBLE);
                        tipTitle = ResourceUtils.formatString(me.ele.shopping.R.string.sp_cou_yi_cou_close_to_min_order_amount,
                                PriceFormatter.format(CartManager.getInstance().getAmountToSendPrice(shop.getId())));
                        break;
                    case FAR_FROM_FIRST_REACH:
                        // Sets only the title, then falls into EMPTY. In EMPTY alone, tipTitle
                        // keeps its previous value.
                        tipTitle = ResourceUtils.getString(me.ele.shopping.R.string.sp_cou_yi_cou_got_min_order_amount);
                        // falls through to list all rules
                    case EMPTY:
                        if (!CollectionUtils.isEmpty(shop.getManjianRules())) {
                            StringBuilder content = new StringBuilder();
                            // Each rule becomes a threshold-discount segment, joined by "，" with
                            // no trailing separator. For example, rules (20, 5) and (40, 12) give
                            // two segments with one comma between them.
                            for (int i = 0; i < shop.getManjianRules().size(); i++) {
                                content.append("满").append(PriceFormatter.format(rules.get(i).getThreshold())).append
                                        ("减").append(PriceFormatter.format(rules.get(i).getDiscount())).append("元");
                                if (i < rules
                                        .size() - 1) {
                                    content.append("，");
                                }
                            }
                            cartTipView.edit()
                                    .append(SpanTextView.span(content.toString())
                                            .textSize(12)
                                            .textColor(ResourceUtils.getColor(me.ele.shopping.R.color.color_666)))
                                    .apply();
                            // No arrow, because a click in these states does nothing in
                            // showCartPopup.
                            cartTipArrow.setVisibility(View.GONE);
                            cartTipContainer.setVisibility(View.VISIBLE);
                        }
                        break;
                    case NULL:
                        cartTipContainer.setVisibility(View.GONE);
                        break;
                }
                // Runs after the switch for every state in this branch, including NULL. The
                // container's context is cast to Activity.
                CartManager.getInstance().reportTipState((Activity) cartTipContainer.getContext(), shop, state);
                postCartHeight(cartView);
            }
        } else {
            cartTipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cart's current height after the caller's visibility changes and publishes it
     * together with the shop id.
     */
    private void postCartHeight(LocalCartView cartView) {
        EventCenter.getInstance().post(new CartHeightEvent(shop.getId(), cartView.getCartHeight()));
    }
}
