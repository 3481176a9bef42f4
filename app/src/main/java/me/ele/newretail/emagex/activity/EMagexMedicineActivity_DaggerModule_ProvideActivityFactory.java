/*
 * Exposes the module's Activity to the Dagger graph, so that factories taking a Provider<Activity>
 * can receive it. get returns module.provideActivity() unless the static $ipChange hook, checked
 * with the method's key, takes over the call.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

public final class EMagexMedicineActivity_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
  private static transient IpChange $ipChange;

  private final EMagexMedicineActivity_DaggerModule module;

  public EMagexMedicineActivity_DaggerModule_ProvideActivityFactory(EMagexMedicineActivity_DaggerModule module) {
    
    // Only the module is held; this factory needs no other dependency to do its work.
    this.module = module;
  }

  @Override
  public Activity get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5943")) {
      return (Activity) change.ipc$dispatch("5943", new Object[]{this});
    }
    // Delegates on every call without caching, so whatever the module returns at that moment is
    // handed on.
    return module.provideActivity();
  }

  public static Factory<Activity> create(EMagexMedicineActivity_DaggerModule module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5922")) {
      return (Factory) change.ipc$dispatch("5922", new Object[]{module});
    }
    return new EMagexMedicineActivity_DaggerModule_ProvideActivityFactory(module);
  }
}
