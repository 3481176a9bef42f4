/*
 * Supplies a String for injection: get takes the current Activity from activityProvider and
 * returns what the module's matching provide method makes of it. Each public method first consults
 * the static $ipChange hook with a string key, and a supported key diverts the call to the hook's
 * dispatch.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_Providefd41c51b03e72162a68ae02cc34c2cceFactory implements Factory<String> {
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  /**
   * Keeps both references as given; nothing is checked here, so a null module or provider shows up
   * only when get runs.
   */
  public EMagexFragmentActivity_DaggerModule_Providefd41c51b03e72162a68ae02cc34c2cceFactory(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5500")) {
      return (String) change.ipc$dispatch("5500", new Object[]{this});
    }
    // Nothing is cached; a second get calls the provider and the module method again.
    return module.providefd41c51b03e72162a68ae02cc34c2cce(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5486")) {
      return (Factory) change.ipc$dispatch("5486", new Object[]{module, activityProvider});
    }
    return new EMagexFragmentActivity_DaggerModule_Providefd41c51b03e72162a68ae02cc34c2cceFactory(module, activityProvider);
  }
}
