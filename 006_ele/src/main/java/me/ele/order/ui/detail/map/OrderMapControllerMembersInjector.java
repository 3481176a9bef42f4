/*
 * Members injector that sets OrderMapController.bizService, asking the provider afresh on each
 * injectMembers call.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class OrderMapControllerMembersInjector implements MembersInjector<OrderMapController> {
  private final Provider<OrderBizApi> bizProvider;

  public OrderMapControllerMembersInjector(Provider<OrderBizApi> bizProvider) {  
    assert bizProvider != null;
    this.bizProvider = bizProvider;
  }

  @Override
  public void injectMembers(OrderMapController instance) {
    // A null target throws NullPointerException before the provider is asked, so no service is
    // created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bizService = bizProvider.get();
  }

  public static MembersInjector<OrderMapController> create(Provider<OrderBizApi> bizProvider) {  
    return new OrderMapControllerMembersInjector(bizProvider);
  }
}
