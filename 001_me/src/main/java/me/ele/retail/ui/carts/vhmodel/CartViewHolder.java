/*
 * Shows one shop's cart as a card. bindCart stores the RetailCart, flattens its nested item groups
 * into cartGroups, and then refreshes each section from that cart: validity styling, item rows,
 * packing fee, total, shop name, fee line, weight and checkout button. Item rows are inflated into
 * content by addFoodItem and collapsed to three until the more-food row is tapped; onMoreFoodClick
 * then adds or removes the extra rows in place and flips the shared expanded flag. Deliverability,
 * worked out from address range and shop status, greys out sections and disables rows. Clear and
 * long-press actions go to a CartActionListener set through setListener.
 */
package me.ele.retail.ui.carts.vhmodel;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ListUtils;
import me.ele.router.UrlRouter;
import me.ele.retail.R;
import me.ele.retail.ui.carts.RetailCart;
import me.ele.retail.ui.carts.RetailCartItemGroup;
import me.ele.retail.util.PriceTextUtils;
import me.ele.retail.widget.CartCheckoutButton;
import me.ele.service.shopping.model.ServerCartExtras;

public class CartViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.invalid_shop_header)
    public FrameLayout invalidShopHeaderLayout;
    @BindView(R.id.shop_name_tv)
    public TextView shopNameTextView;
    @BindView(R.id.content)
    public LinearLayout content;
    @BindView(R.id.more_food_tv)
    public TextView moreFoodTextView;
    @BindView(R.id.deliver_fee_explain)
    public TextView feeInfoView;
    @BindView(R.id.more_food_layout)
    public FrameLayout moreFoodLayout;
    @BindView(R.id.price_tv)
    public TextView priceTextView;
    @BindView(R.id.checkout_bt)
    public CartCheckoutButton checkoutButton;
    @BindView(R.id.checkout_layout)
    public LinearLayout checkoutLayout;
    @BindView(R.id.invalid_tips_layout)
    public FrameLayout invalidTipsLayout;
    @BindView(R.id.invalid_tips_tv)
    public TextView invalidTipsTextView;
    @BindView(R.id.package_fee_layout)
    public FrameLayout packageFeeLayout;
    @BindView(R.id.package_price)
    public TextView packagePriceText;
    @BindView(R.id.package_fee_title)
    public TextView packageFeeTitle;
    @BindView(R.id.bag_weight_tv)
    public TextView weightTextView;

    /**
     * Cart last passed to bindCart. Every update method and both click listeners read it, so none
     * of them may run before the first non-null bind.
     */
    public RetailCart cart;
    /**
     * True while all rows are shown. It is reset to false on each bind and flipped by
     * onMoreFoodClick after that method has changed the rows.
     */
    public boolean expanded;
    public CartActionListener listener;
    /**
     * Flat copy of the cart's item groups, in order. Its indices match the order of rows in
     * content, which onMoreFoodClick relies on.
     */
    public List<RetailCartItemGroup> cartGroups = new ArrayList<>();

    public CartViewHolder(View itemView) {
        super(itemView);
        ViewInjector.inject(this, itemView);
    }

    public static CartViewHolder create(ViewGroup parent) {
        return new CartViewHolder(LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.re_item_shopping_cart_list, parent, false)
        );
    }

    /**
     * A null cart returns at once and leaves the previous cart and views as they were. The cart is
     * stored first because every step below reads the field. expanded is reset before
     * updateFoodList so that a reused holder starts collapsed.
     */
    public void bindCart(RetailCart cart) {
        if (cart == null) {
            return;
        }

        this.cart = cart;

        expanded = false;

        updateValidityViews();
        // Cleared before refilling so that groups from a previously bound cart do not carry over.
        cartGroups.clear();
        cartGroups.addAll(flattenGroups(cart.getCartGroups()));

        updateFoodList();
        updatePackageFee();
        updateTotalPrice(computeSubtotal());
        bindShopName();
        updateFeeInfo();
        updateWeight();
        updateCheckoutButton();
    }

    /**
     * Weights under 10 hide the line. Otherwise the value is divided by 1000, so 2500 becomes 2.5
     * before it is formatted and given the kg suffix.
     */
    private void updateWeight() {
        if (cart.getTotalWeight() < 10) {
            weightTextView.setVisibility(View.GONE);
        } else {
            weightTextView.setVisibility(View.VISIBLE);
            weightTextView.setText("物重: " + StringUtils2.formatDecimal(cart.getTotalWeight() / 1000.0) + "kg");
        }
    }

    /**
     * States are checked in priority order: over the maximum weight (only for shop type 1), then
     * an unmet minimum after discounts, then ready to check out. For example, an order difference
     * of 20 with 5 in discounts leaves 15 to add. With discounts of 8 against a difference of 5
     * the result is negative, so checkout is offered.
     */
    private void updateCheckoutButton() {
        checkoutButton.init(cart.getShopId(), cart.getShop().getType(), cart.getShopName());
        if (cart.getShop().getType() == 1 && cart.getTotalWeight() > cart.getMaxWeight()) {
            // The excess is divided by 1000, the same scaling updateWeight uses for its kg value.
            checkoutButton.setOverWeight((cart.getTotalWeight() - cart.getMaxWeight()) / 1000.0);
            checkoutButton.updateStatus(CartCheckoutButton.ButtonState.OVER_WEIGHT);
        } else if (cart.orderDifference() - getOthersDiscount() > 0) {
            checkoutButton.setOrderDiff(cart.orderDifference() - getOthersDiscount());
            checkoutButton.updateStatus(CartCheckoutButton.ButtonState.COU_YI_COU);
        } else {
            // The food id of every flattened group is passed, not only the rows currently shown.
            List<String> foodIds = new ArrayList<>();
            for (int i = 0; i < cartGroups.size(); i++) {
                foodIds.add(cartGroups.get(i).getFoodId());
            }
            checkoutButton.setSelectedFoodIds(foodIds);
            checkoutButton.updateStatus(CartCheckoutButton.ButtonState.GO_CHECKOUT);
        }
    }

    private void bindShopName() {
        shopNameTextView.setText(cart.getShopName());
        // The listener reads the cart field at click time, so after a rebind it opens the newly
        // bound shop.
        shopNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.from(v.getContext(), "eleme://restaurant")
                        .putParam("restaurant_id", cart.getShopId())
                        .putParam("type", cart.getShop().getType())
                        .open();
                TrackUtils2.trackEvent(shopNameTextView, 100087, "restaurant_id", cart.getShopId());
            }
        });
    }

    /**
     * An empty list returns before removeAllViews, so content is left unchanged. Otherwise the
     * rows are rebuilt from scratch. With 5 groups collapsed, 3 rows are added and the label
     * reports 2 more.
     */
    private void updateFoodList() {
        if (ListUtils.isEmpty(cartGroups)) {
            return;
        }

        content.removeAllViews();
        int size = 0;
        // Only the first three items are shown until the list is expanded
        if (cartGroups.size() > 3) {
            moreFoodTextView.setVisibility(View.VISIBLE);
            if (expanded) {
                size = cartGroups.size();
                updateMoreFoodText(0);
            } else {
                size = 3;
                updateMoreFoodText(cartGroups.size() - size);
            }

        } else {
            size = cartGroups.size();
            moreFoodTextView.setVisibility(View.GONE);
        }

        for (int i = 0; i < size; i++) {
            addFoodItem(cartGroups.get(i));
        }
    }

    private void updateTotalPrice(double total) {
        // The span starts at 2 to skip the two-character prefix, so only the formatted amount is
        // coloured and bold.
        SpannableString price = new SpannableString("合计" + StringUtils2.formatPrice(total));
        price.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),
                2,
                price.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        price.setSpan(new StyleSpan(Typeface.BOLD),
                2,
                price.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTextView.setText(price);
    }

    private void updateFeeInfo() {
        // The shortfall is the order difference minus the discount from other extras, the same
        // value the checkout button uses. Each bind with a positive shortfall also sends a
        // tracking event that carries it.
        if (cart.orderDifference() - getOthersDiscount() > 0) {
            feeInfoView.setText(buildShortfallText(cart.orderDifference() - getOthersDiscount()));
            Map<String, Object> args = new HashMap<>(3);
            args.put("restaurant_id", cart.getShopId());
            args.put("need_price", cart.orderDifference() - getOthersDiscount());
            args.put("from", 1);
            TrackUtils2.trackEventWithParams(checkoutButton, 1106, args);
        } else {
            feeInfoView.setText(buildDiscountText());
        }
    }

    public interface CartActionListener {
        void clearShop(String shopId);

        void removeItem(String shopId, RetailCartItemGroup group);
    }

    /**
     * The row is disabled before bind when the shop cannot deliver. A long press hands the group
     * to removeItem and is always consumed by returning true, even when no listener is set.
     */
    public void addFoodItem(final RetailCartItemGroup item) {
        CartFoodViewHolder holder = CartFoodViewHolder.create(content.getContext(), content);
        if (!isDeliverable()) {
            holder.disable();
        }

        holder.bind(item, cart.getShopId(), cart.getShop().getType());

        holder.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (CartViewHolder.this.listener != null) {
                    CartViewHolder.this.listener.removeItem(cart.getShopId(), item);
                }

                return true;
            }
        });

    }

    /**
     * Hidden unless the cart has extra fees with a packing entry. The fee colour and the enabled
     * state follow deliverability.
     */
    private void updatePackageFee() {
        if (cart.getExtraFees() == null || cart.getExtraFees().getPackingExtra() == null) {
            packageFeeLayout.setVisibility(View.GONE);
            return;
        }

        packageFeeLayout.setVisibility(View.VISIBLE);
        ServerCartExtras.Extra bagFree = cart.getExtraFees().getPackingExtra();
        if (isDeliverable()) {
            packagePriceText.setText(
                    PriceTextUtils.buildPriceText(bagFree.getPrice(),
                            10, 15,
                            R.color.orange)
            );
            packageFeeTitle.setTextColor(ResourceUtils.getColor(R.color.color_333));
            packageFeeLayout.setEnabled(true);
        } else {
            packageFeeTitle.setTextColor(ResourceUtils.getColor(R.color.color_999));
            packagePriceText.setText(
                    PriceTextUtils.buildPriceText(bagFree.getPrice(),
                            10, 15,
                            R.color.color_9)
            );
            packageFeeLayout.setEnabled(false);
        }
    }


    /**
     * Does nothing without a listener, and that includes skipping the tracking event.
     */
    @OnClick(R.id.clear_bt)
    public void emptyCart(View clearBt) {
        if (listener != null) {
            listener.clearShop(cart.getShopId());
            TrackUtils2.trackEvent(clearBt, 100085, "restaurant_id", cart.getShopId());

        }
    }

    /**
     * Expanding appends rows for groups 3 onward. Collapsing removes the last size-minus-3
     * children of content. Both steps assume content holds either the first three rows or all
     * rows, in cartGroups order, as updateFoodList leaves it, and that there are more than three
     * groups. The flag is flipped only after the rows change.
     */
    @OnClick(R.id.more_food_layout)
    public void onMoreFoodClick(View view) {
        if (!expanded) {
            int size = cartGroups.size();
            for (int i = 3; i < size; i++) {
                addFoodItem(cartGroups.get(i));
            }
            updateMoreFoodText(0);
        } else {
            int hideSize = cartGroups.size() - 3;
            content.removeViews(content.getChildCount() - hideSize, hideSize);
            updateMoreFoodText(hideSize);
        }
        expanded = !expanded;
    }

    /**
     * bindCart hides this header, so callers that want it shown must call this after binding.
     */
    public void setInvalidShopHeaderVisible(boolean visible) {
        invalidShopHeaderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Concatenates the sub-lists in order, so row order is outer order first, then inner order.
     */
    private List<RetailCartItemGroup> flattenGroups(List<List<RetailCartItemGroup>> group) {
        List<RetailCartItemGroup> list = new ArrayList<>();

        for (List<RetailCartItemGroup> sub : group) {
            list.addAll(sub);
        }

        return list;
    }

    /**
     * Adds the discount amount to the original total. The sign conventions of both values come
     * from RetailCart.
     */
    private double computeSubtotal() {
        return cart.getOriginalTotal() + cart.getDiscountAmount();
    }

    /**
     * The span runs from index 2, just after the two-character prefix, to 2 plus the length of the
     * formatted number. For "15" that is 2 to 4.
     */
    private SpannableString buildShortfallText(double originShortfall) {
        String shortfall = StringUtils2.formatDecimal(originShortfall);
        SpannableString result = new SpannableString("还差" + shortfall + "元起送");
        result.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),
                2,
                shortfall.length() + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private SpannableString buildDiscountText() {

        double othersExtra = getOthersDiscount();
        // With no discount, the fee line is set to empty text.
        if (othersExtra == 0) {
            return new SpannableString("");
        }

        String discount = StringUtils2.formatDecimal(othersExtra);
        // The prefix is 8 characters long, so a span starting at 8 covers only the formatted
        // discount.
        SpannableString result = new SpannableString("已享受满减,优惠" + discount + "元");
        result.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.orange)),
                8,
                discount.length() + 8,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }


    /**
     * Zero means all rows are shown, so the row offers collapsing with an up arrow. Any other
     * count is shown with a down arrow.
     */
    private void updateMoreFoodText(int num) {
        if (num == 0) {
            moreFoodTextView.setText("收起展开的商品");
            moreFoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.re_icon_up_arrow, 0);
        } else {
            moreFoodTextView.setText(String.format("还有%s个商品", num));
            moreFoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.re_icon_down_arrow, 0);
        }

    }


    /**
     * The invalid-shop header is hidden on every bind. When the cart cannot be delivered, the
     * checkout row is hidden, the tips row is shown and both item areas get the grey background.
     */
    private void updateValidityViews() {
        invalidShopHeaderLayout.setVisibility(View.GONE);
        if (!isDeliverable()) {
            checkoutLayout.setVisibility(View.GONE);
            invalidTipsLayout.setVisibility(View.VISIBLE);
            content.setBackgroundColor(ResourceUtils.getColor(R.color.color_fa));
            moreFoodLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fa));
            updateInvalidTips();
        } else {
            checkoutLayout.setVisibility(View.VISIBLE);
            invalidTipsLayout.setVisibility(View.GONE);
            content.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            moreFoodLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }
    }

    /**
     * Deliverable only when the address is in range and the shop status counts as open.
     */
    private boolean isDeliverable() {
        return !(cart.isAddressTooFar() || !isShopOpen());
    }

    private boolean isShopOpen() {
        RetailCart.ShopStatus status = cart.getShop().getStatus();
        // BOOK_ONLY and CLOSING count as open alongside OPEN. Any other status, including null,
        // does not.
        return status == RetailCart.ShopStatus.OPEN || status == RetailCart.ShopStatus.BOOK_ONLY || status == RetailCart.ShopStatus.CLOSING;
    }

    /**
     * Called only when the cart is not deliverable, so exactly one of the two messages applies. An
     * out-of-range address takes precedence over shop status.
     */
    private void updateInvalidTips() {
        if (cart.isAddressTooFar()) {
            invalidTipsTextView.setText("商家超出配送范围");
        } else {
            if (!isShopOpen()) {
                invalidTipsTextView.setText("商家休息中,暂不接单");
            }
        }
    }

    // Sums the non-positive extras (discounts) and returns the amount as a positive value
    private double getOthersDiscount() {
        double othersExtra = 0;
        // Example: extras of -3, -2 and 4 sum to -5, and 5 is returned. Positive extras are
        // skipped.
        for (ServerCartExtras.Extra other : cart.getExtraFees().getOthersExtra()) {
            if (other.getPrice() <= 0) {
                othersExtra += other.getPrice();
            }
        }
        return Math.abs(othersExtra);
    }


    /**
     * A null listener is allowed, since both click paths check for it.
     */
    public void setListener(CartActionListener listener) {
        this.listener = listener;
    }
}
