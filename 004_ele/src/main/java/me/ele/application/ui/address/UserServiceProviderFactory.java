/*
 * Dagger factory for UserService2 in the activity graph. Each get() calls
 * SearchAddressActivityModule.provideUserService, which uses the container's find, and keeps
 * nothing between calls.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class UserServiceProviderFactory implements Factory<UserService2> {
  private final SearchAddressActivityModule module;

  public UserServiceProviderFactory(SearchAddressActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return module.provideUserService();
  }

  public static Factory<UserService2> create(SearchAddressActivityModule module) {
    return new UserServiceProviderFactory(module);
  }
}
