/*
 * Wraps UserInfoModule as a Factory for UserService. Each get forwards to provideUsernameService
 * and stores nothing.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserInfoModule_ProvideUsernameServiceFactory implements Factory<UserService> {
  private final UserInfoModule module;

  @java.lang.Override
  public UserService get() {
    return module.provideUsernameService();
  }

  /**
   * The module's null check applies only when assertions are enabled.
   */
  public UserInfoModule_ProvideUsernameServiceFactory(UserInfoModule module) {  
    assert module != null;
    this.module = module;
  }

  public static Factory<UserService> create(UserInfoModule module) {  
    return new UserInfoModule_ProvideUsernameServiceFactory(module);
  }
}
