/*
 * Dagger factory for OrderListApi. provide() passes the provider's retrofit2.aa to
 * ApiModule.provideOrderListApi, and get() delegates to provide().
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderListApi;
import retrofit2.Retrofit;

public final class OrderListApiFactory implements Factory<OrderListApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public OrderListApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public OrderListApi get() {
    return provide();
  }

  public OrderListApi provide() {
    return module.provideOrderListApi(provider.get());
  }

  /**
   * Equivalent to calling the constructor. It returns the Factory interface type, so callers
   * depend only on get().
   */
  public static Factory<OrderListApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new OrderListApiFactory(module, provider);
  }
}
