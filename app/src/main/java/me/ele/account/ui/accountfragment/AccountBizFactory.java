/*
 * Dagger factory that hands out AccountBizApi objects: get() and provide() both call
 * provideAccountBiz() on the module passed to the constructor.
 */
package me.ele.account.ui.accountfragment;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountBizFactory implements Factory<AccountBizApi> {
  private final AccountFragmentModule module;

  public AccountBizFactory(AccountFragmentModule module) {
    // Asserts run only when enabled, so otherwise a null module is stored and provide() then
    // throws NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBizApi get() {
    return provide();
  }

  public AccountBizApi provide() {
    return module.provideAccountBiz();
  }

  public static Factory<AccountBizApi> create(AccountFragmentModule module) {
    return new AccountBizFactory(module);
  }
}
