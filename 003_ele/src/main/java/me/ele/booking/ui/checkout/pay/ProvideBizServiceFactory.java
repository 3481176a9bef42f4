/*
 * Dagger factory that supplies `BookingService` by asking a `PayModule`. Every `get()` goes
 * straight to the module's `provideBizService`, so this class caches nothing.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

public final class ProvideBizServiceFactory implements Factory<BookingService> {
    private final PayModule module;

    @Override
    public BookingService get() {
        return provideBizService();
    }

    public ProvideBizServiceFactory(PayModule module) {
        // Effective only with assertions enabled.
        assert module != null;
        this.module = module;
    }

    public BookingService provideBizService() {
        return module.provideBizService();
    }

    public static Factory<BookingService> create(PayModule module) {
        return new ProvideBizServiceFactory(module);
    }
}
