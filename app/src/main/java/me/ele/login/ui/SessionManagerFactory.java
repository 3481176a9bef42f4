/*
 * Dagger Factory that supplies UserService2 through LoginActivityModule.provideSessionManager.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class SessionManagerFactory implements Factory<UserService2> {
  private final LoginActivityModule module;

  public SessionManagerFactory(LoginActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {  
    return module.provideSessionManager();
  }

  public static Factory<UserService2> of(LoginActivityModule module) {  
    return new SessionManagerFactory(module);
  }
}
