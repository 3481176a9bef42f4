/*
 * Provides WeChatLogin to Dagger from UserInfoModule.provideThirdPartyAuth(), asking the module
 * again on each get(). The static create() wraps a module in a new factory. getThirdPartyAuth()
 * and create() each test AndroidInstantRuntime.support with a fixed key and, when it accepts,
 * return the ipc$dispatch result.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.thirdparty.WeChatLogin;

public final class ThirdPartyAuthFactory implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        // Runs once, at class initialization, and passes two fixed ids to ReportUtil; the second
        // id is the same one the other Factory classes alongside this one pass.
        ReportUtil.addClassCallTime(-318200559);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public ThirdPartyAuthFactory(UserInfoModule dependencies)  {
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  @Override public Object get() {
      return getThirdPartyAuth();
  }

    public WeChatLogin getThirdPartyAuth() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26188") ? (WeChatLogin) ipChange.ipc$dispatch("26188", new Object[]{this}) : dependencies.provideThirdPartyAuth();
    }

  public static Factory<WeChatLogin> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26179") ? (Factory) ipChange.ipc$dispatch("26179", new Object[]{dependencies}) : new ThirdPartyAuthFactory(dependencies);
  }

}
