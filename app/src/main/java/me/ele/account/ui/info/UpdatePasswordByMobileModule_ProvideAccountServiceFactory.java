/*
 * Factory bound to an UpdatePasswordByMobileModule that supplies AccountFacade. get() calls
 * module.provideAccountService(), which reads the singleton from the application scope, and create
 * builds a factory for a given module. Each method returns the $ipChange dispatch result instead
 * when AndroidInstantRuntime supports its key.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class UpdatePasswordByMobileModule_ProvideAccountServiceFactory
        implements Factory<AccountFacade> {

  private static transient IpChange $ipChange;

  private final UpdatePasswordByMobileModule module;

  static {
    ReportUtil.addClassCallTime(1796528411);
    // This second value is the same in every Factory class here, while the first differs per
    // class.
    ReportUtil.addClassCallTime(-1220739);
  }

  public UpdatePasswordByMobileModule_ProvideAccountServiceFactory(
          UpdatePasswordByMobileModule module) {
    // Enforced only with assertions enabled; a null module otherwise surfaces as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountFacade get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26032")) {
      return (AccountFacade) ipChange.ipc$dispatch("26032", new Object[] {this});
    }
    return module.provideAccountService();
  }

  public static Factory<AccountFacade> create(
          UpdatePasswordByMobileModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "26029")) {
      return (Factory<AccountFacade>)
          ipChange.ipc$dispatch("26029", new Object[] {module});
    }
    return new UpdatePasswordByMobileModule_ProvideAccountServiceFactory(module);
  }
}
