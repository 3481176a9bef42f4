/*
 * Dagger MembersInjector for AccountServiceImpl. injectMembers calls injectAccount, which writes
 * accountServiceProvider.get() into the package-private accountService field, and create() wraps a
 * Provider of AccountBizApi in a new injector.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects {@link AccountBizApi} into {@link AccountServiceImpl}.
 */
public final class ServiceImplMembersInjector implements MembersInjector<AccountServiceImpl> {
  private static transient IpChange $ipChange;

  private final Provider<AccountBizApi> accountServiceProvider;

  static {
    ReportUtil.addClassCallTime(-220317157);
    ReportUtil.addClassCallTime(9544392);
  }

  public ServiceImplMembersInjector(Provider<AccountBizApi> accountServiceProvider) {
    // Enforced only when assertions are enabled; otherwise a null provider is kept and fails on
    // the first injection.
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public void injectMembers(AccountServiceImpl instance) {
    injectAccount(instance);
  }

  public void injectAccount(AccountServiceImpl instance) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25371")) {
      change.ipc$dispatch("25371", new Object[]{this, instance});
      return;
    }
    // Rejects a null target with an explicit message rather than an anonymous NullPointerException
    // from the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get() per injection; after this line the instance's getSuperVip and fetchSuperVip have a
    // delegate to forward to.
    instance.accountService = accountServiceProvider.get();
  }

  public static MembersInjector<AccountServiceImpl> create(Provider<AccountBizApi> accountServiceProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25360")) {
      return (MembersInjector) change.ipc$dispatch("25360", new Object[]{accountServiceProvider});
    }
    return new ServiceImplMembersInjector(accountServiceProvider);
  }
}
