/*
 * Supplies a ShopDataService to the dependency graph by forwarding each get call to
 * ShopHeaderCouponLayoutModule.provideBizService, so each request repeats the module's lookup
 * instead of reusing an earlier one.
 */
package me.ele.shopping.ui.shop.classic.view;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopHeaderCouponLayoutBizServiceFactory implements Factory<ShopDataService> {
  private final ShopHeaderCouponLayoutModule module;

  public ShopHeaderCouponLayoutBizServiceFactory(ShopHeaderCouponLayoutModule module) {  
    // The null check runs only with Java assertions enabled; otherwise a null module fails on the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {  
    return module.provideBizService();
  }

  public static Factory<ShopDataService> create(ShopHeaderCouponLayoutModule module) {  
    return new ShopHeaderCouponLayoutBizServiceFactory(module);
  }
}
