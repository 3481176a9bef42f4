/*
 * Supplies ShopDataService by delegating every get to ShopActivityModule.provideShopBiz, which
 * finds it on the locator's global side.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopBizFactory implements Factory<ShopDataService> {
  private final ShopActivityModule module;

  public ShopBizFactory(ShopActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {  
    return module.provideShopBiz();
  }

  public static Factory<ShopDataService> create(ShopActivityModule module) {  
    return new ShopBizFactory(module);
  }
}
