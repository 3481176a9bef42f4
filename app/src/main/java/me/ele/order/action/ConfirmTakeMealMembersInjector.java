/*
 * Sets ConfirmTakeMealAction.orderApi from a provider; DaggerConfirmTakeMealComponent creates it
 * through create and calls injectMembers from inject.
 */
package me.ele.order.action;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class ConfirmTakeMealMembersInjector implements MembersInjector<ConfirmTakeMealAction> {
  private final Provider<OrderApi> orderServiceProvider;

  public ConfirmTakeMealMembersInjector(Provider<OrderApi> orderServiceProvider) {
    assert orderServiceProvider != null;
    this.orderServiceProvider = orderServiceProvider;
  }

  @Override
  public void injectMembers(ConfirmTakeMealAction instance) {
    // A null instance throws at once instead of silently leaving the field unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so each action gets whatever it returns at that
    // moment.
    instance.orderApi = orderServiceProvider.get();
  }

  public static MembersInjector<ConfirmTakeMealAction> create(
      Provider<OrderApi> orderServiceProvider) {
    return new ConfirmTakeMealMembersInjector(orderServiceProvider);  }
}
