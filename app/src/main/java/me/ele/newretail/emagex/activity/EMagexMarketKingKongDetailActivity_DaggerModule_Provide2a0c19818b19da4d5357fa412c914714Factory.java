/*
 * Adapts the module's anchor_card string method to Dagger's Factory interface, fetching the
 * activity from an injected provider each time a value is asked for. The component creates it
 * through create() with the module and the activity factory. The members injector calls get() once
 * per injection.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexMarketKingKongDetailActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory
    implements Factory<String> {
  /**
   * Neither field is null-checked here; a null module or provider only shows up when get() runs.
   */
  private final EMagexMarketKingKongDetailActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;
  private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(187242273);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexMarketKingKongDetailActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory(
      EMagexMarketKingKongDetailActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13172")) {
      return (String) $ipChange.ipc$dispatch("13172", new Object[]{this});
    }
    // Nothing is cached: each call asks activityProvider for the activity and the module for a new
    // string.
    return module.provide2a0c19818b19da4d5357fa412c914714(activityProvider.get());  
  }

  public static Factory<String> create(
      EMagexMarketKingKongDetailActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
	com.android.alibaba.ip.runtime.IpChange $ipChange = EMagexMarketKingKongDetailActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory.$ipChange;
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "13166")) {
      return (Factory) $ipChange.ipc$dispatch("13166", new Object[]{module,activityProvider});
    } else {
      return new EMagexMarketKingKongDetailActivity_DaggerModule_Provide2a0c19818b19da4d5357fa412c914714Factory(module, activityProvider);
    }
  }
}
