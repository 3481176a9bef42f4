/*
 * Dagger builds this with create from three providers and calls injectMembers, which forwards to
 * injectTarget. Each injection calls every provider's get() once more, so whether separate
 * LoginEntry objects share instances depends on the providers.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.ConfigStore;

/**
 * Fills the bizService, accountSession and configService fields of a LoginEntry from three
 * providers.
 */
public final class ThirdPartyMembersInjector implements MembersInjector<LoginEntry> {
  private static transient IpChange $ipChange;

  private static final boolean $assertionsDisabled;

  private final Provider<AccountBizApi> bizProvider;

  private final Provider<AccountFacade> accountProvider;

  private final Provider<ConfigStore> serviceProvider;

  static {
    ReportUtil.addClassCallTime(-457943340);
    ReportUtil.addClassCallTime(9544392);

    $assertionsDisabled = !ThirdPartyMembersInjector.class.desiredAssertionStatus();
  }

  public ThirdPartyMembersInjector(
      Provider<AccountBizApi> bizProvider,
      Provider<AccountFacade> accountProvider,
      Provider<ConfigStore> serviceProvider) {
    // Each null provider is rejected only when assertions are enabled; with them off, a null
    // provider is stored and fails at injection time.
    if (!$assertionsDisabled && bizProvider == null) {
      throw new AssertionError();
    }
    this.bizProvider = bizProvider;
    if (!$assertionsDisabled && accountProvider == null) {
      throw new AssertionError();
    }
    this.accountProvider = accountProvider;
    if (!$assertionsDisabled && serviceProvider == null) {
      throw new AssertionError();
    }
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(LoginEntry instance) {
    injectTarget(instance);
  }

  public void injectTarget(LoginEntry instance) {
    IpChange ipChange$iv = $ipChange;
    // An accepted dispatch for this id takes over the whole injection, including the null check.
    if (AndroidInstantRuntime.support(ipChange$iv, "24907")) {
      ipChange$iv.ipc$dispatch("24907", new Object[] { this, instance });
      return;
    }

    // Unlike the constructor checks, this null check always runs, whatever the assertion status.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in the order biz, account, config, so if a provider throws, the fields
    // before it are already set.
    instance.bizService = bizProvider.get();
    instance.accountSession = accountProvider.get();
    instance.configService = serviceProvider.get();
  }

  public static MembersInjector<LoginEntry> create(
      Provider<AccountBizApi> bizProvider,
      Provider<AccountFacade> accountProvider,
      Provider<ConfigStore> serviceProvider) {
    IpChange ipChange$iv = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$iv, "24897")) {
      return (MembersInjector)
          ipChange$iv.ipc$dispatch(
              "24897", new Object[] { bizProvider, accountProvider, serviceProvider });
    }

    return new ThirdPartyMembersInjector(bizProvider, accountProvider, serviceProvider);
  }
}
