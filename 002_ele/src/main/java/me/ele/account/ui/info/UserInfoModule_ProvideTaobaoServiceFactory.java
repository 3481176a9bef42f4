/*
 * Turns UserInfoModule into a Factory for WeixinApi. Each get forwards to provideTaobaoService and
 * caches nothing.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.thirdparty.WeixinApi;

public final class UserInfoModule_ProvideTaobaoServiceFactory implements Factory<WeixinApi> {
  private final UserInfoModule module;

  @java.lang.Override
  public WeixinApi get() {
    return module.provideTaobaoService();
  }

  /**
   * The null check takes effect only with Java assertions enabled.
   */
  public UserInfoModule_ProvideTaobaoServiceFactory(UserInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<WeixinApi> create(UserInfoModule module) {  
    return new UserInfoModule_ProvideTaobaoServiceFactory(module);
  }
}
