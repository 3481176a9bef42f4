/*
 * Produces a LocationApi by taking a Retrofit from its provider and passing it to the module's
 * provideApi.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class SearchDeliverAddressModule_ApiFactory implements Factory<LocationApi> {
	private final SearchDeliverAddressModule module;
	private final Provider<Retrofit> retrofitProvider;

	@Override
	public LocationApi get() {
		return createApi();
	}

	public SearchDeliverAddressModule_ApiFactory(SearchDeliverAddressModule module, Provider<Retrofit> retrofitProvider) {
		assert module != null;
		this.module = module;
		// Both asserts run only when assertions are enabled; otherwise nulls fail later, at get().
		assert retrofitProvider != null;
		this.retrofitProvider = retrofitProvider;
	}

	public LocationApi createApi() {
		// The Retrofit provider is queried on each get(), so both it and the module are invoked
		// per call.
		return module.provideApi(retrofitProvider.get());
	}

	public static Factory<LocationApi> create(SearchDeliverAddressModule module, Provider<Retrofit> retrofitProvider) {
		return new SearchDeliverAddressModule_ApiFactory(module, retrofitProvider);
	}

}
