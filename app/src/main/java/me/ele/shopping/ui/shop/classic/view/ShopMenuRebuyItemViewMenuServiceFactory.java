/*
 * Supplies a UserService2 to the dependency graph by forwarding each get call to
 * ShopMenuRebuyItemViewModule.provideMenuService; the factory caches nothing.
 */
package me.ele.shopping.ui.shop.classic.view;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ShopMenuRebuyItemViewMenuServiceFactory implements Factory<UserService2> {
  private final ShopMenuRebuyItemViewModule module;

  public ShopMenuRebuyItemViewMenuServiceFactory(ShopMenuRebuyItemViewModule module) {  
    // Checked only with assertions enabled; a null module otherwise fails with an exception on the
    // first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {  
    return module.provideMenuService();
  }

  public static Factory<UserService2> create(ShopMenuRebuyItemViewModule module) {  
    return new ShopMenuRebuyItemViewMenuServiceFactory(module);
  }
}
