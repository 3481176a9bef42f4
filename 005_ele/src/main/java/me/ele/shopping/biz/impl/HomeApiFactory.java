/*
 * Provides HomeApi for injection: get() asks retrofitProvider for a retrofit2.aa and returns what
 * ShoppingModule.provideHomeApi builds from it.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.HomeApi;

public final class HomeApiFactory implements Factory<HomeApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public HomeApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HomeApi get() {
    // The provider is queried on every call, not once at construction.
    return module.provideHomeApi(retrofitProvider.get());
  }

  public static Factory<HomeApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new HomeApiFactory(module, retrofitProvider);
  }
}
