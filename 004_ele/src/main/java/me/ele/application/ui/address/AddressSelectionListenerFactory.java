/*
 * A Dagger factory that builds an AddressSelectionListener. It fetches the Fragment from its
 * provider and hands it to the module's provideFragmentPresenter. Each get repeats both calls, so
 * no listener is kept here.
 */
package me.ele.application.ui.address;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressSelectionListenerFactory implements Factory<AddressSelectionListener> {
  private final ChangeAddressFragmentModule module;
  private final Provider<Fragment> fragmentProvider;

  public AddressSelectionListenerFactory(ChangeAddressFragmentModule module,
      Provider<Fragment> fragmentProvider) {
    assert module != null;
    this.module = module;
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public AddressSelectionListener get() {
    // The fragment is fetched before the module call, so whatever the provider returns, null
    // included, goes straight into provideFragmentPresenter.
    return module.provideFragmentPresenter(fragmentProvider.get());
  }

  public static Factory<AddressSelectionListener> create(ChangeAddressFragmentModule module, Provider<Fragment> fragmentProvider) {
    return new AddressSelectionListenerFactory(module, fragmentProvider);
  }
}
