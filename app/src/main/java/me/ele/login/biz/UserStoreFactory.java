/*
 * Supplies the UserStore from UserModule by calling provideUserStore on each get, so the module
 * alone decides whether instances are shared.
 */
package me.ele.login.biz;

import dagger.internal.Factory;

import me.ele.UserStore;

public final class UserStoreFactory implements Factory<UserStore> {
  private final UserModule module;

  public UserStoreFactory(UserModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserStore get() {
    return module.provideUserStore();
  }

  public static Factory<UserStore> create(UserModule module) {
    return new UserStoreFactory(module);
  }
}
