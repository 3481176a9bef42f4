/*
 * Dagger factory for AddressManager. Each get delegates to UtilsModule.provideLocationService and
 * caches nothing.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class LocationServiceFactory implements Factory<AddressManager> {
  private final UtilsModule module;

  public LocationServiceFactory(UtilsModule module) {  
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressManager get() {  
    return provideLocationService();
  }

  public AddressManager provideLocationService() {  
    return module.provideLocationService();
  }

  public static Factory<AddressManager> create(UtilsModule module) {  
    return new LocationServiceFactory(module);
  }
}
