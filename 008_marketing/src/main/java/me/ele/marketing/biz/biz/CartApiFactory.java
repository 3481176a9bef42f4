/*
 * Supplies SoloGenerateApi. Each get() takes an aa from retrofitProvider and hands it to
 * MarketingBizModule.provideCartApi, with no caching here.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.marketing.biz.api.SoloGenerateApi;

import retrofit2.aa;

public final class CartApiFactory implements Factory<SoloGenerateApi> {
  private final MarketingBizModule module;

  private final Provider<aa> retrofitProvider;

  public CartApiFactory(MarketingBizModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SoloGenerateApi get() {
    // The result reaches MarketingBizServiceImpl through cartApiProvider, which queryModels reads
    // on every call.
    return module.provideCartApi(retrofitProvider.get());
  }

  public static Factory<SoloGenerateApi> create(MarketingBizModule module,
      Provider<aa> retrofitProvider) {
    return new CartApiFactory(module, retrofitProvider);
  }
}
