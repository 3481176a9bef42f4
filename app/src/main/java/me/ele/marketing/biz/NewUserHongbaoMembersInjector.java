/*
 * Sets NewUserHongbaoManager's marketingService field from a provider, as
 * NewUserHongbaoComponentImpl.inject calls for.
 */
package me.ele.marketing.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.marketing.biz.biz.MarketingBizService;

public final class NewUserHongbaoMembersInjector implements MembersInjector<NewUserHongbaoManager> {
  private final Provider<MarketingBizService> marketingServiceProvider;

  public NewUserHongbaoMembersInjector(Provider<MarketingBizService> marketingServiceProvider) {
    assert marketingServiceProvider != null;
    this.marketingServiceProvider = marketingServiceProvider;
  }

  @Override
  public void injectMembers(NewUserHongbaoManager instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The provider is asked again on each injection, so each instance gets what the module returns
    // at that moment.
    instance.marketingService = marketingServiceProvider.get();
  }

  public static MembersInjector<NewUserHongbaoManager> create(Provider<MarketingBizService> marketingServiceProvider) {  
    return new NewUserHongbaoMembersInjector(marketingServiceProvider);
  }
}
