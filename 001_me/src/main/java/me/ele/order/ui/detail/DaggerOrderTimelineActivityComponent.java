/*
 * Builds the object graph for an OrderTimelineActivity from an OrderTimelineModule. The caller
 * gets a builder from newBuilder, supplies a non-null module, and calls build. The constructor's
 * initialize step first makes an activity provider, then two string providers derived from it, and
 * finally a members injector fed by those two strings. inject then fills an activity through that
 * injector. Each method may instead be forwarded to ipc$dispatch when AndroidInstantRuntime
 * reports its key as supported.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerOrderTimelineActivityComponent implements OrderTimelineComponent {
    /**
     * Checked at the start of each method; a supported key forwards the call with its arguments.
     */
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled, so the builder null check in the constructor is skipped.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<OrderTimelineActivity> membersInjector;
    /**
     * Holds a value that orderIdProvider's factory derives through activityProvider.
     */
    private Provider<String> orderIdProvider;
    private Provider<Activity> activityProvider;
    private Provider<String> sourceProvider;

    @Override
    public void inject(final OrderTimelineActivity orderTimelineActivity) {
        final IpChange ipChange = DaggerOrderTimelineActivityComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41132")) {
            ipChange.ipc$dispatch("41132", new Object[] { this, orderTimelineActivity });
            return;
        }
        // Sets the activity's members from orderIdProvider and sourceProvider.
        this.membersInjector.injectMembers(orderTimelineActivity);
    }

    public static OrderTimelineActivityComponentBuilder newBuilder() {
        final IpChange ipChange = DaggerOrderTimelineActivityComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41121")) {
            return (OrderTimelineActivityComponentBuilder)ipChange.ipc$dispatch("41121", new Object[0]);
        }
        // Starts without a module; build throws until setModule is called.
        return new OrderTimelineActivityComponentBuilder();
    }

    static {
        ReportUtil.addClassCallTime(-1975877956);
        ReportUtil.addClassCallTime(367503142);
        $assertionsOff = !DaggerOrderTimelineActivityComponent.class.desiredAssertionStatus();
    }

    private DaggerOrderTimelineActivityComponent(final OrderTimelineActivityComponentBuilder builder) {
        if (!DaggerOrderTimelineActivityComponent.$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // Wires providers once per component, so later inject calls reuse them.
        this.initialize(builder);
    }

    private void initialize(final OrderTimelineActivityComponentBuilder builder) {
        final IpChange ipChange = DaggerOrderTimelineActivityComponent.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41128")) {
            ipChange.ipc$dispatch("41128", new Object[] { this, builder });
            return;
        }
        // Assigned first because both string providers below are created with it and would get
        // null if it came later.
        this.activityProvider = ProvideActivityFactory.create(builder.module);
        this.orderIdProvider = ProvideOrderIdFactory.create(builder.module, this.activityProvider);
        // sourceProvider is made by ProvideRestaurantIdFactory, using the same activity provider
        // as the order id.
        this.sourceProvider = ProvideRestaurantIdFactory.create(builder.module, this.activityProvider);
        // The two string providers share a type, so their order must match the injector's
        // parameters or the values would be swapped without a compile error.
        this.membersInjector = OrderTimelineActivityMembersInjector.create(MembersInjectors.noOp(), this.orderIdProvider, this.sourceProvider);
    }

    public static final class OrderTimelineActivityComponentBuilder
    {
        private static transient IpChange $ipChange;
        /**
         * Null until setModule succeeds; initialize reads it without a check.
         */
        private OrderTimelineModule module;

        private OrderTimelineActivityComponentBuilder() {
        }

        public OrderTimelineActivityComponentBuilder setModule(final OrderTimelineModule module) {
            final IpChange ipChange = OrderTimelineActivityComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41219")) {
                return (OrderTimelineActivityComponentBuilder)ipChange.ipc$dispatch("41219", new Object[] { this, module });
            }
            // Rejecting null here means build's check only catches a missing setModule call.
            if (module == null) {
                throw new NullPointerException("orderTimelineActivity_DaggerModule");
            }
            // A repeat call overwrites the module; returning this allows chaining.
            this.module = module;
            return this;
        }

        public OrderTimelineComponent build() {
            final IpChange ipChange = OrderTimelineActivityComponentBuilder.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41208")) {
                return (OrderTimelineComponent)ipChange.ipc$dispatch("41208", new Object[] { this });
            }
            if (this.module == null) {
                throw new IllegalStateException("orderTimelineActivity_DaggerModule must be set");
            }
            // Each call builds a fresh component that shares this builder's module.
            return new DaggerOrderTimelineActivityComponent(this);
        }

        static {
            ReportUtil.addClassCallTime(1304746387);
        }
    }
}
