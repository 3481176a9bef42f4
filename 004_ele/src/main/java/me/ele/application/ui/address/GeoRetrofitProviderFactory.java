/*
 * Dagger factory for a retrofit2.aa value in the geo sub-view graph. It pulls the Application from
 * applicationProvider and passes it to SearchAddressGeoSubViewModule.provideRetrofit.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoRetrofitProviderFactory implements Factory<retrofit2.aa> {
  private final SearchAddressGeoSubViewModule module;

  private final Provider<Application> applicationProvider;

  public GeoRetrofitProviderFactory(SearchAddressGeoSubViewModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public retrofit2.aa get() {
    // The Application is fetched on every get(), before provideRetrofit runs, because the module
    // captures it in the factory that it hands to its container.
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(SearchAddressGeoSubViewModule module, Provider<Application> applicationProvider) {
    return new GeoRetrofitProviderFactory(module, applicationProvider);
  }
}
