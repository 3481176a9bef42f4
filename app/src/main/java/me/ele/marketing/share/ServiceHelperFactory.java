/*
 * Dagger factory that supplies a QQShareManager from ServiceModule.provideHelper, which reads a
 * singleton by class from the application-scope holder. HelperFactory builds the same type from
 * QQShareModule instead.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ServiceHelperFactory implements Factory {
  private static transient IpChange $ipChange;

  private final ServiceModule module;

  static {
      ReportUtil.addClassCallTime(335393446);
      ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
      return getHelper();
  }

  /**
   * When assertions are off, a null module reaches the field and fails only when getHelper runs.
   */
  private static final boolean $assertionsOff = !ServiceHelperFactory.class.desiredAssertionStatus();

  public ServiceHelperFactory(ServiceModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public QQShareManager getHelper() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24601")) {
      return (QQShareManager) ipChange.ipc$dispatch("24601", new Object[]{this});
    } else {
      // Each call repeats the module lookup, and this factory keeps no reference to the result.
      return module.provideHelper();
    }
  }

  public static Factory<QQShareManager> create(ServiceModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24589")) {
      return (Factory<QQShareManager>) ipChange.ipc$dispatch("24589", new Object[]{module});
    } else {
      return new ServiceHelperFactory(module);
    }
  }
}
