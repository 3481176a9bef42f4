/*
 * Dagger factory for BookingApi that forwards each get() through provideBookingService() to the
 * module's method of the same name. It keeps no state besides the module reference.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.service.booking.BookingApi;

public final class BookingServiceFactory implements Factory<BookingApi> {
    private final AccountInfoModule module;

    public BookingServiceFactory(AccountInfoModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public BookingApi get() {
        return provideBookingService();
    }

    public BookingApi provideBookingService() {
        // A null result from the module is passed straight back, because this method does no check
        // of its own.
        return module.provideBookingService();
    }

    public static Factory<BookingApi> create(AccountInfoModule module) {
        return new BookingServiceFactory(module);
    }
}
