/*
 * Supplies AlipayBindManager to Dagger by calling UserInfoModule.provideThirdPartyAccount()
 * whenever get() reaches getThirdPartyAccount(). create() is the entry point that wraps a module
 * in a new factory. Each method first asks AndroidInstantRuntime.support about its own string key
 * and returns the $ipChange.ipc$dispatch result when the key is accepted.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.thirdparty.AlipayBindManager;

public final class ThirdPartyAccountFactory implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1280455943);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public ThirdPartyAccountFactory(UserInfoModule dependencies)  {
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  @Override public Object get() {
      return getThirdPartyAccount();
  }

    public AlipayBindManager getThirdPartyAccount() {
        IpChange ipChange = $ipChange;
        // The dispatch result is cast to AlipayBindManager, so a value of any other type throws
        // ClassCastException here instead of reaching Dagger.
        return AndroidInstantRuntime.support(ipChange, "26189") ? (AlipayBindManager) ipChange.ipc$dispatch("26189", new Object[]{this}) : dependencies.provideThirdPartyAccount();
    }

  public static Factory<AlipayBindManager> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26180") ? (Factory) ipChange.ipc$dispatch("26180", new Object[]{dependencies}) : new ThirdPartyAccountFactory(dependencies);
  }

}
