/*
 * Adapts AccountServiceModule.provideLocationHelper to a Factory of UserService2; every get()
 * calls the module again.
 */
package me.ele.account.biz;

import dagger.internal.Factory;
import me.ele.UserService2;

public final class ConfigFactory implements Factory<UserService2> {
  private final AccountServiceModule module;

  @Override
  public UserService2 get() {
    return provide();
  }

  public ConfigFactory(AccountServiceModule module) {
    assert module != null;
    this.module = module;
  }

  public UserService2 provide() {
    // Nothing is cached here; BizMembersInjector reads this once per injection.
    return module.provideLocationHelper();
  }

  public static Factory<UserService2> create(AccountServiceModule module) {
    return new ConfigFactory(module);
  }
}
