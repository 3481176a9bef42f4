/*
 * Cart bar of the choice-shop screen. Once a shop is bound, it loads that shop's local cart and
 * then configures the cart view with this screen's styling, tip and checkout rules, coupon helper,
 * popup adapter, top tip and force-buy views. The popup adapter reports tip impressions and food
 * clicks to the event tracker. Cart change events for the same shop refresh the adapter and switch
 * the popup on or off. The Behavior, like showCart and hideCart, moves the cart and address prompt
 * down by up to their combined height.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ContextUtils;
import me.ele.CartChangeEvent;
import me.ele.CartCouponHelper;
import me.ele.cart.CartManager;
import me.ele.CartOperator;
import me.ele.CartViewUpdater;
import me.ele.EventTracker;
import me.ele.ForceBuyHelper;
import me.ele.ShopInfo3;
import me.ele.base.ui.BaseActivity;
import me.ele.cart.view.LocalCartView;
import me.ele.cart.view.config.CartConfigBuilder;
import me.ele.cart.view.config.CartStyle;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.shopping.R;
import me.ele.shopping.ui.cart.CartCouYiCouViewHolder;
import me.ele.shopping.ui.cart.CartPopupAdapter;
import me.ele.shopping.ui.cart.CartTopTipViewHolder;
import me.ele.shopping.ui.shop.AddressPromptView;
import me.ele.shopping.ui.shop.CartTipHelper;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@CoordinatorLayout.DefaultBehavior(value = ChoiceCartContent.Behavior.class)
public class ChoiceCartContent extends BaseChoiceContent {

    @BindView(me.ele.R.id.account_setting_user_point)
    LocalCartView vCart;
    @BindView(R.id.radio)
    AddressPromptView vAddressPrompt;
    /**
     * Set by onShopBound and read by refreshCart, getCartPrice and onEvent, so none of these may
     * run before a shop is bound.
     */
    private ShopInfo3 shopData;
    /**
     * Stays null until refreshCart builds it, and updateCartState does nothing before then.
     */
    private CartPopupAdapter cartAdapter;

    public ChoiceCartContent(Context context) {
        this(context, null);
    }

    public ChoiceCartContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceCartContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_cart;
    }

    @Override
    public void onShopBound(ShopInfo3 shopData, boolean showPreloadInfo) {
        super.onShopBound(shopData, showPreloadInfo);
        this.shopData = shopData;
        // refreshCart runs on the main thread for each emitted cart; completion and errors trigger
        // nothing.
        vCart.loadCart(this.shopData.getShop().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalCartView>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LocalCartView localCartView) {
                        refreshCart();
                    }
                });
    }

    /**
     * Runs only after the cart has loaded, and builds a new popup adapter every time it runs.
     */
    private void refreshCart() {
        vCart.setConfig(new CartConfigBuilder()
                .setShop(shopData.getShop()).setParams(shopData.getCartParams()).setOptions(shopData.getCartOptions())
                .setStyle(CartStyle.create().setColor(R.color.black)
                        .setCartIcon(shopData.getShop().getCartIcon().getEmptyIcon(), shopData.getShop().getCartIcon().getFilledIcon(), shopData.getShop().getCartIcon().getColor())
                        .setCartIconRes(R.drawable.sp_choice_shop_cart_icon_empty,
                                R.drawable.sp_choice_shop_cart_icon_fill)
                        .setTitleLeftDrawable(R.drawable.sp_choice_shop_cart_title_left_drawable)
                        .setClearIcon(R.drawable.sp_choice_cart_selector_clear_icon)
                        .setQuantityIcons(R.drawable.sp_choice_shop_cart_plus_icon,
                                R.drawable.sp_choice_shop_cart_minus_icon,
                                R.color.black)
                        .setColor(R.color.sp_choice_shop_cart_boby_bg_color)
                        .setCheckoutColor(R.color.sp_choice_shop_cart_checkout_bg_color))
                .setTipProvider(new LocalCartView.TipProvider() {
                    @Override
                    public LocalCartView.CartTip getTip(List<LocalCartFood> cart) {
                        // The cart list passed in is ignored, and the tip is looked up by shop id
                        // alone.
                        return CartOperator.getCartTip(shopData.getShop().getId());
                    }
                })
                .setCheckoutChecker(new LocalCartView.CheckoutChecker() {
                    @Override
                    public boolean canCheckout() {
                        return CartManager.getInstance().canCheckout(getContext(), shopData.getShop().getId());
                    }
                })
                .setCouponHelper(new CartCouponHelper(ContextUtils.getActivity(this), shopData.getShop().getId()))
                .build());

        cartAdapter = new CartPopupAdapter((BaseActivity) ContextUtils.getActivity(this), shopData.getShop().getId());
        cartAdapter.setOnCouYiCouListener(new CartCouYiCouViewHolder.OnCouYiCouListener() {
            @Override
            public void onFoodClick(String foodId) {

                // Click events carry the shop and food ids. The event id depends on the tip type
                // the helper reports at click time, and other tip types are not tracked.
                Map<String, Object> map = new HashMap<>();
                map.put("restaurant_id", shopData.getShop().getId());
                map.put("dish_id", foodId);

                CartTipHelper.TipType snapshot = CartTipHelper.getInstance(getContext()).getTipType(shopData.getShop());
                if (snapshot == CartTipHelper.TipType.CLOSE_TO_SEND_PRICE) {
                    EventTracker.track(ContextUtils.getActivity(ChoiceCartContent.this), 1108, map);
                } else if (snapshot == CartTipHelper.TipType.CLOSE_TO_FIRST_REACH) {
                    EventTracker.track(ContextUtils.getActivity(ChoiceCartContent.this), 3617, map);
                }
            }

            @Override
            public void onTipShow(String foodId) {
                // Zero means no event, so tip types other than the two handled below send nothing.
                int eventId = 0;
                Map<String, Object> map = new HashMap<>();

                CartTipHelper.TipType snapshot = CartTipHelper.getInstance(getContext()).getTipType(shopData.getShop());
                switch (snapshot) {
                    case CLOSE_TO_SEND_PRICE:
                        eventId = 1107;
                        map.put("restaurant_id", shopData.getShop().getId());
                        // need_price is the amount the cart manager reports as still needed for
                        // this shop.
                        map.put("need_price", getCartPrice());
                        break;
                    case CLOSE_TO_FIRST_REACH:
                        eventId = 3616;
                        map.put("restaurant_id", shopData.getShop().getId());
                        break;
                    default:
                        break;
                }

                if (eventId != 0) {
                    EventTracker.track(ContextUtils.getActivity(ChoiceCartContent.this), eventId, map);
                }
            }
        });

        vCart.setStylePopupAdapter(cartAdapter);

        // The top tip holder is added to the cart view and also passed to the CartViewUpdater
        // together with the shop and the cart extra data.
        CartTopTipViewHolder viewHolder = CartTopTipViewHolder.create(getContext(), R.layout.sp_cart_top_tip_layout, shopData.getShop(), shopData.getTopTipData());
        vCart.addTopTipView(viewHolder.getCartTipContainer());
        vCart.setCustomViewUpdater(new CartViewUpdater(shopData.getShop(), shopData.getCartExtra(), viewHolder));
        // Inflated with vCart as the parent so it gets matching layout params, but not attached;
        // the cart view receives it along with a ForceBuyHelper for the shop.
        vCart.setForceBuyView(LayoutInflater.from(getContext()).inflate(R.layout.sp_view_force_buy, vCart, false), new ForceBuyHelper(getContext(), shopData.getShop()));
        // Adapter state is refreshed before the cart view refresh, so the popup's enabled flag
        // already matches the new adapter.
        updateCartState();

        vCart.refresh(false);
    }

    private double getCartPrice() {
        return CartManager.getInstance().getNeedPrice(shopData.getShop().getId());
    }

    public void onEvent(CartChangeEvent event) {
        // Events for other shops are ignored.
        if (event.getShopId().equals(shopData.getShop().getId())) {
            updateCartState();
        }
    }

    private void updateCartState() {
        if (cartAdapter != null) {
            cartAdapter.refresh();
            // An empty adapter disables the style popup, and a non-empty one enables it again.
            if (cartAdapter.isEmpty()) {
                vCart.disableStylePopup();
            } else {
                vCart.enableStylePopup();
            }
        }
    }

    private int getStablePosition() {
        // Zero is the cart's resting offset, and scrolling only adds to it.
        return 0;
    }

    private int getScrollDownRange() {
        int dp36 = vCart.getCartHeight();
        // Example: a cart height of 120 px with a visible 40 px address prompt gives 160, while a
        // hidden prompt leaves 120.
        dp36 = vAddressPrompt.getVisibility() == View.VISIBLE ? (dp36 + vAddressPrompt.getHeight()) : dp36;
        return dp36;
    }

    public void showCart() {
        int dp36 = 0;
        // Both views animate back to zero translation over 150 ms, undoing hideCart.
        this.vCart.animate().translationY((float) dp36).setDuration(150).start();
        this.vAddressPrompt.animate().translationY((float) dp36).setDuration(150).start();
    }

    public void hideCart() {
        // Both views translate down by the full scroll range, the cart height plus the prompt
        // height when the prompt is visible.
        int dp36 = getScrollDownRange();
        this.vCart.animate().translationY((float) dp36).setDuration(150).start();
        this.vAddressPrompt.animate().translationY((float) dp36).setDuration(150).start();
    }


    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceCartContent> {

        private ScrollInterpolator interpolator = new ScrollInterpolator();
        /**
         * Ratio of this cart's scroll range to the info content's scroll range; it stays 0 when no
         * ChoiceInfoContent sibling is found.
         */
        private float scrollRatio;

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, ChoiceCartContent child) {
            super.setPosition(child.getStablePosition());
            ChoiceInfoContent infoContent = (ChoiceInfoContent) child.getCoordinator().findContent(ChoiceInfoContent.class);
            if (infoContent != null) {
                // Recomputed on every layout, so a new cart height or a change in prompt
                // visibility is picked up at the next layout. Example: ranges of 160 and 400 give
                // 0.4.
                scrollRatio = (float) child.getScrollDownRange() / infoContent.getScrollDownRange();
            }
        }

        @Override
        public void onContentScrolled(CoordinatorLayout parent, ChoiceCartContent child, float progress, float v2) {
            if (progress > 0) {
                // Example: a range of 160 and an interpolated value of 0.5 move the cart to 0 +
                // 80; scrollRatio is the interpolator's upper bound.
                int pos = child.getStablePosition() + (int) (interpolator.interpolate(progress, 0, scrollRatio) * child.getScrollDownRange());
                super.setPosition(pos);
            } else {
                // Non-positive progress keeps the cart at its resting offset.
                super.setPosition(child.getStablePosition());
            }
        }
    }

}
