/*
 * Dagger factory that delegates each get() to CartModule.provideBizService() without caching, so
 * every request repeats the module's lookup.
 */
package me.ele.shopping.ui.cart;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopService;

public final class CartBizProvider implements Factory<ShopService> {
  private final CartModule module;

  public CartBizProvider(CartModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopService get() {
    return createBiz();
  }

  public ShopService createBiz() {
       return module.provideBizService();
  }

  public static Factory<ShopService> create(CartModule module) {
    return new CartBizProvider(module);
  }
}
