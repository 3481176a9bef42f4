/*
 * Dagger factory that yields ShopDataService: each get() calls the held module's
 * provideShopService again, with no caching in this class.
 */
package me.ele.shopping.ui.shop.choice.view;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopServiceFactory implements Factory<ShopDataService> {
  private final ShopMenuRebuyItemModule module;

  public ShopServiceFactory(ShopMenuRebuyItemModule module) {  
    // This check runs only with assertions enabled; otherwise a null module fails later, in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {  
    return module.provideShopService();
  }

  public static Factory<ShopDataService> create(ShopMenuRebuyItemModule module) {  
    return new ShopServiceFactory(module);
  }
}
