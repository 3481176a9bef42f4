/*
 * Dagger factory that yields an AddressService from its stored DiscoveryFragmentModule's
 * provideService on every get(); create wraps the constructor.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class ModuleServiceFactory implements Factory<AddressService> {
  private final DiscoveryFragmentModule module;

  public ModuleServiceFactory(DiscoveryFragmentModule module) {
    // This check runs only when assertions are enabled, so otherwise a null module is stored and
    // fails later in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressService get() {
    return module.provideService();
  }

  public static Factory<AddressService> create(DiscoveryFragmentModule module) {
    return new ModuleServiceFactory(module);
  }
}
