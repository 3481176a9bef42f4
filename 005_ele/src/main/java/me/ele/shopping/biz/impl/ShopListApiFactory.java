/*
 * Supplies a ShopListApi by asking retrofitProvider for a retrofit2.aa and handing it to
 * ShoppingModule.provideShopListApi on each get().
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.shopping.biz.api.ShopListApi;

public final class ShopListApiFactory implements Factory<ShopListApi> {
  private final ShoppingModule module;

  private final Provider<retrofit2.aa> retrofitProvider;

  public ShopListApiFactory(ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    // These assert checks are skipped when assertions are disabled, leaving a null to fail later
    // in get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShopListApi get() {
    return module.provideShopListApi(retrofitProvider.get());
  }

  public static Factory<ShopListApi> create(
      ShoppingModule module, Provider<retrofit2.aa> retrofitProvider) {
    return new ShopListApiFactory(module, retrofitProvider);
  }
}
