/*
 * Fills the two @Inject fields of an OrderActionAdapter by calling get on one provider per field,
 * so each injection asks both providers afresh; create is the static way to obtain one.
 */
package me.ele.order.ui.detail.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;

public final class ActionAdapterMembersInjector implements MembersInjector<OrderActionAdapter> {

  private final Provider<OrderBizApi> orderServiceProvider;

  private final Provider<UserService2> userManagerProvider;

  public ActionAdapterMembersInjector(
      Provider<OrderBizApi> orderServiceProvider,
      Provider<UserService2> userManagerProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later, when injectFields calls get on it.
    assert orderServiceProvider != null;
    this.orderServiceProvider = orderServiceProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public void injectMembers(OrderActionAdapter instance) {
    injectFields(instance);
  }

  public void injectFields(OrderActionAdapter instance) {
    // A null target is rejected with NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.orderService = this.orderServiceProvider.get();
    instance.userManager = this.userManagerProvider.get();
  }

  public static MembersInjector<OrderActionAdapter> create(
      Provider<OrderBizApi> orderServiceProvider,
      Provider<UserService2> userManagerProvider) {
    return new ActionAdapterMembersInjector(orderServiceProvider, userManagerProvider);
  }
}
