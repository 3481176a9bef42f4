/*
 * Dagger factory for the String that the module's provide64feb6577e7765155cba7df904b3f6ad method
 * returns for the current Activity. Each get() asks activityProvider for the Activity and calls
 * the module anew, with no caching. create() builds a fresh factory for every call, and the
 * component calls it once in initialize.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonZoneTransformActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory implements Factory<String> {
  private final PersonZoneTransformActivity_DaggerModule module;

  /**
   * Supplied by the component, which passes the same module-backed Activity provider to all three
   * String factories.
   */
  private final Provider<Activity> activityProvider;
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1512678299);
    ReportUtil.addClassCallTime(-1220739);
  }

  public PersonZoneTransformActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory(PersonZoneTransformActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  /**
   * Gets the Activity, then calls the module with it. The result is cast to String, so the
   * module's return value must be a String.
   */
  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39181")) {
      return (String) ipChange.ipc$dispatch("39181", new Object[]{this});
    }
    return (String) module.provide64feb6577e7765155cba7df904b3f6ad(activityProvider.get());
  }

  /**
   * Static constructor wrapper used by the component when wiring this binding.
   */
  public static Factory<String> create(PersonZoneTransformActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39175")) {
      return (Factory<String>) ipChange.ipc$dispatch("39175", new Object[]{module, activityProvider});
    }
    return new PersonZoneTransformActivity_DaggerModule_Provide64feb6577e7765155cba7df904b3f6adFactory(module, activityProvider);
  }
}
