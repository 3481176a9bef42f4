/*
 * Supplies the LoginBiz from UserModule by calling provideAccountService on each get, so the
 * module alone decides whether instances are shared.
 */
package me.ele.login.biz;

import dagger.internal.Factory;

public final class AccountServiceFactory implements Factory<LoginBiz> {
  private final UserModule module;

  public AccountServiceFactory(UserModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginBiz get() {
    return module.provideAccountService();
  }

  public static Factory<LoginBiz> create(UserModule module) {
    return new AccountServiceFactory(module);
  }
}
