/*
 * Wraps an AccountModule2 as a Dagger Factory of AccountBizApi: each get() calls
 * provideBizAccount(), which asks the module's provideAccountBiz() anew, so whether callers share
 * one instance depends on the module.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class BizAccountFactory2 implements Factory {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(832693783);
    ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
    return provideBizAccount();
  }

  /**
   * True when assertions are disabled for this class, which makes the constructor's null check
   * pass for any module.
   */
  private static final /* synthetic */ boolean $assertionsOff =
      !BizAccountFactory2.class.desiredAssertionStatus();

  private final AccountModule2 module;

  public BizAccountFactory2(AccountModule2 module) {
    assert $assertionsOff || module != null;
    this.module = module;
  }

  public AccountBizApi provideBizAccount() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "25035")) {
      return (AccountBizApi)
          ipChange.ipc$dispatch("25035", new Object[] {this});
    }

    return module.provideAccountBiz();
  }

  /**
   * create() and the public constructor yield the same kind of object; unless the call goes
   * through $ipChange, each call builds a new factory, and the module is not checked for null
   * here.
   */
  public static Factory<AccountBizApi> create(AccountModule2 module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "25032")) {
      return (Factory<AccountBizApi>)
          ipChange.ipc$dispatch("25032", new Object[] {module});
    }

    return new BizAccountFactory2(module);
  }
}
