/*
 * Dagger factory that yields a retrofit2.aa by passing the Application from its provider to
 * CartModule.provideRetrofit. It stores nothing beyond its two constructor arguments, so each
 * get() calls the module again.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartRetrofitFactory implements Factory<retrofit2.aa> {

    private final CartModule module;
    private final Provider<Application> applicationProvider;

    public CartRetrofitFactory(CartModule module, Provider<Application> applicationProvider) {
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

    public static Factory<retrofit2.aa> create(CartModule module, Provider<Application> applicationProvider) {
        return new CartRetrofitFactory(module, applicationProvider);
    }
}
