/*
 * Dagger factory that builds an ImTokenApi by calling ImInfoModule.provideOrderApi with a Retrofit
 * fetched from its provider on every get().
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.ImTokenApi;

import retrofit2.Retrofit;

public final class OrderApiFactory implements Factory<ImTokenApi> {
    private final ImInfoModule module;
    private final Provider<Retrofit> retrofitProvider;

    public OrderApiFactory(ImInfoModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public ImTokenApi provideOrderApi() {
        // The Retrofit provider is queried on each call, so any reuse depends on that provider and
        // the module.
        return module.provideOrderApi(retrofitProvider.get());
    }

    @Override
    public ImTokenApi get() {
        return provideOrderApi();
    }

    public static Factory<ImTokenApi> create(ImInfoModule module, Provider<Retrofit> retrofitProvider) {
        return new OrderApiFactory(module, retrofitProvider);
    }
}
