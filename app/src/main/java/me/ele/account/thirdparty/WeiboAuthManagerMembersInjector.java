/*
 * Fills the Application and AccountBizApi fields of a WeiboAuthManager from two Dagger providers.
 * create() builds the injector, and each injectMembers() call asks both providers for fresh
 * values.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class WeiboAuthManagerMembersInjector
    implements MembersInjector<WeiboAuthManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<AccountBizApi> accountServiceProvider;

  public WeiboAuthManagerMembersInjector(
      Provider<Application> applicationProvider,
      Provider<AccountBizApi> accountServiceProvider) {  
    // The assertions only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later at injection.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
  }

  public static MembersInjector<WeiboAuthManager> create(
      Provider<Application> applicationProvider,
      Provider<AccountBizApi> accountServiceProvider) {  
    return new WeiboAuthManagerMembersInjector(
        applicationProvider, accountServiceProvider);
  }

  @Override
  public void injectMembers(WeiboAuthManager instance) {  
    // A null target is rejected before either provider is called, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = applicationProvider.get();
    instance.accountService = accountServiceProvider.get();
  }
}
