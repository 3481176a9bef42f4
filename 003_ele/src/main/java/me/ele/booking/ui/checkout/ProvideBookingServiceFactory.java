/*
 * Dagger factory that defers to OrderConfirmViewModule.provideBookingService on every get(), so
 * each call repeats the module's obtain request and caches nothing.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

public final class ProvideBookingServiceFactory implements Factory<BookingService> {
    private final OrderConfirmViewModule module;
    
    public ProvideBookingServiceFactory(OrderConfirmViewModule module) {
        assert module != null;
        this.module = module;
    }
    
    @Override
    public BookingService get() {
        return provideBookingService();
    }
    
    public BookingService provideBookingService() {
        return module.provideBookingService();
    }
    
    /**
     * DaggerOrderConfirmViewComponent calls this to build its BookingService provider.
     */
    public static Factory<BookingService> create(OrderConfirmViewModule module) {
        return new ProvideBookingServiceFactory(module);
    }
}
