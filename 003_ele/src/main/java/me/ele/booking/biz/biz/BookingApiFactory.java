/*
 * Dagger factory that yields an InvoiceApi. It takes a retrofit2.aa from its provider and passes
 * it to BookingModule.provideInvoiceApi. Nothing is kept between calls, so every get() resolves
 * the provider and calls the module again.
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.InvoiceApi;

public final class BookingApiFactory implements Factory<InvoiceApi> {

    private final BookingModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public BookingApiFactory(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
        // These are Java assert statements, checked only when assertions are enabled. With them
        // off, a null argument is stored and only fails on the first get().
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public InvoiceApi provideInvoiceApi() {
        return module.provideInvoiceApi(retrofitProvider.get());
    }

    @Override
    public InvoiceApi get() {
        return provideInvoiceApi();
    }

    public static Factory<InvoiceApi> create(BookingModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new BookingApiFactory(module, retrofitProvider);
    }
}
