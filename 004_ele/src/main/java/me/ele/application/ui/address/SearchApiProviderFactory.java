/*
 * Dagger factory for LocationApi in the activity graph. It takes a retrofit2.aa from
 * retrofitProvider and passes it to SearchAddressActivityModule.provideSearchApi.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;

public final class SearchApiProviderFactory implements Factory<LocationApi> {
  private final SearchAddressActivityModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public SearchApiProviderFactory(SearchAddressActivityModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationApi get() {
    // Each call resolves retrofit2.aa first, which in turn resolves the Application, before the
    // module builds its deferred LocationApi factory.
    return module.provideSearchApi(retrofitProvider.get());
  }

  public static Factory<LocationApi> create(SearchAddressActivityModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new SearchApiProviderFactory(module, retrofitProvider);
  }
}
