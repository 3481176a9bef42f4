/*
 * Dagger factory that hands out AddressManager instances by passing each get call on to the module
 * it was built with.
 */
package me.ele.newretail.gate.activity;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class AddressServiceFactory implements Factory<AddressManager> {
  private final AddressActivityModule module;

  public AddressServiceFactory(AddressActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressManager get() {
    // Nothing is cached here: each get asks the module again, so whether callers share an instance
    // depends on the module.
    return provideService();
  }

  public AddressManager provideService() {
    return module.provideAddressService();
  }

  public static Factory<AddressManager> create(AddressActivityModule module) {
    return new AddressServiceFactory(module);
  }
}
