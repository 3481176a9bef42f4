/*
 * Supplies LaunchAdApi. Each get() takes an aa from retrofitProvider and passes it to
 * MarketingBizModule.provideMarketingApi.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.marketing.biz.api.LaunchAdApi;

import retrofit2.aa;

public final class MarketingApiFactory implements Factory<LaunchAdApi> {
  private final MarketingBizModule module;

  private final Provider<aa> retrofitProvider;

  public MarketingApiFactory(MarketingBizModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LaunchAdApi get() {
    // MarketingBizServiceImpl.fetch gets this API through marketingApiProvider each time it loads
    // a splash ad.
    return module.provideMarketingApi(retrofitProvider.get());
  }

  public static Factory<LaunchAdApi> create(MarketingBizModule module,
      Provider<aa> retrofitProvider) {
    return new MarketingApiFactory(module, retrofitProvider);
  }
}
