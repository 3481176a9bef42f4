/*
 * Dagger component for the retail shop route. Builder collects a RetailShopRouteModule and build
 * creates the component. initialize then wires a ShopServiceFactory over that module into the
 * members injector that inject applies to RetailShopDetailRouteHandler. The module must be set
 * before build, and the injector is created once per component and reused for every inject call.
 */
package me.ele.newretail.shop.di;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class DaggerRetailShopRouteComponent implements RetailShopRouteComponent {
    private static transient IpChange $ipChange;
    static final boolean $assertionsDisabled = (!DaggerRetailShopRouteComponent.class.desiredAssertionStatus());
    private MembersInjector<RetailShopDetailRouteHandler> membersInjector;
    private Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(-1963683399);
        ReportUtil.addClassCallTime(1333366243);
    }

    /**
     * Reachable only through builder(); its private constructor means a Builder can't be created
     * any other way.
     */
    public static final class Builder {
        private static transient IpChange $ipChange;
        private RetailShopRouteModule module;

        static {
            ReportUtil.addClassCallTime(1273929616);
        }

        private Builder() {
        }

        /**
         * Fails with IllegalStateException when setModule was never called, so a component is
         * never built without its module.
         */
        public RetailShopRouteComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17811")) {
                return (RetailShopRouteComponent) ipChange.ipc$dispatch("17811", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerRetailShopRouteComponent(this);
            } else {
                throw new IllegalStateException("retailShopRoute_DaggerModule must be set");
            }
        }

        /**
         * Rejects null at once with NullPointerException. A second call replaces the earlier
         * module, and the builder is returned for chaining.
         */
        public Builder setModule(RetailShopRouteModule retailShopRouteModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17827")) {
                return (Builder) ipChange.ipc$dispatch("17827", new Object[]{this, retailShopRouteModule});
            } else if (retailShopRouteModule != null) {
                this.module = retailShopRouteModule;
                return this;
            } else {
                throw new NullPointerException("retailShopRoute_DaggerModule");
            }
        }
    }

    private DaggerRetailShopRouteComponent(Builder builder) {
        if (!$assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17781") ? (Builder) ipChange.ipc$dispatch("17781", new Object[0]) : new Builder();
    }

    /**
     * The service provider is created first because the members injector is built from it. The
     * factory is used unwrapped, so every get() goes back to the module's provideShopService.
     */
    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17784")) {
            ipChange.ipc$dispatch("17784", new Object[]{this, builder});
            return;
        }
        this.serviceProvider = ShopServiceFactory.create(builder.module);
        this.membersInjector = StoreHeaderMembersInjector.create(this.serviceProvider);
    }

    /**
     * Delegates to the injector built in initialize; the same instance serves every handler passed
     * in.
     */
    @Override // me.ele.newretail.shop.di.RetailShopRouteComponent
    public void inject(RetailShopDetailRouteHandler retailShopDetailRouteHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17788")) {
            ipChange.ipc$dispatch("17788", new Object[]{this, retailShopDetailRouteHandler});
        } else {
            this.membersInjector.injectMembers(retailShopDetailRouteHandler);
        }
    }
}
