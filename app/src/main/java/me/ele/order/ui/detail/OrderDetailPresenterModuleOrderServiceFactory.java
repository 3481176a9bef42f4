/*
 * Factory that exposes OrderBizApi through OrderDetailPresenterModule.provideOrderService, and
 * each get() repeats the module call.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderDetailPresenterModuleOrderServiceFactory implements Factory<OrderBizApi> {
  private final OrderDetailPresenterModule module;

  public OrderDetailPresenterModuleOrderServiceFactory(OrderDetailPresenterModule module) {
    // A null module trips this check only when assertions are enabled. Otherwise get() throws
    // NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {
    return module.provideOrderService();
  }

  public static Factory<OrderBizApi> create(OrderDetailPresenterModule module) {
    return new OrderDetailPresenterModuleOrderServiceFactory(module);
  }
}
