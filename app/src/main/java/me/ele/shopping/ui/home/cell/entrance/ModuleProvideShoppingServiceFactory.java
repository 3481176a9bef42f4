/*
 * Dagger factory that yields ShopDataService by handing each get() call to the wrapped
 * BoomCheapFoodModule's provider method.
 */
package me.ele.shopping.ui.home.cell.entrance;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ModuleProvideShoppingServiceFactory implements Factory<ShopDataService> {
  private final BoomCheapFoodModule module;

  public ModuleProvideShoppingServiceFactory(BoomCheapFoodModule module) {  
    // The assert runs only when assertions are enabled, so otherwise a null module fails later, at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {  
    return provideShoppingService();
  }

  public static Factory<ShopDataService> create(BoomCheapFoodModule module) {  
    return new ModuleProvideShoppingServiceFactory(module);
  }

  public ShopDataService provideShoppingService() {
    return module.provideShoppingService();
  }
}
