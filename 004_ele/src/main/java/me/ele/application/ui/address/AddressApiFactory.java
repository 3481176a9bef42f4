/*
 * A Dagger factory for AddressApi. Each get takes a fresh retrofit2.aa from its provider and
 * passes it to the module's provideAddressApi, so the API is built from whatever that provider
 * returns at call time.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.AddressApi;

public final class AddressApiFactory implements Factory<AddressApi> {
  private final ChangeAddressFragmentModule module;
  private final Provider<retrofit2.aa> retrofitProvider;

  public AddressApiFactory(ChangeAddressFragmentModule module,
      Provider<retrofit2.aa> retrofitProvider) {
    // These null checks are assert statements, so they run only when assertions are enabled;
    // otherwise a null reaches get and fails there.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApi get() {
    return module.provideAddressApi(retrofitProvider.get());
  }

  public static Factory<AddressApi> create(ChangeAddressFragmentModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new AddressApiFactory(module, retrofitProvider);
  }
}
