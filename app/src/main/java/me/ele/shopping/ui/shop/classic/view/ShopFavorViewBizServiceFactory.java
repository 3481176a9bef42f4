/*
 * Supplies a ShopDataService to the dependency graph by forwarding each get call to
 * ShopFavorViewModule.provideBizService, so every request repeats the module's lookup rather than
 * caching a result.
 */
package me.ele.shopping.ui.shop.classic.view;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopFavorViewBizServiceFactory implements Factory<ShopDataService> {
  private final ShopFavorViewModule module;

  public ShopFavorViewBizServiceFactory(ShopFavorViewModule module) {  
    // This null check runs only when Java assertions are enabled; otherwise a null module fails on
    // the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {  
    return module.provideBizService();
  }

  public static Factory<ShopDataService> create(ShopFavorViewModule module) {  
    return new ShopFavorViewBizServiceFactory(module);
  }
}
