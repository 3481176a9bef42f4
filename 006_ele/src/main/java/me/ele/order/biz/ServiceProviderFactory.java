/*
 * Supplies UserService to Dagger by returning ApiModule.provideUserService() from get(). With no
 * provider field, its only dependency is the module.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ServiceProviderFactory implements Factory<UserService> {
  private final ApiModule module;

  public ServiceProviderFactory(ApiModule module) {
    // This check runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return provide();
  }

  public UserService provide() {
    return module.provideUserService();
  }

  public static Factory<UserService> create(ApiModule module) {
    return new ServiceProviderFactory(module);
  }
}
