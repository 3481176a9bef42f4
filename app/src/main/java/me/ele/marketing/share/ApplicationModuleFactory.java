/*
 * Dagger factory for the Application binding. It holds one ApplicationModule2, and each get or
 * getApplication call asks that module for the Application. The static create method builds
 * instances. The constructor rejects a null module only when assertions are enabled for this
 * class.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ApplicationModuleFactory implements Factory {
  private static transient IpChange $ipChange;

  private final ApplicationModule2 module;

  static {
      ReportUtil.addClassCallTime(1830798808);
      ReportUtil.addClassCallTime(-1220739);
  }

  @Override
  public Object get() {
      // The untyped get from Factory simply forwards to the typed getter, so both paths return the
      // same result.
      return getApplication();
  }

  /**
   * True when assertions are disabled for this class. In that case the constructor's null check is
   * skipped, and a null module fails only later, with a NullPointerException on the first
   * getApplication.
   */
  private static final boolean $assertionsOff = !ApplicationModuleFactory.class.desiredAssertionStatus();

  public ApplicationModuleFactory(ApplicationModule2 module) {
    if (!$assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  public Application getApplication() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24607")) {
      return (Application) ipChange.ipc$dispatch("24607", new Object[]{this});
    } else {
      // No caching happens here, so every call reaches provideApplication again.
      return module.provideApplication();
    }
  }

  public static Factory<Application> create(ApplicationModule2 module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24592")) {
      return (Factory<Application>) ipChange.ipc$dispatch("24592", new Object[]{module});
    } else {
      return new ApplicationModuleFactory(module);
    }
  }
}
