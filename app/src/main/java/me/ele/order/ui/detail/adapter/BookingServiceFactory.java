/*
 * Lets the injection framework obtain a BookingApi from a ServiceModuleV3. Both get and
 * createBookingService call the module's provideBookingService each time, and this class keeps
 * nothing but the module.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

public final class BookingServiceFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final ServiceModuleV3 module;

    @Override
    public final Object get() {
        return createBookingService();
    }

    static {
        boolean disabled;
        // The flag is true when assertions are disabled for this class.
        if (!BookingServiceFactory.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    public BookingServiceFactory(ServiceModuleV3 module) {
        // A null module throws AssertionError only when assertions are enabled; otherwise null is
        // stored and fails on the first get.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public BookingApi createBookingService() {
        return this.module.provideBookingService();
    }

    public static Factory<BookingApi> create(ServiceModuleV3 module) {
        return new BookingServiceFactory(module);
    }
}
