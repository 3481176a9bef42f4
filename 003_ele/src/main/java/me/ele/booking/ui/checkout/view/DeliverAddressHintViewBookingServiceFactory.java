/*
 * Adapts a DeliverAddressHintViewModule to the Factory interface; get() forwards to the module's
 * provideBookingBizService on each call without caching the CheckoutManager.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class DeliverAddressHintViewBookingServiceFactory implements Factory<CheckoutManager> {
    private final DeliverAddressHintViewModule module;

    public DeliverAddressHintViewBookingServiceFactory(DeliverAddressHintViewModule module) {
        // With assertions off, a null module is accepted here and fails only when get() is first
        // called.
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

    public static Factory<CheckoutManager> create(DeliverAddressHintViewModule module) {
        return new DeliverAddressHintViewBookingServiceFactory(module);
    }
}
