/*
 * Dagger factory for AccountService2 that calls OauthModule.provideAccountService on each get, so
 * every call returns what the module gives at that moment; the module is asserted non-null.
 */
package me.ele.account.oauth;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService2;

public final class AccountServiceFactory implements Factory<AccountService2> {
  private final OauthModule module;
  
  public AccountServiceFactory(OauthModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountService2 get() {  
    return module.provideAccountService();
  }

  public static Factory<AccountService2> create(OauthModule module) {  
    return new AccountServiceFactory(module);
  }
}
