/*
 * Supplies OrderRemindingApi to Dagger by passing the retrofit2.aa from its provider into
 * ApiModule.provideOrderRemindingApi. get() delegates to provide(), and create() wraps the
 * constructor.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderRemindingApi;
import retrofit2.Retrofit;

public final class OrderRemindingApiFactory implements Factory<OrderRemindingApi> {
  private final ApiModule module;
  private final Provider<retrofit2.aa> provider;

  /**
   * Non-null is required for both arguments, but the asserts check it only when assertions are
   * enabled. Otherwise the failure appears later as a NullPointerException in provide().
   */
  public OrderRemindingApiFactory(ApiModule module, Provider<retrofit2.aa> provider) {
    assert module != null;
    this.module = module;
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public OrderRemindingApi get() {
    return provide();
  }

  public OrderRemindingApi provide() {
    return module.provideOrderRemindingApi(provider.get());
  }

  public static Factory<OrderRemindingApi> create(ApiModule module, Provider<retrofit2.aa> provider) {
    return new OrderRemindingApiFactory(module, provider);
  }
}
