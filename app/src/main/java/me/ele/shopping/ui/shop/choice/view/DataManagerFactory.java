/*
 * Dagger factory that yields UserService2: each get() calls the held module's provideDataManager
 * again, with no caching in this class.
 */
package me.ele.shopping.ui.shop.choice.view;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class DataManagerFactory implements Factory<UserService2> {
  private final ShopMenuRebuyItemModule module;

  public DataManagerFactory(ShopMenuRebuyItemModule module) {  
    // This null check runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {  
    return module.provideDataManager();
  }

  public static Factory<UserService2> create(ShopMenuRebuyItemModule module) {  
    return new DataManagerFactory(module);
  }
}
