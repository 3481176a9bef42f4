/*
 * Supplies a String for dependency injection by asking EMagexFragmentActivity_DaggerModule to
 * derive it from the current Activity. create builds the factory from the module and an Activity
 * Provider. Each get call pulls an Activity from that provider and passes it to the module's
 * provider method, with no caching in between. Both methods first defer to $ipChange when a
 * replacement is registered for their id.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_Providee90b3623ed0622e6a1593937f3848117Factory implements Factory<String> {
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    ReportUtil.addClassCallTime(-615203021);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexFragmentActivity_DaggerModule_Providee90b3623ed0622e6a1593937f3848117Factory(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange $ipChange = EMagexFragmentActivity_DaggerModule_Providee90b3623ed0622e6a1593937f3848117Factory.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "13271")) {
      return (java.lang.String) $ipChange.ipc$dispatch("13271", new Object[] { this });
    }
    // The Activity is resolved here rather than in the constructor, so the provider is only
    // consulted when a value is actually requested.
    return module.providee90b3623ed0622e6a1593937f3848117(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange $ipChange = EMagexFragmentActivity_DaggerModule_Providee90b3623ed0622e6a1593937f3848117Factory.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "13267")) {
      return (dagger.internal.Factory) $ipChange.ipc$dispatch("13267", new Object[] { module, activityProvider });
    }
    return new EMagexFragmentActivity_DaggerModule_Providee90b3623ed0622e6a1593937f3848117Factory(module, activityProvider);
  }
}
