/*
 * Provides a String to the medicine activity's graph: get asks activityProvider for an Activity
 * and passes it to the module's provide method of the same name. Both get and create first check
 * the shared $ipChange hook, and when AndroidInstantRuntime.support accepts that method's key, the
 * hook's dispatch result is returned instead.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexMedicineActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory implements Factory<String> {
  /**
   * One static hook serves all instances, and each method checks it under its own key.
   */
  private static transient IpChange $ipChange;

  private final EMagexMedicineActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  public EMagexMedicineActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(EMagexMedicineActivity_DaggerModule module, Provider<Activity> activityProvider) {
    
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5389")) {
      return (String) change.ipc$dispatch("5389", new Object[]{this});
    }
    // The provider is queried on each call and the module method runs every time; nothing is
    // memoised.
    return module.providef3f7030527b29ffe6a060f7c71867b23(activityProvider.get());
  }

  public static Factory<String> create(EMagexMedicineActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5379")) {
      return (Factory) change.ipc$dispatch("5379", new Object[]{module, activityProvider});
    }
    return new EMagexMedicineActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(module, activityProvider);
  }
}
