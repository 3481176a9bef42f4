/*
 * Dagger Factory that supplies UserService by passing every get() call on to the module it wraps;
 * create builds one such factory for a given module.
 */
package me.ele.newretail.emagex.lifecycle;

import dagger.internal.Factory;

import me.ele.UserService;

public final class EMagexBaseLifeCycle_DaggerModule_ProvideUserServiceFactory
    implements Factory<UserService> {
  private final EMagexBaseLifeCycle_DaggerModule module;

  public EMagexBaseLifeCycle_DaggerModule_ProvideUserServiceFactory(
      EMagexBaseLifeCycle_DaggerModule module) {
    this.module = module;
  }

  @Override
  public UserService get() {
    // Nothing is cached at this level, so whether repeated get() calls share one instance depends
    // on the module's provider.
    return module.provideUserService();
  }

  public static Factory<UserService> create(EMagexBaseLifeCycle_DaggerModule module) {
    return new EMagexBaseLifeCycle_DaggerModule_ProvideUserServiceFactory(module);
  }
}
