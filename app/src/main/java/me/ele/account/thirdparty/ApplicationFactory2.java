/*
 * Supplies an Application by delegating to the AccountModule2 it was built with; get() and
 * provideApplication() return the same result, and create() is the static way to obtain the
 * factory.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ApplicationFactory2 implements Factory {
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1915029607);
    ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
    return provideApplication();
  }

  private static final /* synthetic */ boolean $assertionsOff =
      !ApplicationFactory2.class.desiredAssertionStatus();

  private final AccountModule2 module;

  public ApplicationFactory2(AccountModule2 module) {
    // This check runs only when assertions are enabled for this class; otherwise a null module is
    // stored and the NullPointerException appears later, in provideApplication().
    assert $assertionsOff || module != null;
    this.module = module;
  }

  public Application provideApplication() {
    IpChange ipChange = $ipChange;
    // When $ipChange is set and support() accepts this key, the call goes to ipc$dispatch with
    // this as the only argument, and its result is returned instead of the module's.
    if (AndroidInstantRuntime.support(ipChange, "24792")) {
      return (Application)
          ipChange.ipc$dispatch("24792", new Object[] {this});
    }

    return module.provideApplication();
  }

  public static Factory<Application> create(AccountModule2 module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24783")) {
      return (Factory<Application>)
          ipChange.ipc$dispatch("24783", new Object[] {module});
    }

    return new ApplicationFactory2(module);
  }

}
