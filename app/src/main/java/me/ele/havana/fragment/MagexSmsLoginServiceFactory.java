/*
 * Dagger Factory supplying ConfigStore: each get() delegates to
 * MagexSmsLoginModule.provideLoginService, which asks the module's OKProvider for the
 * application-scope singleton.
 */
package me.ele.havana.fragment;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class MagexSmsLoginServiceFactory implements Factory<ConfigStore> {
  private final MagexSmsLoginModule module;

  public MagexSmsLoginServiceFactory(MagexSmsLoginModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigStore get() {
    // Nothing is cached here, so each call queries the module again.
    return provideService();
  }

  public ConfigStore provideService() {
    return module.provideLoginService();
  }

  public static Factory<ConfigStore> create(MagexSmsLoginModule module) {
    return new MagexSmsLoginServiceFactory(module);
  }
}
