/*
 * Dagger factory for LocationManager2. Each get delegates to UtilsModule.provideLocatorService and
 * caches nothing.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.service.location.LocationManager2;

public final class LocatorServiceFactory implements Factory<LocationManager2> {
  private final UtilsModule module;

  public LocatorServiceFactory(UtilsModule module) {  
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationManager2 get() {  
    return provideLocatorService();
  }

  public LocationManager2 provideLocatorService() {  
    return module.provideLocatorService();
  }

  public static Factory<LocationManager2> create(UtilsModule module) {  
    return new LocatorServiceFactory(module);
  }
}
