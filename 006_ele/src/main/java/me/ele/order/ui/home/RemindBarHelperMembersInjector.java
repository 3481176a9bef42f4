/*
 * Dagger members injector for RemindBarHelper that sets only orderService, asking the provider
 * once per injection. Unlike the other injectors here, it has no supertype injector to run first.
 */
package me.ele.order.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class RemindBarHelperMembersInjector implements MembersInjector<RemindBarHelper> {
  private final Provider<OrderBizApi> orderBizProvider;

  public void injectMembers(RemindBarHelper instance) {
    injectHelper(instance);
  }

  public RemindBarHelperMembersInjector(Provider<OrderBizApi> provider) {
    assert (provider != null);
    this.orderBizProvider = provider;
  }

  public void injectHelper(RemindBarHelper helper) {
      // A null helper fails with NullPointerException instead of being skipped.
      if (helper == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      } else {
          helper.orderService = (OrderBizApi) this.orderBizProvider.get();
      }
  }

  public static MembersInjector<RemindBarHelper> create(Provider<OrderBizApi> provider) {
    return new RemindBarHelperMembersInjector(provider);
  }
}
