/*
 * Produces a FilterBarApi for injection by feeding the provider's retrofit2.aa into
 * ShoppingModule.provideFilterBarApi; the static create method only calls the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.FilterBarApi;

public final class FilterBarApiFactory implements Factory<FilterBarApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public FilterBarApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    // The null checks done with assert are skipped unless assertions are enabled at run time.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FilterBarApi get() {
    return module.provideFilterBarApi(retrofitProvider.get());
  }

  public static Factory<FilterBarApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new FilterBarApiFactory(module, retrofitProvider);
  }
}
