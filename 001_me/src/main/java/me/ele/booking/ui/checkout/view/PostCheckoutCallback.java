/*
 * Checkout callback that TyingProductView.postCheckout uses for a plain pick change; the activity
 * goes to the base class and onCheckoutReady adds no step of its own.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;

class PostCheckoutCallback extends CheckoutManager.CheckoutCallback {

    private final TyingProductView productView;

    public PostCheckoutCallback(TyingProductView productView, Activity activity) {
        super(activity);
        this.productView = productView;
    }

    @Override
    public void onCheckoutReady(CheckoutInfo checkoutInfo) {
        // nothing more to do once the selection is saved
    }
}
