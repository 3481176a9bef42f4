/*
 * Dagger MembersInjector that sets the accountService field of an OAuthBizService from a Provider
 * of AccountInfoProvider. injectMembers delegates to injectService, and create() is the static
 * constructor used in place of new.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountInfoProvider;

/**
 * Injects the account info provider into {@link OAuthBizService}.
 */
public final class ServiceFieldInjector implements MembersInjector<OAuthBizService> {
  private static transient IpChange $ipChange;

  private final Provider<AccountInfoProvider> serviceProvider;

  static {
    ReportUtil.addClassCallTime(331713744);
    ReportUtil.addClassCallTime(9544392);
  }

  public ServiceFieldInjector(Provider<AccountInfoProvider> serviceProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(OAuthBizService instance) {
    injectService(instance);
  }

  public void injectService(OAuthBizService instance) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25376")) {
      change.ipc$dispatch("25376", new Object[]{this, instance});
      return;
    }
    // A null target throws NullPointerException with this message instead of failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injection, so two injected services may receive different
    // objects, depending on the provider.
    instance.accountService = serviceProvider.get();
  }

  public static MembersInjector<OAuthBizService> create(Provider<AccountInfoProvider> serviceProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25356")) {
      return (MembersInjector) change.ipc$dispatch("25356", new Object[]{serviceProvider});
    }
    return new ServiceFieldInjector(serviceProvider);
  }
}
