/*
 * Supplies the restaurant id String. On each get() it fetches an Activity from activityProvider
 * and hands it to OrderDetailModule2.provideRestaurantId, which reads the "restaurant_id" extra.
 * The module and provider are set once and never replaced.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantIdFactory implements Factory<String> {
  private static transient IpChange $ipChange;
  /**
   * Derived from desiredAssertionStatus; it decides whether the constructor rejects null
   * arguments.
   */
  private static final boolean assertionsOff;
  private final OrderDetailModule2 module;
  private final Provider<Activity> activityProvider;

  static {
    ReportUtil.addClassCallTime(2069302897);
    ReportUtil.addClassCallTime(-1220739);
    assertionsOff = !RestaurantIdFactory.class.desiredAssertionStatus();
  }

  public RestaurantIdFactory(OrderDetailModule2 module, Provider<Activity> activityProvider) {
    // Null arguments throw AssertionError only with assertions enabled. With them disabled, a null
    // fails as a NullPointerException inside provideRestaurantId.
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    return provideRestaurantId();
  }

  /**
   * When AndroidInstantRuntime supports the handler for this key, its result is returned instead
   * of the module's.
   */
  public String provideRestaurantId() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "39658")) {
      return (String) change.ipc$dispatch("39658", new Object[]{this});
    }
    // activityProvider.get() runs on each request, so the lookup always uses whatever Activity the
    // provider gives at that moment.
    return module.provideRestaurantId(activityProvider.get());
  }

  public static Factory<String> create(OrderDetailModule2 module,
      Provider<Activity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "39644")) {
      return (Factory) change.ipc$dispatch("39644", new Object[]{module, activityProvider});
    }
    // Builds a fresh factory on every call; the instances share only the module and provider
    // passed in.
    return new RestaurantIdFactory(module, activityProvider);
  }
}
