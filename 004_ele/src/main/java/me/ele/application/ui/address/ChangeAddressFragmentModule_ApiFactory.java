/*
 * Produces a LocationApi for the fragment graph by taking a Retrofit from its provider and passing
 * it to the module's provideApi.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class ChangeAddressFragmentModule_ApiFactory implements Factory<LocationApi> {
	private final ChangeAddressFragmentModule module;
	private final Provider<Retrofit> retrofitProvider;

	@Override
	public LocationApi get() {
		return createApi();
	}

	public ChangeAddressFragmentModule_ApiFactory(ChangeAddressFragmentModule module, Provider<Retrofit> retrofitProvider) {
		assert module != null;
		this.module = module;
		// Both asserts run only when assertions are enabled; otherwise nulls fail at get().
		assert retrofitProvider != null;
		this.retrofitProvider = retrofitProvider;
	}

	public LocationApi createApi() {
		// The Retrofit provider is queried on each get(), and the module is invoked again every
		// time.
		return module.provideApi(retrofitProvider.get());
	}

	public static Factory<LocationApi> create(ChangeAddressFragmentModule module, Provider<Retrofit> retrofitProvider) {
		return new ChangeAddressFragmentModule_ApiFactory(module, retrofitProvider);
	}

}
