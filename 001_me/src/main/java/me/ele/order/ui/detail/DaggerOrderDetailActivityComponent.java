/*
 * Builds the object graph for an OrderDetailActivity from a single OrderDetailModule. newBuilder,
 * setModule and build must be called in that order; build fails without a module. The constructor
 * runs initialize, which makes one provider per value the activity needs and passes them all to a
 * members injector. Some providers (order id, source, boolean and integer) derive their values
 * through the activity provider. inject then fills an activity from that injector. Each method can
 * instead be forwarded to ipc$dispatch when AndroidInstantRuntime reports its key as supported.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.order.ui.OrderDetailMenuContainerSwitcher;
import me.ele.order.ui.detail.adapter.OrderActionHandler;
import me.ele.order.utils.OrderSessionManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.booking.BookingApi;

public final class DaggerOrderDetailActivityComponent implements OrderDetailComponent {
    /**
     * Read at the start of each method; a supported key sends the call through ipc$dispatch
     * instead of the local body.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, which turns off the constructor's null check on the
     * builder.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<OrderDetailActivity> membersInjector;
    /**
     * These providers are assigned only in initialize and are never reassigned, so one component
     * always injects from the same set.
     */
    private Provider<OrderSessionManager> utilsProvider;
    private Provider<OrderApi> bizProvider;
    private Provider<AccountFacade> accountProvider;
    private Provider<AddressManager> serviceProvider;
    private Provider<OrderActionHandler> adapterProvider;
    private Provider<BookingApi> bookingProvider;
    /**
     * Unlike the module-only providers above it, this one and the three after it draw on
     * activityProvider.
     */
    private Provider<String> orderIdProvider;
    private Provider<Activity> activityProvider;
    private Provider<String> sourceProvider;
    private Provider<Boolean> booleanProvider;
    private Provider<Integer> integerProvider;
    private Provider<OrderDetailMenuContainerSwitcher> uiProvider;
    private Provider<AdEntranceView> viewModelProvider;

    @Override
    public void inject(final OrderDetailActivity orderDetailActivity) {
        final IpChange ipChange = DaggerOrderDetailActivityComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41293")) {
            ipChange.ipc$dispatch("41293", new Object[] { this, orderDetailActivity });
            return;
        }
        // Passes the activity to the injector built in initialize, which sets each member from its
        // matching provider.
        this.membersInjector.injectMembers(orderDetailActivity);
    }

    public static OrderDetailActivityComponentBuilder newBuilder() {
        final IpChange ipChange = DaggerOrderDetailActivityComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41274")) {
            return (OrderDetailActivityComponentBuilder)ipChange.ipc$dispatch("41274", new Object[0]);
        }
        // The new builder has no module yet; build throws IllegalStateException until setModule is
        // called.
        return new OrderDetailActivityComponentBuilder();
    }

    static {
        ReportUtil.addClassCallTime(-1420871476);
        ReportUtil.addClassCallTime(-1440779338);
        // Computed once at class initialisation, after the ReportUtil calls.
        $assertionsOff = !DaggerOrderDetailActivityComponent.class.desiredAssertionStatus();
    }

    private DaggerOrderDetailActivityComponent(final OrderDetailActivityComponentBuilder builder) {
        if (!DaggerOrderDetailActivityComponent.$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // All provider wiring happens here, once per component, so repeated inject calls share the
        // same providers.
        this.initialize(builder);
    }

    private void initialize(final OrderDetailActivityComponentBuilder builder) {
        final IpChange ipChange = DaggerOrderDetailActivityComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41286")) {
            ipChange.ipc$dispatch("41286", new Object[] { this, builder });
            return;
        }
        // Providers that need only the module come first; none of them depends on another
        // provider.
        this.utilsProvider = ProvideOrderUtilsFactory.create(builder.module);
        this.bizProvider = ProvideOrderBizFactory.create(builder.module);
        this.accountProvider = ProvideAccountServiceFactory.create(builder.module);
        this.serviceProvider = OrderDetailModule_ProvideServiceFactory.create(builder.module);
        this.adapterProvider = OrderDetailModule_ProvideAdapterFactory.create(builder.module);
        this.bookingProvider = ProvideBookingServiceFactory.create(builder.module);
        // activityProvider must be assigned before the four factories below, since each is created
        // with it; moving this line lower would hand them null.
        this.activityProvider = ProvideActivityFactory.create(builder.module);
        this.orderIdProvider = OrderDetailModule_OrderIdFactory.create(builder.module, this.activityProvider);
        this.sourceProvider = ProvideOrderStringFactory.create(builder.module, this.activityProvider);
        this.booleanProvider = OrderDetailModule_IsOldFactory.create(builder.module, this.activityProvider);
        this.integerProvider = OrderDetailModule_PayResultCodeFactory.create(builder.module, this.activityProvider);
        this.uiProvider = ProvideOrderDetailFactory.create(builder.module);
        this.viewModelProvider = OrderDetailModule_ProvideAdEntranceViewFactory.create(builder.module);
        // The argument order has to match OrderDetailActivityMembersInjector.create's parameters,
        // because several providers share a type (two Provider<String>), and swapping them would
        // compile but inject the wrong values. noOp stands in for the supertype injector.
        this.membersInjector = OrderDetailActivityMembersInjector.create(MembersInjectors.noOp(), this.utilsProvider, this.bizProvider, this.accountProvider, this.serviceProvider, this.adapterProvider, this.bookingProvider, this.orderIdProvider, this.sourceProvider, this.booleanProvider, this.integerProvider, this.uiProvider, this.viewModelProvider);
    }

    public static final class OrderDetailActivityComponentBuilder
    {
        private static transient IpChange $ipChange;
        /**
         * Null until setModule succeeds; initialize reads it directly for every factory.
         */
        private OrderDetailModule module;

        private OrderDetailActivityComponentBuilder() {
        }

        public OrderDetailActivityComponentBuilder setModule(final OrderDetailModule module) {
            final IpChange ipChange = OrderDetailActivityComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39687")) {
                return (OrderDetailActivityComponentBuilder)ipChange.ipc$dispatch("39687", new Object[] { this, module });
            }
            // Null is rejected up front, so a set module is always non-null.
            if (module == null) {
                throw new NullPointerException("orderDetailActivity_DaggerModule");
            }
            // Calling setModule again replaces the earlier module; the builder is returned for
            // chaining.
            this.module = module;
            return this;
        }

        public OrderDetailComponent build() {
            final IpChange ipChange = OrderDetailActivityComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39686")) {
                return (OrderDetailComponent)ipChange.ipc$dispatch("39686", new Object[] { this });
            }
            // Guards against building without a module, which would otherwise leave every factory
            // with null.
            if (this.module == null) {
                throw new IllegalStateException("orderDetailActivity_DaggerModule must be set");
            }
            // Every build makes a new component; components built from one builder share its
            // module.
            return new DaggerOrderDetailActivityComponent(this);
        }

        static {
            ReportUtil.addClassCallTime(398885795);
        }
    }
}
