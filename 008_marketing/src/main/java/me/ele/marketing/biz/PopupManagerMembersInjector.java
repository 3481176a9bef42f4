/*
 * Generated injector that fills PopupManager's marketingService and userService from two
 * providers. It writes the protected fields directly, which the shared package allows.
 */
package me.ele.marketing.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.marketing.biz.biz.MarketingBizService;

public final class PopupManagerMembersInjector implements MembersInjector<PopupManager> {
  private final Provider<MarketingBizService> marketingServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public PopupManagerMembersInjector(Provider<MarketingBizService> marketingServiceProvider, Provider<UserService> userServiceProvider) {
    assert marketingServiceProvider != null;
    this.marketingServiceProvider = marketingServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public void injectMembers(PopupManager instance) {
    // A null target fails before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // Each call fetches fresh values. If the user provider yields null, PopupManager.start later
    // detects it through hasUserService and stops.
    instance.marketingService = marketingServiceProvider.get();
    instance.userService = userServiceProvider.get();
  }

  public static MembersInjector<PopupManager> create(Provider<MarketingBizService> marketingServiceProvider, Provider<UserService> userServiceProvider) {  
    return new PopupManagerMembersInjector(marketingServiceProvider, userServiceProvider);
  }
}
