/*
 * Checkout callback that TyingProductView.showDialogAfterCheckout uses; once the updated checkout
 * is ready, it has the same view fetch VIP info and show the subscription dialog.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;

public class VipSubscriptionCallback extends CheckoutManager.CheckoutCallback {

    private final TyingProductView productView;

    public VipSubscriptionCallback(TyingProductView productView, Activity activity) {
        super(activity);
        this.productView = productView;
    }


    @Override
    public void onCheckoutReady(CheckoutInfo checkoutInfo) {
        productView.showVipSubscriptionDialog();
    }

}
