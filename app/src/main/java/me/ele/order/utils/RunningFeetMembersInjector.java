/*
 * Fills RunningFeetHelper's two injected fields, configService from a UserService provider and
 * orderService from an OrderBizApi provider.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class RunningFeetMembersInjector implements MembersInjector<RunningFeetHelper> {
  private final Provider<UserService> serviceProvider;

  private final Provider<OrderBizApi> managerProvider;

  @Override
  public void injectMembers(RunningFeetHelper instance) {
    injectFields(instance);
  }

  public RunningFeetMembersInjector(Provider<UserService> serviceProvider, Provider<OrderBizApi> managerProvider) {
    // Each assert only runs when assertions are enabled, so a null provider otherwise fails later,
    // in injectFields.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public void injectFields(RunningFeetHelper instance) {
    // A null helper always throws, even with assertions disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called on every injection, so each injection gets whatever the module returns
    // at that time.
    instance.configService = serviceProvider.get();
    instance.orderService = managerProvider.get();
  }

  public static MembersInjector<RunningFeetHelper> create(Provider<UserService> serviceProvider, Provider<OrderBizApi> managerProvider) {
    return new RunningFeetMembersInjector(serviceProvider, managerProvider);
  }
}
