/*
 * Dagger factory for the NEED_SET_CART_ADDRESS boolean. It holds the V3 module and an activity
 * provider, and each get() fetches the current activity and boxes the result of the module's
 * provide05c335548683aca7888225d7bad5db59. Every call therefore runs the provider again; no value
 * is kept.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} of {@link Boolean} which provides {@link CheckoutDeliverAddressEditActivity2V3_DaggerModule#provide05c335548683aca7888225d7bad5db59(Activity)}.
 */
public final class CheckoutDeliverAddressEditActivity2V3_DaggerModule_Provide05c335548683aca7888225d7bad5db59Factory implements Factory<Boolean> {
   public static transient volatile IpChange $ipChange;

   static {
      ReportUtil.addClassCallTime(-729781044);
      ReportUtil.addClassCallTime(-1220739);
   }

   /**
    * Queried on each get() rather than at construction, so the activity is resolved only when the
    * value is needed.
    */
   private final Provider<Activity> activityProvider;
   private final CheckoutDeliverAddressEditActivity2V3_DaggerModule module;

   public CheckoutDeliverAddressEditActivity2V3_DaggerModule_Provide05c335548683aca7888225d7bad5db59Factory(CheckoutDeliverAddressEditActivity2V3_DaggerModule module, Provider<Activity> activityProvider) {
      // These asserts run only when Java assertions are enabled; otherwise null arguments are
      // stored unchecked.
      assert module != null;
      this.module = module;
      assert activityProvider != null;
      this.activityProvider = activityProvider;
   }

   @Override
   public Boolean get() {
      IpChange ipChange = $ipChange;
      Boolean provided;
      if(ipChange instanceof IpChange) {
         provided = (Boolean)ipChange.ipc$dispatch("get.()Ljava/lang/Boolean;", new Object[]{this});
      } else {
         provided = Boolean.valueOf(this.module.provide05c335548683aca7888225d7bad5db59(this.activityProvider.get()));
      }

      return provided;
   }

   /**
    * A static entry point that only calls the constructor. It does no caching, so each call
    * returns a new factory.
    */
   public static Factory<Boolean> create(CheckoutDeliverAddressEditActivity2V3_DaggerModule module, Provider<Activity> activityProvider) {
      IpChange ipChange = $ipChange;
      Factory factory;
      if(ipChange instanceof IpChange) {
         factory = (Factory)ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressEditActivity2V3_DaggerModule;Ljavax/inject/Provider;)Ldagger/internal/Factory;", new Object[]{module, activityProvider});
      } else {
         factory = new CheckoutDeliverAddressEditActivity2V3_DaggerModule_Provide05c335548683aca7888225d7bad5db59Factory(module, activityProvider);
      }

      return factory;
   }
}
