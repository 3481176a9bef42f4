/*
 * A Dagger Factory for OrderApi backed by a RemindReplyFragmentModule. get() calls
 * provideOrderBiz, which forwards to the module's provideOrderBiz unless the IpChange hook handles
 * key "40763". create builds a new instance around the module, subject to the hook under key
 * "40751".
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class RemindReplyFragmentModule_ProvideOrderBizFactory implements Factory<OrderApi> {
   private static transient IpChange $ipChange;
   /**
    * Derived from desiredAssertionStatus. When true, the constructor does not reject a null
    * module.
    */
   private static final boolean $assertionsDisabled;
   private final RemindReplyFragmentModule module;

   static {
      ReportUtil.addClassCallTime(1089174848);
      ReportUtil.addClassCallTime(-1220739);
      $assertionsDisabled = !RemindReplyFragmentModule_ProvideOrderBizFactory.class.desiredAssertionStatus();
   }

   public OrderApi get() {
      return this.provideOrderBiz();
   }

   public RemindReplyFragmentModule_ProvideOrderBizFactory(RemindReplyFragmentModule module) {
      // The guard is assertion-only. With assertions disabled, a null module is stored and the
      // failure moves to the first get().
      if (!$assertionsDisabled && module == null) {
         throw new AssertionError();
      } else {
         this.module = module;
      }
   }

   public OrderApi provideOrderBiz() {
      IpChange change = $ipChange;
      // Each call delegates to the module again, so whatever the module's application scope
      // returns from createInstance is passed through unchanged.
      return (OrderApi)(AndroidInstantRuntime.support(change, "40763") ? (OrderApi)change.ipc$dispatch("40763", new Object[]{this}) : this.module.provideOrderBiz());
   }

   public static Factory<OrderApi> create(RemindReplyFragmentModule module) {
      IpChange change = $ipChange;
      return (Factory)(AndroidInstantRuntime.support(change, "40751") ? (Factory)change.ipc$dispatch("40751", new Object[]{module}) : new RemindReplyFragmentModule_ProvideOrderBizFactory(module));
   }
}
