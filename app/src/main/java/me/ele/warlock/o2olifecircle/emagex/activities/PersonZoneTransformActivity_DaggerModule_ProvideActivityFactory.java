/*
 * Dagger factory that exposes the module's provideActivity() result as a Provider of Activity. The
 * component passes this provider into each of its three String factories. Each get() calls the
 * module again and casts the result, so every dependent receives whatever instance the module
 * returns at that moment.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class PersonZoneTransformActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
  private final PersonZoneTransformActivity_DaggerModule module;
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(287750383);
    ReportUtil.addClassCallTime(-1220739);
  }

  public PersonZoneTransformActivity_DaggerModule_ProvideActivityFactory(PersonZoneTransformActivity_DaggerModule module) {
    this.module = module;
  }

  /**
   * No caching here: repeated calls return what provideActivity returns on each call.
   */
  @Override
  public Activity get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39177")) {
      return (Activity) ipChange.ipc$dispatch("39177", new Object[]{this});
    }
    return (Activity) module.provideActivity();
  }

  /**
   * Used by the component's initialize to create the Activity provider before the factories that
   * depend on it.
   */
  public static Factory<Activity> create(PersonZoneTransformActivity_DaggerModule module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39169")) {
      return (Factory<Activity>) ipChange.ipc$dispatch("39169", new Object[]{module});
    }
    return new PersonZoneTransformActivity_DaggerModule_ProvideActivityFactory(module);
  }
}
