/*
 * Bottom cart panel that wraps a LocalCartView and an address prompt. onDataChanged stores the
 * snapshot, then sets up cart assets, the popup adapter, the tracking listener and the force-buy
 * view for the snapshot's shop. loadCart separately builds CartOptions for a shop and returns the
 * cart view's Observable. showCart and hideCart animate both views over 150 ms between 0 and the
 * scroll-down range. The Behavior pushes the panel down in step with downward progress, scaled by
 * the ratio of its own range to ChoiceInfoContent's.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import me.ele.ActivityUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.cart.view.CartAssets;
import me.ele.cart.view.CartOptions;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.R;
import me.ele.shopping.ui.cart.CartPopupAdapter;
import me.ele.shopping.ui.cart.CartTrackingListener;
import me.ele.shopping.ui.shop.AddressPromptView;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.shopping.utils.cart.CartViewClickHandler;
import me.ele.shopping.utils.cart.PindanCartHelper;
import me.ele.shopping.utils.CartSnapshot;

import rx.Observable;

@CoordinatorLayout.DefaultBehavior(ChoiceCartContent.Behavior.class)
public class ChoiceCartContent extends BaseChoiceContent {

    @BindView(R.id.cart_view_id)
    LocalCartView vCart;

    @BindView(R.id.address_prompt)
    AddressPromptView vAddressPrompt;

    private CartSnapshot choiceModel;
    private CartPopupAdapter cartAdapter;

    public ChoiceCartContent(Context context) {
        this(context, null);
    }

    public ChoiceCartContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceCartContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sp_choice_shop_cart;
    }

    @Override
    public void onDataChanged(CartSnapshot choiceModel, boolean layoutNeeded) {
        super.onDataChanged(choiceModel, layoutNeeded);
        // Stored before setupCart, which reads the shop from it. Unlike the background panel, a
        // null shop is not checked here.
        this.choiceModel = choiceModel;

        setupCart();
    }

    /**
     * Returns the Observable from vCart.load for the caller to use.
     */
    public Observable<LocalCartView> loadCart(final String shopId, final String groupSourceId, boolean needRemindFreightFee) {
        return vCart.load(new CartOptions.Builder()
                .shopId(shopId)
                .groupSourceId(groupSourceId)
                .cartListener(new LocalCartView.CartListener() {
                    public void onCartUpdated() {

                    }

                    @Override
                    public void onFreightFeeChanged(double freightFee) {
                        super.onFreightFeeChanged(freightFee);
                    }
                })
                .tracker(new CartTracker(ActivityUtils.getActivity(this), shopId, groupSourceId))
                .pindanInterceptor(new LocalCartView.PindanInterceptor() {

                    @Override
                    public boolean intercept() {
                        // The intercept result is whatever openPindan returns for this shop.
                        return PindanCartHelper.getInstance().openPindan(getContext(), shopId);
                    }
                })
                .build());
    }

    private void setupCart() {
        vCart.setCartAssets(CartAssets.create()
                .backgroundColor(R.color.black)
                .cartIcons(R.drawable.sp_choice_shop_cart_icon_empty, R.drawable.sp_choice_shop_cart_icon_fill)
                .titleLeftDrawable(R.drawable.sp_choice_shop_cart_title_left_drawable)
                .clearIcon(R.drawable.sp_choice_cart_selector_clear_icon)
                .quantityButtons(R.drawable.sp_choice_shop_cart_plus_icon, R.drawable.sp_choice_shop_cart_minus_icon, R.color.black)
                .backgroundColor(R.color.sp_choice_shop_cart_boby_bg_color)
                .checkoutBackgroundColor(R.color.sp_choice_shop_cart_checkout_bg_color));
        // The host activity must be a BaseActivity, or this cast throws.
        cartAdapter = new CartPopupAdapter((BaseActivity) ActivityUtils.getActivity(this), choiceModel.getShop().getId());
        cartAdapter.setListener(CartTrackingListener.create(vCart, choiceModel.getShop().getId()));
        vCart.setStylePopupAdapter(cartAdapter);
        // Inflated without attaching; vCart takes the view through setForceBuyView.
        View forceRankView = LayoutInflater.from(getContext()).inflate(R.layout.sp_view_force_buy, vCart, false);
        vCart.setForceBuyView(forceRankView, new CartViewClickHandler(getContext(), choiceModel.getShop()));
        vCart.setExpandable(false);
    }

    /**
     * The cart rests at zero translation.
     */
    private int getStablePosition() {
        return 0;
    }

    private int getScrollDownRange() {
        // Cart height plus the prompt height when the prompt is visible: 150 + 60 = 210, or 150
        // with the prompt hidden. Both are 0 before layout.
        int offset = vCart.getCartHeight();
        if (vAddressPrompt.getVisibility() == View.VISIBLE) {
            offset += vAddressPrompt.getHeight();
        }
        return offset;
    }

    public void showCart() {
        vCart.animate().translationY(0).setDuration(150).start();
        vAddressPrompt.animate().translationY(0).setDuration(150).start();
    }

    public void hideCart() {
        // Moves both views down by the full range, the same distance the Behavior uses for full
        // downward progress.
        vCart.animate().translationY(getScrollDownRange()).setDuration(150).start();
        vAddressPrompt.animate().translationY(getScrollDownRange()).setDuration(150).start();
    }

    public static class Behavior extends BaseChoiceContent.Behavior<ChoiceCartContent> {

        private RangeInterpolator interpolator = new RangeInterpolator();
        /**
         * Remains 0 until layoutContent finds a ChoiceInfoContent.
         */
        private float scaleRatio;

        @Override
        public void layoutContent(CoordinatorLayout parent, ChoiceCartContent child) {
            setTopTranslationY(child.getStablePosition());
            ChoiceInfoContent content = (ChoiceInfoContent) child.getCoordinator().findContent(ChoiceInfoContent.class);
            if (content != null) {
                // Float division, so an info range of 0 gives Infinity, or NaN when both ranges
                // are 0, rather than an exception. Example: 210 / 420 = 0.5.
                scaleRatio = ((float) child.getScrollDownRange()) / content.getScrollDownRange();
            }
        }

        @Override
        public void onScrollProgress(CoordinatorLayout parent, ChoiceCartContent child, float progress, float expandedFraction) {
            if (progress > 0) {
                // The interpolation window ends at scaleRatio, so the cart moves in proportion to
                // how far the info panel moves.
                setTopTranslationY(child.getStablePosition() + (int) (interpolator.computeProgress(progress, 0F, scaleRatio) * child.getScrollDownRange()));
            } else {
                setTopTranslationY(child.getStablePosition());
            }
        }
    }
}
