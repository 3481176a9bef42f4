/*
 * Dagger factory for UserService2 in the fragment graph. Each get() calls
 * SearchAddressFragmentModule.provideUserService, which looks the service up with find, and keeps
 * no value between calls.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class FragmentUserServiceProviderFactory implements Factory<UserService2> {
  private final SearchAddressFragmentModule module;

  public FragmentUserServiceProviderFactory(SearchAddressFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return module.provideUserService();
  }

  public static Factory<UserService2> create(SearchAddressFragmentModule module) {
    return new FragmentUserServiceProviderFactory(module);
  }
}
