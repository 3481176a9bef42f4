/*
 * Sets the service field of a LaunchAdServiceProxy from a MarketingBizService provider.
 */
package me.ele.marketing.biz.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchAdServiceMembersInjector implements MembersInjector<LaunchAdServiceProxy> {
  private final Provider<MarketingBizService> serviceProvider;

  public LaunchAdServiceMembersInjector(Provider<MarketingBizService> serviceProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(LaunchAdServiceProxy launchAdServiceProxy) {
    // A null proxy is rejected with NullPointerException before the provider is touched.
    if (launchAdServiceProxy == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection, so each proxy keeps the value returned at that
    // moment.
    launchAdServiceProxy.service = serviceProvider.get();
  }

  public static MembersInjector<LaunchAdServiceProxy> create(
      Provider<MarketingBizService> serviceProvider) {
    return new LaunchAdServiceMembersInjector(serviceProvider);
  }
}
