/*
 * Adapts ClassicShopModule.provideCartService to the Factory interface. Each get() call goes
 * straight to the module and the registry, and this class stores no result.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.CartService;

public final class ClassicShopModuleCartServiceFactory implements Factory<CartService> {
  private final ClassicShopModule module;

  public ClassicShopModuleCartServiceFactory(ClassicShopModule module) {
    // This is enforced only with assertions enabled. Without them, a null module surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public CartService get() {
    return module.provideCartService();
  }

  public static Factory<CartService> create(ClassicShopModule module) {
    return new ClassicShopModuleCartServiceFactory(module);
  }
}
