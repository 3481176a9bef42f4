/*
 * Adapts UserInfoModule2.provideAccountService() to Dagger's Factory. create() wraps the module,
 * and get() calls getAccountService(), which asks the module; the module then reads the
 * AccountFacade singleton from its application-scope OKProvider. Each method checks
 * AndroidInstantRuntime.support with its own key before running its body and, if the key is
 * accepted, returns the ipc$dispatch result.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class UserInfoModule_AccountServiceFactory implements  Factory{
  private final UserInfoModule2 module;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(711908087);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public UserInfoModule_AccountServiceFactory(UserInfoModule2 module)  {
    // This check is only enforced with assertions enabled; otherwise a null module fails later,
    // inside getAccountService().
    assert module != null;
    this.module = module;
  }

  @Override public Object get() {
      return getAccountService();
  }

    public AccountFacade getAccountService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26499") ? (AccountFacade) ipChange.ipc$dispatch("26499", new Object[]{this}) : module.provideAccountService();
    }

  public static Factory<AccountFacade> create(UserInfoModule2 module) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26492") ? (Factory) ipChange.ipc$dispatch("26492", new Object[]{module}) : new UserInfoModule_AccountServiceFactory(module);
  }

}
