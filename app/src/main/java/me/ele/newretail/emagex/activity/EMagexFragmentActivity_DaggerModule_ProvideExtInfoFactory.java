/*
 * Wraps one module method as a Dagger Factory<String>. The constructor stores the module and an
 * Activity provider, and each get() resolves the Activity and returns
 * providec3d1a047429c79baaadc88372376a5bb's result for it.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_ProvideExtInfoFactory implements Factory<String> {
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    // Executed once per class load, before any constructor or create() call.
    ReportUtil.addClassCallTime(-1459949302);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexFragmentActivity_DaggerModule_ProvideExtInfoFactory(
      EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18848")) {
      return (String)ipChange.ipc$dispatch("18848", new Object[]{this});
    }

    return module.providec3d1a047429c79baaadc88372376a5bb(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    // Because create() is static, its dispatch array carries the two arguments instead of this;
    // when the key is supported, the dispatched factory is returned in place of a new one.
    if (AndroidInstantRuntime.support(ipChange, "18841")) {
      return (Factory<String>)ipChange.ipc$dispatch("18841", new Object[]{module, activityProvider});
    }

    return new EMagexFragmentActivity_DaggerModule_ProvideExtInfoFactory(module, activityProvider);
  }
}
