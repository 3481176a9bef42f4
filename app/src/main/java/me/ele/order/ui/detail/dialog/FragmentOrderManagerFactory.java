/*
 * A Dagger factory for OrderBizApi that forwards every get to
 * ReplyRemindModule.provideOrderManager, which looks the service up in the registry each time
 * rather than caching it here.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class FragmentOrderManagerFactory implements Factory<OrderBizApi> {
  private final ReplyRemindModule module;

  @Override
  public OrderBizApi get() {
    return provideInstance();
  }

  public FragmentOrderManagerFactory(ReplyRemindModule module) {
    assert module != null;
    this.module = module;
  }

  public OrderBizApi provideInstance() {
    return module.provideOrderManager();
  }

  public static Factory<OrderBizApi> create(ReplyRemindModule module) {
    return new FragmentOrderManagerFactory(module);
  }
}
