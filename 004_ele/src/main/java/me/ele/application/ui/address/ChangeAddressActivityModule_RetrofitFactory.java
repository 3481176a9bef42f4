/*
 * Produces a Retrofit on demand by taking the Application from its provider and passing it to the
 * module's provideRetrofit, which ties this factory to the application factory in the same graph.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChangeAddressActivityModule_RetrofitFactory implements Factory<Retrofit> {
	private final SearchAddressTabActivityModule module;
	private final Provider<Application> applicationProvider;

	@Override
	public Retrofit get() {
		return createRetrofit();
	}

	public ChangeAddressActivityModule_RetrofitFactory(SearchAddressTabActivityModule module, Provider<Application> applicationProvider) {
		// Both asserts run only when assertions are enabled.
		assert module != null;
		this.module = module;
		assert applicationProvider != null;
		this.applicationProvider = applicationProvider;
	}

	public Retrofit createRetrofit() {
		// The application provider is asked again on every get(), before the module is called.
		return module.provideRetrofit(applicationProvider.get());
	}

	public static Factory<Retrofit> create(SearchAddressTabActivityModule module, Provider<Application> applicationProvider) {
		return new ChangeAddressActivityModule_RetrofitFactory(module, applicationProvider);
	}

}
