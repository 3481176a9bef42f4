/*
 * Supplies an aa by first getting the Application from its provider and then calling
 * BookingModule.provideRetrofit with it, repeating both steps on every get().
 */
package me.ele.booking.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class RetrofitFactory implements Factory<aa> {

    private final BookingModule module;
    private final Provider<Application> applicationProvider;

    @Override
    public aa get() {
        return createRetrofit();
    }

    /**
     * The asserts run only when Java assertions are enabled; without them a null argument is kept
     * and fails on the first get().
     */
    public RetrofitFactory(BookingModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public aa createRetrofit() {
        return module.provideRetrofit(applicationProvider.get());
    }

    public static Factory<aa> create(BookingModule module, Provider<Application> applicationProvider) {
        return new RetrofitFactory(module, applicationProvider);
    }
}
