/*
 * Dagger factory for AccountFacade in which get() and provideAccountService() both forward to the
 * module's provideAccountService() on every call. Any reuse of the facade is therefore decided by
 * the module, not here.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
  private final AccountInfoModule module;

  public AccountServiceFactory(AccountInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountFacade get() {  
    return provideAccountService();
  }

  public AccountFacade provideAccountService() {  
    return module.provideAccountService();
  }

  /**
   * This static entry point only wraps the module, and the constructor's assert is its sole check.
   */
  public static Factory<AccountFacade> create(AccountInfoModule module) {  
    return new AccountServiceFactory(module);
  }
}
