/*
 * Builds OrderPromotionApi for Dagger from the retrofit2.aa its provider yields, through
 * ApiModule.provideOrderPromotionApi. get() simply returns provide().
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderPromotionApi;
import retrofit2.Retrofit;

public final class OrderPromotionApiFactory implements Factory<OrderPromotionApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * The asserts catch a null module or provider only when assertions are enabled. With them off,
   * the null is stored and provide() throws a NullPointerException.
   */
  public OrderPromotionApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public OrderPromotionApi get() {
    return provide();
  }

  public OrderPromotionApi provide() {
    return module.provideOrderPromotionApi(provider.get());
  }

  public static Factory<OrderPromotionApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new OrderPromotionApiFactory(module, provider);
  }
}
