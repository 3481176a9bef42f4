/*
 * Yields a String produced by providefd41c51b03e72162a68ae02cc34c2cce on the stored module, given
 * the Activity that activityProvider returns at the time of each get(). Instances come from
 * create() or the public constructor, which only assign the two final fields.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_ProvideIsAutoSignInFactory implements Factory<String> {
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    ReportUtil.addClassCallTime(-1783553217);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexFragmentActivity_DaggerModule_ProvideIsAutoSignInFactory(
      EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    // get() uses key 18955 and create() uses key 18936, so each method can be replaced
    // independently.
    if (AndroidInstantRuntime.support(ipChange, "18955")) {
      return (String)ipChange.ipc$dispatch("18955", new Object[]{this});
    }

    // Whatever the module returns, including null, is passed to the caller unchanged.
    return module.providefd41c51b03e72162a68ae02cc34c2cce(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18936")) {
      return (Factory<String>)ipChange.ipc$dispatch("18936", new Object[]{module, activityProvider});
    }

    // Returns a new factory on each call; a caller holding it also holds references to the module
    // and the provider.
    return new EMagexFragmentActivity_DaggerModule_ProvideIsAutoSignInFactory(module, activityProvider);
  }
}
