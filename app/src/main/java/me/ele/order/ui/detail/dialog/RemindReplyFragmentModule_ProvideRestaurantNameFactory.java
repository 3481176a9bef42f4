/*
 * A Dagger Factory for the "restaurant_name" String. It pairs a RemindReplyFragmentModule with a
 * Provider of Fragment. Each get() calls provideRestaurantName, which takes a Fragment from the
 * provider and passes it to the module's provideRestaurantName. The IpChange hook may take over
 * that step under key "40633", or take over create under key "40618".
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemindReplyFragmentModule_ProvideRestaurantNameFactory implements Factory<String> {
   private static transient IpChange $ipChange;
   /**
    * Holds the negation of desiredAssertionStatus. When true, neither constructor argument is
    * null-checked.
    */
   private static final boolean $assertionsDisabled;
   private final RemindReplyFragmentModule module;
   /**
    * Asked for a Fragment on every provision, so the name is resolved against whatever Fragment
    * the provider returns then.
    */
   private final Provider<Fragment> fragmentProvider;

   static {
      ReportUtil.addClassCallTime(-887879223);
      ReportUtil.addClassCallTime(-1220739);
      $assertionsDisabled = !RemindReplyFragmentModule_ProvideRestaurantNameFactory.class.desiredAssertionStatus();
   }

   public String get() {
      return this.provideRestaurantName();
   }

   public RemindReplyFragmentModule_ProvideRestaurantNameFactory(RemindReplyFragmentModule module, Provider<Fragment> fragmentProvider) {
      // Order matters only with assertions on: a null module is rejected before fragmentProvider
      // is looked at.
      if (!$assertionsDisabled && module == null) {
         throw new AssertionError();
      } else {
         this.module = module;
         // With assertions off, a null fragmentProvider is kept and fails with a
         // NullPointerException on the first get().
         if (!$assertionsDisabled && fragmentProvider == null) {
            throw new AssertionError();
         } else {
            this.fragmentProvider = fragmentProvider;
         }
      }
   }

   public String provideRestaurantName() {
      IpChange change = $ipChange;
      // Nothing is cached here. Each get() resolves the name again through the module, and a null
      // extra comes back as a null String.
      return (String)(AndroidInstantRuntime.support(change, "40633") ? (String)change.ipc$dispatch("40633", new Object[]{this}) : this.module.provideRestaurantName((Fragment)this.fragmentProvider.get()));
   }

   public static Factory<String> create(RemindReplyFragmentModule module, Provider<Fragment> fragmentProvider) {
      IpChange change = $ipChange;
      return (Factory)(AndroidInstantRuntime.support(change, "40618") ? (Factory)change.ipc$dispatch("40618", new Object[]{module, fragmentProvider}) : new RemindReplyFragmentModule_ProvideRestaurantNameFactory(module, fragmentProvider));
   }
}
