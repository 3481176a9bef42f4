/*
 * Supplies an AddressManager to Dagger by delegating each get() to ServiceModule.provideService(),
 * mirroring CartServiceFactory for the address binding.
 */
package me.ele.newretail.mist;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceModuleFactory implements Factory<AddressManager> {
  private static final boolean $assertionsDisabled = !ServiceModuleFactory.class.desiredAssertionStatus();

  private final ServiceModule module;

  public ServiceModuleFactory(ServiceModule module) {
    // With assertions disabled a null module is accepted and only fails as a NullPointerException
    // at get().
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public AddressManager get() {
    return provideService();
  }

  public AddressManager provideService() {
    return module.provideService();
  }

  public static Factory<AddressManager> create(ServiceModule module) {
    return new ServiceModuleFactory(module);
  }
}
