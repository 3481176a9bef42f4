/*
 * Supplies the order id String. On each get() it takes an Activity from activityProvider and
 * passes it to OrderDetailModule2.provideOrderId, which resolves the "order_id" extra. Both
 * dependencies are fixed once they are passed to create or the constructor.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderIdFactory implements Factory<String> {
  private static transient IpChange $ipChange;
  /**
   * When true, assertions are off and neither constructor argument is null-checked.
   */
  private static final boolean assertionsOff;
  private final OrderDetailModule2 module;
  private final Provider<Activity> activityProvider;

  static {
    ReportUtil.addClassCallTime(187601147);
    ReportUtil.addClassCallTime(-1220739);
    assertionsOff = !OrderIdFactory.class.desiredAssertionStatus();
  }

  public OrderIdFactory(OrderDetailModule2 module, Provider<Activity> activityProvider) {
    // The module is checked and stored before the provider is checked. Under assertions, a null
    // provider therefore fails after the module field is already set.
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
    return provideOrderId();
  }

  /**
   * A supported $ipChange handler can return the id without touching the module or the provider.
   */
  public String provideOrderId() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41027")) {
      return (String) change.ipc$dispatch("41027", new Object[]{this});
    }
    // The provider is queried on every call and nothing is cached, so each get() resolves the id
    // again from the current Activity.
    return module.provideOrderId(activityProvider.get());
  }

  public static Factory<String> create(OrderDetailModule2 module,
      Provider<Activity> activityProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41014")) {
      return (Factory) change.ipc$dispatch("41014", new Object[]{module, activityProvider});
    }
    return new OrderIdFactory(module, activityProvider);
  }
}
