/*
 * Provides a String to Dagger by passing the Activity from the stored provider to the module's
 * providee18ba7fb58132b1b6e40d01058b06ddc on every get(), with no caching between calls.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_ProvidePageFactory implements Factory<String> {
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    // Static initializer: both ReportUtil calls run once, when the class is first initialized, not
    // once per instance.
    ReportUtil.addClassCallTime(1164937687);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexFragmentActivity_DaggerModule_ProvidePageFactory(
      EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18882")) {
      // The cast to String expects ipc$dispatch to return one; a supported key bypasses the module
      // call entirely.
      return (String)ipChange.ipc$dispatch("18882", new Object[]{this});
    }

    return module.providee18ba7fb58132b1b6e40d01058b06ddc(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18877")) {
      return (Factory<String>)ipChange.ipc$dispatch("18877", new Object[]{module, activityProvider});
    }

    // Equivalent to calling the constructor, except that create() first offers key 18877 to
    // $ipChange.
    return new EMagexFragmentActivity_DaggerModule_ProvidePageFactory(module, activityProvider);
  }
}
