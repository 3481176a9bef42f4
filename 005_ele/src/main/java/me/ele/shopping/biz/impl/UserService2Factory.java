/*
 * Hands out whatever UserService2 ShoppingModule.provideUserService2 returns, calling the module
 * on each get(); create is a static form of the constructor.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class UserService2Factory implements Factory<UserService2> {
  private final ShoppingModule module;

  public UserService2Factory(ShoppingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return module.provideUserService2();
  }

  public static Factory<UserService2> create(ShoppingModule module) {
    return new UserService2Factory(module);
  }
}
