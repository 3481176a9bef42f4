/*
 * Creates a FootprintApi each time get() is called, using a retrofit2.aa taken from
 * retrofitProvider and ShoppingModule.provideFootprintApi.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.FootprintApi;

public final class FootprintApiFactory implements Factory<FootprintApi> {
  private final ShoppingModule module;

  /**
   * Kept as a Provider rather than an instance, so no retrofit2.aa is fetched until get() runs.
   */
  private final Provider<retrofit2.aa> retrofitProvider;

  public FootprintApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FootprintApi get() {
    return module.provideFootprintApi(retrofitProvider.get());
  }

  public static Factory<FootprintApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new FootprintApiFactory(module, retrofitProvider);
  }
}
