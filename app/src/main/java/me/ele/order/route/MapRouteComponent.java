/*
 * Wires up injection for ThirdPartyMapsHandler in the style of a Dagger component. A RouteModule
 * must be given to the Builder before build() is called. initialize turns the module into an
 * AccountFacade provider through RouteModule_ProvideAccountFactory and wraps that provider in the
 * handler's MembersInjector. inject then hands each target to that injector. The provider and the
 * injector are created once per component and reused for every inject call.
 */
package me.ele.order.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class MapRouteComponent implements RouteComponent {
    private static transient IpChange $ipChange = null;
    /**
     * True when assertions are disabled for this class, since it is the inverse of
     * desiredAssertionStatus(). It gates the null check in the constructor.
     */
    private static final boolean assertionsDisabled;
    private Provider<AccountFacade> accountProvider;
    private MembersInjector<ThirdPartyMapsHandler> membersInjector;

    static {
        ReportUtil.addClassCallTime(963131385);
        ReportUtil.addClassCallTime(-792906225);
        assertionsDisabled = !MapRouteComponent.class.desiredAssertionStatus();
    }

    public static final class Builder {
        private static transient IpChange $ipChange = null;
        private RouteModule thirdPartyMapRouteModule;

        static {
            ReportUtil.addClassCallTime(1215825360);
        }

        /**
         * The constructor is private, so builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        public Builder setThirdPartyMapRouteModule(RouteModule routeModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39397")) {
                return (Builder) ipChange.ipc$dispatch("39397", new Object[]{this, routeModule});
            }
            // Null is rejected at once with NullPointerException. build() can then fail only when
            // the setter was never called.
            if (routeModule == null) {
                throw new NullPointerException("thirdPartyMapRoute_DaggerModule");
            }
            this.thirdPartyMapRouteModule = routeModule;
            return this;
        }

        public RouteComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39396")) {
                return (RouteComponent) ipChange.ipc$dispatch("39396", new Object[]{this});
            }
            // Without a module there is nothing to create the account provider from, so build()
            // refuses with IllegalStateException.
            if (this.thirdPartyMapRouteModule == null) {
                throw new IllegalStateException("thirdPartyMapRoute_DaggerModule must be set");
            }
            return new MapRouteComponent(this);
        }
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39401") ? (Builder) ipChange.ipc$dispatch("39401", new Object[0]) : new Builder();
    }

    private MapRouteComponent(Builder builder) {
        // The AssertionError is thrown only when assertions are enabled and builder is null.
        // build() passes itself, so it is never null on that path.
        if (!assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39404")) {
            ipChange.ipc$dispatch("39404", new Object[]{this, builder});
            return;
        }
        // The provider must exist before the injector is created, because the injector takes it as
        // its only dependency.
        this.accountProvider = RouteModule_ProvideAccountFactory.create(builder.thirdPartyMapRouteModule);
        this.membersInjector = ThirdPartyMapsHandler_MembersInjector.create(this.accountProvider);
    }

    @Override // me.ele.order.route.RouteComponent
    public void inject(ThirdPartyMapsHandler target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39406")) {
            ipChange.ipc$dispatch("39406", new Object[]{this, target});
        } else {
            // Each call reuses the injector built in initialize, and nothing is kept per target.
            this.membersInjector.injectMembers(target);
        }
    }
}
