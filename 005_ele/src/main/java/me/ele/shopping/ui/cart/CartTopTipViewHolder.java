/*
 * Builds and refreshes the tip strip above a shop's cart from the shop's promotions and the cart
 * total, and opens the cart popup when the strip is tapped. The constructor wires the container's
 * show-status listener back into refreshTip and its click listener into onTipClicked, so toggling
 * the container's flag re-renders the tip. refreshTip picks a message by cart state, stores a
 * matching headerTitle, reports the state to CartTipHelper and posts the cart height on the event
 * bus. onTipClicked later reads that headerTitle for the popup header.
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
import me.ele.CartFoodRepository;
import me.ele.CartStateChecker;
import me.ele.ClickTracker;
import me.ele.EventTracker;
import me.ele.ListUtils;
import me.ele.NumberUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.cart.view.CartStylePopupView;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CategoryPromotion;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.shop.ShopCartStateResolver;
import me.ele.shopping.utils.cart.CartTipHelper;

public class CartTopTipViewHolder {

    @BindView(R.id.bf_activity_red_packet)
    protected CartTipContainerLayout cartTipContainer;
    @BindView(R.id.tip_view)
    protected SpanTextView cartTipView;
    @BindView(R.id.activity_shopping)
    protected ImageView cartTipArrow;

    @Inject
    protected CartFoodRepository cartManager;
    @Inject
    protected CartStateChecker cartStateChecker;
    /**
     * Set by refreshTip only in states that have a popup header. It is read lazily by the popup's
     * header listener, so a tap shows the title from the latest refresh.
     */
    private String headerTitle;

    private Activity activity;

    @NonNull
    private Shop shop;
    /**
     * When true and the shop has a new-user promotion with an amount, refreshTip shows that
     * promotion instead of any full-reduction tip.
     */
    private boolean newUserMode;

    /**
     * The layout is inflated with a null parent, so the returned holder's views are not attached
     * to any parent here.
     */
    public static CartTopTipViewHolder create(Context context, @LayoutRes int layoutRes, @NonNull Shop shop, boolean newUserMode) {
        return new CartTopTipViewHolder(context,
                LayoutInflater.from(context).inflate(layoutRes, null),
                shop, newUserMode);
    }

    /**
     * Injection runs before binding because refreshTip, reached through the listener, reads
     * cartManager and cartStateChecker. The activity is resolved once for later popups and
     * tracking.
     */
    private CartTopTipViewHolder(Context context, View itemView, @NonNull Shop shop, boolean newUserMode) {
        ViewInjector.inject(this);
        ViewInjector.bind(this, itemView);

        this.shop = shop;
        activity = ActivityUtils.getActivity(context);
        this.newUserMode = newUserMode;

        cartTipContainer.setShopId(shop.getId());
        cartTipContainer.setShowStatusChangedListener(new CartTipContainerLayout.OnShowStatusChangedListener() {
            @Override
            public void onShowStatusChanged() {
                refreshTip();
            }
        });

        // onTipClicked runs first. The tracking call is wrapped so an exception from it is only
        // printed.
        cartTipContainer.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                onTipClicked();
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the two "close to" states act on a tap; every other state returns before the popup or
     * tracking. The state is resolved afresh here, so it can differ from the one refreshTip last
     * rendered. In CLOSE_TO_SEND_PRICE the params also carry the price still needed.
     */
    public void onTipClicked() {
        Map<String, Object> params = new HashMap<>();
        int trackId = -1;
        ShopCartStateResolver.State state = ShopCartStateResolver.get(activity).resolve(shop);

        switch (state) {
            case CLOSE_TO_FIRST_REACH:
                params.put("restaurant_id", shop.getId());
                trackId = 3616;
                break;
            case CLOSE_TO_SEND_PRICE:
                params.put("restaurant_id", shop.getId());
                params.put("need_price", CartTipHelper.getInstance().getNeededPrice(shop.getId()));
                trackId = 1107;
                break;
            default:
                return;
        }

        LocalCartView localCartView = LocalCartView.from(activity);
        localCartView.setStylePopupHeaderListener(new CartStylePopupView.HeaderListener() {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public String getTitle() {
                return headerTitle;
            }
        });
        localCartView.showStylePopup();
        EventTracker.track(activity, trackId, params);
    }

    public CartTipContainerLayout getCartTipContainer() {
        return cartTipContainer;
    }

    /**
     * Outside the delivery area, or when the checker says to hide, this returns without posting
     * the cart height or notifying CartTipHelper. Each VISIBLE call here passes through
     * CartTipContainerLayout.setVisibility, so the container still ends up GONE while its shown
     * flag is off and the cart is empty.
     */
    public void refreshTip() {
        if (!shop.isInDeliveryArea() || cartStateChecker.shouldHideTip(shop.getId())) {
            cartTipContainer.setVisibility(View.GONE);
            return;
        }

        cartTipContainer.setVisibility(View.VISIBLE);

        // Used only to read the cart height for postCartHeight.
        final LocalCartView localCartView = LocalCartView.from(ActivityUtils.getActivity(cartTipArrow));

        // If the new-user promotion exists but has no amount, control falls through to the
        // full-reduction logic below.
        if (newUserMode &&
                shop.getPromotion(CategoryPromotion.PromotionType.NEW_USER) != null) {

            String money = shop.getPromotion(CategoryPromotion.PromotionType.NEW_USER).getOriginalAttribute();

            if (money != null) {
                cartTipContainer.setVisibility(View.VISIBLE);

                cartTipView.setVisibility(View.VISIBLE);
                cartTipArrow.setVisibility(View.GONE);

                // The amount must be numeric, since Double.parseDouble throws
                // NumberFormatException otherwise.
                cartTipView.newBuilder()
                        .append(SpanTextView.newPiece(
                                ResourceUtils.getString(R.string.sp_cart_new_user_promotion_tips,
                                        new Object[]{String.valueOf(NumberUtils.simplify(Double.parseDouble(money)))}
                                )
                        ).textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.color_666))
                        )
                        .apply();

                postCartHeight(localCartView);
                return;
            }
        }

        // When the full-reduction promotion excludes food activities and the cart holds activity
        // food, the tip is hidden in every state except CLOSE_TO_SEND_PRICE, which still goes on
        // to show the minimum-order tip.
        CategoryPromotion booking = this.shop.getPromotion(CategoryPromotion.PromotionType.MAN_JIAN);
        if (booking != null && booking.isExclusiveWithFoodActivity() && CartTipHelper.getInstance().hasActivityFood(this.shop)) {
            if (ShopCartStateResolver.get(cartTipContainer.getContext()).resolve(shop) != ShopCartStateResolver.State.CLOSE_TO_SEND_PRICE) {
                cartTipContainer.setVisibility(View.GONE);
                postCartHeight(localCartView);
                return;
            }
        }

        ShopCartStateResolver.State cartDisplayState = ShopCartStateResolver.get(cartTipContainer.getContext()).resolve(this.shop);

        // The container is hidden first so each case only has to show it. A case that shows
        // nothing, such as EMPTY with no rules, leaves it GONE. headerTitle is never cleared, so
        // states that assign none keep the previous title.
        cartTipContainer.setVisibility(View.GONE);
        cartTipView.setVisibility(View.VISIBLE);

        // The cases that index rules assume the list is non-empty; only the listing shared by
        // FAR_FROM_FIRST_REACH and EMPTY checks it.
        List<CategoryPromotion.ManjianRule> rules = this.shop.getManjianRules();

        switch (cartDisplayState) {
            case CLOSE_TO_FIRST_REACH:
                // This is the distance to the first rule's threshold. For example, a threshold of
                // 30 and a cart total of 22 give 8, which is shown in orange between the literal
                // text pieces.
                double subPrice = rules.get(0).getThreshold() - cartManager.getTotalPrice(this.shop.getId());

                cartTipView.newBuilder()
                        .append(SpanTextView.newPiece("\u6ee1" + StringUtils.formatPrice(rules.get(0).getThreshold())
                                + "\u51cf" + StringUtils.formatPrice(rules.get(0).getDiscount()) + "\uff0c\u8fd8\u5dee")
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.color_666))
                        )
                        .append(SpanTextView.newPiece(StringUtils.formatPrice(subPrice))
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.sp_shop_detail_tips_orange))
                        )
                        .append(SpanTextView.newPiece("\u5143\uff0c")
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.color_666))
                        )
                        .append(SpanTextView.newPiece(ResourceUtils.getString(R.string.sp_qu_cou_dan))
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.sp_shop_detail_tips_orange))
                                .style(1)
                        )
                        .apply();

                cartTipContainer.setVisibility(View.VISIBLE);
                cartTipArrow.setVisibility(View.VISIBLE);

                headerTitle = ResourceUtils.getString(R.string.sp_cou_yi_cou_close_to_first_reach,
                        new Object[]{StringUtils.formatPrice(rules.get(0).getThreshold()),
                                StringUtils.formatPrice(rules.get(0).getDiscount()),
                                StringUtils.formatPrice(subPrice)});
                break;
            case CLOSE_TO_SEND_PRICE:
                cartTipView.newBuilder()
                        .append(SpanTextView.newPiece("\u8fd8\u5dee")
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.color_666))
                        )
                        .append(SpanTextView.newPiece(
                                StringUtils.formatPrice(CartTipHelper.getInstance().getNeededPrice(this.shop.getId())))
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.sp_shop_detail_tips_orange))
                        )
                        .append(SpanTextView.newPiece("\u5143\u8d77\u9001\uff0c").textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.color_666))
                        )
                        .append(SpanTextView.newPiece(ResourceUtils.getString(R.string.sp_qu_cou_dan))
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.sp_shop_detail_tips_orange))
                                .style(1)
                        )
                        .apply();
                cartTipArrow.setVisibility(View.VISIBLE);
                cartTipContainer.setVisibility(View.VISIBLE);
                headerTitle = ResourceUtils.getString(R.string.sp_cou_yi_cou_close_to_min_order_amount,
                        new Object[]{StringUtils.formatPrice(CartTipHelper.getInstance().getNeededPrice(this.shop.getId()))});
                break;
            case NULL:
                cartTipContainer.setVisibility(View.GONE);
                break;
            // Sets a header title and then shares the rule listing with EMPTY; EMPTY itself keeps
            // whatever title was set before.
            case FAR_FROM_FIRST_REACH:
                headerTitle = ResourceUtils.getString(R.string.sp_cou_yi_cou_got_min_order_amount);
                // falls through to list all rules
            case EMPTY:
                if (!ListUtils.isEmpty(this.shop.getManjianRules())) {
                    StringBuilder rulesIntro = new StringBuilder();
                    // A separator is appended only between rules. For example, two rules give
                    // rule, separator, rule, with nothing after the last.
                    for (int i = 0; i < this.shop.getManjianRules().size(); i++) {
                        rulesIntro.append("\u6ee1").append(StringUtils.formatPrice(rules.get(i).getThreshold()))
                                .append("\u51cf").append(StringUtils.formatPrice(rules.get(i).getDiscount()))
                                .append("\u5143");
                        if (i < rules.size() - 1) {
                            rulesIntro.append("\uff0c");
                        }
                    }

                    cartTipView.newBuilder()
                            .append(SpanTextView.newPiece(rulesIntro.toString())
                                    .textSize(12)
                                    .textColor(ResourceUtils.getColor(R.color.color_666))
                            )
                            .apply();
                    cartTipArrow.setVisibility(View.GONE);
                    cartTipContainer.setVisibility(View.VISIBLE);
                }
                break;
            case GOT_N_REACH:
            case GOT_N_REACH_NOT_GET_SEND_PRICE:
                // The returned index is used unchecked to pick the reached rule's threshold and
                // discount for both the tip and the header.
                int reachedPosition = ShopCartStateResolver.findReachedRuleIndex(rules, cartManager.getTotalPrice(this.shop.getId()));

                String tips = "\u5df2\u6ee1" + StringUtils.formatPrice(rules.get(reachedPosition).getThreshold())
                        + "\uff0c\u5df2\u51cf" + StringUtils.formatPrice(rules.get(reachedPosition).getDiscount())
                        + "\u5143";

                cartTipView.newBuilder()
                        .append(SpanTextView.newPiece(tips)
                                .textSize(12)
                                .textColor(ResourceUtils.getColor(R.color.color_666))
                        )
                        .apply();

                headerTitle = ResourceUtils.getString(R.string.sp_cou_yi_cou_got_n_reach,
                        new Object[]{StringUtils.formatPrice(rules.get(reachedPosition).getThreshold()),
                                StringUtils.formatPrice(rules.get(reachedPosition).getDiscount())}
                );

                // No arrow is shown here or in the rule listing; the two "close to" states, which
                // show it, are the only ones that react to a tap.
                cartTipArrow.setVisibility(View.GONE);
                cartTipContainer.setVisibility(View.VISIBLE);
                break;
        }


        // Every state reaches this, including NULL. The container's context is cast to Activity,
        // so the view must have been inflated from an Activity context.
        CartTipHelper.getInstance().onTipStateShown((Activity) cartTipContainer.getContext(), this.shop, cartDisplayState);
        postCartHeight(localCartView);
    }

    /**
     * Posts the shop id with the cart view's current height. It is called on every path of
     * refreshTip except the first early hide.
     */
    private void postCartHeight(LocalCartView localCartView) {
        EventBus.getInstance().postEvent(new me.ele.shopping.event.CartHeightEvent(shop.getId(), localCartView.getCartHeight()));
    }
}
