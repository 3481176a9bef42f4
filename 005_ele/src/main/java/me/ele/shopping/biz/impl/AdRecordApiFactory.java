/*
 * Supplies an AdRecordApi by passing the retrofit2.aa from its provider to
 * ShoppingModule.provideAdRecordApi; create is a static shorthand for the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.AdRecordApi;

public final class AdRecordApiFactory implements Factory<AdRecordApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public AdRecordApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null argument is
    // accepted here and fails later in get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdRecordApi get() {
    return module.provideAdRecordApi(retrofitProvider.get());
  }

  public static Factory<AdRecordApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new AdRecordApiFactory(module, retrofitProvider);
  }
}
