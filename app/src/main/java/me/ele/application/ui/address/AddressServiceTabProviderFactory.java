/*
 * Dagger factory that supplies a SelectedCityHolder by passing every get() call on to the module's
 * provider method.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

public final class AddressServiceTabProviderFactory implements Factory<SelectedCityHolder> {
  private final SearchAddressTabViewModule module;

  public AddressServiceTabProviderFactory(SearchAddressTabViewModule module) {
    // This check runs only when assertions are enabled; otherwise a null module shows up as an
    // exception in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public SelectedCityHolder get() {
    return module.provideAddressService();
  }

  public static Factory<SelectedCityHolder> create(SearchAddressTabViewModule module) {
    return new AddressServiceTabProviderFactory(module);
  }
}
