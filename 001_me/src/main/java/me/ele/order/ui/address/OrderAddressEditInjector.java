/*
 * Builds a Dagger-style component that fills in the injected members of an
 * OrderAddressEditActivity. Callers get a Builder from builder(), pass a non-null module to
 * setModule, then call build(). initialize wraps that module in two provider factories, one for
 * the order API and one for the account facade, and combines them into one members injector.
 * inject() applies that injector to each activity passed in.
 */
package me.ele.order.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;

public final class OrderAddressEditInjector implements OrderAddressEditComponent {
    /**
     * Static hook checked at the top of each method; when it supports that method's id string, the
     * call is handed to it and the normal body below is skipped.
     */
    private static transient IpChange $ipChange;
    private Provider<OrderApi> orderRepositoryProvider;
    private Provider<AccountFacade> accountServiceProvider;
    private MembersInjector<OrderAddressEditActivity> orderAddressEditActivity_MembersInjector;

    static {
        ReportUtil.addClassCallTime(2091989130);
        ReportUtil.addClassCallTime(396962976);
    }

    private OrderAddressEditInjector(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39531")) {
            return (Builder) change.ipc$dispatch("39531", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39535")) {
            change.ipc$dispatch("39535", new Object[]{this, builder});
            return;
        }

        // Both providers are created once per component, so every inject call on this instance
        // uses the same provider objects; they must exist before the activity injector is built,
        // since it takes them as arguments.
        this.orderRepositoryProvider =
                OrderAddressEditModuleProvideBizFactory.create(builder.orderAddressEditModule);

        this.accountServiceProvider =
                OrderAddressEditModuleProvideAccountFactory.create(builder.orderAddressEditModule);

        // A no-op injector is passed as the first argument, so nothing extra is injected through
        // that slot.
        this.orderAddressEditActivity_MembersInjector =
                OrderAddressEditActivityMembersInjector.create(
                        MembersInjectors.noOp(),
                        orderRepositoryProvider,
                        accountServiceProvider);
    }

    @Override
    public void inject(OrderAddressEditActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39538")) {
            change.ipc$dispatch("39538", new Object[]{this, activity});
            return;
        }
        orderAddressEditActivity_MembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private OrderAddressEditModule orderAddressEditModule;

        static {
            ReportUtil.addClassCallTime(763618657);
        }

        private Builder() {}

        public OrderAddressEditComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39495")) {
                return (OrderAddressEditComponent) change.ipc$dispatch("39495", new Object[]{this});
            }
            // build() fails fast here because setModule is the only way to set the module, and
            // initialize reads it without a null check.
            if (orderAddressEditModule == null) {
                throw new IllegalStateException("orderAddressEditActivity_DaggerModule must be set");
            }
            return new OrderAddressEditInjector(this);
        }

        public Builder setModule(OrderAddressEditModule orderAddressEditModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "39501")) {
                return (Builder) change.ipc$dispatch("39501", new Object[]{this, orderAddressEditModule});
            }
            // Null is rejected at set time, so a later build() can only fail if setModule was
            // never called.
            if (orderAddressEditModule == null) {
                throw new NullPointerException("orderAddressEditActivity_DaggerModule");
            }
            this.orderAddressEditModule = orderAddressEditModule;
            return this;
        }
    }
}
