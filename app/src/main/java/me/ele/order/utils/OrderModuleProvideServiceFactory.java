/*
 * A Dagger factory that returns module.provideService() from each get(). Any sharing of
 * ConfigStore depends on the container's singleton, not on this factory.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class OrderModuleProvideServiceFactory implements Factory<ConfigStore> {
  private final OrderModule module;

  public OrderModuleProvideServiceFactory(OrderModule module) {
    // This runs only when assertions are enabled. Otherwise a null module surfaces as a failure in
    // provide().
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigStore get() {
    return provide();
  }

  public ConfigStore provide() {
    return module.provideService();
  }

  public static Factory<ConfigStore> create(OrderModule module) {
    return new OrderModuleProvideServiceFactory(module);
  }
}
