/*
 * Turns a retrofit2.aa from retrofitProvider into a RestaurantApi through
 * ShoppingModule.provideRestaurantApi each time get() is called; the static create method is
 * equivalent to the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.RestaurantApi;

public final class RestaurantApiFactory implements Factory<RestaurantApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  /**
   * Both arguments are required; the asserts check this only when assertions are on.
   */
  public RestaurantApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RestaurantApi get() {
    return module.provideRestaurantApi(retrofitProvider.get());
  }

  public static Factory<RestaurantApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new RestaurantApiFactory(module, retrofitProvider);
  }
}
