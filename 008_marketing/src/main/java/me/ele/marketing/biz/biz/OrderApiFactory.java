/*
 * Supplies PopupApi. Each get() takes an aa from retrofitProvider and passes it to
 * MarketingBizModule.provideOrderApi.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.marketing.biz.api.PopupApi;

import retrofit2.aa;

public final class OrderApiFactory implements Factory<PopupApi> {
  private final MarketingBizModule module;

  private final Provider<aa> retrofitProvider;

  public OrderApiFactory(MarketingBizModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PopupApi get() {
    // MarketingBizServiceImpl.reportAction reads this API through orderApiProvider on every call.
    return module.provideOrderApi(retrofitProvider.get());
  }

  public static Factory<PopupApi> create(MarketingBizModule module,
      Provider<aa> retrofitProvider) {
    return new OrderApiFactory(module, retrofitProvider);
  }
}
