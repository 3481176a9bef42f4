/*
 * Adapts FeedbackModule.provideBiz into a Dagger Factory so the component can hand an
 * AccountBizApi provider to the members injector. get delegates to provideBiz, which asks the
 * module again on each call and keeps no cached instance.
 */
package me.ele.account.ui.feedback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountBizFactory implements Factory<AccountBizApi> {
  private static transient IpChange $ipChange;

  private final FeedbackModule module;

  static {
    ReportUtil.addClassCallTime(1128964634);
    ReportUtil.addClassCallTime(-1220739);
  }

  public AccountBizFactory(FeedbackModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBizApi get() {
    return provideBiz();
  }

  /**
   * When the static $ipChange dispatcher is set and supports this key, the call goes to it instead
   * of to the module.
   */
  public AccountBizApi provideBiz() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25942")) {
      return (AccountBizApi) change.ipc$dispatch("25942", new Object[]{this});
    }
    return module.provideBiz();
  }

  public static Factory<AccountBizApi> create(FeedbackModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25939")) {
      return (Factory<AccountBizApi>) change.ipc$dispatch("25939", new Object[]{module});
    }
    return new AccountBizFactory(module);
  }
}
