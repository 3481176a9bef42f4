/*
 * Supplies RefundCancellationApi to Dagger. get() calls provide(), which takes a retrofit2.aa from
 * the provider and hands it to ApiModule.provideRefundCancellationApi.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.RefundCancellationApi;
import retrofit2.Retrofit;

public final class RefundCancellationApiFactory implements Factory<RefundCancellationApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * Null module or provider is rejected only when assertions are enabled. With them off, the null
   * is kept and provide() fails with a NullPointerException.
   */
  public RefundCancellationApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public RefundCancellationApi get() {
    return provide();
  }

  public RefundCancellationApi provide() {
    return module.provideRefundCancellationApi(provider.get());
  }

  public static Factory<RefundCancellationApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new RefundCancellationApiFactory(module, provider);
  }
}
