/*
 * Turns the module method providef3f7030527b29ffe6a060f7c71867b23 into a Dagger Factory<String>,
 * calling it with whatever Activity activityProvider yields when get() runs.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_ProvideFromFactory implements Factory<String> {
  /**
   * Shared by all instances; each get() and create() reads it into a local and checks support for
   * its own key before doing any work.
   */
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    ReportUtil.addClassCallTime(-890500485);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexFragmentActivity_DaggerModule_ProvideFromFactory(
      EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18928")) {
      return (String)ipChange.ipc$dispatch("18928", new Object[]{this});
    }

    // The module reference is fixed at construction, while the Activity argument can differ
    // between get() calls if the provider returns different instances.
    return module.providef3f7030527b29ffe6a060f7c71867b23(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18914")) {
      return (Factory<String>)ipChange.ipc$dispatch("18914", new Object[]{module, activityProvider});
    }

    return new EMagexFragmentActivity_DaggerModule_ProvideFromFactory(module, activityProvider);
  }
}
