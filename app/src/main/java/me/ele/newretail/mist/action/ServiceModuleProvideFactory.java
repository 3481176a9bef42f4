/*
 * Dagger factory that supplies AddressManager by delegating every get to
 * ServiceModule.provideAddressService, with no caching.
 */
package me.ele.newretail.mist.action;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceModuleProvideFactory implements Factory<AddressManager> {
  private final ServiceModule module;

  public ServiceModuleProvideFactory(ServiceModule module) {
    // The assert only runs when assertions are enabled, so a null module otherwise fails on the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressManager get() {  return createInstance();
  }

  public AddressManager createInstance() {
    return module.provideAddressService();
  }

  public static Factory<AddressManager> create(ServiceModule module) {  return new ServiceModuleProvideFactory(module);
  }
}
