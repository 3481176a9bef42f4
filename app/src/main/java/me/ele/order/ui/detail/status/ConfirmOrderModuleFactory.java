/*
 * Dagger factory that hands out OrderBizApi by calling ConfirmOrderModule.provideOrderService on
 * every get, with no caching of its own.
 */
package me.ele.order.ui.detail.status;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class ConfirmOrderModuleFactory implements Factory<OrderBizApi> {
  private final ConfirmOrderModule module;

  public ConfirmOrderModuleFactory(ConfirmOrderModule module) {
    // This null check runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {
    return module.provideOrderService();
  }

  public static Factory<OrderBizApi> create(ConfirmOrderModule module) {
    return new ConfirmOrderModuleFactory(module);
  }
}
