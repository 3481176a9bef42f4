/*
 * A Dagger module tied to one Fragment through a fragment-level OKProvider registry. It supplies
 * the Fragment itself, an application-scoped OrderApi, and two values tagged with @Card keys
 * "replies" and "restaurant_name". For each card value, the provider method captures a MethodInfo
 * for itself. It then wraps a call to ExtraInjector.resolveFragmentExtra (caller plus fragment) in
 * an anonymous Factory and hands that Factory to createAndInject on the application scope. The
 * result is cast to the declared type. The companion factory classes call these methods, taking
 * the Fragment argument from a Provider.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import java.util.List;

import me.ele.component2.OKProvider;
import me.ele.j.reflect.MethodInfo;
import me.ele.inject.ExtraInjector;
import me.ele.inject.Card;
import me.ele.order.biz.OrderApi;
import me.ele.order.biz.model.OrderRemark;

@Module
public class RemindReplyFragmentModule {
   private static transient IpChange $ipChange;
   /**
    * Built from the fragment in the constructor. provideFragment reads its fragment scope, and the
    * other providers use its application scope.
    */
   protected final OKProvider registry;

   static {
      ReportUtil.addClassCallTime(-977935325);
   }

   public RemindReplyFragmentModule(Fragment fragment) {
      this.registry = OKProvider.ofFragment(fragment);
   }

   @Provides
   @Card(
      key = "replies"
   )
   public List<OrderRemark> provideReplies(final Fragment fragment) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40624")) {
         return (List)change.ipc$dispatch("40624", new Object[]{this, fragment});
      } else {
         // Describes this provider method as called with one Fragment parameter. It is final so
         // the anonymous Factory can pass it, together with the fragment, to ExtraInjector when
         // its get() runs.
         final MethodInfo caller = MethodInfo.ofCaller(this, new Class[]{Fragment.class});
         // The lookup does not run inline. It sits in this Factory's get(), and the Factory is
         // what createAndInject receives.
         Factory<List<OrderRemark>> extraProvider = new Factory<List<OrderRemark>>() {
            private static transient IpChange $ipChange;

            static {
               ReportUtil.addClassCallTime(801991664);
               ReportUtil.addClassCallTime(-1220739);
            }

            public List<OrderRemark> get() {
               return this.createReplies();
            }

            public List<OrderRemark> createReplies() {
               IpChange change = $ipChange;
               if (AndroidInstantRuntime.support(change, "40544")) {
                  return (List)change.ipc$dispatch("40544", new Object[]{this});
               } else {
                  Object extra = ExtraInjector.resolveFragmentExtra(caller, fragment);
                  // Unchecked cast of the resolved extra. A null extra passes through as null, a
                  // non-List value throws ClassCastException, and element types are not checked
                  // here.
                  return (List)extra;
               }
            }
         };
         // The List returned by the provider is whatever createAndInject yields for this Factory,
         // cast back to List.
         return (List)this.registry.toApplicationScope().createAndInject(extraProvider);
      }
   }

   @Provides
   @Card(
      key = "restaurant_name"
   )
   public String provideRestaurantName(final Fragment fragment) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "40607")) {
         return (String)change.ipc$dispatch("40607", new Object[]{this, fragment});
      } else {
         // Same pattern as provideReplies, but the MethodInfo describes this method, so the extra
         // is resolved for the "restaurant_name" card.
         final MethodInfo caller = MethodInfo.ofCaller(this, new Class[]{Fragment.class});
         Factory<String> extraProvider = new Factory<String>() {
            private static transient IpChange $ipChange;

            static {
               ReportUtil.addClassCallTime(801991665);
               ReportUtil.addClassCallTime(-1220739);
            }

            public String get() {
               return this.createRestaurantName();
            }

            public String createRestaurantName() {
               IpChange change = $ipChange;
               if (AndroidInstantRuntime.support(change, "40512")) {
                  return (String)change.ipc$dispatch("40512", new Object[]{this});
               } else {
                  Object extra = ExtraInjector.resolveFragmentExtra(caller, fragment);
                  // A null extra yields a null name. A value of any other type throws
                  // ClassCastException at this cast.
                  return (String)extra;
               }
            }
         };
         return (String)this.registry.toApplicationScope().createAndInject(extraProvider);
      }
   }

   @Provides
   public Fragment provideFragment() {
      IpChange change = $ipChange;
      // The Fragment is read back from the registry's fragment scope rather than kept in a field.
      // The hook can override this under key "40640".
      return (Fragment)(AndroidInstantRuntime.support(change, "40640") ? (Fragment)change.ipc$dispatch("40640", new Object[]{this}) : (Fragment)this.registry.toFragmentScope().getScope());
   }

   @Provides
   public OrderApi provideOrderBiz() {
      IpChange change = $ipChange;
      // Same body as OrderBizModule.provideOrderBiz: an OrderApi from the application scope's
      // createInstance, unless the hook handles key "40656".
      return (OrderApi)(AndroidInstantRuntime.support(change, "40656") ? (OrderApi)change.ipc$dispatch("40656", new Object[]{this}) : this.registry.toApplicationScope().createInstance(OrderApi.class));
   }
}
