/*
 * Adapts ShoppingModule.provideBannerFoodsApi to Dagger's Factory interface. Every get() pulls an
 * aa from the retrofit provider and passes it to the module, so the module method alone decides
 * whether the BannerFoodsApi it returns is shared.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.BannerFoodsApi;
import retrofit2.aa;

public final class ProvideBannerFoodsApiFactory implements Factory<BannerFoodsApi> {
    private final ShoppingModule module;
    private final Provider<aa> retrofitProvider;

    public ProvideBannerFoodsApiFactory(ShoppingModule module, Provider<aa> retrofitProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null is stored and
        // only fails when get() is called.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public BannerFoodsApi get() {
        return create();
    }

    public BannerFoodsApi create() {
        return this.module.provideBannerFoodsApi(this.retrofitProvider.get());
    }

    public static Factory<BannerFoodsApi> create(ShoppingModule module, Provider<aa> retrofitProvider) {
        return new ProvideBannerFoodsApiFactory(module, retrofitProvider);
    }
}
