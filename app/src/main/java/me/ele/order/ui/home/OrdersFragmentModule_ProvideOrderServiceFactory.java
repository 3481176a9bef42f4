/*
 * Dagger factory that supplies OrderBizApi by delegating to the module; each get() calls
 * provideOrderService again, so this class caches nothing.
 */
package me.ele.order.ui.home;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrdersFragmentModule_ProvideOrderServiceFactory implements Factory<OrderBizApi> {
  private final OrdersFragmentModule module;

  public OrdersFragmentModule_ProvideOrderServiceFactory(OrdersFragmentModule module) {
    // This null check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {
    return module.provideOrderService();
  }

  public static Factory<OrderBizApi> create(OrdersFragmentModule module) {
    return new OrdersFragmentModule_ProvideOrderServiceFactory(module);
  }
}
