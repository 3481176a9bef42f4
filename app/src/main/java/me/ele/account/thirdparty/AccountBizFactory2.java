/*
 * Supplies an AccountBizApi by passing each get() call to ThirdPartyModule2.provideAccountBiz();
 * the factory keeps no instance of its own, so every call asks the module again.
 */
package me.ele.account.thirdparty;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountBizFactory2 implements Factory<AccountBizApi> {
  private final ThirdPartyModule2 module;

  public AccountBizFactory2(ThirdPartyModule2 module) {
    // The assert only runs when assertions are enabled, so otherwise a null module shows up later
    // as a NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBizApi get() {  
    return provideAccountBiz();
  }

  public AccountBizApi provideAccountBiz() {  
    return this.module.provideAccountBiz();
  }

  public static Factory<AccountBizApi> create(ThirdPartyModule2 m) {  
    return new AccountBizFactory2( m);
  }
}
