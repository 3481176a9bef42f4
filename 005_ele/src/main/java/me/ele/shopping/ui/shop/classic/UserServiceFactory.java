/*
 * Supplies UserService2 by delegating every get to ShopActivityModule.provideUserService, which
 * finds it on the locator's global side.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class UserServiceFactory implements Factory<UserService2> {
  private final ShopActivityModule module;

  public UserServiceFactory(ShopActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {  
    return module.provideUserService();
  }

  public static Factory<UserService2> create(ShopActivityModule module) {  
    return new UserServiceFactory(module);
  }
}
