/*
 * Factory over an UpdatePasswordByPasswordModule: get() returns module.provideAccount(), and
 * create wraps a module in a new instance. Both first give the $ipChange hook a chance through
 * AndroidInstantRuntime.support and return its dispatch result when it applies.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class UpdatePasswordByPasswordModule_ProvideAccountFactory
        implements Factory<AccountBizApi> {

  private static transient IpChange $ipChange;

  private final UpdatePasswordByPasswordModule module;

  static {
    ReportUtil.addClassCallTime(55877314);
    ReportUtil.addClassCallTime(-1220739);
  }

  public UpdatePasswordByPasswordModule_ProvideAccountFactory(
          UpdatePasswordByPasswordModule module) {
    // Enforced only with assertions on; a null module otherwise fails as a NullPointerException in
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBizApi get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "25998")) {
      return (AccountBizApi) ipChange.ipc$dispatch("25998", new Object[] {this});
    }
    return module.provideAccount();
  }

  public static Factory<AccountBizApi> create(
          UpdatePasswordByPasswordModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "25995")) {
      return (Factory<AccountBizApi>)
          ipChange.ipc$dispatch("25995", new Object[] {module});
    }
    return new UpdatePasswordByPasswordModule_ProvideAccountFactory(module);
  }
}
