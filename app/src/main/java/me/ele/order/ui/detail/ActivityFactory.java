/*
 * Supplies the Activity binding by passing each get() to provideActivity on the OrderDetailModule2
 * given to create or to the constructor. Both get and create first check for a handler in
 * $ipChange, and a supported handler can replace the result.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
  private static transient IpChange $ipChange;
  /**
   * True when assertions are disabled for this class. The constructor's null check on the module
   * is then skipped.
   */
  private static final boolean assertionsOff;
  private final OrderDetailModule2 module;

  static {
    ReportUtil.addClassCallTime(-1365464576);
    ReportUtil.addClassCallTime(-1220739);
    assertionsOff = !ActivityFactory.class.desiredAssertionStatus();
  }

  public ActivityFactory(OrderDetailModule2 module) {
    // This runs only with assertions enabled. Otherwise a null module is stored and fails with a
    // NullPointerException on the first get().
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Activity get() {  
    return provideActivity();
  }

  public Activity provideActivity() {  
    IpChange change = $ipChange;
    // When AndroidInstantRuntime supports the handler for this key, the handler's value is
    // returned and the module is never called.
    if (AndroidInstantRuntime.support(change, "41081")) {
      return (Activity) change.ipc$dispatch("41081", new Object[]{this});
    }
    return module.provideActivity();
  }

  public static Factory<Activity> create(OrderDetailModule2 module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41071")) {
      return (Factory) change.ipc$dispatch("41071", new Object[]{module});
    }
    // Each call builds a new factory with nothing cached, so every get() goes back to the module.
    return new ActivityFactory(module);
  }
}
