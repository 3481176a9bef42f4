/*
 * Hands AccountFacade to Dagger by delegating to UserInfoModule.provideAccountService() on every
 * get(), with no caching here. create() and getAccountService() each test
 * AndroidInstantRuntime.support with a fixed string key. If the key is accepted, they return what
 * $ipChange.ipc$dispatch produces for an argument array holding the module or the receiver.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory2 implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2097378049);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public AccountServiceFactory2(UserInfoModule dependencies)  {
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  /**
   * get() returns Object because the class implements the raw Factory type; create() hands this
   * same object out as Factory<AccountFacade> through an unchecked conversion.
   */
  @Override public Object get() {
      return getAccountService();
  }

    public AccountFacade getAccountService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26169") ? (AccountFacade) ipChange.ipc$dispatch("26169", new Object[]{this}) : dependencies.provideAccountService();
    }

  public static Factory<AccountFacade> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26164") ? (Factory) ipChange.ipc$dispatch("26164", new Object[]{dependencies}) : new AccountServiceFactory2(dependencies);
  }

}
