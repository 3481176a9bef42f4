/*
 * Dagger factory that yields a CartApi by handing the retrofit2.aa from its provider to
 * CartModule.provideCartApi. Each get() repeats the provider lookup and the module call.
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.CartApi;

public final class CartApiFactory implements Factory<CartApi> {

    private final CartModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public CartApiFactory(CartModule module, Provider<retrofit2.aa> retrofitProvider) {
        // These assertions fire only when enabled. Otherwise a null module or provider is kept and
        // fails on first use.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public CartApi provideApi() {
        return module.provideCartApi(retrofitProvider.get());
    }

    @Override
    public CartApi get() {
        return provideApi();
    }

    public static Factory<CartApi> create(CartModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new CartApiFactory(module, retrofitProvider);
    }
}
