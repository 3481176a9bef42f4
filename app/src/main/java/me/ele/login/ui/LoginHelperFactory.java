/*
 * Dagger Factory that turns ThirdPartyFragmentModule.provideLoginHelper into an on-demand source
 * of WeiboLoginManager.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.login.thirdparty.WeiboLoginManager;

public final class LoginHelperFactory implements Factory<WeiboLoginManager> {
  private final ThirdPartyFragmentModule module;

  public LoginHelperFactory(ThirdPartyFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public WeiboLoginManager get() {  
    return module.provideLoginHelper();
  }

  public static Factory<WeiboLoginManager> of(ThirdPartyFragmentModule module) {  
    return new LoginHelperFactory(module);
  }
}
