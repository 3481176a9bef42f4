/*
 * Dagger factory for AccountService: each get delegates to the module's provideUserService, so
 * this class caches nothing.
 */
package me.ele.component.dinamic;

import dagger.internal.Factory;

import me.ele.service.account.AccountService;

public final class EleTapEventHandler_DaggerModule_ProvideUserServiceFactory implements Factory<AccountService> {
  public final EleTapEventHandler_DaggerModule module;

  public EleTapEventHandler_DaggerModule_ProvideUserServiceFactory(EleTapEventHandler_DaggerModule module) {
    // This is checked only when assertions are enabled; otherwise a null module surfaces as a
    // NullPointerException on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountService get() {
    return module.provideUserService();
  }

  public static Factory<AccountService> create(EleTapEventHandler_DaggerModule module) {
    return new EleTapEventHandler_DaggerModule_ProvideUserServiceFactory(module);
  }
}
