/*
 * Builds the component that fills a RemindReplyDialog with a String, a list of OrderRemark replies
 * and an OrderApi, all derived from one RemindReplyFragmentModule. setModule must be given a
 * non-null module before build(). The private constructor then runs initialize, which builds a
 * Fragment provider first and feeds it into the string and reply providers, then adds an order
 * provider and hands those three to the dialog's members injector. inject reuses that injector for
 * every dialog. Each method yields to the instant runtime when its key is supported.
 */
package me.ele.order.ui.detail.dialog;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.order.biz.model.OrderRemark;

public final class RemindReplyDialogInjector implements RemindReplyDialogComponent {
    static {
        ReportUtil.addClassCallTime(-902893124);
        ReportUtil.addClassCallTime(-755830810);
    }

    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;
   /**
    * True when assertions are disabled, which skips the builder null check in the constructor.
    */
   private static final boolean assertionsOff = !RemindReplyDialogInjector.class.desiredAssertionStatus();
  
   /**
    * Not passed to the dialog injector; it only feeds stringProvider and itemsProvider.
    */
   private Provider<Fragment> fragmentProvider;
  
   private Provider<String> stringProvider;
  
   private Provider<List<OrderRemark>> itemsProvider;
  
   private Provider<OrderApi> orderServiceProvider;
  
   private MembersInjector<RemindReplyDialog> dialogInjector;
  
   /**
    * Only way to obtain a builder, because the builder's constructor is private.
    */
   public static RemindReplyDialogBuilder builder()
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40613")) {
           return (RemindReplyDialogBuilder) change.ipc$dispatch("40613", new Object[0]);
       }
     return new RemindReplyDialogBuilder();
   }
  
   private RemindReplyDialogInjector(RemindReplyDialogBuilder builder)
   {
     if (!assertionsOff && builder == null) {
       throw new AssertionError();
     }

     initialize(builder);
   }
  
   private void initialize(RemindReplyDialogBuilder builder) {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40626")) {
           change.ipc$dispatch("40626", new Object[]{this, builder});
           return;
       }
       this.fragmentProvider = RemindReplyFragmentModule_ProvideFragmentFactory.create(builder.module);
       // Must come after fragmentProvider, which both this provider and the next one take;
       // reversing the order would pass null.
       this.stringProvider = RemindReplyFragmentModule_ProvideRestaurantNameFactory.create(builder.module, this.fragmentProvider);
       this.itemsProvider = RemindReplyFragmentModule_ProvideRepliesFactory.create(builder.module, this.fragmentProvider);
       // Depends only on the module, so it may sit anywhere among the providers as long as it
       // comes before dialogInjector.
       this.orderServiceProvider = RemindReplyFragmentModule_ProvideOrderBizFactory.create(builder.module);
       // Argument order is string, items, order service; noOp() skips supertype injection.
       this.dialogInjector = RemindReplyDialog_MembersInjector.create(MembersInjectors.noOp(), this.stringProvider, this.itemsProvider, this.orderServiceProvider);
   }
  
   @Override
   public void inject(RemindReplyDialog target)
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40636")) {
           change.ipc$dispatch("40636", new Object[]{this, target});
           return;
       }
     // The same injector and providers serve every dialog this component injects.
     this.dialogInjector.injectMembers(target);
   }
  
   public static final class RemindReplyDialogBuilder
   {
       static {
           ReportUtil.addClassCallTime(395725971);
       }
       private static transient IpChange $ipChange;
     private RemindReplyFragmentModule module;
    
     public RemindReplyDialogComponent build()
     {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "40593")) {
             return (RemindReplyDialogComponent) change.ipc$dispatch("40593", new Object[]{this});
         }
       // Fires only if setModule was never called, since setModule refuses null.
       if (this.module == null) {
         throw new IllegalStateException("remindReplyDialog_DaggerModule must be set");
       }
       return new RemindReplyDialogInjector(this);
     }

       private RemindReplyDialogBuilder() {
       }

       public RemindReplyDialogBuilder setModule(RemindReplyFragmentModule module)
       {
           IpChange change = $ipChange;
           if (AndroidInstantRuntime.support(change, "40598")) {
               return (RemindReplyDialogBuilder) change.ipc$dispatch("40598", new Object[]{this, module});
           }
       if (module == null) {
         throw new NullPointerException("remindReplyDialog_DaggerModule");
       }
       // Replaces any earlier module; the component reads it once, in initialize.
       this.module = module;
       return this;
     }
   }
}
