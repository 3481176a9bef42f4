/*
 * Supplies RatingsApi instances by passing the provider's retrofit2.aa to
 * ShoppingModule.provideRatingsApi.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.RatingsApi;

public final class RatingsApiFactory implements Factory<RatingsApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public RatingsApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RatingsApi get() {
    // Whether callers share one RatingsApi depends on the module and the provider, since nothing
    // is stored here between calls.
    return module.provideRatingsApi(retrofitProvider.get());
  }

  public static Factory<RatingsApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new RatingsApiFactory(module, retrofitProvider);
  }
}
