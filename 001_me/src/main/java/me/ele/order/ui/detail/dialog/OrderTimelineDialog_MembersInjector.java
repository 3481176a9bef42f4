/*
 * Fills the injected fields of an OrderTimelineDialog. injectMembers forwards to injectDialog,
 * which first runs the Dialog supertype injector and then sets timelineService from the OrderApi
 * provider. Both collaborators are fixed at construction, through create or the constructor.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class OrderTimelineDialog_MembersInjector implements MembersInjector<OrderTimelineDialog> {
   private static transient IpChange $ipChange;
   private static final boolean $assertionsDisabled;
   private final MembersInjector<Dialog> supertypeInjector;
   private final Provider<OrderApi> orderBizProvider;

   static {
      ReportUtil.addClassCallTime(-591657270);
      ReportUtil.addClassCallTime(9544392);
      $assertionsDisabled = !OrderTimelineDialog_MembersInjector.class.desiredAssertionStatus();
   }

   public void injectMembers(OrderTimelineDialog instance) {
      this.injectDialog(instance);
   }

   public OrderTimelineDialog_MembersInjector(MembersInjector<Dialog> supertypeInjector, Provider<OrderApi> orderBizProvider) {
      // Each null check throws AssertionError only when assertions are enabled; otherwise null
      // collaborators are stored and fail on the first injectDialog.
      if (!$assertionsDisabled && supertypeInjector == null) {
         throw new AssertionError();
      } else {
         this.supertypeInjector = supertypeInjector;
         if (!$assertionsDisabled && orderBizProvider == null) {
            throw new AssertionError();
         } else {
            this.orderBizProvider = orderBizProvider;
         }
      }
   }

   public void injectDialog(OrderTimelineDialog instance) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40641")) {
         change.ipc$dispatch("40641", new Object[]{this, instance});
      } else if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         this.supertypeInjector.injectMembers(instance);
         // The supertype injector has already run when timelineService is assigned;
         // orderBizProvider.get() is called once per injection, so each dialog receives whatever
         // the provider returns at that moment.
         instance.timelineService = (OrderApi)this.orderBizProvider.get();
      }
   }

   public static MembersInjector<OrderTimelineDialog> create(MembersInjector<Dialog> supertypeInjector, Provider<OrderApi> orderBizProvider) {
      IpChange change = $ipChange;
      return (MembersInjector)(AndroidInstantRuntime.support(change, "40620") ? (MembersInjector)change.ipc$dispatch("40620", new Object[]{supertypeInjector, orderBizProvider}) : new OrderTimelineDialog_MembersInjector(supertypeInjector, orderBizProvider));
   }
}
