/*
 * Dagger factory that produces a RestaurantClickApi by passing the Retrofit instance from its
 * provider to ShoppingModule.provideServiceC. Both get and provideCartService take that path, and
 * create is a static shorthand for the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.RestaurantClickApi;
import retrofit2.Retrofit;

public final class CartServiceFactory implements Factory<RestaurantClickApi> {
    private final ShoppingModule module;
    private final Provider<Retrofit> retrofitProvider;

    @Override
    public RestaurantClickApi get() {
        return provideCartService();
    }

    public CartServiceFactory(ShoppingModule shoppingModule, Provider<Retrofit> provider) {
        assert shoppingModule != null;
        this.module = shoppingModule;
        assert provider != null;
        this.retrofitProvider = provider;
    }

    public RestaurantClickApi provideCartService() {
        // Retrofit is read from the provider on every call rather than held here, so the
        // provider's own scoping decides whether calls share one instance.
        return this.module.provideServiceC(this.retrofitProvider.get());
    }

    public static Factory<RestaurantClickApi> create(ShoppingModule module, Provider<Retrofit> retrofitProvider) {
        return new CartServiceFactory(module, retrofitProvider);
    }
}
