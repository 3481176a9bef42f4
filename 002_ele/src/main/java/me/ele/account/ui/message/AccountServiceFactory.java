/*
 * Supplies the AccountService to the dependency graph by passing each get() call on to the
 * module's provideAccountService method. The factory itself keeps only the module reference.
 */
package me.ele.account.ui.message;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class AccountServiceFactory implements Factory<AccountService> {
  private final MessagesActivityModule module;

  public AccountServiceFactory(MessagesActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountService get() {
    return module.provideAccountService();
  }

  public static Factory<AccountService> create(MessagesActivityModule module) {
    return new AccountServiceFactory(module);
  }
}
