/*
 * Dagger factory for SelectedCityHolder that passes each get() to
 * SearchAddressActivityModule.provideAddressService. It holds nothing but the module, so the
 * holder comes from the module's container lookup on each call.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

public final class AddressServiceProviderFactory implements Factory<SelectedCityHolder> {
  private final SearchAddressActivityModule module;

  public AddressServiceProviderFactory(SearchAddressActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SelectedCityHolder get() {
    return module.provideAddressService();
  }

  public static Factory<SelectedCityHolder> create(SearchAddressActivityModule module) {
    return new AddressServiceProviderFactory(module);
  }
}
