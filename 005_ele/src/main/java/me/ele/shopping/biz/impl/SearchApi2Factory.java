/*
 * Makes SearchApi2 available for injection by calling ShoppingModule.provideSearchApi2 with the
 * retrofit2.aa that its provider returns.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.SearchApi2;

public final class SearchApi2Factory implements Factory<SearchApi2> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  /**
   * Takes a Provider, so the retrofit2.aa is obtained only when get() runs, not when the factory
   * is built; the asserts apply only with assertions enabled.
   */
  public SearchApi2Factory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchApi2 get() {
    return module.provideSearchApi2(retrofitProvider.get());
  }

  public static Factory<SearchApi2> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new SearchApi2Factory(module, retrofitProvider);
  }
}
