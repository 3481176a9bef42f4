/*
 * Fills the four injected fields of a DynamicComponentsBizImpl from the Providers given at
 * construction. The user and location services are resolved at injection time. The two API
 * Providers are stored themselves, so the impl gets a ComponentApi or BizApi from them on every
 * fetch.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.dynamiccomponents.biz.api.BizApi;
import me.ele.shopping.dynamiccomponents.biz.api.ComponentApi;

@SuppressWarnings("all")
public final class DynamicComponentsBizMembersInjector implements MembersInjector<DynamicComponentsBizImpl> {
  private final Provider<UserService> userProvider;

  private final Provider<UserService2> locationProvider;

  private final Provider<ComponentApi> apiProvider;

  private final Provider<BizApi> simpleApiProvider;

  public DynamicComponentsBizMembersInjector(Provider<UserService> userProvider, Provider<UserService2> locationProvider, Provider<ComponentApi> apiProvider, Provider<BizApi> simpleApiProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null Provider is
    // stored and fails later.
    assert userProvider != null;
    this.userProvider = userProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert simpleApiProvider != null;
    this.simpleApiProvider = simpleApiProvider;
  }

  @Override
  public void injectMembers(DynamicComponentsBizImpl instance) {
    // Rejects a null target right away instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The services are read once here, so the impl keeps these instances until it is injected
    // again.
    instance.user = userProvider.get();
    instance.location = locationProvider.get();
    // The Provider is stored rather than called, so no API instance is created at injection time.
    instance.apiProvider = this.apiProvider;
    instance.simpleApiProvider = this.simpleApiProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<DynamicComponentsBizImpl> create(Provider<UserService> userProvider, Provider<UserService2> locationProvider, Provider<ComponentApi> apiProvider, Provider<BizApi> simpleApiProvider) {
    return new DynamicComponentsBizMembersInjector(userProvider, locationProvider, apiProvider, simpleApiProvider);
  }
}
