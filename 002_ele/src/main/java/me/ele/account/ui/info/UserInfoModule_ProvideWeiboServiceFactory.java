/*
 * Wraps UserInfoModule as a Factory for WeiboLoginManager. Each get forwards to
 * provideWeiboService and stores nothing.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.thirdparty.WeiboLoginManager;

public final class UserInfoModule_ProvideWeiboServiceFactory implements Factory<WeiboLoginManager> {
  private final UserInfoModule module;

  @java.lang.Override
  public WeiboLoginManager get() {
    return module.provideWeiboService();
  }

  /**
   * The assert catches a null module only when assertions are enabled.
   */
  public UserInfoModule_ProvideWeiboServiceFactory(UserInfoModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<WeiboLoginManager> create(UserInfoModule module) {
    return new UserInfoModule_ProvideWeiboServiceFactory(module);
  }
}
