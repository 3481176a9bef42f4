/*
 * Supplies the aa for the edit graph: each get() fetches the Application from applicationProvider
 * and passes it to module.provideRetrofit. Nothing is cached here, so AddressApiFactory and
 * AbTestApiFactory, which share this provider, each cause their own module call.
 */
package me.ele.booking.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class RetrofitProvidesFactory implements Factory<aa> {
  private final DeliverAddressEditModule module;

  private final Provider<Application> applicationProvider;

  public RetrofitProvidesFactory(
      DeliverAddressEditModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public aa get() {
    return createRetrofit();
  }

  public static Factory<aa> create(DeliverAddressEditModule module,
      Provider<Application> applicationProvider) {
    return new RetrofitProvidesFactory(module, applicationProvider);
  }

  public aa createRetrofit() {
    return module.provideRetrofit(
        applicationProvider.get());
  }
}
