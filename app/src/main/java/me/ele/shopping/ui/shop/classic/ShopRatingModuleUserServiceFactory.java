/*
 * Adapts ShopRatingModule.provideUserService to the Factory interface. Each get() calls through to
 * the module and registry, and this class stores no instance.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ShopRatingModuleUserServiceFactory implements Factory<UserService2> {
  private final ShopRatingModule module;

  public ShopRatingModuleUserServiceFactory(ShopRatingModule module) {
    // Checked only when JVM assertions are enabled. Otherwise a null module throws a
    // NullPointerException when get() is first called.
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return module.provideUserService();
  }

  public static Factory<UserService2> create(ShopRatingModule module) {
    return new ShopRatingModuleUserServiceFactory(module);
  }
}
