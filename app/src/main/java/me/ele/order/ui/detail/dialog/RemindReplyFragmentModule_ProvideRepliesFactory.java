/*
 * A Dagger Factory for the "replies" list. It holds a RemindReplyFragmentModule and a Provider of
 * Fragment. On each get(), provideReplies pulls a Fragment from the provider and passes it to the
 * module's provideReplies, where the extra is resolved. Both constructor arguments are checked for
 * null only when assertions are enabled. The IpChange hook may replace provideReplies (key
 * "40483") or create (key "40467").
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.ele.order.biz.model.OrderRemark;

public final class RemindReplyFragmentModule_ProvideRepliesFactory implements Factory<List<OrderRemark>> {
   private static transient IpChange $ipChange;
   /**
    * True when assertions are off. Both null checks in the constructor are then skipped.
    */
   private static final boolean $assertionsDisabled;
   private final RemindReplyFragmentModule module;
   /**
    * Queried on every get() rather than once at construction, so each provision uses the Fragment
    * the provider returns at that moment.
    */
   private final Provider<Fragment> fragmentProvider;

   static {
      ReportUtil.addClassCallTime(1403542131);
      ReportUtil.addClassCallTime(-1220739);
      $assertionsDisabled = !RemindReplyFragmentModule_ProvideRepliesFactory.class.desiredAssertionStatus();
   }

   public List<OrderRemark> get() {
      return this.provideReplies();
   }

   public RemindReplyFragmentModule_ProvideRepliesFactory(RemindReplyFragmentModule module, Provider<Fragment> fragmentProvider) {
      // The module is checked before the provider. With assertions on, a null module fails first
      // even if fragmentProvider is also null.
      if (!$assertionsDisabled && module == null) {
         throw new AssertionError();
      } else {
         this.module = module;
         // With assertions off, a null fragmentProvider is stored and throws a
         // NullPointerException when get() calls fragmentProvider.get().
         if (!$assertionsDisabled && fragmentProvider == null) {
            throw new AssertionError();
         } else {
            this.fragmentProvider = fragmentProvider;
         }
      }
   }

   public List<OrderRemark> provideReplies() {
      IpChange change = $ipChange;
      // The Provider result is cast to Fragment and handed straight to the module. No null check
      // is made here, so a null Fragment reaches the module's provideReplies as is.
      return (List)(AndroidInstantRuntime.support(change, "40483") ? (List)change.ipc$dispatch("40483", new Object[]{this}) : this.module.provideReplies((Fragment)this.fragmentProvider.get()));
   }

   public static Factory<List<OrderRemark>> create(RemindReplyFragmentModule module, Provider<Fragment> fragmentProvider) {
      IpChange change = $ipChange;
      // Creates a new factory per call from the given module and provider, unless the hook takes
      // over.
      return (Factory)(AndroidInstantRuntime.support(change, "40467") ? (Factory)change.ipc$dispatch("40467", new Object[]{module, fragmentProvider}) : new RemindReplyFragmentModule_ProvideRepliesFactory(module, fragmentProvider));
   }
}
