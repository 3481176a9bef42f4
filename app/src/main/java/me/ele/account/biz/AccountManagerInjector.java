/*
 * Dagger members injector for AccountManager: it keeps one Provider of AccountService, and each
 * injectMembers call takes one instance from it and assigns it to the accountService field.
 */
package me.ele.account.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountManagerInjector implements MembersInjector<AccountManager> {
  private final Provider<AccountService> accountServiceProvider;

  public AccountManagerInjector(Provider<AccountService> accountServiceProvider) {  
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override 
  public void injectMembers(AccountManager instance) {  
    // A null instance is rejected with NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountService = accountServiceProvider.get();
  }

  public static MembersInjector<AccountManager> create(Provider<AccountService> accountServiceProvider) {  
    return new AccountManagerInjector(accountServiceProvider);
  }
}
