/*
 * Dagger factory that supplies OrderBizApi by passing each get call on to
 * OrderActionViewModule.provideOrderService, so every request repeats the module's registry
 * lookup; create is the static entry point.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderActionViewModuleProvideOrderServiceFactory implements Factory<OrderBizApi> {

  private final OrderActionViewModule module;

  public OrderActionViewModuleProvideOrderServiceFactory(OrderActionViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {
    return provideOrderService();
  }

  public OrderBizApi provideOrderService() {
    return this.module.provideOrderService();
  }

  public static Factory<OrderBizApi> create(OrderActionViewModule module) {
    return new OrderActionViewModuleProvideOrderServiceFactory(module);
  }
}
