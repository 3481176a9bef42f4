/*
 * Supplies a UserService to the dependency graph by forwarding each get call to
 * ShopFavorViewModule.provideFavorService; the factory itself holds no result.
 */
package me.ele.shopping.ui.shop.classic.view;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ShopFavorViewFavorServiceFactory implements Factory<UserService> {
  private final ShopFavorViewModule module;

  public ShopFavorViewFavorServiceFactory(ShopFavorViewModule module) {  
    // Checked only with assertions enabled; a null module otherwise surfaces as an exception on
    // the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {  
    return module.provideFavorService();
  }

  public static Factory<UserService> create(ShopFavorViewModule module) {  
    return new ShopFavorViewFavorServiceFactory(module);
  }
}
