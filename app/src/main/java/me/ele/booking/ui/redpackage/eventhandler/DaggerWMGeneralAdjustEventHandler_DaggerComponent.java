/*
 * Dagger component that fills the injected members of a WMGeneralAdjustEventHandler. Callers get a
 * Builder from builder(), must give it a non-null module, and call build(). The constructor's
 * initialize step turns that module into an OrderCache provider and wraps it in a members
 * injector. inject then hands an existing handler to that injector, which takes OrderCache values
 * from the module's provider.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerWMGeneralAdjustEventHandler_DaggerComponent implements WMGeneralAdjustEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; the constructor then skips its null check
     * on the builder.
     */
    private static final boolean $assertionsOff;
    /**
     * Created once in initialize from the module; the members injector reads from it on each
     * inject.
     */
    private Provider<OrderCache> provideOrderCacheProvider;
    private MembersInjector<WMGeneralAdjustEventHandler> wMGeneralAdjustEventHandlerMembersInjector;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private WMGeneralAdjustEventHandler_DaggerModule wMGeneralAdjustEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(292760816);
        }

        /**
         * Private, so a Builder is obtained only through builder().
         */
        private Builder() {
        }

        /**
         * Throws IllegalStateException when the module setter was never called, so no component
         * exists without a module.
         */
        public WMGeneralAdjustEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.wMGeneralAdjustEventHandler_DaggerModule != null) {
                    return new DaggerWMGeneralAdjustEventHandler_DaggerComponent(this);
                }
                throw new IllegalStateException("wMGeneralAdjustEventHandler_DaggerModule must be set");
            }
            return (WMGeneralAdjustEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralAdjustEventHandler_DaggerComponent;", new Object[]{this});
        }

        public Builder wMGeneralAdjustEventHandler_DaggerModule(WMGeneralAdjustEventHandler_DaggerModule wMGeneralAdjustEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A null module is rejected here with NullPointerException, so build sees either
                // an unset or a non-null module.
                if (wMGeneralAdjustEventHandler_DaggerModule == null) {
                    throw new NullPointerException("wMGeneralAdjustEventHandler_DaggerModule");
                }
                this.wMGeneralAdjustEventHandler_DaggerModule = wMGeneralAdjustEventHandler_DaggerModule;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("wMGeneralAdjustEventHandler_DaggerModule.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralAdjustEventHandler_DaggerModule;)Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralAdjustEventHandler_DaggerComponent$Builder;", new Object[]{this, wMGeneralAdjustEventHandler_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(1661763353);
        ReportUtil.addClassCallTime(1569730435);
        $assertionsOff = !DaggerWMGeneralAdjustEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralAdjustEventHandler_DaggerComponent$Builder;", new Object[0]);
    }

    /**
     * Reached only from Builder.build, which has already checked that the module is set.
     */
    private DaggerWMGeneralAdjustEventHandler_DaggerComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideOrderCacheProvider = WMGeneralAdjustEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.wMGeneralAdjustEventHandler_DaggerModule);
            // The no-op injector means nothing is injected for a supertype before the handler's
            // own members.
            this.wMGeneralAdjustEventHandlerMembersInjector = WMGeneralAdjustEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralAdjustEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.redpackage.eventhandler.WMGeneralAdjustEventHandler_DaggerComponent
    public void inject(WMGeneralAdjustEventHandler wMGeneralAdjustEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.wMGeneralAdjustEventHandlerMembersInjector.injectMembers(wMGeneralAdjustEventHandler);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralAdjustEventHandler;)V", new Object[]{this, wMGeneralAdjustEventHandler});
        }
    }
}
