/*
 * Dagger factory for SelectedCityHolder that backs the fragment graph. Each get() calls
 * SearchAddressFragmentModule.provideAddressService, and nothing is cached here, so the module's
 * container decides which instance comes back.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

public final class FragmentAddressServiceProviderFactory implements Factory<SelectedCityHolder> {
  private final SearchAddressFragmentModule module;

  public FragmentAddressServiceProviderFactory(SearchAddressFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SelectedCityHolder get() {
    return module.provideAddressService();
  }

  public static Factory<SelectedCityHolder> create(SearchAddressFragmentModule module) {
    return new FragmentAddressServiceProviderFactory(module);
  }
}
