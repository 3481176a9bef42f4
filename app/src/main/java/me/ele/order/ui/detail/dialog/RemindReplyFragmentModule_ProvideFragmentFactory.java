/*
 * A Dagger Factory for the Fragment of a RemindReplyFragmentModule. Each get() calls
 * provideFragment, which forwards to the module's provideFragment unless the IpChange hook takes
 * the call. Instances come from create, or from the constructor with a module that must be
 * non-null.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class RemindReplyFragmentModule_ProvideFragmentFactory implements Factory<Fragment> {
   private static transient IpChange $ipChange;
   /**
    * True when assertions are disabled for this class. The null check in the constructor is then
    * skipped.
    */
   private static final boolean $assertionsDisabled;
   private final RemindReplyFragmentModule module;

   static {
      ReportUtil.addClassCallTime(1337003893);
      ReportUtil.addClassCallTime(-1220739);
      $assertionsDisabled = !RemindReplyFragmentModule_ProvideFragmentFactory.class.desiredAssertionStatus();
   }

   public Fragment get() {
      return this.provideFragment();
   }

   public RemindReplyFragmentModule_ProvideFragmentFactory(RemindReplyFragmentModule module) {
      // With assertions off, a null module is accepted here and surfaces as a NullPointerException
      // on the first get().
      if (!$assertionsDisabled && module == null) {
         throw new AssertionError();
      } else {
         this.module = module;
      }
   }

   public Fragment provideFragment() {
      IpChange change = $ipChange;
      // No caching happens in this class, so every get() reaches the module's provideFragment
      // again.
      return (Fragment)(AndroidInstantRuntime.support(change, "40616") ? (Fragment)change.ipc$dispatch("40616", new Object[]{this}) : this.module.provideFragment());
   }

   public static Factory<Fragment> create(RemindReplyFragmentModule module) {
      IpChange change = $ipChange;
      // Returns a new factory for the module unless the hook takes key "40601".
      return (Factory)(AndroidInstantRuntime.support(change, "40601") ? (Factory)change.ipc$dispatch("40601", new Object[]{module}) : new RemindReplyFragmentModule_ProvideFragmentFactory(module));
   }
}
