/*
 * Dagger factory for the BookingService used by the remarks screen. get delegates to
 * RemarksModule.provideCheckoutService each time with no caching, so the service locator is
 * consulted on every injection.
 */
package me.ele.booking.ui.checkout.note;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

public final class BizServiceFactory implements Factory<BookingService> {
    private final RemarksModule module;

    @Override
    public BookingService get() {
        return provideCheckoutService();
    }

    public BizServiceFactory(RemarksModule module) {
        assert module != null;
        this.module = module;
    }

    public BookingService provideCheckoutService() {
        return module.provideCheckoutService();
    }

    public static Factory<BookingService> create(RemarksModule module) {
        return new BizServiceFactory(module);
    }
}
