/*
 * Supplies an OrderActionViewV3 with booking, account and order services through a component typed
 * as OrderActionViewV3Component2. Callers go through builder(), setModule with a ServiceModuleV3,
 * build and then inject. Construction runs initialize once, turning the module into three
 * providers and an injector stored in fields. Every inject call on the same component reuses
 * these, and build refuses to proceed without a module.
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

public final class OrderActionViewV3Component implements OrderActionViewV3Component2 {

    /**
     * Consulted first in every method below. If AndroidInstantRuntime.support returns true for the
     * method's key, ipc$dispatch receives the arguments and the normal body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Derived from desiredAssertionStatus; when it is true, the constructor does not check the
     * builder for null.
     */
    private static final boolean assertionsOff;
    private Provider<BookingApi> bookingService;
    private Provider<AccountFacade> accountService;
    private Provider<OrderApi> orderBiz;
    private MembersInjector<OrderActionViewV3> injector;

    static {
        ReportUtil.addClassCallTime(-468818076);
        ReportUtil.addClassCallTime(-1031846706);
        assertionsOff = !OrderActionViewV3Component.class.desiredAssertionStatus();
    }

    private OrderActionViewV3Component(OrderActionViewV3ComponentBuilder builder) {
        // The constructor is private and build passes itself, so this AssertionError guards only
        // against a null that build cannot produce.
        if (!assertionsOff && builder == null) {
            throw new AssertionError();
        } else {
            this.initialize(builder);
        }
    }

    public static OrderActionViewV3ComponentBuilder builder() {
        IpChange $ipChange = OrderActionViewV3Component.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "40348") ? (OrderActionViewV3ComponentBuilder) $ipChange.ipc$dispatch("40348", new Object[0]) : new OrderActionViewV3ComponentBuilder();
    }

    /**
     * Each provider wraps the same builder module, and the injector line must come after them
     * because it consumes all three.
     */
    private void initialize(final OrderActionViewV3ComponentBuilder builder) {
        IpChange $ipChange = OrderActionViewV3Component.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40350")) {
            $ipChange.ipc$dispatch("40350", new Object[]{this, builder});
        } else {
            this.bookingService = BookingServiceFactory.create(builder.module);
            this.accountService = AccountServiceFactory.create(builder.module);
            this.orderBiz = OrderBizFactory.create(builder.module);
            // Arguments follow the order no-op injector, booking, account, order, matching the
            // provider fields above.
            this.injector = OrderActionViewV3Injector.create(MembersInjectors.noOp(), this.bookingService, this.accountService, this.orderBiz);
        }
    }

    @Override
    public void inject(OrderActionViewV3 actionView) {
        IpChange $ipChange = OrderActionViewV3Component.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40355")) {
            $ipChange.ipc$dispatch("40355", new Object[]{this, actionView});
        } else {
            // Uses the injector made once in initialize, so repeated inject calls do not rebuild
            // any providers.
            this.injector.injectMembers(actionView);
        }
    }

    public static final class OrderActionViewV3ComponentBuilder {

        private static transient IpChange $ipChange;
        private ServiceModuleV3 module;

        static {
            ReportUtil.addClassCallTime(1981389371);
        }

        private OrderActionViewV3ComponentBuilder() {
        }

        /**
         * A missing module raises IllegalStateException; otherwise each call creates a separate
         * component from this builder's current module.
         */
        public OrderActionViewV3Component2 build() {
            IpChange $ipChange = OrderActionViewV3ComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39745")) {
                return (OrderActionViewV3Component2) $ipChange.ipc$dispatch("39745", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("orderActionViewV3_DaggerModule must be set");
            } else {
                return new OrderActionViewV3Component(this);
            }
        }

        /**
         * Null is refused with NullPointerException and the stored module is left unchanged. On
         * success it returns this, so a chain such as builder().setModule(m).build() works.
         */
        public OrderActionViewV3ComponentBuilder setModule(ServiceModuleV3 module) {
            IpChange $ipChange = OrderActionViewV3ComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "39755")) {
                return (OrderActionViewV3ComponentBuilder) $ipChange.ipc$dispatch("39755", new Object[]{this, module});
            } else if (module == null) {
                throw new NullPointerException("orderActionViewV3_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
