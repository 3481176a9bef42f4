/*
 * Builds the component that fills the userService field of a CancelOrderDialogView with an
 * AccountFacade. builder() hands out a builder, setModule stores a required
 * CancelOrderDialogViewModule, and build() constructs the component. Its initialize derives an
 * AccountFacade provider from the module and passes it to CancelOrderDialogViewMembersInjector.
 * inject forwards each view to that injector, which reads the provider once per call.
 * CancelOrderDialogViewModuleRegistry drives this chain, and every method defers to the instant
 * runtime when it supports the method's key.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class CancelOrderDialogViewInjector implements CancelOrderDialogViewComponent {
    static {
        ReportUtil.addClassCallTime(258979280);
        ReportUtil.addClassCallTime(-61567238);
    }

    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;
   private static final boolean assertionsOff = !CancelOrderDialogViewInjector.class.desiredAssertionStatus();
  
   /**
    * Built from builder.module in initialize and kept for the component's lifetime; inject does
    * not rebuild it.
    */
   private Provider<AccountFacade> accountServiceProvider;
  
   private MembersInjector<CancelOrderDialogView> viewInjector;
  
   public static CancelOrderDialogViewBuilder builder()
   {
	   IpChange change = $ipChange;
	   if (AndroidInstantRuntime.support(change, "40578")) {
		   return (CancelOrderDialogViewBuilder) change.ipc$dispatch("40578", new Object[0]);
	   }
     return new CancelOrderDialogViewBuilder();
   }
  
   private CancelOrderDialogViewInjector(CancelOrderDialogViewBuilder builder)
   {
     // Throws only when assertions are enabled; with them off, a null builder fails at
     // builder.module in initialize instead.
     if (!assertionsOff && builder == null) {
       throw new AssertionError();
     }

     initialize(builder);
   }
  
   private void initialize(CancelOrderDialogViewBuilder builder) {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40591")) {
           change.ipc$dispatch("40591", new Object[]{this, builder});
           return;
       }
       this.accountServiceProvider = CancelOrderDialogViewModule_ProvideAccountServiceFactory.create(builder.module);
       // With noOp() as the RelativeLayout injector, injecting a view only sets userService, as
       // CancelOrderDialogViewMembersInjector shows.
       this.viewInjector = CancelOrderDialogViewMembersInjector.create(MembersInjectors.noOp(), this.accountServiceProvider);
   }
  
   @Override
   public void inject(CancelOrderDialogView target) {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40596")) {
           change.ipc$dispatch("40596", new Object[]{this, target});
           return;
       }
       this.viewInjector.injectMembers(target);
   }
  
   public static final class CancelOrderDialogViewBuilder
   {
       static {
           ReportUtil.addClassCallTime(388742311);
       }
       private static transient IpChange $ipChange;
     private CancelOrderDialogViewModule module;
    
     public CancelOrderDialogViewComponent build()
     {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "40638")) {
             return (CancelOrderDialogViewComponent) change.ipc$dispatch("40638", new Object[]{this});
         }
       // A builder whose setModule was never called fails here, before any component exists.
       if (this.module == null) {
         throw new IllegalStateException("cancelOrderDialogView_DaggerModule must be set");
       }
       return new CancelOrderDialogViewInjector(this);
     }

       private CancelOrderDialogViewBuilder() {
       }

       public CancelOrderDialogViewBuilder setModule(CancelOrderDialogViewModule module)
       {
           IpChange change = $ipChange;
           if (AndroidInstantRuntime.support(change, "40649")) {
               return (CancelOrderDialogViewBuilder) change.ipc$dispatch("40649", new Object[]{this, module});
           }
       if (module == null) {
         throw new NullPointerException("cancelOrderDialogView_DaggerModule");
       }
       // Chainable; the last module set wins.
       this.module = module;
       return this;
     }
   }
}
