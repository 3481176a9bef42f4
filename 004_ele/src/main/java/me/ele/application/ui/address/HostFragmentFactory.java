/*
 * A Dagger factory for Fragment. Each get delegates to the module's provideFragment, and this
 * class caches nothing.
 */
package me.ele.application.ui.address;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

public final class HostFragmentFactory implements Factory<Fragment> {
  private final ChangeAddressFragmentModule module;

  public HostFragmentFactory(ChangeAddressFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Fragment get() {
    return module.provideFragment();
  }

  public static Factory<Fragment> create(ChangeAddressFragmentModule module) {
    return new HostFragmentFactory(module);
  }
}
