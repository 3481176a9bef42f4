/*
 * A Dagger factory whose get() calls OrderModule.provideOrderBiz() every time and keeps no result
 * of its own.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderModuleProvideOrderBizFactory implements Factory<OrderApi> {
  private final OrderModule module;

  public OrderModuleProvideOrderBizFactory(OrderModule module) {
    // This check runs only when assertions are enabled. Otherwise a null module fails later, in
    // provide().
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderApi get() {
    return provide();
  }

  public OrderApi provide() {
    return module.provideOrderBiz();
  }

  public static Factory<OrderApi> create(OrderModule module) {
    return new OrderModuleProvideOrderBizFactory(module);
  }
}
