/*
 * Supplies an AccountFacade to Dagger by asking the AccountModule passed at construction. Each
 * get() calls its provideAccountService again, and nothing is cached in this factory. create is
 * the static entry point, and the constructor rejects a null module only when assertions are
 * enabled.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
  private static transient IpChange $ipChange;

  private static final boolean $assertionsDisabled;

  private final AccountModule module;

  static {
    ReportUtil.addClassCallTime(-585937423);
    ReportUtil.addClassCallTime(-1220739);

    $assertionsDisabled = !AccountServiceFactory.class.desiredAssertionStatus();
  }

  public AccountServiceFactory(AccountModule module) {
    // $assertionsDisabled mirrors the class's desired assertion status, so with assertions off a
    // null module is stored and fails later with a NullPointerException in provideAccountService.
    if (!$assertionsDisabled && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public AccountFacade get() {
    return provideAccountService();
  }

  public AccountFacade provideAccountService() {
    IpChange ipChange$iv = $ipChange;
    // When AndroidInstantRuntime.support accepts the current $ipChange for this id, ipc$dispatch
    // produces the result and the module is not called.
    if (AndroidInstantRuntime.support(ipChange$iv, "24707")) {
      return (AccountFacade) ipChange$iv.ipc$dispatch("24707", new Object[] { this });
    }

    return module.provideAccountService();
  }

  public static Factory<AccountFacade> create(AccountModule module) {
    IpChange ipChange$iv = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$iv, "24690")) {
      return (Factory) ipChange$iv.ipc$dispatch("24690", new Object[] { module });
    }

    return new AccountServiceFactory(module);
  }
}
