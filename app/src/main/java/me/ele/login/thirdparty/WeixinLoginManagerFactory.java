/*
 * Exposes WeixinModule.provideLoginManager() as a Dagger Factory; every get() repeats the registry
 * lookup, so the LoginBiz returned is whatever the ServiceLocator holds at that time.
 */
package me.ele.login.thirdparty;

import dagger.internal.Factory;

import me.ele.login.biz.LoginBiz;

public final class WeixinLoginManagerFactory implements Factory<LoginBiz> {
  private final WeixinModule module;

  @Override
  public LoginBiz get() {  
    return getLoginManager();
  }

  public WeixinLoginManagerFactory(WeixinModule module) {  
    assert module != null;
    this.module = module;
  }

  public LoginBiz getLoginManager() {  
    return module.provideLoginManager();
  }

  public static Factory<LoginBiz> create(WeixinModule module) {  
    return new WeixinLoginManagerFactory(module);
  }
}
