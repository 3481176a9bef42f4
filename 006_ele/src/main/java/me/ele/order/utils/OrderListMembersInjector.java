/*
 * Members injector for OrderListLoader. It stores the API provider itself, so the loader gets an
 * OrderPageEntranceApi per request, but it resolves the account service once, at injection time.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.order.biz.api.OrderPageEntranceApi;

public final class OrderListMembersInjector implements MembersInjector<OrderListLoader> {
  private final Provider<OrderPageEntranceApi> apiProvider;

  private final Provider<UserService2> accountProvider;

  @Override
  public void injectMembers(OrderListLoader instance) {
    injectFields(instance);
  }

  public OrderListMembersInjector(Provider<OrderPageEntranceApi> apiProvider,
      Provider<UserService2> accountProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
  }

  public void injectFields(OrderListLoader instance) {
    // A null target fails with NullPointerException; the constructor's provider checks are
    // asserts, active only when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiProvider = apiProvider;
    instance.accountManager = accountProvider.get();
  }

  public static MembersInjector<OrderListLoader> create(Provider<OrderPageEntranceApi> apiProvider,
      Provider<UserService2> accountProvider) {
    return new OrderListMembersInjector(apiProvider, accountProvider);
  }
}
