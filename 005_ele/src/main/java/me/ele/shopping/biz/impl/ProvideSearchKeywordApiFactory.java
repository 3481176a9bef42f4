/*
 * Dagger Factory for SearchKeywordApi that forwards each get() to
 * ShoppingModule.provideSearchKeywordApi, feeding it an aa obtained from the retrofit provider at
 * that moment.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.SearchKeywordApi;
import retrofit2.aa;

public final class ProvideSearchKeywordApiFactory implements Factory<SearchKeywordApi> {
    private final ShoppingModule module;
    private final Provider<aa> retrofitProvider;

    public ProvideSearchKeywordApiFactory(ShoppingModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SearchKeywordApi get() {
        return create();
    }

    public SearchKeywordApi create() {
        // Any exception from the provider or the module passes straight out of get(), since
        // nothing here catches it.
        return this.module.provideSearchKeywordApi(this.retrofitProvider.get());
    }

    public static Factory<SearchKeywordApi> create(ShoppingModule module, Provider<aa> retrofitProvider) {
        return new ProvideSearchKeywordApiFactory(module, retrofitProvider);
    }
}
