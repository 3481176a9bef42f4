/*
 * Dagger Factory that yields the cartTransmit String by calling the module's
 * provide3073e578f1504b7bdf9c90040a8e6840 with the Activity taken from activityProvider. Nothing
 * is cached, so every get() repeats the whole lookup.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutActivity3_DaggerModule_Provide3073e578f1504b7bdf9c90040a8e6840Factory implements Factory<String> {
  /**
   * When set, get and create hand their work to ipc$dispatch and return its result.
   */
  public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-818090596);
        ReportUtil.addClassCallTime(-1220739);
    }

  private final CheckoutActivity3_DaggerModule module;

  private final Provider<Activity> activityProvider;

  public CheckoutActivity3_DaggerModule_Provide3073e578f1504b7bdf9c90040a8e6840Factory(CheckoutActivity3_DaggerModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange)
          return ((String) ipChange.ipc$dispatch("5615b163", new Object[]{this}));
    // The activity is fetched first and passed straight in; in the component, this provider is the
    // module's provideActivity factory.
    return module.provide3073e578f1504b7bdf9c90040a8e6840(activityProvider.get());
  }

  /**
   * Called from the component's initialize; each call returns a new factory unless the hook takes
   * over.
   */
  public static Factory<String> create(CheckoutActivity3_DaggerModule module,
      Provider<Activity> activityProvider) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange)
          return ((Factory<String>) ipChange.ipc$dispatch("846ad12d", new Object[]{module, activityProvider}));
    return new CheckoutActivity3_DaggerModule_Provide3073e578f1504b7bdf9c90040a8e6840Factory(module, activityProvider);
  }
}
