/*
 * A Dagger factory for OrderBizApi backed by OrderTimelineDialogModule. Each get delegates to the
 * module's provideOrderManager, so the factory itself holds no instance.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderTimelineOrderManagerFactory implements Factory<OrderBizApi> {
  private final OrderTimelineDialogModule module;

  @Override
  public OrderBizApi get() {
    return provideInstance();
  }

  public OrderTimelineOrderManagerFactory(OrderTimelineDialogModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * No caching happens here; repeated calls return whatever the registry returns each time.
   */
  public OrderBizApi provideInstance() {
    return module.provideOrderManager();
  }

  public static Factory<OrderBizApi> create(OrderTimelineDialogModule module) {
    return new OrderTimelineOrderManagerFactory(module);
  }
}
