/*
 * Builds the component that fills the dependency fields of an OrderTimelineDialog with an OrderApi
 * provider derived from an OrderBizModule. The required order is builder(), setModule with a
 * non-null module, then build(). The private constructor then calls initialize, which creates the
 * provider and the dialog's members injector once. inject sends every target through that single
 * injector. Each method hands the call to the instant runtime under its own key when the runtime
 * supports it.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class OrderTimelineDialogInjector implements OrderTimelineComponent {
    static {
        ReportUtil.addClassCallTime(1219985478);
        ReportUtil.addClassCallTime(812948464);
    }

    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;
   /**
    * True when assertions are off, so the constructor's null check on the builder is skipped.
    */
   private static final boolean assertionsOff = !OrderTimelineDialogInjector.class.desiredAssertionStatus();
  
   /**
    * Set once in initialize from builder.module and shared with dialogInjector.
    */
   private Provider<OrderApi> orderServiceProvider;
  
   private MembersInjector<OrderTimelineDialog> dialogInjector;
  
   /**
    * Builders can only come from here, since their constructor is private.
    */
   public static OrderTimelineDialogBuilder builder()
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40582")) {
           return (OrderTimelineDialogBuilder) change.ipc$dispatch("40582", new Object[0]);
       }
     return new OrderTimelineDialogBuilder();
   }
  
   private OrderTimelineDialogInjector(OrderTimelineDialogBuilder builder)
   {
     if (!assertionsOff && builder == null) {
       throw new AssertionError();
     }

     // initialize is the only place the two fields are assigned; inject relies on it having run.
     initialize(builder);
   }
  
   private void initialize(OrderTimelineDialogBuilder builder) {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40585")) {
           change.ipc$dispatch("40585", new Object[]{this, builder});
           return;
       }
       this.orderServiceProvider = OrderBizModule_ProvideOrderBizFactory.create(builder.module);
       // Placed after the provider line because it consumes the provider; noOp() injects no
       // supertype fields.
       this.dialogInjector = OrderTimelineDialog_MembersInjector.create(MembersInjectors.noOp(), this.orderServiceProvider);
   }
  
   @Override
   public void inject(OrderTimelineDialog target)
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40588")) {
           change.ipc$dispatch("40588", new Object[]{this, target});
           return;
       }
     this.dialogInjector.injectMembers(target);
   }
  
   public static final class OrderTimelineDialogBuilder
   {
       static {
           ReportUtil.addClassCallTime(1888792861);
       }
       private static transient IpChange $ipChange;
     private OrderBizModule module;
    
     public OrderTimelineComponent build()
     {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "40701")) {
             return (OrderTimelineComponent) change.ipc$dispatch("40701", new Object[]{this});
         }
       // Only a builder that never had setModule called reaches this throw, since setModule
       // rejects null.
       if (this.module == null) {
         throw new IllegalStateException("orderTimelineDialog_DaggerModule must be set");
       }
       return new OrderTimelineDialogInjector(this);
     }

       private OrderTimelineDialogBuilder() {
       }

       public OrderTimelineDialogBuilder setModule(OrderBizModule module)
       {
           IpChange change = $ipChange;
           if (AndroidInstantRuntime.support(change, "40711")) {
               return (OrderTimelineDialogBuilder) change.ipc$dispatch("40711", new Object[]{this, module});
           }
       if (module == null) {
         throw new NullPointerException("orderTimelineDialog_DaggerModule");
       }
       // Later calls overwrite the module; returning this allows chaining into build().
       this.module = module;
       return this;
     }
   }
}
