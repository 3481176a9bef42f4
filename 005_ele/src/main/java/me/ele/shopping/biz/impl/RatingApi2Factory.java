/*
 * Feeds the retrofit2.aa from its provider into ShoppingModule.provideRatingApi2 to produce a
 * RatingApi2 on request; create is a static wrapper over the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.RatingApi2;

public final class RatingApi2Factory implements Factory<RatingApi2> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public RatingApi2Factory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    // These asserts have no effect unless assertions are enabled, so a null would fail only once
    // get() runs.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RatingApi2 get() {
    return module.provideRatingApi2(retrofitProvider.get());
  }

  public static Factory<RatingApi2> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new RatingApi2Factory(module, retrofitProvider);
  }
}
