/*
 * Dagger factory for ShopDataService; get() and create() both defer to the module, so each call
 * repeats its registry lookup and nothing is cached here.
 */
package me.ele.shopping.route;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopServiceFactory implements Factory<ShopDataService> {
  private final RebuyRouteModule module;

  public ShopServiceFactory(RebuyRouteModule module) {
    // The module must be non-null; this assert only checks that when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {
    return create();
  }


  public ShopDataService create() {
    return module.provideShopService();
  }

  public static Factory<ShopDataService> create(RebuyRouteModule module) {
    return new ShopServiceFactory(module);
  }
}
