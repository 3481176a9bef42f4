/*
 * Adapts the module's provideActivity method to Dagger's Factory interface. The component builds
 * one through create(), and the string factory asks it for the activity on each of its own get
 * calls.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class EMagexMarketKingKongDetailActivity_DaggerModule_ProvideActivityFactory
    implements Factory<Activity> {
  /**
   * The only state, held for the factory's whole life, so every get reaches the same module and
   * its OKProvider.
   */
  private final EMagexMarketKingKongDetailActivity_DaggerModule module;
  private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1077093851);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexMarketKingKongDetailActivity_DaggerModule_ProvideActivityFactory(
      EMagexMarketKingKongDetailActivity_DaggerModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_DaggerModule_ProvideActivityFactory.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13209")) {
      return (Activity) $ipChange.ipc$dispatch("13209", new Object[]{this});
    }
    // Forwards every call, so the result is whatever the module's activity scope holds at that
    // moment rather than a value stored here.
    return module.provideActivity();  
  }

  public static Factory<Activity> create(
      EMagexMarketKingKongDetailActivity_DaggerModule module) {
	com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_DaggerModule_ProvideActivityFactory.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13195")) {
      return (Factory) $ipChange.ipc$dispatch("13195", new Object[]{module});
    }
    return new EMagexMarketKingKongDetailActivity_DaggerModule_ProvideActivityFactory(module);
  }
}
