/*
 * Builds the services an OrderPindanViewHolder needs and injects them through a component typed as
 * OrderPindanViewHolderComponent. Usage goes builder(), setModule with an OrderPindanModule,
 * build, then inject for each view holder. initialize runs once from the constructor and derives
 * order, booking and account providers from the module. It then creates a members injector over
 * those providers, and all are kept in fields shared across inject calls.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.BookingApi;

public final class OrderPindanViewHolderComponent2 implements OrderPindanViewHolderComponent {

    /**
     * When AndroidInstantRuntime.support accepts this handle for a method's key, that method hands
     * its arguments to ipc$dispatch and skips the rest of its body.
     */
    private static transient IpChange $ipChange;
    /**
     * Inverse of desiredAssertionStatus; when it is true, the constructor does not check the
     * builder for null.
     */
    private static final boolean assertionsOff;
    private Provider<OrderApi> orderBiz;
    private Provider<BookingApi> bookingService;
    private Provider<AccountFacade> accountService;
    private MembersInjector<OrderPindanViewHolder> injector;

    static {
        ReportUtil.addClassCallTime(1984291641);
        ReportUtil.addClassCallTime(-858391645);
        assertionsOff = !OrderPindanViewHolderComponent2.class.desiredAssertionStatus();
    }

    private OrderPindanViewHolderComponent2(OrderPindanViewHolderComponentBuilder builder) {
        // Only build creates this object, passing itself, so builder is non-null on that path and
        // the check matters only when assertions are enabled.
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static OrderPindanViewHolderComponentBuilder builder() {
        IpChange $ipChange = OrderPindanViewHolderComponent2.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "40091") ? (OrderPindanViewHolderComponentBuilder) $ipChange.ipc$dispatch("40091", new Object[0]) : new OrderPindanViewHolderComponentBuilder();
    }

    /**
     * The providers here are built in the order order, booking, account, unlike the booking-first
     * order in the action view components. The injector call below uses the same order.
     */
    private void initialize(final OrderPindanViewHolderComponentBuilder builder) {
        IpChange $ipChange = OrderPindanViewHolderComponent2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40095")) {
            $ipChange.ipc$dispatch("40095", new Object[]{this, builder});
        } else {
            this.orderBiz = OrderPindanModule_ProvideOrderBizServiceFactory.create(builder.module);
            this.bookingService = OrderPindanModule_ProvideBookingServiceFactory.create(builder.module);
            this.accountService = OrderPindanModule_ProvideAccountServiceFactory.create(builder.module);
            // Arguments are a no-op injector from MembersInjectors, then the order, booking and
            // account providers. Reordering them would hand the wrong provider to each parameter,
            // because two of the types differ only by position.
            this.injector = OrderPindanViewHolder_MembersInjector.create(MembersInjectors.noOp(), this.orderBiz, this.bookingService, this.accountService);
        }
    }

    @Override
    public void inject(OrderPindanViewHolder orderPindanViewHolder) {
        IpChange $ipChange = OrderPindanViewHolderComponent2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40099")) {
            $ipChange.ipc$dispatch("40099", new Object[]{this, orderPindanViewHolder});
        } else {
            // Relies on the injector created once in initialize, so no providers are rebuilt per
            // view holder.
            this.injector.injectMembers(orderPindanViewHolder);
        }
    }

    public static final class OrderPindanViewHolderComponentBuilder {

        private static transient IpChange $ipChange;
        private OrderPindanModule module;

        static {
            ReportUtil.addClassCallTime(529953040);
        }

        private OrderPindanViewHolderComponentBuilder() {
        }

        /**
         * Throws IllegalStateException when no module has been set. Otherwise each call returns a
         * separate component built from the current module.
         */
        public OrderPindanViewHolderComponent build() {
            IpChange $ipChange = OrderPindanViewHolderComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "40243")) {
                return (OrderPindanViewHolderComponent) $ipChange.ipc$dispatch("40243", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("orderPindanViewHolder_DaggerModule must be set");
            } else {
                return new OrderPindanViewHolderComponent2(this);
            }
        }

        /**
         * Rejects null with NullPointerException before touching the field, so only non-null
         * modules are ever stored. Returns this for chaining.
         */
        public OrderPindanViewHolderComponentBuilder setModule(OrderPindanModule module) {
            IpChange $ipChange = OrderPindanViewHolderComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "40254")) {
                return (OrderPindanViewHolderComponentBuilder) $ipChange.ipc$dispatch("40254", new Object[]{this, module});
            } else if (module == null) {
                throw new NullPointerException("orderPindanViewHolder_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
