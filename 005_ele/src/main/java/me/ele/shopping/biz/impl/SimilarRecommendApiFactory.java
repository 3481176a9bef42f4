/*
 * Provides a SimilarRecommendApi, a type imported from the model package, by passing the
 * retrofit2.aa from retrofitProvider to ShoppingModule.provideSimilarRecommendApi.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.model.SimilarRecommendApi;

public final class SimilarRecommendApiFactory implements Factory<SimilarRecommendApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public SimilarRecommendApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SimilarRecommendApi get() {
    // The provider is consulted on every call, so each result depends on what it returns at that
    // moment.
    return module.provideSimilarRecommendApi(retrofitProvider.get());
  }

  public static Factory<SimilarRecommendApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new SimilarRecommendApiFactory(module, retrofitProvider);
  }
}
