/*
 * Dagger factory yielding a retrofit2.aa: get() takes the Application from its provider and passes
 * it to DeliverAddressModule.provideRetrofit, redoing both on every call. Null arguments are
 * caught only by assertions, which run only when enabled.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeliverAddressRetrofitFactory implements Factory<retrofit2.aa> {

    private final DeliverAddressModule module;
    private final Provider<Application> applicationProvider;

    public DeliverAddressRetrofitFactory(DeliverAddressModule module, Provider<Application> applicationProvider) {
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

    public static Factory<retrofit2.aa> create(DeliverAddressModule module, Provider<Application> applicationProvider) {
        return new DeliverAddressRetrofitFactory(module, applicationProvider);
    }
}
