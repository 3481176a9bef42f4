/*
 * Supplies the ShopOptionsMenuDelegate by calling ShopActivityModule.provideShopView, which finds
 * it on the locator's local side.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

public final class ShopViewFactory implements Factory<ShopOptionsMenuDelegate> {
  private final ShopActivityModule module;

  public ShopViewFactory(ShopActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopOptionsMenuDelegate get() {  
    // No caching happens here; each get asks the module again.
    return module.provideShopView();
  }

  public static Factory<ShopOptionsMenuDelegate> create(ShopActivityModule module) {  
    return new ShopViewFactory(module);
  }
}
