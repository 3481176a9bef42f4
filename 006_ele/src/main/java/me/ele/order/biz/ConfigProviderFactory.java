/*
 * Supplies UserService2 to Dagger by calling ApiModule.provideUserService2 on every get(). It
 * needs no provider because that module method takes no arguments.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ConfigProviderFactory implements Factory<UserService2> {
  private final ApiModule module;

  public ConfigProviderFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return provide();
  }

  public UserService2 provide() {
    return module.provideUserService2();
  }

  public static Factory<UserService2> create(ApiModule module) {
    return new ConfigProviderFactory(module);
  }
}
