/*
 * Dagger factory for AddressApi. On each get() it takes a value from the aa provider and passes it
 * to DeliverAddressModule.provideCheckoutApi, so every result depends on both the module and what
 * that provider returns.
 */
package me.ele.booking.ui.checkout.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;

import retrofit2.aa;

public final class CheckoutApiFactory implements Factory<AddressApi> {
	private final DeliverAddressModule module;
	private final Provider<aa> retrofitProvider;

	@Override
	public AddressApi get() {
		return provideCheckoutApi();
	}

	public CheckoutApiFactory(DeliverAddressModule module,
			Provider<aa> retrofitProvider) {
		assert module != null;
		this.module = module;
		assert retrofitProvider != null;
		this.retrofitProvider = retrofitProvider;
	}

	public AddressApi provideCheckoutApi() {
		// The aa is requested here rather than at construction, so the provider is consulted only
		// when an AddressApi is actually asked for.
		return module.provideCheckoutApi(retrofitProvider.get());
	}

	public static Factory<AddressApi> create(DeliverAddressModule module,
			Provider<aa> retrofitProvider) {
		return new CheckoutApiFactory(module, retrofitProvider);
	}
}
