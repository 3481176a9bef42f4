/*
 * Supplies a String to Dagger on each get call by passing the Activity from the given provider to
 * the module's provideHavanaIdString method. Both get and create first check the static $ipChange
 * hook, and when it supports their key they return its dispatch result instead.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelationshipActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory
    implements Factory<String> {
  /**
   * Shared by every instance and consulted by both get and create before they run their own
   * bodies.
   */
  private static transient IpChange $ipChange;

  private final RelationshipActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    // Registers the class with ReportUtil once, when the class is initialized.
    ReportUtil.addClassCallTime(-1843842759);
    ReportUtil.addClassCallTime(-1220739);
  }

  public RelationshipActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory(
      RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {  
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "34186")) {
      return (String) change.ipc$dispatch("34186", new Object[]{this});
    }
    // The provider is asked for the Activity on every call, and nothing is cached here.
    return module.provideHavanaIdString(activityProvider.get());
  }

  public static Factory<String> create(
      RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "34179")) {
      // When the hook handles creation, its dispatch result is cast to Factory and returned
      // unchecked.
      return (Factory) change.ipc$dispatch("34179", new Object[]{module, activityProvider});
    }
    return new me.ele.warlock.o2olifecircle.activity.RelationshipActivity_DaggerModule_Provide26242d004573397a29735e7d695815a8Factory(module, activityProvider);
  }

}
