/*
 * Binds a String into the Dagger graph by asking the activity provider for an Activity on each get
 * and passing it to the module's provide method. Before the normal path, get and create each test
 * the shared $ipChange hook with their own key and, when it is supported, return the hook's
 * dispatch result.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_Providefc876aaf737ad66e5d89483d79f4b9b0Factory implements Factory<String> {
  /**
   * Static, so one hook covers every instance; when support returns false for a key, that method
   * runs its normal code.
   */
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  public EMagexFragmentActivity_DaggerModule_Providefc876aaf737ad66e5d89483d79f4b9b0Factory(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5495")) {
      return (String) change.ipc$dispatch("5495", new Object[]{this});
    }
    return module.providefc876aaf737ad66e5d89483d79f4b9b0(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5486")) {
      // The module and provider are passed to the dispatch in the same order as the constructor
      // takes them.
      return (Factory) change.ipc$dispatch("5486", new Object[]{module, activityProvider});
    }
    return new EMagexFragmentActivity_DaggerModule_Providefc876aaf737ad66e5d89483d79f4b9b0Factory(module, activityProvider);
  }
}
