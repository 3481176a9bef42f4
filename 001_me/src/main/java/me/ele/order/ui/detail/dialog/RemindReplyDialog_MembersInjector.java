/*
 * Populates a RemindReplyDialog. injectMembers delegates to injectDialog, which runs the
 * BaseDialogFragment injector and then fills restaurantName, replies and orderService from three
 * providers. The four collaborators are passed once, to create or the constructor, and every
 * injection asks each provider again. Assignment order is fixed: supertype members, then name,
 * replies and order service.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.ele.base.ui.BaseDialogFragment;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.model.OrderRemark;

public final class RemindReplyDialog_MembersInjector implements MembersInjector<RemindReplyDialog> {
   private static transient IpChange $ipChange;
   private static final boolean $assertionsDisabled;
   private final MembersInjector<BaseDialogFragment> supertypeInjector;
   private final Provider<String> restaurantNameProvider;
   private final Provider<List<OrderRemark>> repliesProvider;
   private final Provider<OrderApi> orderBizProvider;

   static {
      ReportUtil.addClassCallTime(2134530752);
      ReportUtil.addClassCallTime(9544392);
      $assertionsDisabled = !RemindReplyDialog_MembersInjector.class.desiredAssertionStatus();
   }

   public void injectMembers(RemindReplyDialog instance) {
      this.injectDialog(instance);
   }

   public RemindReplyDialog_MembersInjector(MembersInjector<BaseDialogFragment> supertypeInjector, Provider<String> restaurantNameProvider, Provider<List<OrderRemark>> repliesProvider, Provider<OrderApi> orderBizProvider) {
      // The checks stop at the first null argument, but only when assertions are enabled; with
      // them disabled every argument is stored as given, and a null provider shows up as a
      // NullPointerException during injectDialog.
      if (!$assertionsDisabled && supertypeInjector == null) {
         throw new AssertionError();
      } else {
         this.supertypeInjector = supertypeInjector;
         if (!$assertionsDisabled && restaurantNameProvider == null) {
            throw new AssertionError();
         } else {
            this.restaurantNameProvider = restaurantNameProvider;
            if (!$assertionsDisabled && repliesProvider == null) {
               throw new AssertionError();
            } else {
               this.repliesProvider = repliesProvider;
               if (!$assertionsDisabled && orderBizProvider == null) {
                  throw new AssertionError();
               } else {
                  this.orderBizProvider = orderBizProvider;
               }
            }
         }
      }
   }

   public void injectDialog(RemindReplyDialog instance) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40702")) {
         change.ipc$dispatch("40702", new Object[]{this, instance});
      } else if (instance == null) {
         // A null instance fails fast with a NullPointerException carrying a fixed message, before
         // any provider is called.
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         this.supertypeInjector.injectMembers(instance);
         // Providers are called in this order, so if restaurantNameProvider throws, replies and
         // orderService stay unset while the supertype fields are already filled.
         instance.restaurantName = (String)this.restaurantNameProvider.get();
         instance.replies = (List)this.repliesProvider.get();
         instance.orderService = (OrderApi)this.orderBizProvider.get();
      }
   }

   public static MembersInjector<RemindReplyDialog> create(MembersInjector<BaseDialogFragment> supertypeInjector, Provider<String> restaurantNameProvider, Provider<List<OrderRemark>> repliesProvider, Provider<OrderApi> orderBizProvider) {
      IpChange change = $ipChange;
      // When $ipChange supports key "40696", the four providers go to ipc$dispatch and its result
      // is returned in place of a new injector.
      return (MembersInjector)(AndroidInstantRuntime.support(change, "40696") ? (MembersInjector)change.ipc$dispatch("40696", new Object[]{supertypeInjector, restaurantNameProvider, repliesProvider, orderBizProvider}) : new RemindReplyDialog_MembersInjector(supertypeInjector, restaurantNameProvider, repliesProvider, orderBizProvider));
   }
}
