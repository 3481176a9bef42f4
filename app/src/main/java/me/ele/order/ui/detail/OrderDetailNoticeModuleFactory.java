/*
 * Factory that hands out OrderBizApi by passing each get() to OrderDetailNoticeModule, so every
 * call does a fresh container lookup.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class OrderDetailNoticeModuleFactory implements Factory<OrderBizApi> {
  private final OrderDetailNoticeModule module;

  public OrderDetailNoticeModuleFactory(OrderDetailNoticeModule module) {
    // With assertions disabled, a null module is accepted here and get() then throws
    // NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {
    return module.provideOrderService();
  }

  public static Factory<OrderBizApi> create(OrderDetailNoticeModule module) {
    return new OrderDetailNoticeModuleFactory(module);
  }
}
