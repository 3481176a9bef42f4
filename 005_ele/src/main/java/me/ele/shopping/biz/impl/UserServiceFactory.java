/*
 * Supplies the UserService from ShoppingModule.provideUserService, asking the module anew on every
 * get(); it needs no dependency other than the module.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceFactory implements Factory<UserService> {
  private final ShoppingModule module;

  public UserServiceFactory(ShoppingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideUserService();
  }

  public static Factory<UserService> create(ShoppingModule module) {
    return new UserServiceFactory(module);
  }
}
