/*
 * Adapts ClassicShopModule.provideShopBiz to Dagger's Factory interface. Each get() calls the
 * module again, and this class keeps no cached instance.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ClassicShopModuleBizFactory implements Factory<ShopDataService> {
  private final ClassicShopModule module;

  public ClassicShopModuleBizFactory(ClassicShopModule module) {
    // This check runs only when JVM assertions are enabled. Otherwise a null module is stored and
    // fails later with a NullPointerException inside get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopDataService get() {
    return module.provideShopBiz();
  }

  public static Factory<ShopDataService> create(ClassicShopModule module) {
    return new ClassicShopModuleBizFactory(module);
  }
}
