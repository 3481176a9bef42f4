/*
 * Supplies StartupHongbaoApi. Each get() takes an aa from retrofitProvider and passes it to
 * MarketingBizModule.provideSearchApi.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.marketing.biz.api.StartupHongbaoApi;

import retrofit2.aa;

public final class SearchApiFactory implements Factory<StartupHongbaoApi> {
  private final MarketingBizModule module;

  private final Provider<aa> retrofitProvider;

  public SearchApiFactory(MarketingBizModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StartupHongbaoApi get() {
    // MarketingBizServiceImpl.submitList reads this API through searchApiProvider each time it
    // sends contract numbers.
    return module.provideSearchApi(retrofitProvider.get());
  }

  public static Factory<StartupHongbaoApi> create(MarketingBizModule module,
      Provider<aa> retrofitProvider) {
    return new SearchApiFactory(module, retrofitProvider);
  }
}
