/*
 * Dagger factory that produces an ExclusiveHongbaoApi by passing the Retrofit instance from its
 * provider to ShoppingModule.provideServiceE. Both get and provideService take that path, and
 * create is a static shorthand for the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.ExclusiveHongbaoApi;
import retrofit2.Retrofit;

public final class ShopServiceFactory implements Factory<ExclusiveHongbaoApi> {
    private final ShoppingModule module;
    private final Provider<Retrofit> retrofitProvider;

    @Override
    public ExclusiveHongbaoApi get() {
        return provideService();
    }

    public ShopServiceFactory(ShoppingModule shoppingModule, Provider<Retrofit> provider) {
        assert shoppingModule != null;
        this.module = shoppingModule;
        assert provider != null;
        this.retrofitProvider = provider;
    }

    public ExclusiveHongbaoApi provideService() {
        // Retrofit is read from the provider on every call rather than held here, so the
        // provider's own scoping decides whether calls share one instance.
        return this.module.provideServiceE(this.retrofitProvider.get());
    }

    public static Factory<ExclusiveHongbaoApi> create(ShoppingModule module, Provider<Retrofit> retrofitProvider) {
        return new ShopServiceFactory(module, retrofitProvider);
    }
}
