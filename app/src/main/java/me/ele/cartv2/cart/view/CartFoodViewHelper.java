/*
 * Wraps a CartFoodMistView and forwards visibility, tag, rendering, banner and lifecycle calls to
 * it unchanged, so the helper keeps no view state of its own. Only render adds work: it times the
 * delegated call and logs the elapsed milliseconds. The shop id lives in two places, since init
 * hands it to the view's initializer while setShopId and getShopId use a separate field here.
 */
package me.ele.cartv2.cart.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.cart.view.utils.CartLog;

public class CartFoodViewHelper {
    private final CartFoodMistView cartFoodMistView;
    /**
     * Written only by setShopId; init does not assign it, so getShopId returns null until
     * setShopId runs.
     */
    protected String shopId;

    public CartFoodViewHelper(CartFoodMistView mistView) {
        this.cartFoodMistView = mistView;
    }

    public void init(String shopId) {
        cartFoodMistView.initializer().shopId(shopId);
    }

    public void setCartTag(String cartTag) {
        cartFoodMistView.setCartTag(cartTag);
    }


    public boolean isShow() {
        return cartFoodMistView.isShow();
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public boolean isDragShowing() {
        return cartFoodMistView.isDragShowing();
    }

    public void hide(boolean animation) {
        cartFoodMistView.hide(animation);
    }

    public void show(boolean animated) {
        cartFoodMistView.show(animated);
    }

    public boolean canShow() {
        return cartFoodMistView.canShow();
    }

    public void render(CartMistDTO cartMistDTO) {
        // Times the synchronous render with wall-clock millis; for example, start 1000 and end
        // 1035 logs 35 under renderTime.
        long start = System.currentTimeMillis();
        cartFoodMistView.render(cartMistDTO);
        long end = System.currentTimeMillis();
        CartLog.slsCartTiming("renderTime", end - start);
    }

    /**
     * Saved state may be null on first creation and is passed to the view as is.
     */
    public void onCreate(@Nullable Bundle savedInstanceState, Context context) {
        cartFoodMistView.onCreate(savedInstanceState, context);
    }

    public void onStart() {
        cartFoodMistView.onStart();
    }

    public void onResume() {
        cartFoodMistView.onResume();
    }

    public void onPause() {
        cartFoodMistView.onPause();
    }

    public void onStop() {
        cartFoodMistView.onStop();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        cartFoodMistView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        cartFoodMistView.onDestroy();
    }

    public void showBanner() {
        cartFoodMistView.showBanner();
    }

    public void updateCart() {
        cartFoodMistView.updateCart();
    }

    public void setShowAddOn(boolean enable) {
        cartFoodMistView.setShowAddOn(enable);
    }
}
