/*
 * Supplies the Activity for injection by passing each request to the FloatingAdModule it was built
 * with, in the same way AccountProvider supplies the account. get() and provide() both call
 * module.provideActivity() on every request without caching. create() is the entry
 * FloatingAdComponentImpl uses to wire the activity provider.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityProvider implements Factory {
  private static transient IpChange $ipChange;
  private static final boolean $assertionsOff;

  static {
    ReportUtil.addClassCallTime(1550623505);
    ReportUtil.addClassCallTime(-1220739);
    $assertionsOff = !ActivityProvider.class.desiredAssertionStatus();
  }

  private final FloatingAdModule module;

  @Override
  public java.lang.Object get() {
    return provide();
  }

  public ActivityProvider(FloatingAdModule module) {
    // This check runs only when assertions are enabled; otherwise a null module surfaces as a
    // NullPointerException on the first provide().
    assert module != null;
    this.module = module;
  }

  public Activity provide() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19933")) {
      return (Activity) ipChange.ipc$dispatch("19933", new Object[]{this});
    }
    return module.provideActivity();
  }

  public static Factory<Activity> create(FloatingAdModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19921")) {
      return (Factory<Activity>) ipChange.ipc$dispatch("19921", new Object[]{module});
    }
    return new ActivityProvider(module);
  }
}
