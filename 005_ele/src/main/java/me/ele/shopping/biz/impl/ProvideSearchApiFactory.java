/*
 * Adapts ShoppingModule.provideSearchApi to Dagger's Factory. SearchApi is imported from the model
 * package, not the api package, and the module builds it through PrismHelper.createProxyService.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.model.SearchApi;
import retrofit2.aa;

public final class ProvideSearchApiFactory implements Factory<SearchApi> {
    private final ShoppingModule module;
    private final Provider<aa> retrofitProvider;

    public ProvideSearchApiFactory(ShoppingModule module, Provider<aa> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SearchApi get() {
        return create();
    }

    public SearchApi create() {
        // A new aa is requested from the provider on every call before the module is asked for the
        // SearchApi.
        return this.module.provideSearchApi(this.retrofitProvider.get());
    }

    public static Factory<SearchApi> create(ShoppingModule module, Provider<aa> retrofitProvider) {
        return new ProvideSearchApiFactory(module, retrofitProvider);
    }
}
