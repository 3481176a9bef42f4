/*
 * Wraps SettingMoreModule.provideBookingService as a Dagger Factory of BookingApi, so each get()
 * returns whatever the module's createInstance call yields at that moment.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

public final class BookingServiceFactory2 implements Factory<BookingApi> {
    private static final boolean assertionsOff;
    static {
        assertionsOff = !BookingServiceFactory2.class.desiredAssertionStatus();
    }

    private final SettingMoreModule module;
    public BookingServiceFactory2(SettingMoreModule module) {
        // A null module is rejected only with assertions on; with them off it surfaces as
        // NullPointerException on the first get().
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public BookingApi get() {
        return provideBookingService();
    }

    public BookingApi provideBookingService() {
        return module.provideBookingService();
    }

    public static Factory<BookingApi> create(SettingMoreModule module) {
        return new BookingServiceFactory2(module);
    }
}
