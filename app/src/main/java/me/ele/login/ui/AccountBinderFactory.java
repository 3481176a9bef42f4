/*
 * Adapts ThirdPartyFragmentModule.provideAccountBinder to Dagger's Factory so a TaobaoLoginManager
 * can be requested on demand.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.login.thirdparty.TaobaoLoginManager;

public final class AccountBinderFactory implements Factory<TaobaoLoginManager> {
  private final ThirdPartyFragmentModule module;

  public AccountBinderFactory(ThirdPartyFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public TaobaoLoginManager get() {  
    return module.provideAccountBinder();
  }

  public static Factory<TaobaoLoginManager> of(ThirdPartyFragmentModule module) {  
    return new AccountBinderFactory(module);
  }
}
