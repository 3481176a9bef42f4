/*
 * Extends the base list module with a provider that fetches the checkout manager from the holder's
 * component by class. The result is cast, so the component must return a CheckoutManager for that
 * key.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Activity;

import dagger.Provides;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.ui.address.DeliverAddressListModule;

@dagger.Module
public class CheckoutDeliverAddressListModule extends DeliverAddressListModule {

    public CheckoutDeliverAddressListModule(Activity activity) {
        super(activity);
    }

    @Provides
    public CheckoutManager provideCheckoutService() {
        return (CheckoutManager) holder.getComponent().get(CheckoutManager.class);
    }

}
