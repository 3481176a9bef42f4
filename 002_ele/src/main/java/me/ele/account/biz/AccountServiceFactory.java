/*
 * Supplies AccountService by delegating every get() to AccountManagerModule.provideAccountService.
 */
package me.ele.account.biz;

import dagger.internal.Factory;

public final class AccountServiceFactory implements Factory<AccountService> {
  private final AccountManagerModule module;

  public AccountServiceFactory(AccountManagerModule module) {  
    // Checked only with assertions enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public AccountService get() {  
    return module.provideAccountService();
  }

  public static Factory<AccountService> create(AccountManagerModule module) {  
    return new AccountServiceFactory(module);
  }
}
