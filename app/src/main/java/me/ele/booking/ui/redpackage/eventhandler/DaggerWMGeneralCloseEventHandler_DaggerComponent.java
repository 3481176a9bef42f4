/*
 * Dagger component that fills the injected members of a WMGeneralCloseEventHandler. A Builder from
 * builder() takes a required, non-null module, and build() creates the component. Its initialize
 * step makes an OrderCache provider from the module and a members injector over that provider.
 * Each inject call passes an existing handler to the injector, which supplies OrderCache values
 * from that provider.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerWMGeneralCloseEventHandler_DaggerComponent implements WMGeneralCloseEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Set from desiredAssertionStatus at class load; when true the constructor does not check the
     * builder for null.
     */
    private static final boolean $assertionsOff;
    /**
     * Built in initialize and shared by every later inject call.
     */
    private Provider<OrderCache> provideOrderCacheProvider;
    private MembersInjector<WMGeneralCloseEventHandler> wMGeneralCloseEventHandlerMembersInjector;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private WMGeneralCloseEventHandler_DaggerModule wMGeneralCloseEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1054405299);
        }

        /**
         * Private constructor; builder() is the only way to get a Builder.
         */
        private Builder() {
        }

        /**
         * Refuses to build with IllegalStateException unless the module setter has run.
         */
        public WMGeneralCloseEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (this.wMGeneralCloseEventHandler_DaggerModule != null) {
                    return new DaggerWMGeneralCloseEventHandler_DaggerComponent(this);
                }
                throw new IllegalStateException("wMGeneralCloseEventHandler_DaggerModule must be set");
            }
            return (WMGeneralCloseEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralCloseEventHandler_DaggerComponent;", new Object[]{this});
        }

        public Builder wMGeneralCloseEventHandler_DaggerModule(WMGeneralCloseEventHandler_DaggerModule wMGeneralCloseEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Null is refused with NullPointerException, so the stored module is never null
                // once set.
                if (wMGeneralCloseEventHandler_DaggerModule == null) {
                    throw new NullPointerException("wMGeneralCloseEventHandler_DaggerModule");
                }
                this.wMGeneralCloseEventHandler_DaggerModule = wMGeneralCloseEventHandler_DaggerModule;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("wMGeneralCloseEventHandler_DaggerModule.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralCloseEventHandler_DaggerModule;)Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralCloseEventHandler_DaggerComponent$Builder;", new Object[]{this, wMGeneralCloseEventHandler_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(2025917558);
        ReportUtil.addClassCallTime(-332355892);
        $assertionsOff = !DaggerWMGeneralCloseEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new Builder();
        }
        return (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralCloseEventHandler_DaggerComponent$Builder;", new Object[0]);
    }

    /**
     * Called only by Builder.build after the module check.
     */
    private DaggerWMGeneralCloseEventHandler_DaggerComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideOrderCacheProvider = WMGeneralCloseEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.wMGeneralCloseEventHandler_DaggerModule);
            // MembersInjectors.noOp() stands for the supertype step, so only the handler's own
            // members are filled.
            this.wMGeneralCloseEventHandlerMembersInjector = WMGeneralCloseEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralCloseEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.redpackage.eventhandler.WMGeneralCloseEventHandler_DaggerComponent
    public void inject(WMGeneralCloseEventHandler wMGeneralCloseEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.wMGeneralCloseEventHandlerMembersInjector.injectMembers(wMGeneralCloseEventHandler);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralCloseEventHandler;)V", new Object[]{this, wMGeneralCloseEventHandler});
        }
    }
}
