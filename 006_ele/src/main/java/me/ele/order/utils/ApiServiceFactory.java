/*
 * Dagger factory for the order page entrance API. Each get() first pulls a retrofit2.aa from the
 * injected provider and then passes it to OrderModule.provideApi. Holding a provider rather than
 * an instance means that dependency is resolved again on every call, in that order.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.order.biz.api.OrderPageEntranceApi;

public final class ApiServiceFactory implements Factory<OrderPageEntranceApi> {
  private final OrderModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  @Override
  public OrderPageEntranceApi get() {
    return provideApi();
  }

  public ApiServiceFactory(OrderModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  public OrderPageEntranceApi provideApi() {
    return module.provideApi(retrofitProvider.get());
  }

  public static Factory<OrderPageEntranceApi> create(OrderModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }
}
