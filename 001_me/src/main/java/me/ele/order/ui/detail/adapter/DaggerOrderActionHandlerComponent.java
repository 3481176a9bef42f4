/*
 * Fills an OrderActionHandler's dependencies in the shape of a Dagger component. A Builder takes
 * one OrderDetailModule, and build() refuses to run without it. The private constructor then runs
 * initialize, which turns that module into three providers through the module factories and hands
 * them to OrderDetailMembersInjector. After that, inject() fills each holder through that single
 * injector, so every holder is served by the same providers that were created at build time.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerOrderActionHandlerComponent implements OrderActionComponent2 {
    /**
     * Hook slot read at the top of the methods below. When AndroidInstantRuntime.support accepts
     * it for a method's key, the call is forwarded through ipc$dispatch and that method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    private Provider<AccountFacade> accountServiceProvider;
    /**
     * Holds an AddressManager, which comes from the module's ServiceHub factory. It is passed as
     * the second provider to the members injector.
     */
    private Provider<AddressManager> bookingServiceProvider;
    /**
     * Assigned only in initialize. inject therefore relies on the constructor having run
     * initialize first.
     */
    private MembersInjector<OrderActionHandler> holderInjector;
    private Provider<OrderApi> orderBizProvider;

    public static final class Builder {
        private static transient IpChange $ipChange;
        /**
         * Written only through setModule, which refuses null. build checks it again, so a Builder
         * that never had setModule called cannot produce a component.
         */
        private OrderDetailModule module;

        static {
            ReportUtil.addClassCallTime(-171708185);
        }

        private Builder() {
        }

        public OrderActionComponent2 build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40137")) {
                return (OrderActionComponent2) change.ipc$dispatch("40137", new Object[]{this});
            }
            // A Builder fresh from builder() has no module yet. Calling build() first fails here
            // with IllegalStateException, rather than failing later while injecting.
            if (this.module == null) {
                throw new IllegalStateException("orderActionHandler_DaggerModule must be set");
            }
            return new DaggerOrderActionHandlerComponent(this);
        }

        public Builder setModule(OrderDetailModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40142")) {
                return (Builder) change.ipc$dispatch("40142", new Object[]{this, module});
            }
            // Null is refused at once with a NullPointerException. A second call simply replaces
            // the earlier module and returns the same Builder, so calls can be chained.
            if (module == null) {
                throw new NullPointerException("orderActionHandler_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }

    static {
        ReportUtil.addClassCallTime(178268688);
        ReportUtil.addClassCallTime(-95749658);
    }

    /**
     * Private, so instances come only from Builder.build(), which has already made sure a module
     * is set.
     */
    private DaggerOrderActionHandlerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40265")) {
            return (Builder) change.ipc$dispatch("40265", new Object[0]);
        }
        return new Builder();
    }

    /**
     * Runs once per component. All three providers are built from the same module instance.
     */
    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40269")) {
            change.ipc$dispatch("40269", new Object[]{this, builder});
            return;
        }
        // The three providers must exist before the members injector is created below. They are
        // passed in this order: order API, address manager, account facade.
        this.orderBizProvider = OrderDetailModuleOrderBizFactory.create(builder.module);
        this.bookingServiceProvider = OrderDetailModuleServiceHubFactory.create(builder.module);
        this.accountServiceProvider = OrderDetailModuleAccountFactory.create(builder.module);
        this.holderInjector = OrderDetailMembersInjector.create(this.orderBizProvider, this.bookingServiceProvider, this.accountServiceProvider);
    }

    @Override
    public void inject(OrderActionHandler holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40271")) {
            change.ipc$dispatch("40271", new Object[]{this, holder});
            return;
        }
        // All field assignment is left to the injector built in initialize. No null check happens
        // here; the injector decides what to do with the holder.
        this.holderInjector.injectMembers(holder);
    }
}
