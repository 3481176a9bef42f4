/*
 * Injects an account service into OrderDistributionViewHolder instances. A caller gets a builder,
 * sets an OrderDistributionModule, then builds, and can call inject as many times as needed.
 * Construction runs initialize once, turning the module into one AccountFacade provider and a
 * members injector that depends on it. Both are kept in fields and reused by every inject call on
 * the same component.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class OrderDistributionViewHolderComponent2 implements OrderDistributionViewHolderComponent {

    /**
     * Checked at the top of each method below. A handle that AndroidInstantRuntime.support accepts
     * for the method's key receives the call through ipc$dispatch instead of the local body.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, in which case the constructor skips its null check on the
     * builder.
     */
    private static final boolean assertionsOff;
    private Provider<AccountFacade> accountService;
    private MembersInjector<OrderDistributionViewHolder> injector;

    static {
        ReportUtil.addClassCallTime(-1515626527);
        ReportUtil.addClassCallTime(1293680843);
        assertionsOff = !OrderDistributionViewHolderComponent2.class.desiredAssertionStatus();
    }

    private OrderDistributionViewHolderComponent2(OrderDistributionViewHolderComponentBuilder builder) {
        // build is the only caller in this file and passes its own builder, so this AssertionError
        // cannot be triggered from there.
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static OrderDistributionViewHolderComponentBuilder builder() {
        IpChange $ipChange = OrderDistributionViewHolderComponent2.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "40036") ? (OrderDistributionViewHolderComponentBuilder) $ipChange.ipc$dispatch("40036", new Object[0]) : new OrderDistributionViewHolderComponentBuilder();
    }

    /**
     * The provider must be created before the injector, since the injector is given it as input.
     */
    private void initialize(final OrderDistributionViewHolderComponentBuilder builder) {
        IpChange $ipChange = OrderDistributionViewHolderComponent2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40038")) {
            $ipChange.ipc$dispatch("40038", new Object[]{this, builder});
        } else {
            this.accountService = OrderDistributionModule_ProvideAccountServiceFactory.create(builder.module);
            // Passes a no-op injector from MembersInjectors ahead of the single account provider.
            this.injector = OrderDistributionViewHolder_MembersInjector.create(MembersInjectors.noOp(), this.accountService);
        }
    }

    @Override
    public void inject(OrderDistributionViewHolder viewHolder) {
        IpChange $ipChange = OrderDistributionViewHolderComponent2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40043")) {
            $ipChange.ipc$dispatch("40043", new Object[]{this, viewHolder});
        } else {
            // Forwards the view holder to the injector from initialize, which draws on the account
            // provider created there.
            this.injector.injectMembers(viewHolder);
        }
    }

    public static final class OrderDistributionViewHolderComponentBuilder {

        private static transient IpChange $ipChange;
        private OrderDistributionModule module;

        static {
            ReportUtil.addClassCallTime(-1364802120);
        }

        private OrderDistributionViewHolderComponentBuilder() {
        }

        /**
         * Without a prior successful setModule, this throws IllegalStateException. Otherwise it
         * returns a new component typed as OrderDistributionViewHolderComponent.
         */
        public OrderDistributionViewHolderComponent build() {
            IpChange $ipChange = OrderDistributionViewHolderComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39887")) {
                return (OrderDistributionViewHolderComponent) $ipChange.ipc$dispatch("39887", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("orderDistributionViewHolder_DaggerModule must be set");
            } else {
                return new OrderDistributionViewHolderComponent2(this);
            }
        }

        /**
         * A null argument throws NullPointerException and leaves any earlier module unchanged. A
         * valid one is stored and the builder itself is returned, so
         * builder().setModule(m).build() reads as one chain.
         */
        public OrderDistributionViewHolderComponentBuilder setModule(OrderDistributionModule module) {
            IpChange $ipChange = OrderDistributionViewHolderComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39897")) {
                return (OrderDistributionViewHolderComponentBuilder) $ipChange.ipc$dispatch("39897", new Object[]{this, module});
            } else if (module == null) {
                throw new NullPointerException("orderDistributionViewHolder_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
