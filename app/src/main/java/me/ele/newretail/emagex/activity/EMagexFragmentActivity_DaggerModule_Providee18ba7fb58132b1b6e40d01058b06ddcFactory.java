/*
 * Dagger factory for a String: get pulls an Activity from the injected provider and hands it to
 * the module's provide method, which computes the value. Each public method first checks the
 * static $ipChange hook, and when the runtime supports that method's key, the hook's dispatch
 * result replaces the normal path.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_Providee18ba7fb58132b1b6e40d01058b06ddcFactory implements Factory<String> {
  /**
   * Shared by all instances; the dispatch key passed with it differs between get and create, so
   * each method can be redirected on its own.
   */
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  public EMagexFragmentActivity_DaggerModule_Providee18ba7fb58132b1b6e40d01058b06ddcFactory(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5401")) {
      return (String) change.ipc$dispatch("5401", new Object[]{this});
    }
    // No memoisation: every call asks the provider again and calls the module afresh.
    return module.providee18ba7fb58132b1b6e40d01058b06ddc(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5391")) {
      return (Factory) change.ipc$dispatch("5391", new Object[]{module, activityProvider});
    }
    return new EMagexFragmentActivity_DaggerModule_Providee18ba7fb58132b1b6e40d01058b06ddcFactory(module, activityProvider);
  }
}
