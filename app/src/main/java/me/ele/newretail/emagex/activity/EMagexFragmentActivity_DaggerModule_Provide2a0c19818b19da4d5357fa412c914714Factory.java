/*
 * Supplies a String by calling the module's provide2a0c19818b19da4d5357fa412c914714 method with
 * the Activity from activityProvider. The component obtains this factory through create(). Its
 * get() runs on every request with no caching, so each call fetches the activity and asks the
 * module again.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory implements Factory<String> {
  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  public EMagexFragmentActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory(
      EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory.$ipChange;
    // If the static $ipChange hook supports this key, the hook's result is returned instead of the
    // module call.
    if (AndroidInstantRuntime.support(ipc$super, "5337")) {
      return ((String)ipc$super.ipc$dispatch("5337", new Object[] { this }));
    }

    return module.provide2a0c19818b19da4d5357fa412c914714(activityProvider.get());
  }

  /**
   * Equivalent to the constructor; both arguments are stored unchecked.
   */
  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5329")) {
      return ((Factory<String>)ipc$super.ipc$dispatch("5329", new Object[] { module, activityProvider }));
    }

    return new EMagexFragmentActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory(module, activityProvider);
  }

  private static transient IpChange $ipChange;
}
