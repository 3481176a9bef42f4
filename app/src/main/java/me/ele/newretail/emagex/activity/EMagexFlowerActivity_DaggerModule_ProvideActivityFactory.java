/*
 * Wraps the module's provideActivity method as a Factory<Activity>, which the component stores and
 * uses as its Activity provider.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class EMagexFlowerActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
  // When set, method calls are redirected to this patch.
  public static transient volatile IpChange $ipChange;

  private final EMagexFlowerActivity_DaggerModule module;

  static {
    ReportUtil.addClassCallTime(-1342863787);
    ReportUtil.addClassCallTime(-1220739);
  }

  /**
   * The assert is checked only when assertions are enabled, and create() passes the module through
   * without a check.
   */
  public EMagexFlowerActivity_DaggerModule_ProvideActivityFactory(EMagexFlowerActivity_DaggerModule module) {  assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    IpChange change = $ipChange;
    if (change != null) {
      return (Activity) change.ipc$dispatch("get.()Landroid/app/Activity;", new Object[]{this});
    }
    // Calls the module on every get(), with no caching, so each request reads the activity scope
    // again.
    return module.provideActivity();
  }

  @SuppressWarnings("unchecked")
  public static Factory<Activity> create(EMagexFlowerActivity_DaggerModule module) {
    IpChange change = $ipChange;
    if (change != null) {
      return (Factory<Activity>) change.ipc$dispatch("create.(Lme/ele/newretail/emagex/activity/EMagexFlowerActivity_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
    // Each call returns a new factory bound to the given module.
    return new EMagexFlowerActivity_DaggerModule_ProvideActivityFactory(module);
  }
}
