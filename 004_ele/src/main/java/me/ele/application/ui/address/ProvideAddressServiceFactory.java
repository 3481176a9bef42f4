/*
 * Factory supplying a UserService2 by calling the module's provideSessionState on each get; the
 * component injects its result into the activity's addressService field.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ProvideAddressServiceFactory implements Factory<UserService2> {
  private final AddressModule module;

  public ProvideAddressServiceFactory(AddressModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return module.provideSessionState();
  }

  public static Factory<UserService2> create(AddressModule module) {
    return new ProvideAddressServiceFactory(module);
  }
}
