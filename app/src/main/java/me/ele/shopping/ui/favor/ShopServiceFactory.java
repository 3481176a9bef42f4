/*
 * Dagger factory that supplies the shop data service: each get call goes through to the wrapped
 * module's provider, which repeats the locator lookup.
 */
package me.ele.shopping.ui.favor;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopServiceFactory implements Factory<ShopDataService> {
  private final FavoredActivityModule module;

  @Override
  public ShopDataService get() {
    return provideShopService();
  }

  public ShopServiceFactory(FavoredActivityModule module) {  
    // This check runs only with assertions enabled; otherwise a null module fails on the first
    // get.
    assert module != null;
    this.module = module;
  }

  public ShopDataService provideShopService() {  
    return module.provideShopService();
  }

  public static Factory<ShopDataService> create(FavoredActivityModule module) {  
    return new ShopServiceFactory(module);
  }
}
