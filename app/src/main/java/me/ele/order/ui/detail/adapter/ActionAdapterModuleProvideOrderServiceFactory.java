/*
 * Dagger factory for OrderBizApi. Each get call delegates to
 * ActionAdapterModule.provideOrderService, so it returns whatever the module's registry lookup
 * gives. The module is checked for null only by an assert, which runs only when assertions are
 * enabled.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ActionAdapterModuleProvideOrderServiceFactory implements Factory<OrderBizApi> {

  private final ActionAdapterModule module;

  public ActionAdapterModuleProvideOrderServiceFactory(ActionAdapterModule module) {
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

  public static Factory<OrderBizApi> create(ActionAdapterModule module) {
    return new ActionAdapterModuleProvideOrderServiceFactory(module);
  }
}
