/*
 * Turns UserInfoModule into a Factory for AccountService. Each get forwards to
 * provideAccountService without caching.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class UserInfoModule_ProvideAccountServiceFactory implements Factory<AccountService> {
  private final UserInfoModule module;

  @java.lang.Override
  public AccountService get() {
    return module.provideAccountService();
  }

  /**
   * The module is checked for null only when assertions are enabled.
   */
  public UserInfoModule_ProvideAccountServiceFactory(UserInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<AccountService> create(UserInfoModule module) {  
    return new UserInfoModule_ProvideAccountServiceFactory(module);
  }
}
