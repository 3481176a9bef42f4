/*
 * Provides WeiboAuthManager to Dagger through UserInfoModule.provideThirdPartyBinding(). get()
 * forwards to getThirdPartyBinding(), which calls the module on every request, so this class keeps
 * nothing but the module reference. Both getThirdPartyBinding() and create() are skipped in favour
 * of $ipChange.ipc$dispatch whenever AndroidInstantRuntime.support accepts their key.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.thirdparty.WeiboAuthManager;

public final class ThirdPartyBindingFactory implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1160233671);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public ThirdPartyBindingFactory(UserInfoModule dependencies)  {
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  @Override public Object get() {
      return getThirdPartyBinding();
  }

    public WeiboAuthManager getThirdPartyBinding() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26382") ? (WeiboAuthManager) ipChange.ipc$dispatch("26382", new Object[]{this}) : dependencies.provideThirdPartyBinding();
    }

  /**
   * Without dispatch, each call returns a new instance, so two create() calls with one module give
   * two separate factories that both forward to that module.
   */
  public static Factory<WeiboAuthManager> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26369") ? (Factory) ipChange.ipc$dispatch("26369", new Object[]{dependencies}) : new ThirdPartyBindingFactory(dependencies);
  }

}
