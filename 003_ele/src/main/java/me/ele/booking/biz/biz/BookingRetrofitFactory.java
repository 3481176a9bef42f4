/*
 * Dagger factory that yields a retrofit2.aa by taking the Application from its provider and
 * calling BookingModule.provideRetrofit with it. Every get() repeats both steps, so any sharing of
 * the result depends on the module's provideShared call, not on this class.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingRetrofitFactory implements Factory<retrofit2.aa> {

    private final BookingModule module;
    private final Provider<Application> applicationProvider;

    public BookingRetrofitFactory(BookingModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public retrofit2.aa provideRetrofit() {
        return module.provideRetrofit(applicationProvider.get());
    }

    @Override
    public retrofit2.aa get() {
        return provideRetrofit();
    }

    public static Factory<retrofit2.aa> create(BookingModule module, Provider<Application> applicationProvider) {
        return new BookingRetrofitFactory(module, applicationProvider);
    }
}
