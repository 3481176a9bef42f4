/*
 * Renders the cart footer row: checkout button, price total, discount, delivery price, extra fees,
 * a "more food" toggle and a disabled-reason banner, all taken from the CartContext behind a
 * CartFooterItem. The adapter asks isForViewType which items this handler owns, creates holders
 * from the footer layout, and forwards each bind to CartFooterViewHolder.bind. bind caches the
 * cart, restaurant id and enabled flag in holder fields, then runs the update helpers that read
 * them. An enabled cart fills in every section. A disabled one hides the checkout area and fades
 * the row, but still refreshes extras and discount. Clicks on the more-food toggle reach the page
 * through the FooterCallback interface.
 */
package me.ele.cart.view.carts.vhhandler;

import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.cart.view.carts.CartContext;
import me.ele.cart.view.carts.ViewHolderFactory;
import me.ele.cart.view.carts.vhmodel.CartFooterItem;
import me.ele.cart.view.widget.CartServerCheckoutButton;
import me.ele.component.widget.NumTextView;
import me.ele.router.UrlRouter;
import me.ele.service.shopping.model.CheckoutButtonInfo;
import me.ele.service.shopping.model.ServerCartExtras;

public class CartFooter90VHHandler extends CartViewHandler<CartFooterItem, CartFooter90VHHandler.CartFooterViewHolder> {
    /**
     * Matches on the runtime type only, so a null item is never claimed by this handler.
     */
    @Override
    public boolean isForViewType(Object item) {
        return item instanceof CartFooterItem;
    }

    @Override
    public CartFooterViewHolder onCreateViewHolder(ViewGroup parent) {
        return ViewHolderFactory.create(CartFooterViewHolder.class, parent, R.layout.cart_footer_90_layout);
    }

    @Override
    public void onBindViewHolder(CartFooterViewHolder holder, CartFooterItem item, Object target) {
        holder.bind(item, target);
    }

    /**
     * Holder instances are recycled across carts, so each helper must reset visibility and content
     * itself rather than rely on a fresh view.
     */
    public static class CartFooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.checkout_layout)
        public LinearLayout checkoutLayout;
        @BindView(R2.id.disable_layout)
        public LinearLayout disableLayout;
        @BindView(R2.id.disable_explain_view)
        public TextView disableExplainView;
        @BindView(R2.id.discount_tip_view)
        public View discountTipView;
        @BindView(R2.id.discount_text_view)
        public TextView discountTextView;
        @BindView(R2.id.deliver_price_text_view)
        public TextView deliverPriceTextView;

        @BindView(R2.id.footer_root_layout)
        public View footerRootLayout;

        @BindView(R2.id.root_layout)
        public View rootLayout;

        @BindView(R2.id.more_food_text_view)
        public TextView moreFoodTextView;
        @BindView(R2.id.more_food_layout)
        public FrameLayout moreFoodLayout;
        @BindView(R2.id.price_text_view)
        public NumTextView priceTextView;
        @BindView(R2.id.checkout_button)
        public CartServerCheckoutButton checkoutButton;
        @BindView(R2.id.extras_container)
        public LinearLayout extrasContainer;

        /**
         * Set at the start of every bind and read later by click listeners, so a listener always
         * acts on the cart of the most recent bind.
         */
        private CartContext cart;
        private String restaurantId;

        /**
         * Mirrors cart.isEnabled() for the current bind; updateExtras and updatePrice check it to
         * decide whether to touch their views.
         */
        private boolean enabled;

        public CartFooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }

        /**
         * The three fields are assigned before any helper runs because the helpers and their
         * listeners read them instead of taking the cart as a parameter.
         */
        public void bind(final CartFooterItem item, Object target) {
            CartContext cart = item.getCart();
            this.cart = cart;
            enabled = cart.isEnabled();
            restaurantId = cart.getRestaurantId();
            if (enabled) {
                checkoutLayout.setVisibility(View.VISIBLE);
                updateCheckoutButton();
                updateMoreFood(cart.getFoodCount(), cart.isFoodExpanded());
                updateDeliverPrice(cart.getDeliverPriceText());
                updateDisable(cart.getPosition(), cart.getDisableTips(), cart.getDisableScheme());
                updatePrice(cart.getTotalPrice());
                footerRootLayout.setAlpha(1);
                rootLayout.setAlpha(1);
            } else {
                // A disabled cart keeps its footer visible but at 60% opacity, with no checkout
                // controls.
                checkoutLayout.setVisibility(View.GONE);
                footerRootLayout.setAlpha(0.6f);
                rootLayout.setAlpha(0.6f);
            }
            // These run in both branches because they show or hide their views based on the
            // enabled flag and on values that a recycled holder may still carry from another cart.
            updateExtras(cart.getPackageFee(), cart.getExtras());
            applyEnabled(target == null);
            updateDiscount(cart.getDiscount(), cart.isDiscountContainExchange());
        }

        /**
         * The toggle appears only when the cart holds more items than
         * CartContext.FOLDED_FOOD_COUNT. Collapsed, the label shows count minus that limit, i.e.
         * the number of hidden items. Expanded, it shows the collapse text with an up arrow.
         */
        private void updateMoreFood(int count, boolean expanded) {
            if (count > CartContext.FOLDED_FOOD_COUNT) {
                moreFoodLayout.setVisibility(View.VISIBLE);
                moreFoodLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is optional; without one, the click does nothing.
                        if (cart.getFooterCallback() != null) {
                            cart.getFooterCallback().onAction(restaurantId);
                        }
                    }
                });
                moreFoodLayout.setEnabled(enabled);

                if (expanded) {
                    moreFoodTextView.setText("收起展开的商品");

                    moreFoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_more_up, 0);
                } else {
                    moreFoodTextView.setText(String.format("展开(共%s件)",
                            count - CartContext.FOLDED_FOOD_COUNT));

                    moreFoodTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_more_down, 0);
                }
            } else {
                moreFoodLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Chooses the button state in strict priority. Server-provided V3 info overrides
         * everything; otherwise over-weight, then ready-to-order, then amount short of the
         * minimum, then a required-item scheme, then medicine authorisation, and finally plain
         * checkout. For example, overWeight 0.5 with canGoOrder true still yields OVER_WEIGHT,
         * because the weight check comes first.
         */
        private void updateCheckoutButton() {
            checkoutButton.init(cart.getRestaurantId(), cart.getShopType(), cart.getCartType(), cart.getCheckoutSource(),
                    cart.getCheckoutExtras());
            // Cleared on every bind because only the final checkout branch sets a scheme; without
            // this, a scheme from a previously bound cart would stay on the recycled button.
            checkoutButton.setCheckoutScheme(null);

            double overWeight = cart.getOverWeight();
            double orderDiff = cart.getOrderDiff();
            boolean canGoOrder = cart.canGoOrder();
            String forceBuyScheme = cart.getRequiredFoodScheme();
            checkoutButton.setFoodList(cart.getFoodList());
            CheckoutButtonInfo checkoutButtonInfo = cart.getCheckoutButtonInfoV3();
            if (checkoutButtonInfo != null) {
                checkoutButton.setCheckoutButtonInfoV3(cart.getPosition(), checkoutButtonInfo);
            } else {
                CheckoutButtonInfo oldCheckoutButtonInfo = cart.getCheckoutButtonInfo();
                if (overWeight > 0) {
                    checkoutButton.setOverWeight(overWeight);
                    checkoutButton.updateStatus(CartServerCheckoutButton.CheckoutButtonState.OVER_WEIGHT);
                } else if (canGoOrder) {
                    checkoutButton.updateStatus(CartServerCheckoutButton.CheckoutButtonState.GO_ORDER);
                } else if (orderDiff > 0) {
                    checkoutButton.setOrderDiff(orderDiff);
                    checkoutButton.updateStatus(CartServerCheckoutButton.CheckoutButtonState.COU_YI_COU);
                } else if (StringUtils2.isNotBlank(forceBuyScheme)) {
                    checkoutButton.setRequiredFoodScheme(forceBuyScheme);
                    checkoutButton.updateStatus(CartServerCheckoutButton.CheckoutButtonState.FORCE_BUY);
                } else if (oldCheckoutButtonInfo != null && oldCheckoutButtonInfo.isReqMedicineAuth()) {
                    checkoutButton.setCheckoutBtnInfo(oldCheckoutButtonInfo);
                    checkoutButton.updateStatus(CartServerCheckoutButton.CheckoutButtonState.MEDICINE_AUTH);
                } else {
                    // Plain checkout carries a scheme only when the legacy info asks for a SCHEME
                    // action.
                    if (oldCheckoutButtonInfo != null
                            && oldCheckoutButtonInfo.getAction() == CheckoutButtonInfo.ActionType.SCHEME) {
                        checkoutButton.setCheckoutScheme(oldCheckoutButtonInfo.getScheme());
                    }
                    checkoutButton.updateStatus(CartServerCheckoutButton.CheckoutButtonState.GO_CHECKOUT);
                }
            }
        }

        /**
         * The container is shown only for an enabled cart with a positive package fee or at least
         * one extra. It is rebuilt from scratch each time: cleared, then the package fee row first
         * (flag false), then one row per server extra in list order (flag true). When disabled,
         * the old rows are left in place but the container stays hidden.
         */
        private void updateExtras(double package_fee, List<ServerCartExtras.Extra> extras) {
            if (!enabled || (ListUtils.isEmpty(extras) && package_fee <= 0)) {
                extrasContainer.setVisibility(View.GONE);
            } else {
                extrasContainer.setVisibility(View.VISIBLE);
            }

            if (enabled) {
                // Clearing first keeps rows from earlier binds of this recycled holder from piling
                // up.
                extrasContainer.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(extrasContainer.getContext());
                if (package_fee > 0) {
                    CartExtraViewHolder holder = new CartExtraViewHolder(inflater
                            .inflate(R.layout.cart_extras_text_item_layout, extrasContainer, false), "包装费",
                            package_fee, false);
                    extrasContainer.addView(holder.getView());
                }

                if (ListUtils.isNotEmpty(extras)) {
                    for (ServerCartExtras.Extra extra : extras) {
                        CartExtraViewHolder holder = new CartExtraViewHolder(inflater
                                .inflate(R.layout.cart_extras_text_item_layout, extrasContainer, false),
                                extra.getNameV3(), extra.getPrice(), true);
                        extrasContainer.addView(holder.getView());
                    }
                }
            }
        }


        /**
         * The label prefix is four characters (two characters, colon, space), so spans start at
         * index 3, the space. Indices 3 and 4 (the space and the first character of the formatted
         * price) get 13dp, and index 5 onward gets 18dp, bold and dark. setSpan needs each end
         * within the text, so the formatted price must be at least one character long for the
         * 3-to-5 span.
         */
        private void updatePrice(double totalPrice) {
            if (enabled) {
                String priceText = "合计: " + StringUtils2.formatPrice(totalPrice);
                SpannableString priceSpan = new SpannableString(priceText);
                priceSpan.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimaryTextDark)),
                        3,
                        priceSpan.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new AbsoluteSizeSpan(13, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new AbsoluteSizeSpan(18, true), 5, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 3, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTextView.setText(priceSpan);
            }
        }

        /**
         * The tip icon appears only when there is a positive discount and it includes
         * exchange-purchase items; tapping it shows a short toast explaining that exchange items
         * are not discounted.
         */
        private void updateDiscount(double discount, boolean discountContainExchange) {
            if (discount > 0) {
                discountTextView.setVisibility(View.VISIBLE);
                discountTextView.setText(formatDiscount(discount));
            } else {
                discountTextView.setVisibility(View.GONE);
            }

            if (discount > 0 && discountContainExchange) {
                discountTipView.setVisibility(View.VISIBLE);
                discountTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(rootLayout.getContext(), "换购商品不计入优惠", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            } else {
                discountTipView.setVisibility(View.GONE);
            }
        }

        /**
         * Empty or null text hides the view, so a cart without a delivery price shows no blank
         * line.
         */
        private void updateDeliverPrice(CharSequence title) {
            if (TextUtils.isEmpty(title)) {
                deliverPriceTextView.setVisibility(View.GONE);
            } else {
                deliverPriceTextView.setVisibility(View.VISIBLE);
                deliverPriceTextView.setText(title);
            }
        }

        /**
         * With no tip text the banner is hidden. Otherwise it shows the text and registers an
         * exposure tag carrying the restaurant id, shop type and a 1-based position (position + 1,
         * so position 0 reports "1"). A click handler that opens the scheme and logs a click with
         * the same tags is attached only when a scheme is present.
         */
        private void updateDisable(final int position, CharSequence disableForceTips, final String scheme) {
            if (TextUtils.isEmpty(disableForceTips)) {
                disableLayout.setVisibility(View.GONE);
            } else {
                disableLayout.setVisibility(View.VISIBLE);
                disableExplainView.setText(disableForceTips);
                final Map<String, String> tags = new ArrayMap<>();
                tags.put("restaurant_id", restaurantId);
                tags.put("is_shop", "1");
                tags.put("shoptype", String.valueOf(cart.getShopType()));
                UTTrackerUtil.setExpoTag(disableLayout, "Page_ShoppingCart_Exposure_Goshopping", tags, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "Goshopping";
                    }

                    @Override
                    public String getSpmd() {
                        return position + 1 + "";
                    }
                });
                if (!TextUtils.isEmpty(scheme)) {
                    disableLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlRouter.from(v.getContext(), scheme).open();
                            UTTrackerUtil.trackClick(v, "Button-Click_Goshopping", tags,
                                    new UTTrackerUtil.SpmProvider() {
                                        @Override
                                        public String getSpmc() {
                                            return "Goshopping";
                                        }

                                        @Override
                                        public String getSpmd() {
                                            return position + 1 + "";
                                        }
                                    });
                        }
                    });
                }
            }
        }


        /**
         * Sizes in dp, because the spans below pass true for dip; they are cast to int for
         * AbsoluteSizeSpan.
         */
        private static final float DISCOUNT_SIZE = 10f;
        private static final float DISCOUNT_NUM_SIZE = 15f;

        /**
         * The prefix is four characters including the trailing space, so spans start at index 4,
         * the first character of the formatted amount. That character is drawn at 10dp and the
         * rest at 15dp, bold and dark. updateDiscount calls this only when discount > 0, so the
         * empty-string branch is not reached from there.
         */
        private SpannableString formatDiscount(final double discount) {
            if (discount == 0) {
                return new SpannableString("");
            } else {
                String discountText = StringUtils2.formatPrice(discount);
                final SpannableString span = new SpannableString("已优惠 " + discountText);
                span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimaryTextDark)),
                        4,
                        span.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((int) DISCOUNT_SIZE, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan((int) DISCOUNT_NUM_SIZE, true), 5, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.BOLD), 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
        }

        private void applyEnabled(boolean forceUpdated) {
        }
    }


    /**
     * Implemented by the page hosting the cart; the more-food toggle calls it with the restaurant
     * id of the footer that was tapped.
     */
    public interface FooterCallback {
        public void onAction(String restaurantId);
    }
}
