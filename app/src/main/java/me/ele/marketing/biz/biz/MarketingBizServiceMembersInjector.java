/*
 * Fills a MarketingBizServiceImpl's injected fields from eight providers passed in at
 * construction. Session and location are resolved once, at injection time, and stored as values.
 * The six API providers are stored as the providers themselves, so the service resolves each API
 * only when a request is made. create() is a static shortcut to the constructor with the same
 * argument order.
 */
package me.ele.marketing.biz.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.UserService;
import me.ele.marketing.biz.api.BatchApi;
import me.ele.marketing.biz.api.LaunchAdApi;
import me.ele.marketing.biz.api.NewUserApi;
import me.ele.marketing.biz.api.PopupApi;
import me.ele.marketing.biz.api.SoloGenerateApi;
import me.ele.marketing.biz.api.StartupHongbaoApi;

public final class MarketingBizServiceMembersInjector implements MembersInjector<MarketingBizServiceImpl> {
  private final Provider<UserService> sessionProvider;
  private final Provider<AddressService> locationProvider;
  private final Provider<LaunchAdApi> marketingApiProvider;
  private final Provider<BatchApi> batchApiProvider;
  private final Provider<StartupHongbaoApi> searchApiProvider;
  private final Provider<PopupApi> orderApiProvider;
  private final Provider<NewUserApi> recordApiProvider;
  private final Provider<SoloGenerateApi> cartApiProvider;

  /**
   * The asserts take effect only when the JVM runs with assertions enabled. Without them, a null
   * provider is accepted here and fails later, at injection or at first use.
   */
  public MarketingBizServiceMembersInjector(Provider<UserService> sessionProvider, Provider<AddressService> locationProvider, Provider<LaunchAdApi> marketingApiProvider, Provider<BatchApi> batchApiProvider, Provider<StartupHongbaoApi> searchApiProvider, Provider<PopupApi> orderApiProvider, Provider<NewUserApi> recordApiProvider, Provider<SoloGenerateApi> cartApiProvider) {
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert marketingApiProvider != null;
    this.marketingApiProvider = marketingApiProvider;
    assert batchApiProvider != null;
    this.batchApiProvider = batchApiProvider;
    assert searchApiProvider != null;
    this.searchApiProvider = searchApiProvider;
    assert orderApiProvider != null;
    this.orderApiProvider = orderApiProvider;
    assert recordApiProvider != null;
    this.recordApiProvider = recordApiProvider;
    assert cartApiProvider != null;
    this.cartApiProvider = cartApiProvider;
  }

  @Override
  public void injectMembers(MarketingBizServiceImpl marketingService) {
    // A null service is rejected before any provider is asked for a value.
    if (marketingService == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called here for session and location, so their values are fixed at injection. A
    // provider such as LocationFactory, which asks its module each time, only affects later
    // injections.
    marketingService.session = sessionProvider.get();
    marketingService.location = locationProvider.get();
    // The API providers are copied as they are, so API instances are obtained only when a service
    // method calls get().
    marketingService.marketingApiProvider = marketingApiProvider;
    marketingService.batchApiProvider = batchApiProvider;
    marketingService.searchApiProvider = searchApiProvider;
    marketingService.orderApiProvider = orderApiProvider;
    marketingService.recordApiProvider = recordApiProvider;
    marketingService.cartApiProvider = cartApiProvider;
  }

  public static MembersInjector<MarketingBizServiceImpl> create(
          Provider<UserService> sessionProvider,
          Provider<AddressService> locationProvider,
          Provider<LaunchAdApi> marketingApiProvider,
          Provider<BatchApi> batchApiProvider,
          Provider<StartupHongbaoApi> searchApiProvider,
          Provider<PopupApi> orderApiProvider,
          Provider<NewUserApi> recordApiProvider,
          Provider<SoloGenerateApi> cartApiProvider) {
    return new MarketingBizServiceMembersInjector(
            sessionProvider,
            locationProvider,
            marketingApiProvider,
            batchApiProvider,
            searchApiProvider,
            orderApiProvider,
            recordApiProvider,
            cartApiProvider
    );
  }
}
