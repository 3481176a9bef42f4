/*
 * Produces a String for Dagger: each get() fetches an Activity from the stored provider, hands it
 * to the module's providefc876aaf737ad66e5d89483d79f4b9b0 method, and returns that method's
 * result. create() and the constructor only capture the module and the provider. Both get() and
 * create() check $ipChange first and return its dispatch result when their key is supported.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexFragmentActivity_DaggerModule_ProvideAfterPurchaseFactory implements Factory<String> {
  private static transient IpChange $ipChange;

  private final EMagexFragmentActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;

  static {
    // Runs once, when the class is initialized; the second id also appears in each of the other
    // factories here.
    ReportUtil.addClassCallTime(1955121036);
    ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexFragmentActivity_DaggerModule_ProvideAfterPurchaseFactory(
      EMagexFragmentActivity_DaggerModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18949")) {
      return (String)ipChange.ipc$dispatch("18949", new Object[]{this});
    }

    // Nothing is cached, so the provider and the module are called anew on each get().
    return module.providefc876aaf737ad66e5d89483d79f4b9b0(activityProvider.get());
  }

  public static Factory<String> create(EMagexFragmentActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "18939")) {
      return (Factory<String>)ipChange.ipc$dispatch("18939", new Object[]{module, activityProvider});
    }

    return new EMagexFragmentActivity_DaggerModule_ProvideAfterPurchaseFactory(module, activityProvider);
  }
}
