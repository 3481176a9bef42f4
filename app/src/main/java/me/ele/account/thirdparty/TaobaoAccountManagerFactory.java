/*
 * Dagger factory that supplies AccountService by forwarding each get() to
 * TaobaoModule.provideAccountManager(), so every request repeats the module's registry lookup;
 * this class caches nothing.
 */
package me.ele.account.thirdparty;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class TaobaoAccountManagerFactory implements Factory<AccountService> {
  private final TaobaoModule module;

  public TaobaoAccountManagerFactory(TaobaoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountService get() {
    return provide();
  }

  public AccountService provide() {
    return module.provideAccountManager();
  }

  public static Factory<AccountService> create(TaobaoModule module) {
    return new TaobaoAccountManagerFactory(module);
  }
}
