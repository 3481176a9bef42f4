/*
 * Adapts a TyingProductViewModule to Factory<CheckoutManager>; each get() calls the module's
 * provideBookingBizService again, so every caller receives whatever the registry returns at that
 * time.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class TyingProductViewBookingServiceFactory implements Factory<CheckoutManager> {
    private final TyingProductViewModule module;

    public TyingProductViewBookingServiceFactory(TyingProductViewModule module) {
        // This check runs only with assertions on; otherwise a null module fails on the first
        // get() call.
        assert module != null;
        this.module = module;
    }

    @Override
    public CheckoutManager get() {
        return provideBookingBizService();
    }

    public CheckoutManager provideBookingBizService() {
        return module.provideBookingBizService();
    }

    public static Factory<CheckoutManager> create(TyingProductViewModule module) {
        return new TyingProductViewBookingServiceFactory(module);
    }
}
