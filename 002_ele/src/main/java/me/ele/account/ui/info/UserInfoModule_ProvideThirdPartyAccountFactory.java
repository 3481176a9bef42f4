/*
 * Adapts UserInfoModule into a Factory for QqLoginManager. Every get forwards to
 * provideThirdPartyAccount, with no caching.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.thirdparty.QqLoginManager;

public final class UserInfoModule_ProvideThirdPartyAccountFactory implements Factory<QqLoginManager> {
  private final UserInfoModule module;
  
  @java.lang.Override
  public QqLoginManager get() {
    return module.provideThirdPartyAccount();
  }

  /**
   * The assert rejects a null module only when assertions are enabled.
   */
  public UserInfoModule_ProvideThirdPartyAccountFactory(UserInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<QqLoginManager> create(UserInfoModule module) {  
    return new UserInfoModule_ProvideThirdPartyAccountFactory(module);
  }
}
