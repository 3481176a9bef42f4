/*
 * Builds the redesigned cart bottom bar inside a given parent, binds its annotated child views and
 * sizes the cart indicator, then hands those views to callers through the CartViewHolderApi
 * getters. Callers then drive the bar: updateFee writes the price text, bindContentBackground and
 * bindItemBackground paint the bar and a checkout view from an optional CartItemStyle, and the
 * unable-checkout pair swaps that label's background. Image backgrounds load asynchronously, so
 * they show up after the call returns. Where the style gives no image, a style color tints the
 * checkout drawable instead of filling the view.
 */
package me.ele.cart.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.cart.biz.model.CartBizModel;
import me.ele.component.widget.NumTextView;

public class LocalCartViewHolderV2 implements CartViewHolderApi {

    /**
     * Each bound field stays null until ViewInjector.bind runs in the constructor, then holds the
     * view with the matching R2 id in the inflated layout.
     */
    @BindView(R2.id.view_content)
    public View contentView;

    @BindView(R2.id.txt_fee)
    public NumTextView feeView;

    @BindView(R2.id.txt_checkout)
    public TextView checkoutView;

    @BindView(R2.id.txt_delivery_fee)
    public TextView deliveryFeeView;

    @BindView(R2.id.txt_total_weight)
    public TextView totalWeightView;

    @BindView(R2.id.cart_style_popup)
    public CartStylePopupView stylePopupView;

    @BindView(R2.id.indicator)
    public CartIndicatorView cartIndicatorView;

    @BindView(R2.id.txt_unable_checkout)
    public TextView unableCheckoutView;

    @BindView(R2.id.cart_food_popup_view)
    public CartFoodPopupView mFoodPopupView;

    @BindView(R2.id.layout_fab)
    public FrameLayout fabLayout;

    @BindView(R2.id.cart_menu_mist_view)
    public CartFoodMistView mCartMenuMistView;

    @BindView(R2.id.cart_add_on_popup_view)
    public CartAddOnPopupView mCartAddOnPopupView;

    private final View itemView;

    /**
     * No view logic here reads it; it is null until setOverlayView is called.
     */
    private View overlayView;

    public LocalCartViewHolderV2(@NonNull ViewGroup root) {
        // With a non-null root, inflate attaches the bar to root and returns root, so itemView is
        // the parent itself and the bindings search beneath it.
        itemView = LayoutInflater.from(root.getContext()).inflate(R.layout.local_cart_redesign_bottom_bar, root);
        // Must run before initIndicator, which reads cartIndicatorView and would get null
        // otherwise.
        ViewInjector.bind(this, itemView);
        initIndicator();
    }

    /**
     * Makes the indicator a 68dp square with the default theme; when it has no layout params the
     * size is skipped but the theme is still applied.
     */
    public void initIndicator() {
        ViewGroup.LayoutParams params = cartIndicatorView.getLayoutParams();
        if (params != null) {
            params.width = DensityUtils.dp2px(68.0F);
            params.height = DensityUtils.dp2px(68.0F);
            cartIndicatorView.setLayoutParams(params);
        }
        cartIndicatorView.setIndicatorLayoutTheme(new CartIndicatorView.DefaultIndicatorLayoutTheme());
    }

    @Override
    public NumTextView getFeeView() {
        return feeView;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public FrameLayout getFabLayout() {
        return fabLayout;
    }

    @Override
    public TextView getCheckoutView() {
        return checkoutView;
    }

    @Override
    public TextView getDeliveryFeeView() {
        return deliveryFeeView;
    }

    @Override
    public TextView getTotalWeightView() {
        return totalWeightView;
    }

    @Override
    public CartStylePopupView getStylePopupView() {
        return stylePopupView;
    }

    @Override
    public CartIndicatorView getCartIndicatorView() {
        return cartIndicatorView;
    }

    @Override
    public TextView getUnableCheckoutView() {
        return unableCheckoutView;
    }

    @Override
    public CartFoodPopupView getFoodPopupView() {
        return mFoodPopupView;
    }

    @Override
    public CartFoodMistView getMenuMistView() {
        return mCartMenuMistView;
    }

    @Override
    public CartAddOnPopupView getAddOnPopupView() {
        return mCartAddOnPopupView;
    }

    @Override
    public View getOverlayView() {
        return overlayView;
    }

    @Override
    public void setOverlayView(View view) {
        this.overlayView = view;
    }

    /**
     * Picks one of three displays: with zero items, the fixed placeholder text at 12sp in a fixed
     * color; when the fees differ by under 0.00001 they count as equal, so 25.0 and 25.0 show only
     * the discounted price; otherwise, as with 30.0 and 25.0, both show, a negative total shown as
     * 0. isSinglePriceSelected is not read, since the discounted price always uses the footer
     * price color.
     */
    @Override
    public void updateFee(int numItems, double totalFee, double discountedFee, boolean isSinglePriceSelected) {
        if (numItems == 0) {
            feeView.setText("未选购商品");
            feeView.setTextSize(12);
            feeView.setTextColor(ColorUtils.parseColor("#191919"));
        } else if (Math.abs(totalFee - discountedFee) < 0.00001) {
            feeView.setText(FeeFormatter.formatRedesignPrice(discountedFee));
        } else {
            feeView.setText(FeeFormatter.formatRedesignDiscountedPrice(totalFee < 0 ? 0 : totalFee, discountedFee, R.color.footer_price));
        }
    }

    /**
     * Paints the whole content area only while something is selected, an image beating a color; a
     * null style, or one with both blank, leaves the background unchanged.
     */
    @Override
    public void bindContentBackground(CartBizModel.CartItemStyle style, int selectedCount) {
        if (selectedCount > 0) {
            if (style != null) {
                if (StringUtils2.isNotBlank(style.getImage())) {
                    // The background changes only when the load finishes; a failed load falls back
                    // to the activityBackgroundV2 color.
                    ImageLoader.loadUrl(style.getImage())
                            .listener(new ImageLoadCallback() {
                                @Override
                                public void onSuccess(@NonNull BitmapDrawable drawable) {
                                    ViewUtils3.setBackground(contentView, drawable);
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    contentView.setBackgroundColor(ResourceUtils.getColor(R.color.activityBackgroundV2));
                                }
                            })
                            .execute();
                } else if (StringUtils2.isNotBlank(style.getColor())) {
                    contentView.setBackgroundColor(ColorUtils.parseColor(style.getColor()));
                }
            }
        } else {
            contentView.setBackgroundColor(ResourceUtils.getColor(R.color.activityBackgroundV2));
        }
    }

    /**
     * Does nothing when style is null. With no image, an unable-to-check-out state styles only
     * checkoutView, by selectedCount; otherwise the passed view gets the selected drawable, tinted
     * when a style color is set, only when items are selected and both isEnabled and the view
     * itself are enabled, and the unselected drawable in every other case.
     */
    @Override
    public void bindItemBackground(final View context, boolean isEnabled, CartBizModel.CartItemStyle style, boolean isUnableCheckout, int selectedCount) {
        if (style != null) {
            // a style image takes precedence over a style color
            if (StringUtils2.isNotBlank(style.getImage())) {
                ImageLoader.load(ImageLoader2.from(style.getImage()).resize(112, 36))
                        .listener(new ImageLoadCallback() {
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable drawable) {
                                ViewUtils3.setBackground(context, drawable);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                // A failed image load falls back by isEnabled alone, ignoring
                                // selectedCount and isUnableCheckout.
                                if (isEnabled) {
                                    context.setBackgroundResource(R.drawable.local_cart_checkout_background_selected);
                                } else {
                                    context.setBackgroundResource(R.drawable.local_cart_checkout_background_unselected);
                                }
                            }
                        })
                        .execute();
            } else {
                if (isUnableCheckout) {
                    checkoutView.setBackgroundResource(selectedCount > 0 ? R.drawable.checkout_background_selected : R.drawable.local_cart_checkout_background_unselected);
                } else if (selectedCount > 0 && isEnabled && context.isEnabled()) {
                    if (StringUtils2.isNotBlank(style.getColor())) {
                        // tint the selected background with the style color
                        Drawable drawable = ResourceUtils.getResources().getDrawable(R.drawable.local_cart_checkout_background_selected);
                        // SRC_IN keeps the drawable's shape and alpha but fills it with the style
                        // color, so the rounded outline survives the recolor.
                        drawable.setColorFilter(ColorUtils.parseColor(style.getColor()), PorterDuff.Mode.SRC_IN);
                        context.setBackground(drawable);
                    } else {
                        context.setBackgroundResource(R.drawable.local_cart_checkout_background_selected);
                    }
                } else {
                    context.setBackgroundResource(R.drawable.local_cart_checkout_background_unselected);
                }
            }
        }
    }

    /**
     * Paired with resetUnableCheckoutStyle; both keep white text, so only the background drawable
     * differs between the two states.
     */
    @Override
    public void applyUnableCheckoutStyle() {
        unableCheckoutView.setBackgroundResource(R.drawable.local_cart_checkout_background_selected);
        unableCheckoutView.setTextColor(ResourceUtils.getColor(R.color.white));
    }

    @Override
    public void resetUnableCheckoutStyle() {
        unableCheckoutView.setBackgroundResource(R.drawable.local_cart_checkout_background_unselected);
        unableCheckoutView.setTextColor(ResourceUtils.getColor(R.color.white));
    }
}
