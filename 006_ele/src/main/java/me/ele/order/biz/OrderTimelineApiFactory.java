/*
 * Builds OrderTimelineApi for Dagger. get() calls provide(), which asks the provider for a
 * retrofit2.aa and passes it to ApiModule.provideOrderTimelineApi.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderTimelineApi;
import retrofit2.Retrofit;

public final class OrderTimelineApiFactory implements Factory<OrderTimelineApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * The asserts guard against null only when assertions are enabled. A null module or provider
   * otherwise breaks the first provide() call.
   */
  public OrderTimelineApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public OrderTimelineApi get() {
    return provide();
  }

  public OrderTimelineApi provide() {
    return module.provideOrderTimelineApi(provider.get());
  }

  public static Factory<OrderTimelineApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new OrderTimelineApiFactory(module, provider);
  }
}
