/*
 * MembersInjector that fills SplashService's splashRepository and locationService fields from two
 * providers, calling get once on each per injectMembers. ShoppingComponentImpl builds it through
 * create with factories over ShoppingModule.
 */
package me.ele.shopping;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.shopping.biz.ShopBizService;

public final class SplashServiceMembersInjector implements MembersInjector<SplashService> {
  private final Provider<ShopBizService> bizProvider;

  private final Provider<AddressService> serviceProvider;

  public SplashServiceMembersInjector(Provider<ShopBizService> bizProvider, Provider<AddressService> serviceProvider) {  
    // These null checks run only with assertions enabled, so without them a null provider fails
    // later inside injectMembers.
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(SplashService instance) {  
    // A null instance is rejected before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.splashRepository = bizProvider.get();
    instance.locationService = serviceProvider.get();
  }

  public static MembersInjector<SplashService> create(Provider<ShopBizService> bizProvider, Provider<AddressService> serviceProvider) {  
    return new SplashServiceMembersInjector(bizProvider, serviceProvider);
  }
}
