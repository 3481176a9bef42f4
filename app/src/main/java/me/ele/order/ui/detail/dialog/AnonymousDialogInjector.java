/*
 * Builds an injector that fills a MerchantContactDialog's members with an OrderApi provider taken
 * from a MerchantContactDialogModule. Callers chain builder(), setModule and build. The
 * constructor then runs initialize, which wraps the module in a provider and hands that provider
 * to the dialog's members injector. inject reuses that one injector for every dialog passed in.
 * Every method checks the hot-patch hook first.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class AnonymousDialogInjector implements MerchantContactDialogComponent{
    static {
        ReportUtil.addClassCallTime(-1435503100);
        ReportUtil.addClassCallTime(-175016274);
    }

    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;
   /**
    * True when assertions are off for this class, so the constructor's null check on the builder
    * runs only when assertions are enabled.
    */
   private static final boolean assertionsOff = !AnonymousDialogInjector.class.desiredAssertionStatus();
  
   private Provider<OrderApi> orderServiceProvider;
  
   private MembersInjector<MerchantContactDialog> dialogInjector;
  
   public static AnonymousDialogBuilder builder()
   {
       // If the instant runtime supports this key, the call and its arguments go to the patch, and
       // the patch's result is returned instead of running the body below; the other methods use
       // the same guard.
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40646")) {
           return (AnonymousDialogBuilder) change.ipc$dispatch("40646", new Object[0]);
       }
     return new AnonymousDialogBuilder();
   }
  
   /**
    * Private, so instances come only from build, which has already rejected a builder with no
    * module.
    */
   private AnonymousDialogInjector(AnonymousDialogBuilder builder)
   {
     if (!assertionsOff && builder == null) {
       throw new AssertionError();
     }
     initialize(builder);
   }
  
   private void initialize(AnonymousDialogBuilder builder) {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40655")) {
           change.ipc$dispatch("40655", new Object[]{this, builder});
           return;
       }
       // The provider must be assigned before the next line, which reads the field; otherwise the
       // members injector would be built with null.
       this.orderServiceProvider = MerchantContactDialogModule_ProvideOrderServiceFactory.create(builder.module);
       // The no-op injector is passed as the first argument, so only the OrderApi provider
       // contributes to injection.
       this.dialogInjector = MerchantContactDialog_MembersInjector.create(MembersInjectors.noOp(), this.orderServiceProvider);
   }
  
   @Override
   public void inject(MerchantContactDialog target)
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40662")) {
           change.ipc$dispatch("40662", new Object[]{this, target});
           return;
       }
       // Every call goes through the same injector and provider that initialize created.
       this.dialogInjector.injectMembers(target);
     }
  
   public static final class AnonymousDialogBuilder
   {
       static {
           ReportUtil.addClassCallTime(-338523941);
       }
       private static transient IpChange $ipChange;
       private MerchantContactDialogModule module;
    
     public MerchantContactDialogComponent build()
     {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "40477")) {
             return (MerchantContactDialogComponent) change.ipc$dispatch("40477", new Object[]{this});
         }
       // Fails when setModule was never called, e.g. builder().build() throws here.
       if (module == null) {
           throw new IllegalStateException("anonymousDialog_DaggerModule must be set");
       }
       return new AnonymousDialogInjector(this);
     }

       private AnonymousDialogBuilder() {
       }

       public AnonymousDialogBuilder setModule(MerchantContactDialogModule module)
       {
           IpChange change = $ipChange;
           if (AndroidInstantRuntime.support(change, "40462")) {
               return (AnonymousDialogBuilder) change.ipc$dispatch("40462", new Object[]{this, module});
           }
       // Null is rejected at once, so build's check only catches a missing call; a second call
       // replaces the stored module, and returning this allows builder().setModule(m).build().
       if (module == null) {
         throw new NullPointerException("anonymousDialog_DaggerModule");
       }
       this.module = module;
       return this;
     }
   }
}
