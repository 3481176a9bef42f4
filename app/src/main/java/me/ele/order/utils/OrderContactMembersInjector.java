/*
 * Fills OrderContactHelper's orderManager field from an OrderBizApi provider, with injectMembers
 * delegating to injectFields.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class OrderContactMembersInjector implements MembersInjector<OrderContactHelper> {
  private final Provider<OrderBizApi> managerProvider;

  @Override
  public void injectMembers(OrderContactHelper instance) {
    injectFields(instance);
  }

  public OrderContactMembersInjector(Provider<OrderBizApi> managerProvider) {
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public void injectFields(OrderContactHelper instance) {
    // Unlike the constructor's assert, this null check always runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on each injection, so every injection asks the module for a fresh
    // OrderBizApi lookup.
    instance.orderManager = managerProvider.get();
  }

  public static MembersInjector<OrderContactHelper> create(Provider<OrderBizApi> managerProvider) {
    return new OrderContactMembersInjector(managerProvider);
  }
}
