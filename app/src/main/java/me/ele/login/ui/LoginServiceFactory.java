/*
 * Dagger Factory that yields the LoginBiz from LoginActivityModule.provideLoginService.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.login.biz.LoginBiz;

public final class LoginServiceFactory implements Factory<LoginBiz> {
  private final LoginActivityModule module;

  public LoginServiceFactory(LoginActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public LoginBiz get() {  
    return module.provideLoginService();
  }

  public static Factory<LoginBiz> of(LoginActivityModule module) {  
    return new LoginServiceFactory(module);
  }
}
