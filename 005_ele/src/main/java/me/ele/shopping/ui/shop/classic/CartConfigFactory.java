/*
 * Supplies CartConfig by calling ShopActivityModule.provideCartConfig each time get runs; create
 * is a static shorthand for the constructor.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.CartConfig;

public final class CartConfigFactory implements Factory<CartConfig> {
  private final ShopActivityModule module;

  public CartConfigFactory(ShopActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CartConfig get() {  
    return module.provideCartConfig();
  }

  public static Factory<CartConfig> create(ShopActivityModule module) {  
    return new CartConfigFactory(module);
  }
}
