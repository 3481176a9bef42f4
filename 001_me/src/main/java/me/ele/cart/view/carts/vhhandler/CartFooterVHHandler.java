/*
 * Renders the footer row of a shop's cart in a RecyclerView list: the handler claims
 * CartFooterItem entries, inflates a CartFooterViewHolder and passes each item to its bind method.
 * bind copies the item's CartContext, checkout flag and shop id into the holder. It then shows
 * either the checkout area (button state, fee line, explanatory note, total price) or an
 * invalid-tips line, and in both cases refreshes the package-fee row, the divider and the
 * more-food toggle. The update methods read those stored fields, so bind must set them before
 * calling any update method, and a later update can override visibility set by an earlier one.
 */
package me.ele.cart.view.carts.vhhandler;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.StringUtils;
import me.ele.cart.view.carts.CartContext;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartFooterItem;
import me.ele.cart.view.utils.CenteredImageSpan;
import me.ele.cart.view.utils.PriceFormatter;
import me.ele.cart.view.widget.CartCheckoutButton;
import me.ele.component.widget.NumTextView;
import me.ele.service.shopping.model.CheckoutButtonInfo;

public class CartFooterVHHandler extends CartViewHandler {

    /**
     * Fetched from CartContext at click time; it receives the shop id stored by the most recent
     * bind.
     */
    public interface MoreFoodClickListener {
        void onMoreFoodClick(String shopId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateFooterViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, Object args) {
        CartFooterViewHolder vh = (CartFooterViewHolder) holder;
        CartFooterItem footerItem = (CartFooterItem) item;
        bindFooter(vh, footerItem, args);
    }

    @Override
    public boolean isForViewType(Object item) {
        // Only CartFooterItem entries are routed to this handler, and the casts in
        // onBindViewHolder rely on this check.
        return (item instanceof CartFooterItem);
    }

    public void bindFooter(CartFooterViewHolder holder,
                            CartFooterItem footerItem, Object payLoad) {
        holder.bind(footerItem, payLoad);
    }

    public CartFooterViewHolder inflateFooterViewHolder(ViewGroup parent) {
        return ViewHolderFactory.create(CartFooterViewHolder.class, parent, 2131493208);
    }

    public static class CartFooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131494001)
        public TextView moreFoodTextView;

        @BindView(2131493455)
        public TextView feeInfoView;

        @BindView(2131494000)
        public FrameLayout moreFoodLayout;

        @BindView(2131494206)
        public NumTextView priceTextView;

        @BindView(2131493283)
        public CartCheckoutButton checkoutButton;

        @BindView(2131493288)
        public LinearLayout checkoutLayout;

        @BindView(2131493805)
        public FrameLayout invalidTipsLayout;

        @BindView(2131493806)
        public TextView invalidTipsTextView;

        @BindView(2131494109)
        public FrameLayout packageFeeLayout;

        @BindView(2131494111)
        public TextView packagePriceText;

        @BindView(2131494110)
        public TextView packageFeeTitle;

        @BindView(2131493235)
        public View footerDivider;

        @BindView(2131494763)
        public TextView tyingFoodDeliverFeeExplain;

        /**
         * Set on every bind and read later by updateCheckoutButton and the more-food click
         * listener, so a click always acts on the most recently bound cart.
         */
        private CartContext cart;

        private String shopId;

        /**
         * Cached from the cart so updatePackageFee and updateTotalPrice, which take no flag, can
         * choose their styling; bind sets it before calling either of them.
         */
        private boolean checkoutEnabled;

        public CartFooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }

        public void bind(CartFooterItem item, Object payload) {
            CartContext cart = item.getCart();
            this.cart = cart;
            this.checkoutEnabled = cart.isCheckoutEnabled();
            this.shopId = cart.getShopId();
            // Enabled carts show the checkout row and hide the tips; disabled carts do the
            // reverse, so exactly one of the two layouts is visible after bind.
            if (this.checkoutEnabled) {
                invalidTipsLayout.setVisibility(View.GONE);
                checkoutLayout.setVisibility(View.VISIBLE);
                updateCheckoutButton();
                updateFeeInfo(cart.getShortOfDelivery(), cart.getDiscount(), cart.getOverWeight() > 0);
                // Must follow updateFeeInfo: when the cart can go to order, updateTyingFoodExplain
                // hides feeInfoView, undoing the VISIBLE set by the previous call.
                updateTyingFoodExplain(cart.isTyingFood(), cart.canGoOrder(), cart.getShortOfDelivery(), cart.getDiscount());
                updateTotalPrice(cart.getTotalPrice());

            } else {
                invalidTipsLayout.setVisibility(View.VISIBLE);
                checkoutLayout.setVisibility(View.GONE);
                updateInvalidTips(cart.getInvalidTips());
            }
            // These three run in both states; the package-fee row picks its styling from the
            // checkoutEnabled field set above.
            updatePackageFee(cart.getPackageFee());
            updateFooterDivider(payload == null);
            updateMoreFood(cart.getFoodCount(), cart.isMoreFoodExpanded(), cart.isCheckoutEnabled());
        }

        private void updateMoreFood(int foodCount, boolean expanded, boolean checkoutEnable) {
            // The row appears only above the limit. For example, with a limit of 5 and foodCount
            // 8, the collapsed text reads 还有3个商品 (3 more items). The expanded text offers to
            // collapse the list instead and swaps the trailing icon.
            if (foodCount > CartContext.moreFoodLimit) {
                moreFoodLayout.setVisibility(View.VISIBLE);
                moreFoodLayout.setBackgroundColor(ResourceUtil.getColor(checkoutEnable ? 2131100754 : 2131100088));

                // The listener reads the cart and shopId fields when clicked, not when attached,
                // and does nothing if the cart has no listener. Each bind replaces the previous
                // listener.
                moreFoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cart.getMoreFoodClickListener() != null) {
                            cart.getMoreFoodClickListener()
                                    .onMoreFoodClick(shopId);
                        }
                    }
                });

                if (expanded) {
                    moreFoodTextView.setText("收起展开的商品");
                    moreFoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231254, 0);
                } else {
                    moreFoodTextView.setText(String.format("还有%s个商品", foodCount - CartContext.moreFoodLimit));
                    moreFoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231241, 0);
                }

            } else {
                moreFoodLayout.setVisibility(View.GONE);
            }
        }

        private void updateInvalidTips(String invalidTips) {
            // Two leading spaces: the image span replaces the first character with the icon, and
            // the second character leaves a gap before the tip text.
            SpannableString spannableString = new SpannableString("  " + invalidTips);
            Drawable iconDrawable = ResourceUtil.getDrawable(2131231261);
            // A drawable used in a span draws with its bounds, so they must be set to its
            // intrinsic size here or the icon would not appear at that size.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            CenteredImageSpan imageSpan = new CenteredImageSpan(iconDrawable);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            invalidTipsTextView.setText(spannableString);
        }

        private void updatePackageFee(double packageFee) {
            // This is an exact comparison: only a fee of exactly 0 hides the row, and any nonzero
            // value, even a tiny or negative one, shows it.
            if (packageFee == 0) {
                packageFeeLayout.setVisibility(View.GONE);
            } else {
                packageFeeLayout.setVisibility(View.VISIBLE);
                // Enabled carts get the highlighted price colour and an enabled row. Disabled
                // carts grey both title and price with the same colour and disable the row.
                if (checkoutEnabled) {
                    packagePriceText.setText(PriceFormatter.format(packageFee, 10, 15, 2131100340));
                    packageFeeTitle.setTextColor(ResourceUtil.getColor(2131100048));
                    packageFeeLayout.setEnabled(true);
                }
                else{
                    packageFeeTitle.setTextColor(ResourceUtil.getColor(2131100060));
                    packagePriceText.setText(PriceFormatter.format(packageFee, 10, 15, 2131100060));
                    packageFeeLayout.setEnabled(false);
                }
            }
        }

        private void updateTotalPrice(double totalPrice) {
            // Does nothing when checkout is disabled, leaving the previous text in place; bind
            // only calls it for enabled carts.
            if (checkoutEnabled) {
                String text = "合计" + StringUtils.formatTotalPrice(totalPrice);
                SpannableString spannableString = new SpannableString(text);
                // Both spans start at index 2, just after the two-character label 合计 (total), so
                // only the formatted price is coloured and bold.
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(2131100340)), 2,
                        spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, spannableString.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTextView.setText(spannableString);
            }
        }

        private void updateFeeInfo(double shortOfDelivery, double discount, boolean hasOverWeight) {
            this.feeInfoView.setVisibility(View.VISIBLE);
            // Overweight suppresses the shortfall message. With a shortfall of 5 and any
            // overweight, the discount text is shown instead, which is empty when the discount is
            // 0 while the view stays visible.
            if (shortOfDelivery > 0 && !hasOverWeight) {
                this.feeInfoView.setText(buildShortOfDeliveryText(shortOfDelivery));
            } else {
                this.feeInfoView.setText(buildDiscountText(discount));
            }

        }

        private void updateTyingFoodExplain(boolean isTyingFood, boolean canGoOrder, double shortOfDelivery, double discount) {
            // Three cases are checked in priority order. A tying-food cart with a shortfall or
            // nonzero discount gets a small 10sp note. Otherwise, a cart that can go to order
            // replaces the fee line with a 13sp note. Otherwise, the note is hidden.
            if (isTyingFood && (shortOfDelivery > 0 || discount != 0)) {
                tyingFoodDeliverFeeExplain.setVisibility(View.VISIBLE);
                tyingFoodDeliverFeeExplain.setTextSize(10);
                tyingFoodDeliverFeeExplain.setTextColor(ResourceUtil.getColor(2131100060));
                tyingFoodDeliverFeeExplain.setText(ResourceUtil.getString(2131755679));
            } else if (canGoOrder) {
                feeInfoView.setVisibility(View.GONE);
                tyingFoodDeliverFeeExplain.setVisibility(View.VISIBLE);
                tyingFoodDeliverFeeExplain.setTextSize(13);
                tyingFoodDeliverFeeExplain.setTextColor(ResourceUtil.getColor(2131100056));
                tyingFoodDeliverFeeExplain.setText(ResourceUtil.getString(2131755682));
            } else {
                tyingFoodDeliverFeeExplain.setVisibility(View.GONE);
            }


        }

        private SpannableString buildShortOfDeliveryText(double shortOfDelivery) {
            String formatPrice = StringUtils.formatPrice(shortOfDelivery);
            String text = "还差" + formatPrice + "元起送";
            SpannableString spannableString = new SpannableString(text);
            // The colour span covers only the price between the two-character prefix 还差 and the
            // suffix. For example, if formatPrice returns "12.5", the text is 还差12.5元起送 and
            // indices 2 to 6 are coloured.
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(2131100340)), 2, formatPrice.length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        private SpannableString buildDiscountText(double discount) {
            // A zero discount yields an empty string, which leaves feeInfoView blank rather than
            // hidden.
            if (discount == 0) {
                return new SpannableString("");
            }
            String formatPrice = StringUtils.formatPrice(discount);
            String prefix = "已享受满减,优惠";
            String text = prefix + formatPrice + "元";
            SpannableString spannableString = new SpannableString(text);
            // The span runs from the end of the eight-character prefix to the end of the price,
            // leaving the trailing 元 uncoloured.
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(2131100340)), prefix.length(),
                    prefix.length() + formatPrice.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        private void updateCheckoutButton() {
            this.checkoutButton.init(cart.getShopId(), cart.getAddressId(), cart.getDeliveryType(), cart
                    .getCheckoutSource());
            // Clears any scheme left by an earlier bind of this holder; only the final GO_CHECKOUT
            // branch may set a new one.
            this.checkoutButton.setCheckoutScheme(null);
            double overWeight = cart.getOverWeight();
            double shortOfDelivery = cart.getShortOfDelivery();
            boolean canGoOrder = cart.canGoOrder();
            String requiredFoodScheme = cart.getRequiredFoodScheme();
            CheckoutButtonInfo checkoutBtnInfo = cart.getCheckoutBtnInfo();
            this.checkoutButton.setFoodList(cart.getFoodList());

            // 判断顺序：overWeight -> canGoOrder -> shortOfDelivery(不满起送) -> requiredFoodScheme(强制点购) -> checkoutBtnInfo

            if (overWeight > 0) {
                // The first matching condition wins, so an overweight cart shows OVER_WEIGHT even
                // if it could also go to order or falls short of the delivery minimum. Each branch
                // sets only the data its state needs before calling updateStatus.
                this.checkoutButton.setOverWeight(overWeight);
                this.checkoutButton.updateStatus(CartCheckoutButton.ButtonState.OVER_WEIGHT);
            } else if (canGoOrder) {
                this.checkoutButton.updateStatus(CartCheckoutButton.ButtonState.GO_ORDER);
            } else if (shortOfDelivery > 0) {
                this.checkoutButton.setOrderDiff(shortOfDelivery);
                this.checkoutButton.updateStatus(CartCheckoutButton.ButtonState.COU_YI_COU);
            } else if (StringUtils.hasText(requiredFoodScheme)) {
                this.checkoutButton.setRequiredFoodScheme(requiredFoodScheme);
                this.checkoutButton.updateStatus(CartCheckoutButton.ButtonState.FORCE_BUY);
            } else if (checkoutBtnInfo != null && checkoutBtnInfo.isReqMedicineAuth()) {
                this.checkoutButton.setCheckoutBtnInfo(checkoutBtnInfo);
                this.checkoutButton.updateStatus(CartCheckoutButton.ButtonState.MEDICINE_AUTH);
            } else {
                // Fallback state: a scheme is passed to the button only when the button info
                // requests a SCHEME action; otherwise it stays null from the reset above.
                if (checkoutBtnInfo != null) {
                    if (checkoutBtnInfo.getAction() == CheckoutButtonInfo.ActionType.SCHEME) {
                        this.checkoutButton.setCheckoutScheme(checkoutBtnInfo.getScheme());
                    }
                }
                this.checkoutButton.updateStatus(CartCheckoutButton.ButtonState.GO_CHECKOUT);
            }
        }

        // the divider is hidden when the footer is bound without a payload
        private void updateFooterDivider(boolean show) {
            this.footerDivider.setVisibility(show ? View.GONE : View.VISIBLE);
        }

    }

}
