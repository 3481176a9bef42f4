/*
 * Supplies BatchApi on demand. Each get() first takes an aa from retrofitProvider, then passes it
 * to MarketingBizModule.provideBatchApi. Nothing is cached at this level.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.marketing.biz.api.BatchApi;

import retrofit2.aa;

public final class BatchApiFactory implements Factory<BatchApi> {
  private final MarketingBizModule module;

  private final Provider<aa> retrofitProvider;

  public BatchApiFactory(MarketingBizModule module, Provider<aa> retrofitProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument shows up later
    // as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BatchApi get() {
    return module.provideBatchApi(retrofitProvider.get());
  }

  public static Factory<BatchApi> create(MarketingBizModule module,
      Provider<aa> retrofitProvider) {
    return new BatchApiFactory(module, retrofitProvider);
  }
}
