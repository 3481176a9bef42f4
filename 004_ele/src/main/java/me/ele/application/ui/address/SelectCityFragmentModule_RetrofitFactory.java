/*
 * Produces a Retrofit by taking the Application from its provider and passing it to the module's
 * provideRetrofit, which links this factory to the application factory.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SelectCityFragmentModule_RetrofitFactory implements Factory<Retrofit> {
	private final SelectCityFragmentModule module;
	private final Provider<Application> applicationProvider;

	@Override
	public Retrofit get() {
		return createRetrofit();
	}

	public SelectCityFragmentModule_RetrofitFactory(SelectCityFragmentModule module, Provider<Application> applicationProvider) {
		assert module != null;
		this.module = module;
		assert applicationProvider != null;
		// Both asserts run only when assertions are enabled.
		this.applicationProvider = applicationProvider;
	}

	public Retrofit createRetrofit() {
		// The application provider is asked again on every get(), before the module is called.
		return module.provideRetrofit(applicationProvider.get());
	}

	public static Factory<Retrofit> create(SelectCityFragmentModule module, Provider<Application> applicationProvider) {
		return new SelectCityFragmentModule_RetrofitFactory(module, applicationProvider);
	}

}
