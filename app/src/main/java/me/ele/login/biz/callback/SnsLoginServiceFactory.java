/*
 * Adapts SnsLoginCallbackModule into a Dagger Factory. Every get() delegates to the module's
 * provideLoginService, so no UserManager is kept between calls.
 */
package me.ele.login.biz.callback;

import dagger.internal.Factory;

import me.ele.login.biz.UserManager;

public final class SnsLoginServiceFactory implements Factory<UserManager> {
  private final SnsLoginCallbackModule module;

  @Override public UserManager get() {
    return provideLoginService();
  }

  public SnsLoginServiceFactory(SnsLoginCallbackModule module) {  
    // The null check is an assert, so it is skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
  }

  public UserManager provideLoginService() {  
    return module.provideLoginService();
  }

  public static Factory<UserManager> create(SnsLoginCallbackModule module) {  
    return new SnsLoginServiceFactory(module);
  }
}
