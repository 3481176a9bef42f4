/*
 * Dagger factory for LocationApi in the geo sub-view graph. It takes a retrofit2.aa from
 * retrofitProvider and passes it to SearchAddressGeoSubViewModule.provideSearchApi.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;

public final class GeoSearchApiProviderFactory implements Factory<LocationApi> {
  private final SearchAddressGeoSubViewModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public GeoSearchApiProviderFactory(SearchAddressGeoSubViewModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationApi get() {
    // On each call the whole chain runs again: Application, then retrofit2.aa, then the module's
    // LocationApi lookup. Nothing in this class keeps an earlier result.
    return module.provideSearchApi(retrofitProvider.get());
  }

  public static Factory<LocationApi> create(SearchAddressGeoSubViewModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new GeoSearchApiProviderFactory(module, retrofitProvider);
  }
}
