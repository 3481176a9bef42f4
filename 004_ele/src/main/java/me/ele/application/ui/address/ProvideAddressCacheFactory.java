/*
 * Factory supplying a UserService by calling the module's provideAccount on every get, with no
 * caching of its own; create is the static entry the component uses.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ProvideAddressCacheFactory implements Factory<UserService> {
  private final AddressModule module;

  public ProvideAddressCacheFactory(AddressModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideAccount();
  }

  public static Factory<UserService> create(AddressModule module) {
    return new ProvideAddressCacheFactory(module);
  }
}
