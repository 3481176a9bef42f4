/*
 * Builds the objects an OrderActionViewV2 needs and injects them on request, exposed as an
 * OrderActionViewV2Component2. The required call order is builder(), then setModule with a
 * ServiceModule, then build, then inject. The private constructor runs initialize, which turns the
 * module into booking, account and order providers plus a members injector. These are kept in
 * fields and shared by all inject calls on this component.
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

public final class OrderActionViewV2Component implements OrderActionViewV2Component2 {

    /**
     * On each method below, a non-null handle that AndroidInstantRuntime.support accepts for the
     * method's key takes over the call through ipc$dispatch, and the rest of the method is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds the inverse of desiredAssertionStatus, so the builder null check in the constructor
     * runs only when assertions are enabled.
     */
    private static final boolean assertionsOff;
    private Provider<BookingApi> bookingService;
    private Provider<AccountFacade> accountService;
    private Provider<OrderApi> orderBiz;
    private MembersInjector<OrderActionViewV2> injector;

    static {
        ReportUtil.addClassCallTime(-1822127773);
        ReportUtil.addClassCallTime(1909810893);
        assertionsOff = !OrderActionViewV2Component.class.desiredAssertionStatus();
    }

    private OrderActionViewV2Component(OrderActionViewV2ComponentBuilder builder) {
        // Only build calls this constructor, passing its own builder, so in practice builder is
        // never null here.
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static OrderActionViewV2ComponentBuilder builder() {
        IpChange $ipChange = OrderActionViewV2Component.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "40282") ? (OrderActionViewV2ComponentBuilder) $ipChange.ipc$dispatch("40282", new Object[0]) : new OrderActionViewV2ComponentBuilder();
    }

    /**
     * All three providers are derived from the single module held by the builder. They must be
     * assigned before the injector line, which reads them.
     */
    private void initialize(final OrderActionViewV2ComponentBuilder builder) {
        IpChange $ipChange = OrderActionViewV2Component.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40285")) {
            $ipChange.ipc$dispatch("40285", new Object[]{this, builder});
        } else {
            this.bookingService = BookingServiceFactory2.create(builder.module);
            this.accountService = AccountServiceFactory2.create(builder.module);
            this.orderBiz = OrderBizFactory2.create(builder.module);
            // The no-op injector from MembersInjectors goes first, followed by the booking,
            // account and order providers.
            this.injector = OrderActionViewV2MembersInjector.create(MembersInjectors.noOp(), this.bookingService, this.accountService, this.orderBiz);
        }
    }

    @Override
    public void inject(OrderActionViewV2 actionView) {
        IpChange $ipChange = OrderActionViewV2Component.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40288")) {
            $ipChange.ipc$dispatch("40288", new Object[]{this, actionView});
        } else {
            // Delegates entirely to the injector from initialize; the view's fields are filled
            // from the providers made there.
            this.injector.injectMembers(actionView);
        }
    }

    public static final class OrderActionViewV2ComponentBuilder {

        private static transient IpChange $ipChange;
        private ServiceModule module;

        static {
            ReportUtil.addClassCallTime(-236368582);
        }

        private OrderActionViewV2ComponentBuilder() {
        }

        /**
         * Throws IllegalStateException when setModule was never called successfully. Otherwise it
         * returns a fresh component typed as the OrderActionViewV2Component2 interface.
         */
        public OrderActionViewV2Component2 build() {
            IpChange $ipChange = OrderActionViewV2ComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39807")) {
                return (OrderActionViewV2Component2) $ipChange.ipc$dispatch("39807", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("orderActionViewV2_DaggerModule must be set");
            } else {
                return new OrderActionViewV2Component(this);
            }
        }

        /**
         * Rejects null with NullPointerException before storing anything, so a failed call leaves
         * any earlier module in place. Returns the same builder for chaining.
         */
        public OrderActionViewV2ComponentBuilder setModule(ServiceModule module) {
            IpChange $ipChange = OrderActionViewV2ComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39810")) {
                return (OrderActionViewV2ComponentBuilder) $ipChange.ipc$dispatch("39810", new Object[]{this, module});
            } else if (module == null) {
                throw new NullPointerException("orderActionViewV2_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
