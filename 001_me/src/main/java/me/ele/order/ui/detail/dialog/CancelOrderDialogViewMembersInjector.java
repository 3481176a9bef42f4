/*
 * Injects a CancelOrderDialogView by first running the supertype injector for RelativeLayout and
 * then assigning userService from an AccountFacade provider. create() is the factory the component
 * uses. The constructor only stores the two collaborators, and injectMembers does the work on each
 * call.
 */
package me.ele.order.ui.detail.dialog;

import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class CancelOrderDialogViewMembersInjector implements MembersInjector<CancelOrderDialogView> {
    static {
        ReportUtil.addClassCallTime(-1466172972);
        ReportUtil.addClassCallTime(9544392);
    }

    // hot-patch hook, set by the instant runtime
    private static transient IpChange $ipChange;
    /**
     * With assertions enabled, the constructor rejects null collaborators with AssertionError;
     * otherwise nulls are stored and fail later inside injectMembers.
     */
    private static final boolean assertionsOff = !CancelOrderDialogViewMembersInjector.class.desiredAssertionStatus();
   private final MembersInjector<RelativeLayout> relativeLayoutInjector;
   private final Provider<AccountFacade> userServiceProvider;
  
   public CancelOrderDialogViewMembersInjector(MembersInjector<RelativeLayout> relativeLayoutInjector, Provider<AccountFacade> userServiceProvider)
     {  if (!assertionsOff && relativeLayoutInjector == null) {
       throw new AssertionError();
     }
     this.relativeLayoutInjector = relativeLayoutInjector;
     if (!assertionsOff && userServiceProvider == null) {
       throw new AssertionError();
     }
     this.userServiceProvider = userServiceProvider;
   }
  
   @Override
   public void injectMembers(CancelOrderDialogView instance)
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40682")) {
           change.ipc$dispatch("40682", new Object[]{this, instance});
           return;
       }
     // Rejects a null view before either collaborator is touched.
     if (instance == null) {
       throw new NullPointerException("Cannot inject members into a null reference");
     }
     // Supertype injection runs before the view's own field is set; with the noOp() injector
     // supplied by the component, this step does nothing.
     this.relativeLayoutInjector.injectMembers(instance);
     // get() is called on every injection, so whether views share one AccountFacade depends on the
     // provider.
     instance.userService = this.userServiceProvider.get();
   }
  
   public static MembersInjector<CancelOrderDialogView> create(MembersInjector<RelativeLayout> relativeLayoutInjector, Provider<AccountFacade> userServiceProvider)
   {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "40675")) {
           return (MembersInjector<CancelOrderDialogView>) change.ipc$dispatch("40675", new Object[]{relativeLayoutInjector, userServiceProvider});
       }
       return new CancelOrderDialogViewMembersInjector(relativeLayoutInjector, userServiceProvider);
   }
}
