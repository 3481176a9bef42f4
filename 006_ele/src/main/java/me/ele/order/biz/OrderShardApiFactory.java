/*
 * Dagger factory for OrderShardApi. provide() hands a retrofit2.aa from the provider to
 * ApiModule.provideOrderShardApi, and get() just forwards to it.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderShardApi;
import retrofit2.Retrofit;

public final class OrderShardApiFactory implements Factory<OrderShardApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  public OrderShardApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public OrderShardApi get() {
    return provide();
  }

  public OrderShardApi provide() {
    // A fresh provider.get() on each call means instance sharing is decided by the provider and
    // the module, not by this class.
    return module.provideOrderShardApi(provider.get());
  }

  public static Factory<OrderShardApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new OrderShardApiFactory(module, provider);
  }
}
