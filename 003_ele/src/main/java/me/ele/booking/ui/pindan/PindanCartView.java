/*
 * Shows the shared cart's bottom bar and its checkout action. refresh reads the current cart and
 * state from the injected PindanManager and, when a cart exists, sets the total text, the
 * delivery-fee hint, the gap to the minimum order and the checkout button in turn. A checkout
 * click reaches the listener set through setCheckoutListener only when the manager allows starting
 * the order. The static helpers decide whether a shop has a single delivery rule and build the
 * delivery-fee hint from a rule list and a total price.
 */
package me.ele.booking.ui.pindan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.service.shopping.model.ServerCart;
import me.ele.service.shopping.model.ServerCartExtras;

/**
 * 拼单购物车view
 */
public class PindanCartView extends LinearLayout {

    @Inject
    protected PindanManager cartManager;

    @Inject
    protected UserService userManager;


    @BindView(R.id.pay_order_name)
    protected TextView mFeeText;

    @BindView(R.id.expand_order_desc)
    protected TextView mFeePromotionText;

    @BindView(R.id.pay_thirdparty)
    protected TextView mOrderMarginText;

    @BindView(R.id.label_pay_thirdparty)
    protected TextView mCheckoutButton;

    private CheckoutListener checkoutListener;

    public PindanCartView(Context context) {
        this(context, null);
    }

    public PindanCartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PindanCartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before binding and injection; refresh needs both
        // done.
        inflate(context, R.layout.bk_pindan_cart_view, this);
        ViewInjector.bindView(this);
        ViewInjector.inject(this);
    }

    public void refresh() {
        final ServerCart cart = cartManager.getCart();
        if (cart != null) {
            // With no server persons the total shows placeholder text at 13sp; otherwise it shows
            // the formatted total at 20sp.
            if (cartManager.noServerPersons()) {
                mFeeText.setText("未选购商品");
                mFeeText.setTextSize(13f);
            } else {
                mFeeText.setTextSize(20f);
                mFeeText.setText(StringUtils2.formatPrice(cart.totalCost(false)));
            }
            // -1 is opaque white as an ARGB int; a cart with no food uses color_9.
            mFeeText.setTextColor(cart.foodQuantity() > 0 ? -1 : ResourceUtils.getColor(R.color.color_9));

            //没有food的时候不显示
            if (cart.totalCost(false) == 0) {
                // The branches are checked in order. A zero total hides the hint, and a shop with
                // at most one rule binds the agent fee. When isHummingBird is false or the user is
                // a VIP, the hint view is left unchanged. Otherwise the text built from the
                // delivery rules and the total is shown.
                mFeePromotionText.setVisibility(GONE);
            } else if (isSingleRule(cart.getShop())) {
                PindanPriceFormatter.bindDeliveryFee(mFeePromotionText, getAgentFee(cart));
            } else if (!cartManager.getCart().isHummingBird() || userManager.isVip()) {
                //不展示规则
            } else {
                mFeePromotionText.setVisibility(VISIBLE);
                mFeePromotionText.setText(getDeliveryFeeText(cartManager.getCart().getDeliveryRules(), cart.totalCost(false)));
            }

            //商家休息的时候不显示配送差额
            if (cartManager.getPersonIndex() == 3 && cart.shopInBusiness()) {
                // The gap line shows only when personIndex is 3 and the shop is in business. An
                // empty cart shows the minimum-amount text, and a cart that cannot order shows the
                // gap text, both using deliveryFeeGap; a cart that can order hides the line.
                mOrderMarginText.setVisibility(VISIBLE);
                if (cart.haveNoFood()) {
                    mOrderMarginText.setText(ResourceUtils.getFormattedString(R.string.bk_order_min_amount,
                        new Object[]{StringUtils2.formatPrice(cart.deliveryFeeGap())}));
                } else if (!cart.canOrder()) {
                    mOrderMarginText.setText(ResourceUtils.getFormattedString(R.string.bk_order_gap,
                        new Object[]{StringUtils2.formatPrice(cart.deliveryFeeGap())}));
                } else {
                    mOrderMarginText.setVisibility(GONE);
                }
            } else {
                mOrderMarginText.setVisibility(GONE);
            }
            // The button is first reset to visible, disabled and grey, so each later branch
            // changes only what differs from that default.
            mCheckoutButton.setVisibility(VISIBLE);
            mCheckoutButton.setEnabled(false);
            mCheckoutButton.setBackgroundResource(R.color.color_999);
            mCheckoutButton.setTextColor(ResourceUtils.getColor(R.color.color_ccc));
            if (cartManager.getPersonIndex() == 1) {
                mCheckoutButton.setText(ResourceUtils.getString(R.string.loading));
            } else if (cartManager.getPersonIndex() == 2) {
                mCheckoutButton.setText(R.string.bk_loading_failure);
                // This state is clickable, but onCheckoutClick still acts only when canStartPindan
                // holds.
                mCheckoutButton.setEnabled(true);
            } else if (cartManager.canStartPindan()) {
                mCheckoutButton.setText(R.string.bk_go_checkout);
                mCheckoutButton.setEnabled(true);
                mCheckoutButton.setBackgroundResource(R.drawable.bk_selector_green_rec_button);
                mCheckoutButton.setTextColor(ResourceUtils.getColor(R.color.white));
            } else {
                mCheckoutButton.setVisibility(GONE);
            }
        }
    }

    @OnClick(R.id.label_pay_thirdparty)
    public void onCheckoutClick() {
        // The manager is checked again at click time, so an out-of-date enabled button cannot
        // start checkout, and a missing listener means the click is ignored.
        if (cartManager.canStartPindan() && checkoutListener != null) {
            checkoutListener.onCheckout();
        }
    }

    public void setCheckoutListener(CheckoutListener checkoutListener) {
        this.checkoutListener = checkoutListener;
    }

    private double getAgentFee(ServerCart cart) {
        ServerCartExtras extraFees = cart.getExtraFees();
        // Missing extras or a missing agent extra count as a fee of zero.
        return extraFees != null && extraFees.getAgentExtra() != null ? extraFees.getAgentExtra().getPrice() : 0d;
    }


    public static boolean isSingleRule(ServerCart.BookingShop shop) {
        // A missing rule set, a missing list, or a list of zero or one rule all count as single;
        // shop itself must not be null.
        return shop.getDeliveryRuleSet() == null || shop.getDeliveryRuleSet().getDeliveryRuleList() == null ||
            shop.getDeliveryRuleSet().getDeliveryRuleList().size() <= 1;
    }

    public static String getDeliveryFeeText(List<ServerCart.DeliveryRule> deliveryRules, double totalPrice) {
        // With no rules the hint is an empty string.
        if (deliveryRules == null || CollectionUtils.isEmpty(deliveryRules)) {
            return "";
        }

        int length = deliveryRules.size();
        // The loop looks for the first rule whose price exceeds the total. Reaching the first rule
        // is skipped, and reaching the second returns the up-to-second-level text with that rule's
        // price and fee unless it is the last rule. Reaching any later rule returns the previous
        // rule's fee. With prices 20, 40 and 60, a total of 10 or 30 gives the second-level text
        // for 40, and a total of 50 gives the second rule's fee.
        for (int i = 0; i < length; i++) {
            ServerCart.DeliveryRule rule = deliveryRules.get(i);
            if (totalPrice < rule.getPrice()) {
                if (i == 0) {
                    continue;
                }
                if (i == 1) {
                    if (i != length - 1) {
                        return ResourceUtils.getFormattedString(R.string.bk_delivery_fee_text_up_to_second_level,
                            new Object[]{StringUtils2.formatAmount(rule.getPrice()),
                                StringUtils2.formatAmount(rule.getFee())});
                    } else {
                        // With exactly two rules, a total below the second price falls through to
                        // the last rule's fee text below.
                        break;
                    }
                }
                return ResourceUtils.getFormattedString(R.string.bk_delivery_fee_text_format_c,
                    new Object[]{StringUtils2.formatAmount(deliveryRules.get(i - 1).getFee())});
            }
        }
        // This is reached through the break or when no rule's price exceeds the total. A nonzero
        // last fee is shown, and a zero fee gives the free-delivery text; with prices 20, 40 and
        // 60, a total of 70 uses the third rule's fee.
        String result = deliveryRules.get(length - 1).getFee() != 0
            ? ResourceUtils.getFormattedString(R.string.bk_delivery_fee_text_format_c,
                new Object[]{StringUtils2.formatAmount(deliveryRules.get(length - 1).getFee())})
            : ResourceUtils.getString(R.string.bk_free_delivery);
        return result;
    }

    public interface CheckoutListener {
        void onCheckout();
    }
}
