/*
 * Supplies UserService to the edit activity through DeliverAddressEditModule.provideUserService on
 * each get(). It is distinct from ListUserServiceFactory, which uses the list module.
 */
package me.ele.booking.ui.address;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
  private final DeliverAddressEditModule module;

  public UserServiceFactory(DeliverAddressEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return createUserService();
  }

  public static Factory<UserService> create(DeliverAddressEditModule module) {
    return new UserServiceFactory(module);
  }

  public UserService createUserService() {
    return module.provideUserService();
  }
}
