/*
 * Dagger factory for the DingTalkShare binding. Each get or getService call forwards to
 * provideService on the ServiceModule given at creation. That method looks up a singleton by class
 * in the module's application-scope holder. The constructor checks the module for null only under
 * assertions.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ServiceFactory2 implements Factory {
  private static transient IpChange $ipChange;

  private final ServiceModule module;

  static {
      ReportUtil.addClassCallTime(-677501328);
      ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
      return getService();
  }

  /**
   * When assertions are off, a null module passes the constructor and fails on the first
   * getService.
   */
  private static final boolean $assertionsOff = !ServiceFactory2.class.desiredAssertionStatus();

  public ServiceFactory2(ServiceModule module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public DingTalkShare getService() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24604")) {
      return (DingTalkShare) ipChange.ipc$dispatch("24604", new Object[]{this});
    } else {
      // No caching happens here; any reuse of one instance comes from the module's singleton
      // lookup.
      return module.provideService();
    }
  }

  public static Factory<DingTalkShare> create(ServiceModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24591")) {
      return (Factory<DingTalkShare>) ipChange.ipc$dispatch("24591", new Object[]{module});
    } else {
      return new ServiceFactory2(module);
    }
  }
}
