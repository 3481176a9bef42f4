/*
 * Builds a DislikeApi on demand: each get() fetches a retrofit2.aa from the provider and passes it
 * to ShoppingModule.provideDislikeApi.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.DislikeApi;

public final class DislikeApiFactory implements Factory<DislikeApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public DislikeApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DislikeApi get() {
    // Nothing is cached here, so each call goes back to both the provider and the module.
    return module.provideDislikeApi(retrofitProvider.get());
  }

  public static Factory<DislikeApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new DislikeApiFactory(module, retrofitProvider);
  }
}
