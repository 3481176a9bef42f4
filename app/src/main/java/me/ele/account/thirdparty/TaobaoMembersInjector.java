/*
 * Dagger members injector for TaobaoLoginManager. It holds providers for Application and
 * AccountService, and on each injectMembers call it pulls one value from each provider and writes
 * it into the instance's fields. Those fields must therefore stay visible to this package. A null
 * instance is rejected with NullPointerException before anything is written.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class TaobaoMembersInjector implements MembersInjector<TaobaoLoginManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<AccountService> accountManagerProvider;

  public TaobaoMembersInjector(
      Provider<Application> applicationProvider,
      Provider<AccountService> accountManagerProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public void injectMembers(TaobaoLoginManager instance) {
    injectFields(instance);
  }
  
  public void injectFields(TaobaoLoginManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both providers are queried on every injection, so whether two managers share an Application
    // or AccountService depends on the providers, not on this class.
    instance.application = applicationProvider.get();
    instance.accountManager = accountManagerProvider.get();
  }

  public static MembersInjector<TaobaoLoginManager> create(
      Provider<Application> applicationProvider,
      Provider<AccountService> accountManagerProvider) {
    return new TaobaoMembersInjector(applicationProvider, accountManagerProvider);
  }
}
