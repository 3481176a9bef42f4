/*
 * Sets the presenter's orderService and accountService from two providers, each read once per
 * injection; there is no superclass injector, so only these two fields are filled.
 */
package me.ele.order.ui.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class OrderDetailPresenter_MembersInjector implements MembersInjector<OrderDetailPresenter> {
  private final Provider<OrderBizApi> orderService;
  private final Provider<UserService> accountService;

  public OrderDetailPresenter_MembersInjector(Provider<OrderBizApi> orderService, Provider<UserService> accountService) {
    // Assertions run only when enabled; otherwise a null provider fails during injectMembers.
    assert orderService != null;
    this.orderService = orderService;
    assert accountService != null;
    this.accountService = accountService;
  }

  @Override
  public void injectMembers(OrderDetailPresenter instance) {
    // A null presenter is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orderService = orderService.get();
    instance.accountService = accountService.get();
  }

  public static MembersInjector<OrderDetailPresenter> create(Provider<OrderBizApi> orderService, Provider<UserService> accountService) {  
      return new OrderDetailPresenter_MembersInjector(orderService, accountService);
  }
}
