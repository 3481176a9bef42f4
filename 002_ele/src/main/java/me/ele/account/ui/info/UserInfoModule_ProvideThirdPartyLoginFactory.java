/*
 * Adapts UserInfoModule into a Factory for TaobaoLoginManager. Every get forwards to
 * provideThirdPartyLogin, with no caching.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.thirdparty.TaobaoLoginManager;

public final class UserInfoModule_ProvideThirdPartyLoginFactory implements Factory<TaobaoLoginManager> {
  private final UserInfoModule module;

  @java.lang.Override
  public TaobaoLoginManager get() {
    return module.provideThirdPartyLogin();
  }

  /**
   * Null is rejected here only when Java assertions are enabled.
   */
  public UserInfoModule_ProvideThirdPartyLoginFactory(UserInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<TaobaoLoginManager> create(UserInfoModule module) {  
    return new UserInfoModule_ProvideThirdPartyLoginFactory(module);
  }
}
