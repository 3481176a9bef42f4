/*
 * Wires an OrderCache into WMOpenUrlEventHandler instances by member injection. Use runs
 * builder(), the module setter, build(), and then inject() for each handler. Construction calls
 * initialize() once, which turns the module's OrderCache method into a provider and that provider
 * into the injector used by every inject(). If the static $ipChange hook is installed, each method
 * forwards its signature string and arguments to ipc$dispatch instead of running its own code.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerWMOpenUrlEventHandler_DaggerComponent implements WMOpenUrlEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Comes from desiredAssertionStatus(); when assertions are off the constructor does not check
     * its builder.
     */
    private static final boolean $assertionsOff;
    /**
     * Set in initialize() from the builder's module, before the injector that consumes it.
     */
    private Provider<OrderCache> provideOrderCacheProvider;
    /**
     * Shared by all inject() calls on this component.
     */
    private MembersInjector<WMOpenUrlEventHandler> wMOpenUrlEventHandlerMembersInjector;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * The one required input of build(); null until the setter stores a module.
         */
        private WMOpenUrlEventHandler_DaggerModule wMOpenUrlEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(2051029150);
        }

        private Builder() {
        }

        public WMOpenUrlEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            // The instanceof test only fails for null, so this branch runs exactly when no hook is
            // installed.
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Stops build() if the module was never supplied, before any wiring happens.
                if (this.wMOpenUrlEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("wMOpenUrlEventHandler_DaggerModule must be set");
                }
                return new DaggerWMOpenUrlEventHandler_DaggerComponent(this);
            }
            return (WMOpenUrlEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/redpackage/eventhandler/WMOpenUrlEventHandler_DaggerComponent;", new Object[]{this});
        }

        public Builder wMOpenUrlEventHandler_DaggerModule(WMOpenUrlEventHandler_DaggerModule wMOpenUrlEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Null is rejected immediately, so build() never sees a null it was explicitly
                // given.
                if (wMOpenUrlEventHandler_DaggerModule == null) {
                    throw new NullPointerException("wMOpenUrlEventHandler_DaggerModule");
                }
                this.wMOpenUrlEventHandler_DaggerModule = wMOpenUrlEventHandler_DaggerModule;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("wMOpenUrlEventHandler_DaggerModule.(Lme/ele/booking/ui/redpackage/eventhandler/WMOpenUrlEventHandler_DaggerModule;)Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMOpenUrlEventHandler_DaggerComponent$Builder;", new Object[]{this, wMOpenUrlEventHandler_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(822024391);
        ReportUtil.addClassCallTime(-2105417551);
        $assertionsOff = !DaggerWMOpenUrlEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerWMOpenUrlEventHandler_DaggerComponent(Builder builder) {
        // build() passes this, so the throw happens only with assertions on and a null builder.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMOpenUrlEventHandler_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideOrderCacheProvider = WMOpenUrlEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.wMOpenUrlEventHandler_DaggerModule);
            // The no-op supertype injector leaves all work to this handler's own injector, which
            // draws from the OrderCache provider.
            this.wMOpenUrlEventHandlerMembersInjector = WMOpenUrlEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMOpenUrlEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.redpackage.eventhandler.WMOpenUrlEventHandler_DaggerComponent
    public void inject(WMOpenUrlEventHandler wMOpenUrlEventHandler) {
        IpChange ipChange = $ipChange;
        // Uses the injector prepared once in initialize().
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.wMOpenUrlEventHandlerMembersInjector.injectMembers(wMOpenUrlEventHandler);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/redpackage/eventhandler/WMOpenUrlEventHandler;)V", new Object[]{this, wMOpenUrlEventHandler});
        }
    }
}
