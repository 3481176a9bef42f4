/*
 * Dagger factory for OrderRatingApi. Every get() goes through provide(), which feeds the
 * provider's retrofit2.aa to ApiModule.provideOrderRatingApi.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderRatingApi;
import retrofit2.Retrofit;

public final class OrderRatingApiFactory implements Factory<OrderRatingApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public OrderRatingApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public OrderRatingApi get() {
    return provide();
  }

  public OrderRatingApi provide() {
    // Because provider.get() is called each time, two get() calls may or may not yield the same
    // object, depending on the provider and the module.
    return module.provideOrderRatingApi(provider.get());
  }

  public static Factory<OrderRatingApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new OrderRatingApiFactory(module, provider);
  }
}
