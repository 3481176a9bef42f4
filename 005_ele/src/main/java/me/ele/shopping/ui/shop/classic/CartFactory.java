/*
 * Supplies the CartService binding by delegating every get to ShopActivityModule.provideCart;
 * create only wraps the constructor.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.cart.CartService;

public final class CartFactory implements Factory<CartService> {
  private final ShopActivityModule module;

  public CartFactory(ShopActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CartService get() {  
    return module.provideCart();
  }

  public static Factory<CartService> create(ShopActivityModule module) {  
    return new CartFactory(module);
  }
}
