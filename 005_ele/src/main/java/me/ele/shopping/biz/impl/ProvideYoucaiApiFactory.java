package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.YoucaiApi;
import retrofit2.aa;

/**
 * Dagger factory for YoucaiApi. Each get() calls ShoppingModule again, so any reuse depends on the
 * module's container.
 */
public final class ProvideYoucaiApiFactory implements Factory<YoucaiApi> {
    private final ShoppingModule module;
    private final Provider<aa> retrofitProvider;

    public ProvideYoucaiApiFactory(ShoppingModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public YoucaiApi get() {
        return create();
    }

    public YoucaiApi create() {
        // The aa provider is consulted on every call, before the module method runs.
        return this.module.provideYoucaiApi(this.retrofitProvider.get());
    }

    public static Factory<YoucaiApi> create(ShoppingModule module, Provider<aa> retrofitProvider) {
        return new ProvideYoucaiApiFactory(module, retrofitProvider);
    }
}
