package me.ele.shopdetail.v2.ui.shop.classic.mist.action;

import dagger.internal.Factory;

import me.ele.service.account.AccountService;

/**
 * Supplies AccountService for injection by calling the module on every get(); nothing is cached
 * here.
 */
public final class BonusUpgradeAction_DaggerModule_ProvideAccountServiceFactory implements Factory<AccountService> {

  private final BonusUpgradeAction_DaggerModule module;

  public BonusUpgradeAction_DaggerModule_ProvideAccountServiceFactory(BonusUpgradeAction_DaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountService get() {
    return module.provideAccountService();
  }

  public static Factory<AccountService> create(BonusUpgradeAction_DaggerModule module) {
    return new BonusUpgradeAction_DaggerModule_ProvideAccountServiceFactory(module);
  }
}
