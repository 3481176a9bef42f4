/*
 * Produces a String for Dagger by giving the module's provideHavanaId method the Activity that
 * activityProvider yields at call time. get and create each ask the static $ipChange hook first,
 * and when it supports the key for that method, they return the hook's dispatch result in place of
 * their normal work.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelationshipActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory
    implements Factory<String> {
  /**
   * Is static, so one hook covers all instances; get and create read it into a local before
   * testing it.
   */
  private static transient IpChange $ipChange;

  private final RelationshipActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    // Runs once at class initialization to log the class with ReportUtil.
    ReportUtil.addClassCallTime(-114417094);
    ReportUtil.addClassCallTime(-1220739);
  }

  public RelationshipActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory(
      RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {  
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "34364")) {
      return (String) change.ipc$dispatch("34364", new Object[]{this});
    }
    // activityProvider.get() runs on each call, so each call passes the module whatever the
    // provider currently returns.
    return module.provideHavanaId(activityProvider.get());
  }

  public static Factory<String> create(
      RelationshipActivity_DaggerModule module, Provider<Activity> activityProvider) {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "34354")) {
      // The hook receives both constructor arguments and its return value is cast to Factory
      // unchecked.
      return (Factory) change.ipc$dispatch("34354", new Object[]{module, activityProvider});
    }
    return new me.ele.warlock.o2olifecircle.activity.RelationshipActivity_DaggerModule_Provide37b441487e925b18f036af2b3833ede2Factory(module, activityProvider);
  }

}
