/*
 * Dagger factory for aa. Each get() first asks the application provider, then passes that
 * Application to DeliverAddressModule.provideRetrofit.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class RetrofitServiceFactory implements Factory<aa> {
	private final DeliverAddressModule module;
	private final Provider<Application> applicationProvider;

	@Override
	public aa get() {
		return provideRetrofit();
	}

	public RetrofitServiceFactory(DeliverAddressModule module,
			Provider<Application> applicationProvider) {
		assert module != null;
		this.module = module;
		assert applicationProvider != null;
		this.applicationProvider = applicationProvider;
	}

	public aa provideRetrofit() {
		// The application is fetched on each call, so the provider is consulted every time an aa
		// is requested.
		return module.provideRetrofit(applicationProvider.get());
	}

	public static Factory<aa> create(DeliverAddressModule module,
			Provider<Application> applicationProvider) {
		return new RetrofitServiceFactory(module, applicationProvider);
	}
}
