/*
 * Adapts VerificationLoginCallbackModule into a Dagger Factory. get() and provideLoginService both
 * delegate to the module on every call, so the factory never holds a UserManager itself.
 */
package me.ele.login.biz.callback;

import dagger.internal.Factory;

import me.ele.login.biz.UserManager;

public final class VerificationLoginServiceFactory implements Factory<UserManager> {
  private final VerificationLoginCallbackModule module;

  @Override public UserManager get() {
    return provideLoginService();
  }

  public VerificationLoginServiceFactory(VerificationLoginCallbackModule module) {  
    // The null check is an assert, so it is effective only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  public UserManager provideLoginService() {  
    return module.provideLoginService();
  }

  public static Factory<UserManager> create(VerificationLoginCallbackModule module) {  
    return new VerificationLoginServiceFactory(module);
  }
}
