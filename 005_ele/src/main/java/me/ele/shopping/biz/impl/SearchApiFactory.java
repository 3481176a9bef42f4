/*
 * Returns a SearchApi from ShoppingModule.provideSearchApi, built from the retrofit2.aa that the
 * provider yields at call time.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.SearchApi;

public final class SearchApiFactory implements Factory<SearchApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public SearchApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchApi get() {
    return module.provideSearchApi(retrofitProvider.get());
  }

  /**
   * A static entry point identical to calling the constructor, typed as the Factory interface.
   */
  public static Factory<SearchApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new SearchApiFactory(module, retrofitProvider);
  }
}
