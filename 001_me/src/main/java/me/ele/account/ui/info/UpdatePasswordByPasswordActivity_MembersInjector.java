/*
 * Injects an UpdatePasswordByPasswordActivity. It checks for null, runs the BaseActionBarActivity
 * injector, and then sets accountBiz from a single provider. It holds just two collaborators, both
 * final, passed in through the constructor or the static create method.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.base.ui.BaseActionBarActivity;

public final class UpdatePasswordByPasswordActivity_MembersInjector
        implements MembersInjector<UpdatePasswordByPasswordActivity> {

  /**
   * When AndroidInstantRuntime.support reports a handler for a method's id, the call is forwarded
   * to ipc$dispatch and the method's own body does not run.
   */
  private static transient IpChange $ipChange;

  private final MembersInjector<BaseActionBarActivity> baseMembersInjector;

  private final Provider<AccountBizApi> accountProvider;

  static {
    ReportUtil.addClassCallTime(733432611);
    ReportUtil.addClassCallTime(9544392);
  }

  public UpdatePasswordByPasswordActivity_MembersInjector(
          MembersInjector<BaseActionBarActivity> baseMembersInjector,
          Provider<AccountBizApi> accountProvider) {
    // These asserts guard only when assertions are enabled; a null provider is otherwise kept and
    // fails when injection reaches it.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
  }

  @Override
  public void injectMembers(UpdatePasswordByPasswordActivity instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26488")) {
      ipChange.ipc$dispatch("26488", new Object[] {this, instance});
      return;
    }
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs before accountBiz is assigned, so inherited fields are ready first.
    // Each call to injectMembers calls accountProvider.get() once.
    baseMembersInjector.injectMembers(instance);
    instance.accountBiz = accountProvider.get();
  }

  public static MembersInjector<UpdatePasswordByPasswordActivity> create(
          MembersInjector<BaseActionBarActivity> baseMembersInjector,
          Provider<AccountBizApi> accountProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26482")) {
      return (MembersInjector<UpdatePasswordByPasswordActivity>)
          ipChange.ipc$dispatch(
              "26482", new Object[] {baseMembersInjector, accountProvider});
    }
    return new UpdatePasswordByPasswordActivity_MembersInjector(
            baseMembersInjector, accountProvider);
  }
}
