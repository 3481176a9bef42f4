/*
 * Builds the component that fills the dependency fields of an AfterSaleDialogButtonContainer with
 * an OrderApi provider. A caller gets a builder from builder(), passes a non-null
 * AfterSaleDialogModule to setModule, then calls build(). The private constructor runs initialize
 * once, which derives the provider from the module and wires it into the members injector. inject
 * then hands each target to that injector. Every method first checks the instant runtime with its
 * own key and, when that key is supported, returns the dispatched result and skips its own body.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class AfterSaleDialogButtonContainerInjector  implements AfterSaleDialogComponent {
    static {
        ReportUtil.addClassCallTime(1591949725);
        ReportUtil.addClassCallTime(124719027);
    }

    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;
   /**
    * True when assertions are disabled for this class, so the builder null check in the
    * constructor runs only in builds with assertions enabled.
    */
   private static final boolean assertionsOff = !AfterSaleDialogButtonContainerInjector.class.desiredAssertionStatus();
  
   private Provider<OrderApi> orderServiceProvider;
  
   /**
    * Created after orderServiceProvider in initialize and holding it, so inject depends on
    * initialize having run.
    */
   private MembersInjector<AfterSaleDialogButtonContainer> containerInjector;
  
   /**
    * Only way to get a builder, because the builder's constructor is private.
    */
   public static AfterSaleDialogButtonContainerBuilder builder()
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40700")) {
           return (AfterSaleDialogButtonContainerBuilder) change.ipc$dispatch("40700", new Object[0]);
       }
     return new AfterSaleDialogButtonContainerBuilder();
   }
  
   private AfterSaleDialogButtonContainerInjector(AfterSaleDialogButtonContainerInjector.AfterSaleDialogButtonContainerBuilder builder)
   {
       if (!assertionsOff && builder == null) {
           throw new AssertionError();
       }

       // Runs before any inject call can reach this instance, since build() returns the instance
       // only after the constructor finishes.
       initialize(builder);
   }
  
   private void initialize(AfterSaleDialogButtonContainerInjector.AfterSaleDialogButtonContainerBuilder builder) {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40705")) {
           change.ipc$dispatch("40705", new Object[]{this, builder});
           return;
       }
       this.orderServiceProvider = AfterSaleDialogModuleFactory.create(builder.module);
       // The provider must already exist here because it is passed in; MembersInjectors.noOp()
       // means no supertype fields are injected first.
       this.containerInjector = AfterSaleButtonContainerMembersInjector.create(MembersInjectors.noOp(), this.orderServiceProvider);
   }
  
   @Override
   public void inject(AfterSaleDialogButtonContainer target)
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40708")) {
           change.ipc$dispatch("40708", new Object[]{this, target});
           return;
       }
     this.containerInjector.injectMembers(target);
   }
  
   public static final class AfterSaleDialogButtonContainerBuilder
   {
       static {
           ReportUtil.addClassCallTime(54076276);
       }
       private static transient IpChange $ipChange;
     private AfterSaleDialogModule module;
    
     public AfterSaleDialogComponent build()
     {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "40615")) {
             return (AfterSaleDialogComponent) change.ipc$dispatch("40615", new Object[]{this});
         }
       if (this.module == null) {
         // Reached only when setModule was never called, because setModule itself rejects null.
         throw new IllegalStateException("afterSaleDialogButtonContainer_DaggerModule must be set");
       }
       return new AfterSaleDialogButtonContainerInjector(this);
     }

       private AfterSaleDialogButtonContainerBuilder() {
       }

       public AfterSaleDialogButtonContainerInjector.AfterSaleDialogButtonContainerBuilder setModule(AfterSaleDialogModule module)
       {
           IpChange change = $ipChange;
           if (AndroidInstantRuntime.support(change, "40609")) {
               return (AfterSaleDialogButtonContainerInjector.AfterSaleDialogButtonContainerBuilder) change.ipc$dispatch("40609", new Object[]{this, module});
           }
       if (module == null) {
         throw new NullPointerException("afterSaleDialogButtonContainer_DaggerModule");
       }
       // A second setModule call replaces the module; returning this lets
       // builder().setModule(m).build() chain.
       this.module = module;
       return this;
     }
   }
}
