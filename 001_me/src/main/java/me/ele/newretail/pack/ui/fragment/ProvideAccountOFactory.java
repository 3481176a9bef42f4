/*
 * Dagger factory that yields an AccountFacade by delegating each get() to
 * FragmentServiceModule.provideAccountService, which looks up the application-scope singleton; the
 * constructor asserts a non-null module only when assertions are enabled.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ProvideAccountOFactory implements Factory<AccountFacade> {
  private final FragmentServiceModule module;

  public ProvideAccountOFactory(FragmentServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountFacade get() {
    return provideAccountO();
  }

  public AccountFacade provideAccountO() {
    return module.provideAccountService();
  }

  public static Factory<AccountFacade> create(FragmentServiceModule module) {
    return new ProvideAccountOFactory(module);
  }
}
