/*
 * Wires an OrderAddressView's AccountFacade. The builder takes an OrderAddressViewModule, and
 * build() refuses to continue without one. The component's initialize wraps the module in an
 * AccountFacade factory and passes that factory to a members injector, and inject delegates each
 * view to that injector. Unlike the sibling components, the methods use if/else rather than an
 * early return. The effect is the same: a true AndroidInstantRuntime.support answer sends the call
 * to $ipChange.ipc$dispatch instead of the normal body.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class OrderAddressViewComponent2 implements OrderAddressViewComponent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1339157684);
        ReportUtil.addClassCallTime(1225225698);
    }

    /**
     * Built once per component from builder.module, so every view injected by this component gets
     * its AccountFacade through the same factory.
     */
    private Provider<AccountFacade> userServiceProvider;

    private MembersInjector<OrderAddressView> membersInjector;

    /**
     * Reached only from build(), which has already checked the module. The assert matters only
     * with assertions enabled.
     */
    private OrderAddressViewComponent2(OrderAddressViewComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static OrderAddressViewComponentBuilder builder() {
        if (AndroidInstantRuntime.support($ipChange, "41528")) {
            return (OrderAddressViewComponentBuilder) $ipChange.ipc$dispatch("41528", new Object[0]);
        } else {
            return new OrderAddressViewComponentBuilder();
        }
    }

    /**
     * The provider is assigned before the injector because it is an argument to the injector's
     * create call.
     */
    private void initialize(final OrderAddressViewComponentBuilder builder) {
        if (AndroidInstantRuntime.support($ipChange, "41531")) {
            $ipChange.ipc$dispatch("41531", new Object[]{this, builder});
            return;
        }
        this.userServiceProvider =
                OrderAddressModuleAccountServiceFactory.create(builder.module);

        // MembersInjectors.noOp() fills the supertype slot with an injector that does nothing, so
        // userServiceProvider is the only dependency wired here.
        this.membersInjector =
                OrderAddressView_MembersInjector.create(
                        MembersInjectors.noOp(),
                        userServiceProvider);

    }

    @Override
    public void inject(OrderAddressView instance) {
        // When support answers true, the dispatch replaces injection entirely, and membersInjector
        // is not touched on that path.
        if (AndroidInstantRuntime.support($ipChange, "41539")) {
            $ipChange.ipc$dispatch("41539", new Object[]{this, instance});
        } else {
            membersInjector.injectMembers(instance);
        }
    }

    /**
     * Holds the one module this component needs until build() consumes it.
     */
    public static final class OrderAddressViewComponentBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-949821917);
        }

        private OrderAddressViewModule module;

        private OrderAddressViewComponentBuilder() {
        }

        public OrderAddressViewComponent build() {
            if (AndroidInstantRuntime.support($ipChange, "41642")) {
                return (OrderAddressViewComponent) $ipChange
                        .ipc$dispatch("41642", new Object[]{this});
            } else {
                // For example, builder().build() with no module() call ends here with
                // IllegalStateException.
                if (module == null) {
                    throw new IllegalStateException(
                            "orderAddressView_DaggerModule must be set");
                }
                return new OrderAddressViewComponent2(this);
            }
        }

        public OrderAddressViewComponentBuilder module(
                OrderAddressViewModule module) {
            if (AndroidInstantRuntime.support($ipChange, "41652")) {
                return (OrderAddressViewComponentBuilder) $ipChange
                        .ipc$dispatch("41652", new Object[]{this, module});
            } else {
                // Null is rejected immediately, so a module that was set is never null later.
                // Setting the module twice keeps only the second one.
                if (module == null) {
                    throw new NullPointerException("orderAddressView_DaggerModule");
                }
                this.module = module;
                return this;
            }
        }
    }
}
