/*
 * Turns ShoppingModule.provideRebuyApi into a Dagger Factory that needs a module and an aa
 * provider, both fixed at construction.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.RebuyApi;
import retrofit2.aa;

public final class ProvideRebuyApiFactory implements Factory<RebuyApi> {
    private final ShoppingModule module;
    private final Provider<aa> retrofitProvider;

    public ProvideRebuyApiFactory(ShoppingModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RebuyApi get() {
        return create();
    }

    public RebuyApi create() {
        // The module method receives the aa and is what builds or returns the RebuyApi; this class
        // adds no caching of its own.
        return this.module.provideRebuyApi(this.retrofitProvider.get());
    }

    public static Factory<RebuyApi> create(ShoppingModule module, Provider<aa> retrofitProvider) {
        return new ProvideRebuyApiFactory(module, retrofitProvider);
    }
}
