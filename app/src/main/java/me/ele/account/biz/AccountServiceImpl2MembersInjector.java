/*
 * Dagger members injector for AccountServiceImpl2 that uses two providers: the AppAuthApi provider
 * is stored in the instance as it is, while the AccountInfo provider is resolved once during
 * injection.
 */
package me.ele.account.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AccountInfo;
import me.ele.account.biz.api.AppAuthApi;

public final class AccountServiceImpl2MembersInjector implements MembersInjector<AccountServiceImpl2> {
  private final Provider<AppAuthApi> apiProvider;
  private final Provider<AccountInfo> contextProvider;

  public AccountServiceImpl2MembersInjector(Provider<AppAuthApi> apiProvider, Provider<AccountInfo> contextProvider) {  
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public void injectMembers(AccountServiceImpl2 instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Provider itself is assigned here, and it is never called, so injection creates no
    // AppAuthApi.
    instance.apiProvider = apiProvider;
    instance.accountInfo = contextProvider.get();
  }

  public static MembersInjector<AccountServiceImpl2> create(Provider<AppAuthApi> apiProvider, Provider<AccountInfo> contextProvider) {  
    return new AccountServiceImpl2MembersInjector(apiProvider, contextProvider);
  }
}
