/*
 * Exposes OrderModule2's provideConfigService as a Factory of UserService, with each get()
 * forwarding to the module.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.UserService;

public final class RunningFeetServiceFactory implements Factory<UserService> {
  private final OrderModule2 module;

  @Override
  public UserService get() {
    return provideService();
  }

  public RunningFeetServiceFactory(OrderModule2 module) {
    // The null check only runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  public UserService provideService() {
    return module.provideConfigService();
  }

  public static Factory<UserService> create(OrderModule2 module) {
    return new RunningFeetServiceFactory(module);
  }
}
