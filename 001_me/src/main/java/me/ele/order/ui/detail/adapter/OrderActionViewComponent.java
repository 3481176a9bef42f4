/*
 * Wires the booking, account and order services into an OrderActionView's fields. A caller takes a
 * builder, gives it an OrderModule through setModule, then calls build. The constructor turns that
 * module into three providers and one members injector, and every later inject call reuses them.
 * build will not run without a module, so every component it returns rests on a non-null
 * OrderModule.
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

public final class OrderActionViewComponent implements OrderActionComponent {

    /**
     * Checked at the start of each method below. When AndroidInstantRuntime.support accepts it for
     * that method's key, the call goes to ipc$dispatch with the same arguments and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, in which case the constructor skips its
     * null check on the builder.
     */
    private static final boolean assertionsOff;
    private Provider<BookingApi> bookingService;
    private Provider<AccountFacade> accountService;
    private Provider<OrderApi> orderBiz;
    private MembersInjector<OrderActionView> injector;

    static {
        ReportUtil.addClassCallTime(-1070579833);
        ReportUtil.addClassCallTime(-382898319);
        assertionsOff = !OrderActionViewComponent.class.desiredAssertionStatus();
    }

    private OrderActionViewComponent(OrderActionViewComponentBuilder builder) {
        // With assertions enabled, a null builder fails here with AssertionError. Its only caller
        // in this file, build, passes itself, so the check cannot fire from there.
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static OrderActionViewComponentBuilder builder() {
        IpChange $ipChange = OrderActionViewComponent.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "40376") ? (OrderActionViewComponentBuilder) $ipChange.ipc$dispatch("40376", new Object[0]) : new OrderActionViewComponentBuilder();
    }

    /**
     * Runs once, from the constructor. The three providers are created first because the injector
     * takes them as inputs.
     */
    private void initialize(final OrderActionViewComponentBuilder builder) {
        IpChange $ipChange = OrderActionViewComponent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40379")) {
            $ipChange.ipc$dispatch("40379", new Object[]{this, builder});
        } else {
            this.bookingService = BookingServiceProvidesFactory.create(builder.module);
            this.accountService = AccountServiceProvidesFactory.create(builder.module);
            this.orderBiz = OrderBizProvidesFactory.create(builder.module);
            // Takes a no-op injector from MembersInjectors, then the booking, account and order
            // providers in that order.
            this.injector = OrderActionViewInjector.create(MembersInjectors.noOp(), this.bookingService, this.accountService, this.orderBiz);
        }
    }

    @Override
    public void inject(OrderActionView actionView) {
        IpChange $ipChange = OrderActionViewComponent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40382")) {
            $ipChange.ipc$dispatch("40382", new Object[]{this, actionView});
        } else {
            // Hands the view to the injector built in initialize, so every view injected by this
            // component draws on the same provider objects.
            this.injector.injectMembers(actionView);
        }
    }

    public static final class OrderActionViewComponentBuilder {

        private static transient IpChange $ipChange;
        private OrderModule module;

        static {
            ReportUtil.addClassCallTime(-1539399842);
        }

        private OrderActionViewComponentBuilder() {
        }

        /**
         * Needs a successful setModule first; otherwise it throws IllegalStateException instead of
         * building on a null module. Each call returns a new component.
         */
        public OrderActionComponent build() {
            IpChange $ipChange = OrderActionViewComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39916")) {
                return (OrderActionComponent) $ipChange.ipc$dispatch("39916", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("orderActionView_DaggerModule must be set");
            } else {
                return new OrderActionViewComponent(this);
            }
        }

        public OrderActionViewComponentBuilder setModule(OrderModule module) {
            IpChange $ipChange = OrderActionViewComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39922")) {
                return (OrderActionViewComponentBuilder) $ipChange.ipc$dispatch("39922", new Object[]{this, module});
            } else if (module == null) {
                throw new NullPointerException("orderActionView_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
