/*
 * Dagger-style component that fills in the members of a ShareRouter. Callers get a Builder from
 * builder(), pass a non-null ShareModule to shareRouteModule, then call build(). The constructor
 * wires a provider of AvatarProvider, created from that module, into a members injector.
 * injectShareRouter then applies that injector to each router passed in.
 */
package me.ele.marketing.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AvatarProvider;

public final class ShareRouteComponent implements ShareComponent {
   private static transient /* synthetic */ IpChange $ipChange;
   /**
    * True when assertions are disabled for this class, so the constructor's null check runs only
    * when assertions are enabled.
    */
   private static final boolean assertionsDisabled;
   private Provider<AvatarProvider> accountServiceProvider;
   private MembersInjector<ShareRouter> membersInjector;

   static {
      ReportUtil.addClassCallTime(-1348782177);
      ReportUtil.addClassCallTime(435972533);
      assertionsDisabled = !ShareRouteComponent.class.desiredAssertionStatus();
   }

   /**
    * Private, so the only way in is Builder.build, which has already rejected a missing module.
    */
   private ShareRouteComponent(Builder builder) {
      if (!assertionsDisabled && builder == null) {
         throw new AssertionError();
      }
      initialize(builder);
   }

   public static Builder builder() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24296")) {
         return (Builder) change.ipc$dispatch("24296", new Object[0]);
      }
      return new Builder();
   }

   private void initialize(Builder builder) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24308")) {
         change.ipc$dispatch("24308", new Object[]{this, builder});
         return;
      }
      // The provider must be created before the injector on the next line, because the injector is
      // built from it.
      this.accountServiceProvider = AccountServiceFactory.create(builder.shareRouteModule);
      this.membersInjector = ShareRouterMembersInjector.create(accountServiceProvider);
   }

   @Override
   public void injectShareRouter(ShareRouter shareRouter) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "24319")) {
         change.ipc$dispatch("24319", new Object[]{this, shareRouter});
         return;
      }
      // Uses the injector built once in initialize, so every router injected by this component is
      // served by the same provider instance.
      membersInjector.injectMembers(shareRouter);
   }

   public static final class Builder {
      private static transient /* synthetic */ IpChange $ipChange;
      private ShareModule shareRouteModule;

      static {
         ReportUtil.addClassCallTime(-1147404426);
      }

      private Builder() {
      }

      public ShareComponent build() {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "24352")) {
            return (ShareComponent) change.ipc$dispatch("24352", new Object[]{this});
         }
         // Throws if shareRouteModule was never called; for example, builder().build() fails here.
         if (shareRouteModule == null) {
            throw new IllegalStateException("shareRoute_DaggerModule must be set");
         }
         return new ShareRouteComponent(this);
      }

      public Builder shareRouteModule(ShareModule shareRouteModule) {
         IpChange change = $ipChange;
         if (AndroidInstantRuntime.support(change, "24374")) {
            return (Builder) change.ipc$dispatch("24374", new Object[]{this, shareRouteModule});
         }
         // Null is rejected at once. The setter returns this so calls can chain, as in
         // builder().shareRouteModule(m).build().
         if (shareRouteModule == null) {
            throw new NullPointerException("shareRoute_DaggerModule");
         }
         this.shareRouteModule = shareRouteModule;
         return this;
      }
   }
}
