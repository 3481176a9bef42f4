/*
 * Produces a LocationApi on demand by first pulling a Retrofit from its provider and then handing
 * it to the module's provideSearchApi.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

public final class ChangeAddressActivityModule_ApiFactory implements Factory<LocationApi> {
	private final SearchAddressTabActivityModule module;
	private final Provider<Retrofit> retrofitProvider;

	@Override
	public LocationApi get() {
		return createApi();
	}

	public ChangeAddressActivityModule_ApiFactory(SearchAddressTabActivityModule module, Provider<Retrofit> retrofitProvider) {
		assert module != null;
		this.module = module;
		// Like the module check, this assert runs only when assertions are enabled.
		assert retrofitProvider != null;
		this.retrofitProvider = retrofitProvider;
	}

	public LocationApi createApi() {
		// The Retrofit provider is queried on every call, so each get() resolves a Retrofit and
		// invokes the module again.
		return module.provideSearchApi(retrofitProvider.get());
	}

	public static Factory<LocationApi> create(SearchAddressTabActivityModule module, Provider<Retrofit> retrofitProvider) {
		return new ChangeAddressActivityModule_ApiFactory(module, retrofitProvider);
	}

}
