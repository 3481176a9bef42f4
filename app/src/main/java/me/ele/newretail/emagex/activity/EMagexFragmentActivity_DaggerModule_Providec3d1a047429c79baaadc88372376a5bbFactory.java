/*
 * Supplies a String to the Dagger graph: get asks the activity provider for an Activity and passes
 * it to the module's matching provide method. Both get and create first consult the shared
 * $ipChange hook, and when the runtime supports the method's key they return the hook's dispatch
 * result instead.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_Providec3d1a047429c79baaadc88372376a5bbFactory implements Factory<String> {
  /**
   * Static hook shared by every instance; the normal code path in each method runs only when
   * AndroidInstantRuntime.support rejects it for that method's key.
   */
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  public EMagexFragmentActivity_DaggerModule_Providec3d1a047429c79baaadc88372376a5bbFactory(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5366")) {
      return (String) change.ipc$dispatch("5366", new Object[]{this});
    }
    // The Activity is fetched from the provider on every call and nothing is cached here, so each
    // get re-runs the module method.
    return module.providec3d1a047429c79baaadc88372376a5bb(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5356")) {
      return (Factory) change.ipc$dispatch("5356", new Object[]{module, activityProvider});
    }
    return new EMagexFragmentActivity_DaggerModule_Providec3d1a047429c79baaadc88372376a5bbFactory(module, activityProvider);
  }
}
