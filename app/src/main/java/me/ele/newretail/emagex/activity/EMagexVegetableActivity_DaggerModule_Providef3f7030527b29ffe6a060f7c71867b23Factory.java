/*
 * Supplies a String by calling the module's providef3f7030527b29ffe6a060f7c71867b23 method with
 * the Activity that activityProvider yields at that moment. Instances come from create or the
 * constructor, and nothing is cached, so every get repeats the provider lookup and the module
 * call. Each public method first checks the static $ipChange hook; when it is set, the arguments
 * go to ipc$dispatch under a method signature string and the method's own body does not run.
 */
package me.ele.newretail.emagex.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EMagexVegetableActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory implements Factory<String> {
  private final EMagexVegetableActivity_DaggerModule module;

  private final Provider<Activity> activityProvider;
  
  static {
    // Registers two fixed ids with ReportUtil once, when the class is initialized.
    ReportUtil.addClassCallTime(-477287714);ReportUtil.addClassCallTime(-1220739);
  }

  public EMagexVegetableActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(EMagexVegetableActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    // These assertions only run when assertions are enabled; with them off, a null is stored here
    // and only fails later, inside get.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static transient volatile IpChange $ipChange;

  @Override
  public String get() {
    IpChange ipChange = $ipChange;
    return (ipChange != null && ipChange instanceof IpChange)
            ? (String) ipChange.ipc$dispatch("get.()Ljava/lang/String;", new Object[]{this})
            : module.providef3f7030527b29ffe6a060f7c71867b23(activityProvider.get());
  }

  /**
   * Create new provider.
   */
  public static Factory<String> create(EMagexVegetableActivity_DaggerModule module,
      Provider<Activity> activityProvider) {
    IpChange ipChange = $ipChange;
    return (ipChange != null && ipChange instanceof IpChange)
            ? (Factory<String>) ipChange.ipc$dispatch("create.(Lme/ele/newretail/emagex/activity/EMagexVegetableActivity_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module,activityProvider})
            : new EMagexVegetableActivity_DaggerModule_Providef3f7030527b29ffe6a060f7c71867b23Factory(module, activityProvider);
  }
}
