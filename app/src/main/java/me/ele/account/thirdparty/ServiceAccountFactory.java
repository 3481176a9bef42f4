/*
 * Adapts AccountModule2 to Dagger's Factory for AccountFacade: get() returns
 * provideServiceAccount(), which first offers the call to $ipChange and otherwise reads
 * module.provideAccountService() on each call.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ServiceAccountFactory implements Factory {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    // Runs once when the class is initialized and reports the class to ReportUtil under two fixed
    // identifiers.
    ReportUtil.addClassCallTime(-1345022963);
    ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
    return provideServiceAccount();
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !ServiceAccountFactory.class.desiredAssertionStatus();

  private final AccountModule2 module;

  public ServiceAccountFactory(AccountModule2 module) {
    assert $assertionsOff || module != null;
    this.module = module;
  }

  /**
   * Nothing is cached here, so two calls make two module calls, and any singleton behaviour has to
   * come from the module. When $ipChange is present and supports the key, the module isn't
   * consulted at all.
   */
  public AccountFacade provideServiceAccount() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24747")) {
      return (AccountFacade)
          ipChange.ipc$dispatch("24747", new Object[] {this});
    }

    return module.provideAccountService();
  }

  public static Factory<AccountFacade> create(AccountModule2 module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24734")) {
      return (Factory<AccountFacade>)
          ipChange.ipc$dispatch("24734", new Object[] {module});
    }

    return new ServiceAccountFactory(module);
  }
}
