/*
 * Supplies the Activity by calling the module's provideActivity() on each get(), with no caching.
 * The component builds this factory through create() and passes it to every String factory.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class EMagexFragmentActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
  private final EMagexFragmentActivity_DaggerModule module;

  public EMagexFragmentActivity_DaggerModule_ProvideActivityFactory(
      EMagexFragmentActivity_DaggerModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule_ProvideActivityFactory.$ipChange;
    // If the static $ipChange hook supports this key, its result replaces the module call.
    if (AndroidInstantRuntime.support(ipc$super, "5295")) {
      return ((Activity)ipc$super.ipc$dispatch("5295", new Object[] { this }));
    }

    return module.provideActivity();
  }

  /**
   * Same as the constructor; the module is stored without a null check.
   */
  public static Factory<Activity> create(EMagexFragmentActivity_DaggerModule module) {
    IpChange ipc$super = EMagexFragmentActivity_DaggerModule_ProvideActivityFactory.$ipChange;
    if (AndroidInstantRuntime.support(ipc$super, "5290")) {
      return ((Factory<Activity>)ipc$super.ipc$dispatch("5290", new Object[] { module }));
    }

    return new EMagexFragmentActivity_DaggerModule_ProvideActivityFactory(module);
  }

  private static transient IpChange $ipChange;
}
