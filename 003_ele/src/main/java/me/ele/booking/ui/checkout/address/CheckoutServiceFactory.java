/*
 * Factory that yields the checkout manager by passing each get() to the list module's provider,
 * with no caching.
 */
package me.ele.booking.ui.checkout.address;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class CheckoutServiceFactory implements Factory<CheckoutManager> {
    private final CheckoutDeliverAddressListModule module;

    @Override
    public CheckoutManager get() {
        return provideCheckoutService();
    }

    public CheckoutServiceFactory(CheckoutDeliverAddressListModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Each call goes back to the module, so every get() returns whatever the holder's component
     * hands back at that moment.
     */
    public CheckoutManager provideCheckoutService() {
        return module.provideCheckoutService();
    }

    public static Factory<CheckoutManager> create(CheckoutDeliverAddressListModule module) {
        return new CheckoutServiceFactory(module);
    }
}
