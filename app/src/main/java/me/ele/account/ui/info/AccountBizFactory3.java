/*
 * Supplies AccountBizApi to Dagger by forwarding to UserInfoModule.provideAccount(). create()
 * wraps a module in a new factory, and get() calls getBizService(), which asks the module again on
 * every call. Both methods first pass their own string key to AndroidInstantRuntime.support; when
 * it accepts, they return the result of $ipChange.ipc$dispatch instead of running their body.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountBizFactory3 implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1778255589);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public AccountBizFactory3(UserInfoModule dependencies)  {
    // This check runs only when assertions are enabled; otherwise a null module is stored and the
    // first get() throws NullPointerException.
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  @Override public Object get() {
      return getBizService();
  }

    public AccountBizApi getBizService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26094") ? (AccountBizApi) ipChange.ipc$dispatch("26094", new Object[]{this}) : dependencies.provideAccount();
    }

  public static Factory<AccountBizApi> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26089") ? (Factory) ipChange.ipc$dispatch("26089", new Object[]{dependencies}) : new AccountBizFactory3(dependencies);
  }

}
