/*
 * Fills a QqLoginManager's protected application and accountManager fields from two providers. It
 * can assign those fields directly because it is in the same package. Each provider is asked again
 * on every injection, so repeated injections get whatever the providers return at that time.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;

public final class QqMembersInjector implements MembersInjector<QqLoginManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<AccountService> accountManagerProvider;

  public QqMembersInjector(
      Provider<Application> applicationProvider,
      Provider<AccountService> accountManagerProvider) {
    // These asserts check their conditions only when assertions are enabled at runtime.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert accountManagerProvider != null;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public void injectMembers(QqLoginManager instance) {
    injectFields(instance);
  }
  
  public void injectFields(QqLoginManager instance) {
    // A null target is rejected with an exception rather than skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.application = applicationProvider.get();
    instance.accountManager = accountManagerProvider.get();
  }

  public static MembersInjector<QqLoginManager> create(
      Provider<Application> applicationProvider,
      Provider<AccountService> accountManagerProvider) {
    return new QqMembersInjector(applicationProvider, accountManagerProvider);
  }
}
