/*
 * Wraps BizModule.provideRatingApi as a Dagger Factory, unlike the other Api factories here, which
 * all take a ShoppingModule. Each get() passes a freshly requested aa to the module.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.RatingApi;
import retrofit2.aa;

public final class ProvideRatingApiFactory implements Factory<RatingApi> {
    private final BizModule module;
    private final Provider<aa> retrofitProvider;

    /**
     * Both arguments must be non-null; the asserts only enforce this when assertions are enabled.
     */
    public ProvideRatingApiFactory(BizModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RatingApi get() {
        return create();
    }

    public RatingApi create() {
        return this.module.provideRatingApi(this.retrofitProvider.get());
    }

    public static Factory<RatingApi> create(BizModule module, Provider<aa> retrofitProvider) {
        return new ProvideRatingApiFactory(module, retrofitProvider);
    }
}
