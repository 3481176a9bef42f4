/*
 * Fills the application, accountBiz and userService fields of an AlipayBindManager from three
 * providers. create, or the constructor, captures the providers. injectMembers casts its Object
 * argument and calls injectFields, which asks each provider once per injection.
 * ThirdPartyComponent2 builds one of these from its AccountModule2 factories and reuses it for
 * every inject call.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;

public final class ThirdPartyApiMembersInjector
    implements MembersInjector {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1817657288);
    ReportUtil.addClassCallTime(9544392);
  }

  @Override
  public void injectMembers(Object instance) {
    // Passing anything other than an AlipayBindManager throws ClassCastException here; a null
    // passes the cast and is rejected by injectFields instead.
    injectFields((AlipayBindManager) instance);
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !ThirdPartyApiMembersInjector.class.desiredAssertionStatus();

  private final Provider<Application> applicationProvider;
  private final Provider<AccountBizApi> bizAccountProvider;
  private final Provider<AccountFacade> serviceAccountProvider;

  public ThirdPartyApiMembersInjector(
      Provider<Application> applicationProvider,
      Provider<AccountBizApi> bizAccountProvider,
      Provider<AccountFacade> serviceAccountProvider) {
    // These checks run only with assertions enabled; with them off, a null provider is accepted
    // and fails with NullPointerException on the first injection.
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || bizAccountProvider != null;
    this.bizAccountProvider = bizAccountProvider;
    assert $assertionsOff || serviceAccountProvider != null;
    this.serviceAccountProvider = serviceAccountProvider;
  }

  public void injectFields(AlipayBindManager instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24725")) {
      ipChange.ipc$dispatch("24725", new Object[] {this, instance});
      return;
    }

    // Rejecting null first means no provider is called for an injection that cannot complete.
    if (instance == null) {
      throw new NullPointerException(
          "Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether instances are shared depends on the providers;
    // with the AccountModule2 factories, each call goes back to the module.
    instance.application = applicationProvider.get();
    instance.accountBiz = bizAccountProvider.get();
    instance.userService = serviceAccountProvider.get();
  }

  public static MembersInjector<AlipayBindManager> create(
      Provider<Application> applicationProvider,
      Provider<AccountBizApi> bizAccountProvider,
      Provider<AccountFacade> serviceAccountProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24706")) {
      return (MembersInjector<AlipayBindManager>)
          ipChange.ipc$dispatch(
              "24706",
              new Object[] {
                applicationProvider, bizAccountProvider, serviceAccountProvider
              });
    }

    return new ThirdPartyApiMembersInjector(
        applicationProvider, bizAccountProvider, serviceAccountProvider);
  }
}
