/*
 * Dagger factory that yields an AddressApi by passing the retrofit2.aa from its provider to
 * DeliverAddressModule.provideDeliverApi. Both the provider and the module are called again on
 * each get().
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;

public final class DeliverAddressApiFactory implements Factory<AddressApi> {

    private final DeliverAddressModule module;
    private final Provider<retrofit2.aa> retrofitProvider;

    public DeliverAddressApiFactory(DeliverAddressModule module, Provider<retrofit2.aa> retrofitProvider) {
        // These are assertions, checked only when enabled; with them off a null is stored and
        // fails on the first get().
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public AddressApi provideDeliverApi() {
        return module.provideDeliverApi(retrofitProvider.get());
    }

    @Override
    public AddressApi get() {
        return provideDeliverApi();
    }

    public static Factory<AddressApi> create(DeliverAddressModule module, Provider<retrofit2.aa> retrofitProvider) {
        return new DeliverAddressApiFactory(module, retrofitProvider);
    }
}
