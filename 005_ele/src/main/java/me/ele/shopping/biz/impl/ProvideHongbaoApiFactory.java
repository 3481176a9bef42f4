/*
 * Exposes ShoppingModule.provideHongbaoApi as a Dagger Factory whose get() simply forwards to
 * create().
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.HongbaoApi;
import retrofit2.aa;

public final class ProvideHongbaoApiFactory implements Factory<HongbaoApi> {
    private final ShoppingModule module;
    private final Provider<aa> retrofitProvider;

    public ProvideHongbaoApiFactory(ShoppingModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public HongbaoApi get() {
        return create();
    }

    public HongbaoApi create() {
        // retrofitProvider.get() runs on every call, before provideHongbaoApi, so a provider that
        // does not cache yields a new aa each time.
        return this.module.provideHongbaoApi(this.retrofitProvider.get());
    }

    public static Factory<HongbaoApi> create(ShoppingModule module, Provider<aa> retrofitProvider) {
        return new ProvideHongbaoApiFactory(module, retrofitProvider);
    }
}
