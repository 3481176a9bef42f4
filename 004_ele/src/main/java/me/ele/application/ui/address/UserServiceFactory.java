/*
 * A Dagger factory for UserService. Each get calls the module's provideChangeService, and this
 * class keeps no instance.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
  private final ChangeAddressFragmentModule module;

  public UserServiceFactory(ChangeAddressFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideChangeService();
  }

  public static Factory<UserService> create(ChangeAddressFragmentModule module) {
    return new UserServiceFactory(module);
  }
}
