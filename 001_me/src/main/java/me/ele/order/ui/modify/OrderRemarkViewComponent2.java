/*
 * Builds and holds the injection graph for OrderRemarkView. The builder requires an
 * OrderRemarkViewModule, and build() constructs the component from it. initialize wraps the module
 * in an OrderRemarkModuleAccountFactory and hands that factory, with a no-op supertype injector,
 * to OrderRemarkViewMembersInjector. inject then passes each view to that injector.
 * OrderRemarkComponentRegistry reaches this class through builder(), module(…) and build(). Any
 * method can be redirected to $ipChange.ipc$dispatch when AndroidInstantRuntime.support answers
 * true for its key.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class OrderRemarkViewComponent2 implements OrderRemarkViewComponent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1441777722);
        ReportUtil.addClassCallTime(-1246446876);
    }

    /**
     * Shared by every view this component injects, and each get() asks the module again through
     * the factory.
     */
    private Provider<AccountFacade> userServiceProvider;

    private MembersInjector<OrderRemarkView> membersInjector;

    /**
     * Only build() reaches this constructor, after rejecting a missing module.
     */
    private OrderRemarkViewComponent2(OrderRemarkViewComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static OrderRemarkViewComponentBuilder builder() {
        if (AndroidInstantRuntime.support($ipChange, "41676")) {
            return (OrderRemarkViewComponentBuilder) $ipChange.ipc$dispatch("41676", new Object[0]);
        }
        return new OrderRemarkViewComponentBuilder();
    }

    /**
     * The factory is created first because it is an argument to the injector's create call.
     */
    private void initialize(final OrderRemarkViewComponentBuilder builder) {
        if (AndroidInstantRuntime.support($ipChange, "41680")) {
            $ipChange.ipc$dispatch("41680", new Object[]{this, builder});
            return;
        }
        this.userServiceProvider =
                OrderRemarkModuleAccountFactory.create(builder.module);

        // Because the base injector is a no-op, OrderRemarkViewMembersInjector ends up setting
        // only userService.
        this.membersInjector =
                OrderRemarkViewMembersInjector.create(
                        MembersInjectors.noOp(),
                        userServiceProvider);

    }

    @Override
    public void inject(OrderRemarkView instance) {
        if (AndroidInstantRuntime.support($ipChange, "41699")) {
            $ipChange.ipc$dispatch("41699", new Object[]{this, instance});
            return;
        }
        // Throws NullPointerException from the injector when instance is null, unless the call was
        // dispatched instead.
        membersInjector.injectMembers(instance);
    }

    /**
     * Collects the module. build() refuses to construct a component until the module is set.
     */
    public static final class OrderRemarkViewComponentBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(298829073);
        }

        private OrderRemarkViewModule module;

        private OrderRemarkViewComponentBuilder() {
        }

        public OrderRemarkViewComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "41534")) {
                return (OrderRemarkViewComponent) $ipChange
                        .ipc$dispatch("41534", new Object[]{this});
            }
            // Example: builder().build() with no module() call throws IllegalStateException here.
            if (module == null) {
                throw new IllegalStateException(
                        "orderRemarkView_DaggerModule must be set");
            }
            return new OrderRemarkViewComponent2(this);
        }

        public OrderRemarkViewComponentBuilder module(
                OrderRemarkViewModule module) {
            if (AndroidInstantRuntime.support($ipChange, "41550")) {
                return (OrderRemarkViewComponentBuilder) $ipChange
                        .ipc$dispatch("41550", new Object[]{this, module});
            }
            // Null fails fast here, so build() only needs to detect a module that was never
            // supplied.
            if (module == null) {
                throw new NullPointerException("orderRemarkView_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
