/*
 * Builds the dependency graph for OrderAddressListActivity. A builder collects an
 * OrderAddressListModule, and build() creates the component. The constructor's initialize step
 * wires an OrderApi provider into a members injector, which inject() later applies to an activity.
 * The order is fixed: module(...) must be called before build(), and inject() relies on the fields
 * initialize sets during construction. Each method with a string key first asks
 * AndroidInstantRuntime.support about the $ipChange hook; when it answers true, the call and its
 * arguments go to ipc$dispatch instead of the body below.
 */
package me.ele.order.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerOrderAddressListComponent implements OrderAddressListComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; the constructor's null check on the
     * builder only runs when it is false.
     */
    private static final boolean $assertionsOff;
    /**
     * Not wrapped in any caching layer, so each get() goes back to the module's provideBiz and
     * nothing here keeps the result.
     */
    private Provider<OrderApi> bizProvider;
    private MembersInjector<OrderAddressListActivity> membersInjector;

    static {
        ReportUtil.addClassCallTime(1132134174);
        ReportUtil.addClassCallTime(-562891980);
        $assertionsOff = !DaggerOrderAddressListComponent.class.desiredAssertionStatus();
    }

    private DaggerOrderAddressListComponent(OrderAddressListComponentBuilder builder) {
        // With assertions enabled a null builder throws AssertionError here; with them off it
        // reaches initialize and fails when builder.module is read.
        if (!($assertionsOff || builder != null)) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static OrderAddressListComponentBuilder newBuilder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39479")) {
            return (OrderAddressListComponentBuilder) ipChange.ipc$dispatch("39479", new Object[0]);
        }
        return new OrderAddressListComponentBuilder();
    }

    private void initialize(OrderAddressListComponentBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39483")) {
            ipChange.ipc$dispatch("39483", new Object[]{this, builder});
            return;
        }
        // builder.module is non-null at this point because build() refuses to construct the
        // component without it.
        this.bizProvider = OrderAddressListModuleProvideBizFactory.create(builder.module);
        // The supertype injector is Dagger's no-op, so ContentLoadingActivity receives nothing
        // from this graph and only the OrderApi field gets set.
        this.membersInjector = OrderAddressListActivityMembersInjector.create(MembersInjectors.noOp(), this.bizProvider);
    }

    @Override
    public void inject(OrderAddressListActivity arg0) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39487")) {
            ipChange.ipc$dispatch("39487", new Object[]{this, arg0});
        } else {
            // Uses the injector set in initialize, which fills the activity's orderRepository; a
            // null activity makes that injector throw NullPointerException.
            this.membersInjector.injectMembers(arg0);
        }
    }


    /**
     * Holds the one required input; instances come only from newBuilder() because the constructor
     * is private.
     */
    public static final class OrderAddressListComponentBuilder {
        private static transient IpChange $ipChange;
        private OrderAddressListModule module;

        static {
            ReportUtil.addClassCallTime(-1061693451);
        }

        private OrderAddressListComponentBuilder() {
        }

        public OrderAddressListComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39497")) {
                return (OrderAddressListComponent) ipChange.ipc$dispatch("39497", new Object[]{this});
            } else if (this.module == null) {
                throw new IllegalStateException("orderAddressListActivity_DaggerModule must be set");
            } else {
                return new DaggerOrderAddressListComponent(this);
            }
        }

        public OrderAddressListComponentBuilder module(OrderAddressListModule module2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39500")) {
                return (OrderAddressListComponentBuilder) ipChange.ipc$dispatch("39500", new Object[]{this, module2});
            }
            // Null is rejected at once instead of at build(); calling module again simply replaces
            // the earlier value.
            if (module2 == null) {
                throw new NullPointerException("orderAddressListActivity_DaggerModule");
            }
            this.module = module2;
            return this;
        }
    }
}
