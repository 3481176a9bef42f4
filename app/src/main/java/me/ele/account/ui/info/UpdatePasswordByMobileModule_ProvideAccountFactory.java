/*
 * Factory that defers to an UpdatePasswordByMobileModule: get() returns module.provideAccount(),
 * and the static create wraps a module in a new factory. Both methods first test the $ipChange
 * hook with AndroidInstantRuntime and return its dispatch result when supported.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class UpdatePasswordByMobileModule_ProvideAccountFactory
        implements Factory<AccountBizApi> {

  private static transient IpChange $ipChange;

  private final UpdatePasswordByMobileModule module;

  static {
    ReportUtil.addClassCallTime(-35797175);
    ReportUtil.addClassCallTime(-1220739);
  }

  public UpdatePasswordByMobileModule_ProvideAccountFactory(UpdatePasswordByMobileModule module) {
    // Checked only when assertions are enabled; otherwise a null module fails later, on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBizApi get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26118")) {
      return (AccountBizApi) ipChange.ipc$dispatch("26118", new Object[] {this});
    }
    // Nothing is cached here, so each get() calls the module's provider again.
    return module.provideAccount();
  }

  public static Factory<AccountBizApi> create(UpdatePasswordByMobileModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26112")) {
      return (Factory<AccountBizApi>)
          ipChange.ipc$dispatch("26112", new Object[] {module});
    }
    return new UpdatePasswordByMobileModule_ProvideAccountFactory(module);
  }
}
