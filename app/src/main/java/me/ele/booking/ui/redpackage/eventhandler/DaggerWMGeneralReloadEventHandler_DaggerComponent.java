/*
 * Builds the wiring that fills a WMGeneralReloadEventHandler's injected members with an
 * OrderCache. A caller gets a Builder from builder(), passes it the module, calls build(), then
 * hands handler instances to inject(). The constructor runs initialize() once, which turns the
 * module into a provider and the provider into a members injector, and every later inject() reuses
 * that injector. Each method first reads the static $ipChange hook and, when it is set, forwards
 * its signature string and arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.booking.ui.redpackage.eventhandler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerWMGeneralReloadEventHandler_DaggerComponent implements WMGeneralReloadEventHandler_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; the constructor reads it so that the
     * null-builder check only runs with assertions on.
     */
    private static final boolean $assertionsOff;
    /**
     * Assigned once in initialize() and wraps the module held by the builder; it must exist before
     * the members injector is made from it.
     */
    private Provider<OrderCache> provideOrderCacheProvider;
    /**
     * Built from the provider above; inject() uses it, so initialize() has to assign it after the
     * provider.
     */
    private MembersInjector<WMGeneralReloadEventHandler> wMGeneralReloadEventHandlerMembersInjector;

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        /**
         * Required module; it stays null until the setter is called, and build() refuses to go on
         * without it.
         */
        private WMGeneralReloadEventHandler_DaggerModule wMGeneralReloadEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(28686842);
        }

        private Builder() {
        }

        public WMGeneralReloadEventHandler_DaggerComponent build() {
            IpChange ipChange = $ipChange;
            // The instanceof test can only fail for null here, so the local body runs exactly when
            // no hook is installed.
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Fails with IllegalStateException instead of building a component whose provider
                // would have no module to call.
                if (this.wMGeneralReloadEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("wMGeneralReloadEventHandler_DaggerModule must be set");
                }
                return new DaggerWMGeneralReloadEventHandler_DaggerComponent(this);
            }
            return (WMGeneralReloadEventHandler_DaggerComponent) ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralReloadEventHandler_DaggerComponent;", new Object[]{this});
        }

        public Builder wMGeneralReloadEventHandler_DaggerModule(WMGeneralReloadEventHandler_DaggerModule wMGeneralReloadEventHandler_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A null argument is rejected at once, so a stored module is never null.
                if (wMGeneralReloadEventHandler_DaggerModule == null) {
                    throw new NullPointerException("wMGeneralReloadEventHandler_DaggerModule");
                }
                this.wMGeneralReloadEventHandler_DaggerModule = wMGeneralReloadEventHandler_DaggerModule;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("wMGeneralReloadEventHandler_DaggerModule.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralReloadEventHandler_DaggerModule;)Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralReloadEventHandler_DaggerComponent$Builder;", new Object[]{this, wMGeneralReloadEventHandler_DaggerModule});
        }
    }

    static {
        ReportUtil.addClassCallTime(-506874333);
        ReportUtil.addClassCallTime(-598907251);
        $assertionsOff = !DaggerWMGeneralReloadEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerWMGeneralReloadEventHandler_DaggerComponent(Builder builder) {
        // build() always passes this, so the AssertionError branch is reached only with assertions
        // enabled and a null builder.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new Builder() : (Builder) ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralReloadEventHandler_DaggerComponent$Builder;", new Object[0]);
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.provideOrderCacheProvider = WMGeneralReloadEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.wMGeneralReloadEventHandler_DaggerModule);
            // MembersInjectors.noOp() stands in for the supertype's injector, so injection touches
            // only what this handler's own injector fills from the OrderCache provider.
            this.wMGeneralReloadEventHandlerMembersInjector = WMGeneralReloadEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/redpackage/eventhandler/DaggerWMGeneralReloadEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override // me.ele.booking.ui.redpackage.eventhandler.WMGeneralReloadEventHandler_DaggerComponent
    public void inject(WMGeneralReloadEventHandler wMGeneralReloadEventHandler) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.wMGeneralReloadEventHandlerMembersInjector.injectMembers(wMGeneralReloadEventHandler);
        } else {
            ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/redpackage/eventhandler/WMGeneralReloadEventHandler;)V", new Object[]{this, wMGeneralReloadEventHandler});
        }
    }
}
