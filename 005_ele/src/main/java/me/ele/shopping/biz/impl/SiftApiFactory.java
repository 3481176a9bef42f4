/*
 * Builds a SiftApi on each get() from the provider's retrofit2.aa via
 * ShoppingModule.provideSiftApi; create only wraps the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.SiftApi;

public final class SiftApiFactory implements Factory<SiftApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public SiftApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SiftApi get() {
    // No result is kept, so repeated calls go back to the module each time.
    return module.provideSiftApi(retrofitProvider.get());
  }

  public static Factory<SiftApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new SiftApiFactory(module, retrofitProvider);
  }
}
