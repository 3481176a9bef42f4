/*
 * Dagger factory that hands out AccountFacade objects: get() and provide() both call
 * provideAccountService() on the module passed to the constructor.
 */
package me.ele.account.ui.accountfragment;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
  private final AccountFragmentModule module;

  public AccountServiceFactory(AccountFragmentModule module) {
    // With assertions disabled, a null module is kept, and the failure appears only later as a
    // NullPointerException in provide().
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountFacade get() {
    return provide();
  }

  public AccountFacade provide() {
    return module.provideAccountService();
  }

  public static Factory<AccountFacade> create(AccountFragmentModule module) {
    return new AccountServiceFactory(module);
  }
}
