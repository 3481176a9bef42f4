/*
 * A Dagger factory that supplies an AccountInfoService. Every get calls the module's provideData
 * again, and the factory itself keeps no instance between calls.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.AccountInfoService;

public final class AccountInfoServiceFactory implements Factory<AccountInfoService> {
  private final ChangeAddressFragmentModule module;

  public AccountInfoServiceFactory(ChangeAddressFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountInfoService get() {
    return module.provideData();
  }

  public static Factory<AccountInfoService> create(ChangeAddressFragmentModule module) {
    return new AccountInfoServiceFactory(module);
  }
}
