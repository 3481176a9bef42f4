/*
 * Supplies NewUserApi. Each get() takes an aa from retrofitProvider and passes it to
 * MarketingBizModule.provideRecordApi.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.marketing.biz.api.NewUserApi;

import retrofit2.aa;

public final class RecordApiFactory implements Factory<NewUserApi> {
  private final MarketingBizModule module;

  private final Provider<aa> retrofitProvider;

  public RecordApiFactory(MarketingBizModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NewUserApi get() {
    // MarketingBizServiceImpl.fetchRecords reads this API through recordApiProvider on every call.
    return module.provideRecordApi(retrofitProvider.get());
  }

  public static Factory<NewUserApi> create(MarketingBizModule module,
      Provider<aa> retrofitProvider) {
    return new RecordApiFactory(module, retrofitProvider);
  }
}
