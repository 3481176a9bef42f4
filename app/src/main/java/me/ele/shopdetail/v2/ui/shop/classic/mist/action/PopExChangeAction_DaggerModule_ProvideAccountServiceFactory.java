package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import dagger.internal.Factory;

import me.ele.service.account.AccountService;

/**
 * Supplies AccountService for injection by calling the module on every get(); nothing is cached
 * here.
 */
public final class PopExChangeAction_DaggerModule_ProvideAccountServiceFactory implements Factory<AccountService> {

  private final PopExChangeAction_DaggerModule module;

  public PopExChangeAction_DaggerModule_ProvideAccountServiceFactory(PopExChangeAction_DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountService get() {
    return module.provideAccountService();
  }

  public static Factory<AccountService> create(PopExChangeAction_DaggerModule module) {
    return new PopExChangeAction_DaggerModule_ProvideAccountServiceFactory(module);
  }
}
