/*
 * Dagger Factory over ThirdPartyFragmentModule.provideLoginTracker that produces the WeixinApi on
 * demand.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.login.thirdparty.WeixinApi;

public final class LoginTrackerFactory implements Factory<WeixinApi> {
  private final ThirdPartyFragmentModule module;

  public LoginTrackerFactory(ThirdPartyFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public WeixinApi get() {  
    return module.provideLoginTracker();
  }

  public static Factory<WeixinApi> of(ThirdPartyFragmentModule module) {  
    return new LoginTrackerFactory(module);
  }
}
