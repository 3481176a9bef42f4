/*
 * Wraps ShoppingModule.provideFavorApi as a Dagger Factory, with get() and create() both asking
 * the provider for an aa and handing it to the module on every call.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.FavorApi;
import retrofit2.aa;

public final class ProvideFavorApiFactory implements Factory<FavorApi> {
    private final ShoppingModule module;
    private final Provider<aa> retrofitProvider;

    public ProvideFavorApiFactory(ShoppingModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public FavorApi get() {
        return create();
    }

    public FavorApi create() {
        return this.module.provideFavorApi(this.retrofitProvider.get());
    }

    /**
     * Does the same as the constructor but returns the instance typed as the Factory interface.
     */
    public static Factory<FavorApi> create(ShoppingModule module, Provider<aa> retrofitProvider) {
        return new ProvideFavorApiFactory(module, retrofitProvider);
    }
}
