/*
 * Dagger Factory over ThirdPartyFragmentModule.provideAuthenticator that yields the module's
 * QqLoginManager on demand.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.login.thirdparty.QqLoginManager;

public final class AuthenticatorFactory implements Factory<QqLoginManager> {
  private final ThirdPartyFragmentModule module;

  public AuthenticatorFactory(ThirdPartyFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public QqLoginManager get() {  
    return module.provideAuthenticator();
  }

  public static Factory<QqLoginManager> of(ThirdPartyFragmentModule module) {  
    return new AuthenticatorFactory(module);
  }
}
