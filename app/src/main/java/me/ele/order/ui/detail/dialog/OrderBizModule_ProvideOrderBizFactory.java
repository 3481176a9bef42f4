/*
 * A Dagger Factory for OrderApi that holds an OrderBizModule and delegates each get() to the
 * module's provideOrderBiz. The static create method is the usual way to build it. provideOrderBiz
 * is the single point where the IpChange hook can take over the call before it reaches the module.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizModule_ProvideOrderBizFactory implements Factory<OrderApi> {
   private static transient IpChange $ipChange;
   /**
    * Set from desiredAssertionStatus when the class initializes. It is true when assertions are
    * off, and then the constructor's null check is skipped.
    */
   private static final boolean $assertionsDisabled;
   private final OrderBizModule module;

   static {
      ReportUtil.addClassCallTime(383303754);
      ReportUtil.addClassCallTime(-1220739);
      $assertionsDisabled = !OrderBizModule_ProvideOrderBizFactory.class.desiredAssertionStatus();
   }

   public OrderApi get() {
      return this.provideOrderBiz();
   }

   public OrderBizModule_ProvideOrderBizFactory(OrderBizModule module) {
      // The null guard runs only with assertions enabled. With assertions off, a null module is
      // stored and fails with a NullPointerException on the first get().
      if (!$assertionsDisabled && module == null) {
         throw new AssertionError();
      } else {
         this.module = module;
      }
   }

   public OrderApi provideOrderBiz() {
      IpChange change = $ipChange;
      return (OrderApi)(AndroidInstantRuntime.support(change, "40635") ? (OrderApi)change.ipc$dispatch("40635", new Object[]{this}) : this.module.provideOrderBiz());
   }

   public static Factory<OrderApi> create(OrderBizModule module) {
      IpChange change = $ipChange;
      // The hook can replace construction under key "40623". Otherwise each create call returns a
      // new factory around the given module.
      return (Factory)(AndroidInstantRuntime.support(change, "40623") ? (Factory)change.ipc$dispatch("40623", new Object[]{module}) : new OrderBizModule_ProvideOrderBizFactory(module));
   }
}
