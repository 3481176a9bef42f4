/*
 * Builds LoginEntry values for Dagger through UserInfoModule.provideThirdPartyProfile(). create()
 * wraps a module in a new factory, and get() forwards through getThirdPartyProfile(). Both methods
 * first test AndroidInstantRuntime.support with their own string key. When it accepts, they return
 * what $ipChange.ipc$dispatch gives back for an argument array holding the receiver or the module.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.account.thirdparty.LoginEntry;

/**
 * Dagger factory for LoginEntry. It holds no instance of its own, so each get() calls
 * UserInfoModule.provideThirdPartyProfile() again.
 */
public final class ThirdPartyProfileFactory implements  Factory{
  private final UserInfoModule dependencies;
  private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(70063325);
        ReportUtil.addClassCallTime(-1220739);
    }

  
  public ThirdPartyProfileFactory(UserInfoModule dependencies)  {
    // This check applies only with assertions enabled; otherwise a null module is kept until
    // getThirdPartyProfile() dereferences it.
    assert dependencies != null;
    this.dependencies = dependencies;
  }

  /**
   * get() returns Object because the class implements the raw Factory type.
   */
  @Override public Object get() {
      return getThirdPartyProfile();
  }

    public LoginEntry getThirdPartyProfile() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26243") ? (LoginEntry) ipChange.ipc$dispatch("26243", new Object[]{this}) : dependencies.provideThirdPartyProfile();
    }

  public static Factory<LoginEntry> create(UserInfoModule dependencies) {
      IpChange ipChange = $ipChange;
      return AndroidInstantRuntime.support(ipChange, "26235") ? (Factory) ipChange.ipc$dispatch("26235", new Object[]{dependencies}) : new ThirdPartyProfileFactory(dependencies);
  }

}
