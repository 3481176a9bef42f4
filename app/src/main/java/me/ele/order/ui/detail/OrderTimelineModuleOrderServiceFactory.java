/*
 * Factory that supplies OrderBizApi by forwarding each get() to
 * OrderTimelineModule.provideOrderService.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderTimelineModuleOrderServiceFactory implements Factory<OrderBizApi> {
  private final OrderTimelineModule module;

  public OrderTimelineModuleOrderServiceFactory(OrderTimelineModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {
    // Nothing is stored here, so any reuse of the service depends on the module or its component.
    return module.provideOrderService();
  }

  public static Factory<OrderBizApi> create(OrderTimelineModule module) {
    return new OrderTimelineModuleOrderServiceFactory(module);
  }
}
