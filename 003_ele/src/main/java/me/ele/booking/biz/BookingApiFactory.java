/*
 * Builds a TransactionApi on demand: each get() first pulls an aa from the injected provider and
 * hands it to BookingModule.provideBookingApi, so the whole provider chain runs again on every
 * call.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.TransactionApi;

import retrofit2.aa;

public final class BookingApiFactory implements Factory<TransactionApi> {

    private final BookingModule module;
    private final Provider<aa> retrofitProvider;

    @Override
    public TransactionApi get() {
        return createApi();
    }

    /**
     * The asserts run only when Java assertions are enabled; without them a null argument is
     * stored and fails on the first get().
     */
    public BookingApiFactory(BookingModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public TransactionApi createApi() {
        return module.provideBookingApi(retrofitProvider.get());
    }

    public static Factory<TransactionApi> create(BookingModule module, Provider<aa> retrofitProvider) {
        return new BookingApiFactory(module, retrofitProvider);
    }
}
