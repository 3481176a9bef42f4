/*
 * Supplies an AddressApi. Each get() fetches an aa from retrofitProvider and hands it to
 * module.provideAddressApi, so every request makes a new module call, and the component shares the
 * same aa provider with AbTestApiFactory.
 */
package me.ele.booking.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.booking.biz.api.AddressApi;

import retrofit2.aa;

public final class AddressApiFactory implements Factory<AddressApi> {
  private final DeliverAddressEditModule module;

  private final Provider<aa> retrofitProvider;

  public AddressApiFactory(
      DeliverAddressEditModule module, Provider<aa> retrofitProvider) {
    // The asserts are skipped unless Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApi get() {
    return createAddressApi();
  }

  public static Factory<AddressApi> create(DeliverAddressEditModule module,
      Provider<aa> retrofitProvider) {
    return new AddressApiFactory(module, retrofitProvider);
  }

  public AddressApi createAddressApi() {
    return module.provideAddressApi(
        retrofitProvider.get());
  }
}
