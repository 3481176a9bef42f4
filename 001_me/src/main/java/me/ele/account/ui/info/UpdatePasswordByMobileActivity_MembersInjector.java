/*
 * Injects an UpdatePasswordByMobileActivity. injectMembers rejects a null instance, runs the
 * BaseActionBarActivity injector, then assigns userService and accountBiz from their providers,
 * calling get() once on each. The interface is typed with the activity, so no cast is needed.
 * create is a static shortcut to the constructor.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.account.AccountFacade;

public final class UpdatePasswordByMobileActivity_MembersInjector
        implements MembersInjector<UpdatePasswordByMobileActivity> {

  /**
   * When AndroidInstantRuntime.support reports a handler for a method's id, that method's body is
   * skipped and the ipc$dispatch call, with its result, is used instead.
   */
  private static transient IpChange $ipChange;

  private final MembersInjector<BaseActionBarActivity> baseMembersInjector;

  private final Provider<AccountFacade> accountServiceProvider;

  private final Provider<AccountBizApi> accountProvider;

  static {
    ReportUtil.addClassCallTime(1337037546);
    ReportUtil.addClassCallTime(9544392);
  }

  public UpdatePasswordByMobileActivity_MembersInjector(
          MembersInjector<BaseActionBarActivity> baseMembersInjector,
          Provider<AccountFacade> accountServiceProvider,
          Provider<AccountBizApi> accountProvider) {
    // Checked only when assertions are enabled. Otherwise a null provider is stored and fails with
    // a NullPointerException at its first get() during injection.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
  }

  @Override
  public void injectMembers(UpdatePasswordByMobileActivity instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26445")) {
      ipChange.ipc$dispatch("26445", new Object[] {this, instance});
      return;
    }
    // The null check runs before any assignment, so nothing is injected when it throws.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    instance.userService = accountServiceProvider.get();
    instance.accountBiz = accountProvider.get();
  }

  public static MembersInjector<UpdatePasswordByMobileActivity> create(
          MembersInjector<BaseActionBarActivity> baseMembersInjector,
          Provider<AccountFacade> accountServiceProvider,
          Provider<AccountBizApi> accountProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26441")) {
      return (MembersInjector<UpdatePasswordByMobileActivity>)
          ipChange.ipc$dispatch(
              "26441", new Object[] {baseMembersInjector, accountServiceProvider, accountProvider});
    }
    return new UpdatePasswordByMobileActivity_MembersInjector(
            baseMembersInjector, accountServiceProvider, accountProvider);
  }
}
