/*
 * Prepares member injection of an OrderCache into WMGeneralWritebackEventHandler instances.
 * Callers obtain a Builder via builder(), give it the module, call build(), and then pass handlers
 * to inject(). During construction, initialize() links the module to a provider and the provider
 * to a members injector; this happens once per component and all inject() calls share the result.
 * Whenever the static $ipChange hook is present, a method forwards its signature string and
 * arguments to ipc$dispatch and returns that result instead of running locally.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerWMGeneralWritebackEventHandler_DaggerComponent implements WMGeneralWritebackEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Mirrors the class's assertion status, set in the static block below; it decides whether the
     * constructor checks its builder argument.
     */
    private static final boolean $assertionsOff;
    /**
     * Created once by initialize() around the module taken from the builder.
     */
    private Provider<OrderCache> provideOrderCacheProvider;
    /**
     * Made from the provider, so it cannot be built before that field is assigned; inject()
     * depends on it.
     */
    private MembersInjector<WMGeneralWritebackEventHandler> wMGeneralWritebackEventHandlerMembersInjector;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Needed by build(); remains null until a non-null module is supplied.
         */
        private WMGeneralWritebackEventHandler_DaggerModule wMGeneralWritebackEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-115181413);
        }

        private Builder() {
        }

        public WMGeneralWritebackEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            // Because the instanceof test only fails for null, the local path runs exactly when no
            // hook is installed.
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Calling build() before supplying the module ends here with
                // IllegalStateException.
                if (this.wMGeneralWritebackEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("wMGeneralWritebackEventHandler_DaggerModule must be set");
                }
                return new DaggerWMGeneralWritebackEventHandler_DaggerComponent(this);
            }
            return (WMGeneralWritebackEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralWritebackEventHandler_DaggerComponent;", new Object[]{this});
        }

        public Builder wMGeneralWritebackEventHandler_DaggerModule(WMGeneralWritebackEventHandler_DaggerModule wMGeneralWritebackEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Rejecting null here means the field, once set, always holds a usable module.
                if (wMGeneralWritebackEventHandler_DaggerModule == null) {
                    throw new NullPointerException("wMGeneralWritebackEventHandler_DaggerModule");
                }
                this.wMGeneralWritebackEventHandler_DaggerModule = wMGeneralWritebackEventHandler_DaggerModule;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("wMGeneralWritebackEventHandler_DaggerModule.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralWritebackEventHandler_DaggerModule;)Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralWritebackEventHandler_DaggerComponent$Builder;", new Object[]{this, wMGeneralWritebackEventHandler_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(126592452);
        ReportUtil.addClassCallTime(-1436932838);
        $assertionsOff = !DaggerWMGeneralWritebackEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerWMGeneralWritebackEventHandler_DaggerComponent(Builder builder) {
        // Only build() calls this, always with this, so the AssertionError needs assertions
        // enabled and a null builder.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralWritebackEventHandler_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The builder's module is read here exactly once; changing the builder afterwards does
            // not affect this component.
            this.provideOrderCacheProvider = WMGeneralWritebackEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.wMGeneralWritebackEventHandler_DaggerModule);
            // With a no-op supertype injector, all injection comes from this handler's own
            // injector fed by the OrderCache provider.
            this.wMGeneralWritebackEventHandlerMembersInjector = WMGeneralWritebackEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralWritebackEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.redpackage.eventhandler.WMGeneralWritebackEventHandler_DaggerComponent
    public void inject(WMGeneralWritebackEventHandler wMGeneralWritebackEventHandler) {
        IpChange ipChange = $ipChange;
        // Each call fills the given handler from the shared provider built during initialize().
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.wMGeneralWritebackEventHandlerMembersInjector.injectMembers(wMGeneralWritebackEventHandler);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralWritebackEventHandler;)V", new Object[]{this, wMGeneralWritebackEventHandler});
        }
    }
}
