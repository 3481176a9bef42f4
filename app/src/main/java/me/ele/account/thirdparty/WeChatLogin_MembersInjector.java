/*
 * Fills WeChatLogin's two injected fields from Dagger providers. injectMembers just forwards to
 * injectTarget, which calls get() on each provider for every injection, so whether the values are
 * shared depends on how those providers are scoped.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;

public final class WeChatLogin_MembersInjector implements MembersInjector<WeChatLogin> {
  private final Provider<Application> applicationProvider;

  private final Provider<AccountBizApi> accountBizProvider;

  public WeChatLogin_MembersInjector(
      Provider<Application> applicationProvider, Provider<AccountBizApi> accountBizProvider) {
    // These asserts are checked only when assertions are enabled, so a null provider otherwise
    // fails later at injection time.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert accountBizProvider != null;
    this.accountBizProvider = accountBizProvider;
  }

  @Override
  public void injectMembers(WeChatLogin instance) { injectTarget(instance); }

  public void injectTarget(WeChatLogin instance) {
    // A null target fails at once with an explicit message, before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Application is set before accountBiz. If accountBizProvider throws, the instance is left
    // with only appContext filled.
    instance.appContext = applicationProvider.get();
    instance.accountBiz = accountBizProvider.get();
  }

  public static MembersInjector<WeChatLogin> create(
      Provider<Application> applicationProvider,
      Provider<AccountBizApi> accountBizProvider) {
    return new WeChatLogin_MembersInjector(applicationProvider, accountBizProvider);
  }
}
