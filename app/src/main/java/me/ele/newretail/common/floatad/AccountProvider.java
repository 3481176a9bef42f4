/*
 * Supplies the AccountFacade for injection by handing each request to the FloatingAdModule it
 * holds. get() and provide() both end in module.provideAccount(), so every call asks the module
 * again and nothing is cached. create() is the factory entry FloatingAdComponentImpl uses when it
 * wires the account provider.
 */
package me.ele.newretail.common.floatad;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountProvider implements Factory {
  private static transient IpChange $ipChange;
  private static final boolean $assertionsOff;

  static {
    ReportUtil.addClassCallTime(942778730);
    ReportUtil.addClassCallTime(-1220739);
    $assertionsOff = !AccountProvider.class.desiredAssertionStatus();
  }

  private final FloatingAdModule module;

  @Override
  public java.lang.Object get() {
    return provide();
  }

  public AccountProvider(FloatingAdModule module) {
    // This check runs only when assertions are enabled. Without them a null module is stored, and
    // the first provide() then fails with a NullPointerException.
    assert module != null;
    this.module = module;
  }

  public AccountFacade provide() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19918")) {
      return (AccountFacade) ipChange.ipc$dispatch("19918", new Object[]{this});
    }
    return module.provideAccount();
  }

  public static Factory<AccountFacade> create(FloatingAdModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19900")) {
      return (Factory<AccountFacade>) ipChange.ipc$dispatch("19900", new Object[]{module});
    }
    return new AccountProvider(module);
  }

}
