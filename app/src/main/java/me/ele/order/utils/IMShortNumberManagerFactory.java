/*
 * Adapts IMShortNumberModule's provideManager to a Factory of OrderBizApi, forwarding every get()
 * to the module without caching the result.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class IMShortNumberManagerFactory implements Factory<OrderBizApi> {
  private final IMShortNumberModule module;

  @Override
  public OrderBizApi get() {
    return provideManager();
  }

  public IMShortNumberManagerFactory(IMShortNumberModule module) {
    // The null check only runs with assertions enabled.
    assert module != null;
    this.module = module;
  }

  public OrderBizApi provideManager() {
    return module.provideManager();
  }

  public static Factory<OrderBizApi> create(IMShortNumberModule module) {
    return new IMShortNumberManagerFactory(module);
  }
}
