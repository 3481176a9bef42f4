/*
 * Dagger factory for UserService that passes each get() call to
 * DeliverAddressListModule.provideUserService and keeps no cache of its own.
 */
package me.ele.booking.ui.address;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ListUserServiceFactory implements Factory<UserService> {
  private final DeliverAddressListModule module;

  public ListUserServiceFactory(DeliverAddressListModule module) {
    // This null check runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return createUserService();
  }

  public static Factory<UserService> create(DeliverAddressListModule module) {
    return new ListUserServiceFactory(module);
  }

  public UserService createUserService() {
    return module.provideUserService();
  }
}
