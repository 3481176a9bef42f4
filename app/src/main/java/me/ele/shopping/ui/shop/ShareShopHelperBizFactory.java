/*
 * Dagger factory for ShareShopHelper's ShopDataService: get forwards to provide, which asks
 * ShareShopHelperModule's provideShopBiz on every call rather than keeping a result.
 */
package me.ele.shopping.ui.shop;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShareShopHelperBizFactory implements Factory<ShopDataService> {
  private final ShareShopHelperModule module;

  @Override
  public ShopDataService get() {
    return provide();
  }

  public ShareShopHelperBizFactory(ShareShopHelperModule module) {
    // Checked only with JVM assertions enabled.
    assert module != null;
    this.module = module;
  }

  public ShopDataService provide() {
    return module.provideShopBiz();
  }

  public static Factory<ShopDataService> create(ShareShopHelperModule module) {
    return new ShareShopHelperBizFactory(module);
  }
}
