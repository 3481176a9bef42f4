/*
 * Exposes OrderModule2's provideOrderService as a Factory of OrderBizApi, forwarding every get()
 * to the module.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ShortNumberManagerFactory implements Factory<OrderBizApi> {
  private final OrderModule2 module;

  @Override
  public OrderBizApi get() {
    return provideManager();
  }

  public ShortNumberManagerFactory(OrderModule2 module) {
    // With assertions disabled, a null module is stored and fails on get().
    assert module != null;
    this.module = module;
  }

  public OrderBizApi provideManager() {
    return module.provideOrderService();
  }

  public static Factory<OrderBizApi> create(OrderModule2 module) {
    return new ShortNumberManagerFactory(module);
  }
}
