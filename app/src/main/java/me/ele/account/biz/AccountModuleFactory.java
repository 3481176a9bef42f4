/*
 * Adapts AccountServiceModule to Dagger's Factory interface so that callers can request
 * AccountBizApi instances. get() and createAccountService() both end in
 * module.provideAccountService(), and create() is the static way to build a factory.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

/**
 * Provides {@link AccountBizApi} from {@link AccountServiceModule}.
 */
public final class AccountModuleFactory implements Factory<AccountBizApi> {
  private static transient IpChange $ipChange;

  private final AccountServiceModule module;

  static {
    ReportUtil.addClassCallTime(1182892986);
    ReportUtil.addClassCallTime(-1220739);
  }

  public AccountModuleFactory(AccountServiceModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module is stored and
    // fails later in createAccountService.
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountBizApi get() {
    return createAccountService();
  }


  public AccountBizApi createAccountService() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25351")) {
      return (AccountBizApi) change.ipc$dispatch("25351", new Object[]{this});
    }
    // Nothing is cached here: each call asks the module again, so whether instances are reused
    // depends on the module.
    return module.provideAccountService();
  }

  public static Factory<AccountBizApi> create(AccountServiceModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "25334")) {
      return (Factory) change.ipc$dispatch("25334", new Object[]{module});
    }
    return new AccountModuleFactory(module);
  }
}
