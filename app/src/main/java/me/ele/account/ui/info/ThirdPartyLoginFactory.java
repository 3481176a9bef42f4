/*
 * Supplies QqLoginManager to Dagger by delegating to UserInfoModule.provideThirdPartyLogin().
 * create() wraps a module in a new factory, and get() calls getThirdPartyLogin(). Each method
 * checks AndroidInstantRuntime.support with its own string key and, when the key is accepted,
 * returns the ipc$dispatch result instead.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.thirdparty.QqLoginManager;

public final class ThirdPartyLoginFactory implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1831118161);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public ThirdPartyLoginFactory(UserInfoModule dependencies)  {
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  @Override public Object get() {
      return getThirdPartyLogin();
  }

    public QqLoginManager getThirdPartyLogin() {
        IpChange ipChange = $ipChange;
        // Nothing is cached, so whether callers share one QqLoginManager depends entirely on what
        // provideThirdPartyLogin() returns on each call.
        return AndroidInstantRuntime.support(ipChange, "26114") ? (QqLoginManager) ipChange.ipc$dispatch("26114", new Object[]{this}) : dependencies.provideThirdPartyLogin();
    }

  public static Factory<QqLoginManager> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26108") ? (Factory) ipChange.ipc$dispatch("26108", new Object[]{dependencies}) : new ThirdPartyLoginFactory(dependencies);
  }

}
