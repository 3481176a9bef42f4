/*
 * Supplies an OrderCache to ChangeAddressEventHandler objects through a builder that must be given
 * a ChangeAddressEventHandler_DaggerModule before build(). Building creates a provider from that
 * module and a members injector around it. Each inject() call then fills a handler's members
 * through that injector. Every method forwards to $ipChange.ipc$dispatch instead of its own body
 * whenever the static $ipChange field holds an IpChange.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.OrderCache;

public final class DaggerChangeAddressEventHandler_DaggerComponent implements ChangeAddressEventHandler_DaggerComponent {
    /**
     * While this is non-null, all methods here, including those of Builder, skip their own logic
     * and dispatch to it.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Read by the constructor: when true, the null-builder check is skipped entirely.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<ChangeAddressEventHandler> changeAddressEventHandlerMembersInjector;
    /**
     * Built from the module in initialize and shared with the members injector, so every injected
     * handler draws on this one provider.
     */
    private Provider<OrderCache> provideOrderCacheProvider;

    static {
        ReportUtil.addClassCallTime(524564525);
        ReportUtil.addClassCallTime(-37420073);
        $assertionsOff = !DaggerChangeAddressEventHandler_DaggerComponent.class.desiredAssertionStatus();
    }

    private DaggerChangeAddressEventHandler_DaggerComponent(Builder builder) {
        // Builder.build always passes itself, so the AssertionError path is reached only by a null
        // builder with assertions enabled.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        return (Builder) (($ipChange == null || !($ipChange instanceof IpChange)) ? new Builder() : $ipChange.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/event/DaggerChangeAddressEventHandler_DaggerComponent$Builder;", new Object[0]));
    }

    private void initialize(Builder builder) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            // Reads the module from the builder, which build() has already confirmed is non-null.
            // This step must come first because the next line needs the provider.
            this.provideOrderCacheProvider = ChangeAddressEventHandler_DaggerModule_ProvideOrderCacheFactory.create(builder.changeAddressEventHandler_DaggerModule);
            // The supertype injector is a no-op, so injection touches only members declared on
            // ChangeAddressEventHandler, using the provider above.
            this.changeAddressEventHandlerMembersInjector = ChangeAddressEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideOrderCacheProvider);
            return;
        }
        $ipChange.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/event/DaggerChangeAddressEventHandler_DaggerComponent$Builder;)V", new Object[]{this, builder});
    }

    @Override
    public void inject(ChangeAddressEventHandler changeAddressEventHandler) {
        if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
            this.changeAddressEventHandlerMembersInjector.injectMembers(changeAddressEventHandler);
        } else {
            $ipChange.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/event/ChangeAddressEventHandler;)V", new Object[]{this, changeAddressEventHandler});
        }
    }

    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private ChangeAddressEventHandler_DaggerModule changeAddressEventHandler_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-1338338812);
        }

        private Builder() {
        }

        public ChangeAddressEventHandler_DaggerComponent build() {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                // Guards against build() being called before the module setter, since initialize
                // would otherwise read a null module.
                if (this.changeAddressEventHandler_DaggerModule == null) {
                    throw new IllegalStateException("changeAddressEventHandler_DaggerModule must be set");
                }
                return new DaggerChangeAddressEventHandler_DaggerComponent(this);
            }
            return (ChangeAddressEventHandler_DaggerComponent) $ipChange.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/event/ChangeAddressEventHandler_DaggerComponent;", new Object[]{this});
        }

        /**
         * Throws NullPointerException for a null module rather than storing it, so build() only
         * has to check whether the setter was ever called.
         */
        public Builder changeAddressEventHandler_DaggerModule(ChangeAddressEventHandler_DaggerModule changeAddressEventHandler_DaggerModule) {
            if (($ipChange == null || !($ipChange instanceof IpChange)) ? true : false) {
                if (changeAddressEventHandler_DaggerModule == null) {
                    throw new NullPointerException("changeAddressEventHandler_DaggerModule");
                }
                this.changeAddressEventHandler_DaggerModule = changeAddressEventHandler_DaggerModule;
                return this;
            }
            return (Builder) $ipChange.ipc$dispatch("changeAddressEventHandler_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/event/ChangeAddressEventHandler_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/event/DaggerChangeAddressEventHandler_DaggerComponent$Builder;", new Object[]{this, changeAddressEventHandler_DaggerModule});
        }
    }
}
