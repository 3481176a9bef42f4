/*
 * Dagger factory that yields the CartActivityHandler by delegating each get to
 * AccountModule.provideShoppingService; whether callers share one handler depends on that method.
 */
package me.ele.account.utils;

import dagger.internal.Factory;

import me.ele.service.shopping.CartActivityHandler;

public final class ShoppingServiceFactory implements Factory<CartActivityHandler> {
  private final AccountModule module;

  public ShoppingServiceFactory(AccountModule module) {  
    // The assert only runs when assertions are enabled; otherwise a null module surfaces later, at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public CartActivityHandler get() {  
    return provideShoppingService();
  }

  public static Factory<CartActivityHandler> create(AccountModule module) {  
    return new ShoppingServiceFactory(module);
  }

  public CartActivityHandler provideShoppingService() {  
    return module.provideShoppingService();
  }
}
