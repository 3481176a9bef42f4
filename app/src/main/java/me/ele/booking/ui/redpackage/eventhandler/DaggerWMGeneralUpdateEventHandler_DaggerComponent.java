/*
 * Creates the wiring that supplies an OrderCache to a WMGeneralUpdateEventHandler through member
 * injection. The call order is builder(), then the module setter, then build(), then inject() for
 * each handler. The private constructor calls initialize() once: it wraps the module's OrderCache
 * method in a provider and builds an injector from that provider, which every later inject()
 * reuses. While the static $ipChange hook is set, each method skips its body and passes its
 * signature string and arguments to ipc$dispatch.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerWMGeneralUpdateEventHandler_DaggerComponent implements WMGeneralUpdateEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Taken from desiredAssertionStatus(); when it is true, the constructor accepts any builder
     * without checking it.
     */
    private static final boolean $assertionsOff;
    /**
     * Filled during initialize() from the builder's module; stays null until the constructor has
     * run.
     */
    private Provider<OrderCache> provideOrderCacheProvider;
    /**
     * Depends on the provider field, so both assignments in initialize() must keep their order.
     */
    private MembersInjector<WMGeneralUpdateEventHandler> wMGeneralUpdateEventHandlerMembersInjector;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Holds the one required module; null until the setter stores a non-null value.
         */
        private WMGeneralUpdateEventHandler_DaggerModule wMGeneralUpdateEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1198286550);
        }

        private Builder() {
        }

        public WMGeneralUpdateEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            // The instanceof test only fails for null, so this branch runs exactly when no hook is
            // installed.
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A builder whose setter was never called fails here rather than producing a
                // component with no source for OrderCache.
                if (this.wMGeneralUpdateEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("wMGeneralUpdateEventHandler_DaggerModule must be set");
                }
                return new DaggerWMGeneralUpdateEventHandler_DaggerComponent(this);
            }
            return (WMGeneralUpdateEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralUpdateEventHandler_DaggerComponent;", new Object[]{this});
        }

        public Builder wMGeneralUpdateEventHandler_DaggerModule(WMGeneralUpdateEventHandler_DaggerModule wMGeneralUpdateEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Null is refused right away, so a later build() either sees a real module or
                // throws its own "must be set" error.
                if (wMGeneralUpdateEventHandler_DaggerModule == null) {
                    throw new NullPointerException("wMGeneralUpdateEventHandler_DaggerModule");
                }
                this.wMGeneralUpdateEventHandler_DaggerModule = wMGeneralUpdateEventHandler_DaggerModule;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("wMGeneralUpdateEventHandler_DaggerModule.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralUpdateEventHandler_DaggerModule;)Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralUpdateEventHandler_DaggerComponent$Builder;", new Object[]{this, wMGeneralUpdateEventHandler_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(-783170221);
        ReportUtil.addClassCallTime(-875203139);
        $assertionsOff = !DaggerWMGeneralUpdateEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerWMGeneralUpdateEventHandler_DaggerComponent(Builder builder) {
        // The only caller is build(), which passes this, so the throw is reached only with
        // assertions on and a null builder.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralUpdateEventHandler_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideOrderCacheProvider = WMGeneralUpdateEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.wMGeneralUpdateEventHandler_DaggerModule);
            // The no-op supertype injector means only this handler's own injector does any work,
            // pulling its value from the OrderCache provider.
            this.wMGeneralUpdateEventHandlerMembersInjector = WMGeneralUpdateEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralUpdateEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.redpackage.eventhandler.WMGeneralUpdateEventHandler_DaggerComponent
    public void inject(WMGeneralUpdateEventHandler wMGeneralUpdateEventHandler) {
        IpChange ipChange = $ipChange;
        // Reuses the injector from initialize(), so repeated calls each fill the given handler
        // from the same provider.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.wMGeneralUpdateEventHandlerMembersInjector.injectMembers(wMGeneralUpdateEventHandler);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralUpdateEventHandler;)V", new Object[]{this, wMGeneralUpdateEventHandler});
        }
    }
}
