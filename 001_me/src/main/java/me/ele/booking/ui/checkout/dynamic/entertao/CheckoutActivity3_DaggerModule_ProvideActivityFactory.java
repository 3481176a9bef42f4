/*
 * Dagger Factory for the Activity that calls the module's provideActivity on every get(), with no
 * caching; the component passes it to all four String factories as their source of the activity.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class CheckoutActivity3_DaggerModule_ProvideActivityFactory implements Factory<Activity> {
  public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1278029817);
        ReportUtil.addClassCallTime(-1220739);
    }

  private final CheckoutActivity3_DaggerModule module;

  public CheckoutActivity3_DaggerModule_ProvideActivityFactory(CheckoutActivity3_DaggerModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange)
          return ((Activity) ipChange.ipc$dispatch("c5997deb", new Object[]{this}));
    // Each call returns the activity scope's scope object as the module casts it at that moment.
    return module.provideActivity();
  }

  /**
   * This is the first factory the component's initialize creates, because the four String
   * factories need it.
   */
  public static Factory<Activity> create(CheckoutActivity3_DaggerModule module) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange)
          return ((Factory<Activity>) ipChange.ipc$dispatch("5c513226", new Object[]{module}));
    return new CheckoutActivity3_DaggerModule_ProvideActivityFactory(module);
  }
}
