/*
 * Adapts a ServiceModule to Dagger's Factory interface, delegating get() and provideApiService()
 * to the module on every call and holding no state beyond that reference.
 */
package me.ele.order.ui.detail.map;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ServiceModuleFactory implements Factory<UserService> {
  private final ServiceModule module;

  public ServiceModuleFactory(ServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return provideApiService();
  }

  public UserService provideApiService() {
    return module.provideApiService();
  }

  /**
   * Returns the instance typed as Factory<UserService>.
   */
  public static Factory<UserService> create(ServiceModule module) {
    return new ServiceModuleFactory(module);
  }
}
