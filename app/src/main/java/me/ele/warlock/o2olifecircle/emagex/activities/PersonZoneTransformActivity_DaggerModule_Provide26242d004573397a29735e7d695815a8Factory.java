/*
 * Dagger factory that supplies the String from the module's
 * provide26242d004573397a29735e7d695815a8 method. It calls that method with the Activity from
 * activityProvider. Nothing is cached: every get() fetches the Activity and calls the module
 * again. create() returns a new factory each time and is what the component's initialize uses.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonZoneTransformActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory implements Factory<String> {
  private final PersonZoneTransformActivity_DaggerModule module;

  /**
   * Shared Activity source, which the component sets to the module-backed Activity factory.
   */
  private final Provider<Activity> activityProvider;
  private static transient /* synthetic */ IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-652248904);
    ReportUtil.addClassCallTime(-1220739);
  }

  public PersonZoneTransformActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory(PersonZoneTransformActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  /**
   * activityProvider.get() runs first, so the module method always receives the Activity as
   * provided at the time of this call.
   */
  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39199")) {
      return (String) ipChange.ipc$dispatch("39199", new Object[]{this});
    }
    return (String) module.provide26242d004573397a29735e7d695815a8(activityProvider.get());
  }

  /**
   * Static entry used by the component to wire this binding, storing the module and provider as
   * given.
   */
  public static Factory<String> create(PersonZoneTransformActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39189")) {
      return (Factory<String>) ipChange.ipc$dispatch("39189", new Object[]{module, activityProvider});
    }
    return new PersonZoneTransformActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory(module, activityProvider);
  }
}
