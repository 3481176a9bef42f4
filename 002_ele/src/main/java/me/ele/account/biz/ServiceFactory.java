/*
 * Adapts AccountServiceModule.provideAppInfo to a Factory of UserService; each get() calls the
 * module again.
 */
package me.ele.account.biz;

import dagger.internal.Factory;
import me.ele.UserService;

public final class ServiceFactory implements Factory<UserService> {
  private final AccountServiceModule module;

  @Override
  public UserService get() {
    return provide();
  }

  public ServiceFactory(AccountServiceModule module) {
    assert module != null;
    this.module = module;
  }

  public UserService provide() {
    // BizMembersInjector calls this once per injection and stores the result in appInfo.
    return module.provideAppInfo();
  }

  public static Factory<UserService> create(AccountServiceModule module) {
    return new ServiceFactory(module);
  }
}
