/*
 * Supplies UserService2 to the edit activity by calling
 * DeliverAddressEditModule.provideUserService2 on each get(). Nothing is cached, so every
 * injection makes a new module lookup.
 */
package me.ele.booking.ui.address;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class UserService2Factory implements Factory<UserService2> {
  private final DeliverAddressEditModule module;

  public UserService2Factory(DeliverAddressEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return createUserService2();
  }

  public static Factory<UserService2> create(DeliverAddressEditModule module) {
    return new UserService2Factory(module);
  }

  public UserService2 createUserService2() {
    return module.provideUserService2();
  }
}
