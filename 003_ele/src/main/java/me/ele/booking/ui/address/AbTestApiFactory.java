/*
 * Supplies an AbTestApi to the edit screen's graph. Each get() first pulls an aa from
 * retrofitProvider, then passes it to module.provideAbTestApi, with no caching between calls.
 */
package me.ele.booking.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AbTestApi;

import retrofit2.aa;

public final class AbTestApiFactory implements Factory<AbTestApi> {
  private final DeliverAddressEditModule module;

  private final Provider<aa> retrofitProvider;

  public AbTestApiFactory(
      DeliverAddressEditModule module, Provider<aa> retrofitProvider) {
    // These asserts run only when Java assertions are enabled, so they are not a guaranteed null
    // check.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AbTestApi get() {
    return createAbTestApi();
  }

  public static Factory<AbTestApi> create(DeliverAddressEditModule module,
      Provider<aa> retrofitProvider) {
    return new AbTestApiFactory(module, retrofitProvider);
  }

  public AbTestApi createAbTestApi() {
    return module.provideAbTestApi(
        retrofitProvider.get());
  }
}
