/*
 * Hands Dagger a String computed per request: get() pulls the Activity from activityProvider at
 * call time and passes it to the module's provide2a0c19818b19da4d5357fa412c914714, returning that
 * method's result unchanged. The static create() builds a fresh instance on every call.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_ProvideAnchorCardFactory implements Factory<String> {
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  /**
   * The provider is resolved only inside get(), so the Activity need not exist when the factory is
   * built.
   */
  private final Provider<Activity> activityProvider;

  static {
    ReportUtil.addClassCallTime(1780177232);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexFragmentActivity_DaggerModule_ProvideAnchorCardFactory(
      EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    // If the runtime supports key 18821 for $ipChange, the whole get() goes to ipc$dispatch with
    // this as its only argument, and the module call below is skipped.
    if (AndroidInstantRuntime.support(ipChange, "18821")) {
      return (String)ipChange.ipc$dispatch("18821", new Object[]{this});
    }

    return module.provide2a0c19818b19da4d5357fa412c914714(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18811")) {
      return (Factory<String>)ipChange.ipc$dispatch("18811", new Object[]{module, activityProvider});
    }

    return new EMagexFragmentActivity_DaggerModule_ProvideAnchorCardFactory(module, activityProvider);
  }
}
