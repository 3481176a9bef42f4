/*
 * A Dagger-style component that builds an OrderApi provider from an OrderDetailModule and uses it
 * to inject RemindOrderHandler instances. Callers get a Builder, call setModule, then build. build
 * refuses to run without a module. The constructor wires the provider and members injector once,
 * and every inject call reuses them.
 */
package me.ele.orderdetail.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class RemindOrderRouterComponent implements OrderDetailComponent {
    private static transient IpChange $ipChange;
    /**
     * This flag is true when assertions are disabled for this class. The constructor's
     * null-builder check throws only when assertions are enabled.
     */
    private static final boolean assertionsDisabled;
    private Provider<OrderApi> bizProvider;
    private MembersInjector<RemindOrderHandler> membersInjector;

    static {
        ReportUtil.addClassCallTime(371768991);
        ReportUtil.addClassCallTime(2054536309);
        boolean disabled;
        if (!RemindOrderRouterComponent.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    /**
     * The constructor is private, so instances come only from Builder.build after the module has
     * been checked.
     */
    private RemindOrderRouterComponent(Builder builder) {
        if (!assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initDependencies(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37125")) {
            return (Builder) ipChange.ipc$dispatch("37125", new Object[0]);
        }
        return new Builder();
    }

    private void initDependencies(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37127")) {
            ipChange.ipc$dispatch("37127", new Object[]{this, builder});
            return;
        }
        // The OrderApi provider comes from the module through OrderDetailModuleFactory.
        // OrderBizInjector receives that provider plus a no-op injector standing in for superclass
        // members.
        this.bizProvider = OrderDetailModuleFactory.create(builder.module);
        this.membersInjector = OrderBizInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    @Override // me.ele.orderdetail.action.OrderDetailComponent
    public void inject(RemindOrderHandler target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37129")) {
            ipChange.ipc$dispatch("37129", new Object[]{this, target});
            return;
        }
        this.membersInjector.injectMembers(target);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private OrderDetailModule module;

        static {
            ReportUtil.addClassCallTime(1538426486);
        }

        private Builder() {
        }

        public OrderDetailComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37070")) {
                return (OrderDetailComponent) ipChange.ipc$dispatch("37070", new Object[]{this});
            } else if (this.module != null) {
                return new RemindOrderRouterComponent(this);
            } else {
                // build throws IllegalStateException when setModule was never called on this
                // builder.
                throw new IllegalStateException("orderDetailRemindOrderRouter_DaggerModule must be set");
            }
        }

        public Builder setModule(OrderDetailModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37073")) {
                return (Builder) ipChange.ipc$dispatch("37073", new Object[]{this, module});
            }
            // A null module is rejected here with NullPointerException, so the check in build only
            // catches a builder whose module was never set.
            if (module == null) {
                throw new NullPointerException("orderDetailRemindOrderRouter_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
