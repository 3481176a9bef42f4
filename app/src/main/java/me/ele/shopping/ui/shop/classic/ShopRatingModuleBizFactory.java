/*
 * Adapts ShopRatingModule.provideShopBiz to Dagger's Factory interface. Each get() calls the
 * module again, and nothing is cached here.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopRatingModuleBizFactory implements Factory<ShopDataService> {
  private final ShopRatingModule module;

  public ShopRatingModuleBizFactory(ShopRatingModule module) {
    // Enforced only with assertions enabled. Otherwise a null module is kept and fails as a
    // NullPointerException inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {
    return module.provideShopBiz();
  }

  public static Factory<ShopDataService> create(ShopRatingModule module) {
    return new ShopRatingModuleBizFactory(module);
  }
}
