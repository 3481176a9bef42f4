/*
 * Provides a RestaurantCategoryApi on request by taking a retrofit2.aa from retrofitProvider and
 * passing it to ShoppingModule.provideRestaurantCategoryApi; create just calls the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.RestaurantCategoryApi;

public final class RestaurantCategoryApiFactory implements Factory<RestaurantCategoryApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public RestaurantCategoryApiFactory(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RestaurantCategoryApi get() {
    // The Provider is resolved here, at call time, so the retrofit2.aa need not exist when this
    // factory is built.
    return module.provideRestaurantCategoryApi(retrofitProvider.get());
  }

  public static Factory<RestaurantCategoryApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new RestaurantCategoryApiFactory(module, retrofitProvider);
  }
}
